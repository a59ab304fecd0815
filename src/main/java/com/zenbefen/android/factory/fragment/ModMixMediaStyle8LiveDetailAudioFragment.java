/*
 * Shows a live audio channel. It requests the channel's details, starts or keeps its stream in the
 * shared audio service, and mirrors playback in a play/pause button, a rotating logo and a
 * progress bar. getContentView builds everything once: the views, the channel request, three
 * broadcast receivers, the animations and the listeners. The channel answer then decides whether
 * to send a play command, embeds the program list fragment and starts the live statistics task.
 * Commands go through the handler as messages 0 (play a URL), 1 (resume) and 2 (pause), and the
 * state string is kept in the play field and in preferences under audio_play_state, while service
 * broadcasts update that field and the views the other way; onStop/onStart stop and restart the
 * statistics, and onDetach releases receivers, handlers and the animator.
 */
package com.zenbefen.android.factory.fragment;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class ModMixMediaStyle8LiveDetailAudioFragment extends BaseSimpleFragment implements MixMediaListener {

    /**
     * Channel id; when it stays empty (no-arg constructor), getChannelData sends no request, so no
     * stream, program list or statistics are started.
     */
    private String id = "";
    /**
     * Read from preferences under live_play_position (default -1) and handed to the program list
     * fragment.
     */
    private int nowPosition = 0;
    /**
     * Read from preferences under live_play_zone (default 0) and handed to the program list
     * fragment; the channel answer sets it to 0 whenever it starts a new stream.
     */
    private int saveZone = 0;
    /**
     * True when this screen starts the stream itself, false when the audio service is already
     * playing this channel in live mode; passed on to the program list fragment.
     */
    private boolean isFirst = true;
    private TelephoneBroadcastReceiver telReceiver;
    private String channel_name = "";
    private String program_name = "";
    private String logo = "";
    /**
     * Last known playback state: "play" after a start, "playing" after a resume, "pause", "stop"
     * from the service, or empty/null before anything is known; the pause button and onResume
     * branch on it.
     */
    private String play;

    private RelativeLayout mixmedia8_audio_top_rl;
    private ImageView mixmedia8_audio_iv;
    private CircleImageView mixmedia8_audio_logo_civ;
    private ImageView mixmedia8_audio_pause_iv;
    private TextView mixmedia8_audio_cur_time_tv;
    private TextView mixmedia8_audio_end_time_tv;
    private LinearLayout mixmedia8_audio_control_ll;

    private Animation anim_bottom_in;
    private Animation anim_bottom_out;
    private NoDragSeekBar mixmedia8_audio_seek_bar;//用来控制当前播放进度的拖动
    private MyProgressBroadCastReceiver receiver;
    private MediaStateBroadcastReceiver stateReceiver;//监听播放状态的广播
    private String content_url = "";
    private String brief;
    private ImageView mixmedia8_audio_next_iv;
    private ModMixMediaStyle8LiveProgramFragment mLiveProgramFragment;
    /**
     * Whether the control bar is currently shown; tapping the top area toggles it, and both
     * delayed hides check it before hiding.
     */
    private boolean isShow = true;
    private Map<String, String> sharemap;
    /**
     * When this equals "1", share() leaves the logo out of the shared data.
     */
    private String live_shareImage_isLogo;//分享项(是否显示logo)
    private MixMediaChannelBean bean;
    /**
     * Set to -1 only in onStop, which tells onStart to restart the statistics task.
     */
    private int videoState = 0;
    /**
     * At most one statistics task is kept; every start releases the previous one and onStop
     * releases the current one.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Latest position from the progress broadcast, reported as the listening position when onStop
     * sends the disconnect statistics.
     */
    private long audioCurPos;
    private CloudStatisticsShareBean statisticsShareBean;

    private static final int HIDE_CONTROLBAR = 2;


    /**
     * One of the two delayed paths that hide the control bar; show() queues a single
     * HIDE_CONTROLBAR message here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    if (isShow) {
                        hide();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Leaves id empty, so the screen loads no channel.
     */
    public ModMixMediaStyle8LiveDetailAudioFragment() {
    }

    /**
     * id is sent as channel_id in the detail request, stored as live_play_id, and used in share
     * and out links.
     */
    public ModMixMediaStyle8LiveDetailAudioFragment(String id) {
        this.id = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Builds the view, request, receivers and listeners only on the first call; later calls
        // reuse the cached view, so receivers are registered once and unregistered once in
        // onDetach.
        if (mContentView == null) {
            assignViews();
            getChannelData();
            initReceiver();
            initAnim();
            setListeners();
        }

        // A cached view can still be attached to the container of an earlier call; it is detached
        // first because a view that has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void assignViews() {
        // Inflated without a parent, so the layout's root is not attached to any container here.
        mContentView = mLayoutInflater.inflate(R.layout.mixmedia8_audio_layout, null);
        mixmedia8_audio_top_rl = mContentView.findViewById(R.id.mixmedia8_audio_top_rl);
        mixmedia8_audio_iv = mContentView.findViewById(R.id.mixmedia8_audio_iv);
        mixmedia8_audio_logo_civ = mContentView.findViewById(R.id.mixmedia8_audio_logo_civ);
        mixmedia8_audio_control_ll = mContentView.findViewById(R.id.mixmedia8_audio_control_ll);
        mixmedia8_audio_pause_iv = mContentView.findViewById(R.id.mixmedia8_audio_pause_iv);
        mixmedia8_audio_next_iv = mContentView.findViewById(R.id.mixmedia8_audio_next_iv);
        mixmedia8_audio_cur_time_tv = mContentView.findViewById(R.id.mixmedia8_audio_cur_time_tv);
        mixmedia8_audio_seek_bar = mContentView.findViewById(R.id.mixmedia8_audio_seek_bar);
        mixmedia8_audio_end_time_tv = mContentView.findViewById(R.id.mixmedia8_audio_end_time_tv);

        VideoPlayerUtil.setSeekBarBg(mixmedia8_audio_seek_bar);
    }

    private void initReceiver() {
        receiver = new MyProgressBroadCastReceiver();
        // Each action is prefixed with the package name so only this app's broadcasts match; every
        // receiver registered here is unregistered in onDetach.
        mContext.registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));

        stateReceiver = new MediaStateBroadcastReceiver();
        mContext.registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));

        //注册电话状态的广播
        telReceiver = new TelephoneBroadcastReceiver();
        mContext.registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_selector);
        int pading = Util.toDip(12);
        ImageView menuView = new ImageView(mContext);
        menuView.setPadding(pading, pading, pading, pading);
        ThemeUtil.setImageResource(mContext, menuView, R.drawable.mixmedia_share_icon);
        // Menu id 3 is the id onMenuClick maps to share().
        actionBar.addMenu(3, menuView);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                share();
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        //页面停止后状态会变为-1,需重新开始热度统计
        if(videoState == -1 && bean!=null){
            onStatisticsAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the stop so onStart restarts statistics; the task is released and the disconnect
        // is reported with the last known position.
        videoState = -1;
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext,statisticsShareBean,audioCurPos);
    }

    private void onStatisticsAction(){
        // A channel answer that arrives while stopped has started one already.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        }
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs position and play state from preferences, since the service or another screen
        // may have changed them while this one was hidden.
        saveZone = mSharedPreferenceService.get("live_play_zone", 0);
        nowPosition = mSharedPreferenceService.get("live_play_position", -1);
        play = mSharedPreferenceService.get("audio_play_state", "");
        // "play" and "playing" both show the pause icon and spin the logo; "pause", "stop", empty
        // or missing state all show the play icon with the logo frozen.
        if ("play".equals(play) || "playing".equals(play)) {
            ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_pause);
            setAnimation(true);
        } else if ("pause".equals(play)) {
            ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_play);
            setAnimation(false);
        } else {
            ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_play);
            setAnimation(false);
        }

        // Stops the floating window service 100 ms after resuming whenever it is running, so no
        // floating player is shown while this screen is visible.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
    }

    @Override
    public void onDetach() {
        // Runs first, while preferences and the context are still used by this fragment, to hand
        // the current program to the floating window's music store.
        saveSharePre();
        super.onDetach();
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        //移除
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }

        // Warns when leaving a playing stream behind on a connection that is not WiFi.
        if (!Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }

        if (handler != null) {
            // Drops any pending play/pause commands and control-bar hides; both handlers are
            // nulled, so nothing may post to them after detach.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if(animator != null){
            animator.cancel();
            animator = null;
        }

        if(timer != null){
            // The timer belongs to the rotation listener's freeze logic and is cancelled with the
            // animator so it cannot fire after detach.
            timer.cancel();
            timer = null;
        }

        anim_bottom_in = null;
        anim_bottom_out = null;

        System.gc();
        //防止发生java.lang.IllegalStateException: Activity has been destroyed
        try {
            // Clears the support Fragment's private child fragment manager by its exact field
            // name; if that field is absent, the NoSuchFieldException is rethrown as a
            // RuntimeException and detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void initFragment(PlayBean playBean) {
        // Zone and position are reread here, at the time the channel answer arrives, rather than
        // taken from onResume.
        saveZone = mSharedPreferenceService.get("live_play_zone", 0);
        nowPosition = mSharedPreferenceService.get("live_play_position", -1);
        // The program list gets this fragment as its MixMediaListener, so it calls back into
        // setProgramText and loadVideoHandler.
        mLiveProgramFragment = new ModMixMediaStyle8LiveProgramFragment(module_data, channel_name, id, saveZone, nowPosition, isFirst, true, playBean);
        mLiveProgramFragment.setLiveInteractiveListener(this);
        // commit() runs the transaction later on the main thread, not at once.
        getChildFragmentManager().beginTransaction().add(R.id.mixmedia8_program_ll, mLiveProgramFragment).commit();

        // The control bar is shown once the program list is in, and then hides itself after 5
        // seconds.
        show();
    }

    private void initAnim() {
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    private void setListeners() {
        mixmedia8_audio_pause_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback by state: playing sends pause (2), paused sends resume (1); any
                // other state has no stream to toggle, so the user is asked to pick a program
                // instead.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(2);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(1);
                } else {
                    showToast(Util.getString(R.string.select_program), 0);
                }
            }

        });

        mixmedia8_audio_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the released position to the player by broadcast; the value is on the same
                // scale the progress receiver sets, a percentage of the total.
                Intent it = new Intent(mContext.getPackageName() + ".seekBar");
                it.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(it);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        // Tapping the top area toggles the control bar; show() also restarts its 5-second hide.
        mixmedia8_audio_top_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    /**
     * Runs on the main thread and turns messages into audio service commands; each case also
     * updates the button icon, the rotation and the play field.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 开始播放
                    // Records which channel the service now plays, so a later visit to this
                    // channel can see it is already playing (checked in the channel answer).
                    mSharedPreferenceService.put("live_play_id", id);
                    AudioService.MODE = "live";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    // String concatenation turns the URL object into text for the service.
                    intent.putExtra("url", msg.obj + "");
                    Map<String, String> mapparams = new HashMap<String, String>();
                    mapparams.put("id", id);
                    // Each of the three commands carries the same link back to this detail screen
                    // with this id.
                    intent.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle8LiveDetail1", mapparams));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_pause);
                    setAnimation(true);
                    play = "play";
                    break;
                case 1:
                    Intent it = new Intent(mContext, AudioService.class);
                    it.putExtra("state", "playing");
                    Map<String, String> mapparams1 = new HashMap<String, String>();
                    mapparams1.put("id", id);
                    it.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle8LiveDetail1", mapparams1));
                    mContext.startService(it);
                    ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_pause);
                    play = "playing";
                    setAnimation(true);
                    break;
                case 2:
                    Intent it1 = new Intent(mContext, AudioService.class);
                    it1.putExtra("state", "pause");
                    Map<String, String> mapparams2 = new HashMap<String, String>();
                    mapparams2.put("id", id);
                    it1.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle8LiveDetail1", mapparams2));
                    mContext.startService(it1);
                    ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_play);
                    play = "pause";
                    setAnimation(false);
                    break;
                default:
                    break;
            }
            // Persisted after every message so onResume and later visits read the state the
            // service was told; an unknown message stores play unchanged.
            mSharedPreferenceService.put("audio_play_state", play);
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the control bar and schedules it to hide after 5 seconds; both delayed paths check
     * isShow first, and each show replaces the hides still pending.
     */
    private void show() {
        isShow = true;
        Util.setVisibility(mixmedia8_audio_control_ll, View.VISIBLE);
        Util.startAnimation(mixmedia8_audio_control_ll, anim_bottom_in);

        Util.getHandler(mContext).removeCallbacksAndMessages(this);
        Util.getHandler(mContext).postAtTime(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    hide();
                }
            }
        }, this, SystemClock.uptimeMillis() + 5000);

        // Replaces any earlier pending hide, so only the latest show() counts.
        mHandler.removeMessages(HIDE_CONTROLBAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), 5000L);
    }

    private void hide() {
        // The flag is cleared first so both delayed hides skip once the bar is already gone.
        isShow = false;
        Util.setVisibility(mixmedia8_audio_control_ll, View.GONE);
        Util.startAnimation(mixmedia8_audio_control_ll, anim_bottom_out);
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's state overwrites play even for values not handled below; only "pause",
            // "playing" and "stop" change the icon and the rotation.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_play);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_pause);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_play);
                setAnimation(false);
            }
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks playback as paused locally, with the hover play icon, without sending any
            // command to the service; the next tap therefore sends resume (1).
            ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_typetwo_play_btn_hover);
            play = "pause";
            setAnimation(false);
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Position and total default to 0 when the broadcast lacks them.
            audioCurPos = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);

            // Progress is a percentage of the total: position 30000 with total 120000 gives
            // 30000*100/120000 = 25; the product is taken in long, so large positions don't
            // overflow before the division.
            if (total > 0 && audioCurPos > 0) {
                int progress = (int) ((audioCurPos * 100) / total);
                mixmedia8_audio_seek_bar.setProgress(progress);
                mixmedia8_audio_seek_bar.invalidate();
                String time = Util.generateTime(audioCurPos);
                mixmedia8_audio_cur_time_tv.setText(time);
                mixmedia8_audio_end_time_tv.setText(Util.generateTime(total));
            } else {
                // Without both values, the end label shows the current clock time as HH:mm:ss and
                // the elapsed label shows 00:00.
                if (mixmedia8_audio_end_time_tv != null) {
                    mixmedia8_audio_end_time_tv.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }

                if (mixmedia8_audio_cur_time_tv != null) {
                    mixmedia8_audio_cur_time_tv.setText("00:00");
                }
            }
        }
    }

    /**
     * Without a connection, or with an empty id, no request is made and nothing is loaded.
     */
    private void getChannelData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if (!TextUtils.isEmpty(id)) {
            // The channel id is appended to the configured channel_detail URL as a query
            // parameter.
            String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // An empty response skips all parsing, so no fields change and no toast is
                    // shown.
                    boolean isError = Util.isEmpty(response);
                    try {
                        if (!isError) {
                            // Only the first parsed channel is used. An empty list or a parse
                            // failure falls into the catch, which says there is no data.
                            bean = MixMediaJsonParse.getChannelData(response).get(0);
                            channel_name = bean.getName();
                            sharemap = bean.getShareMap();
                            logo = bean.getLogo_square();
                            brief = bean.getBrief();
                            content_url = bean.getContent_url();

                            // The square logo is loaded into the 95 dp round view, with a default
                            // image while it loads or if it fails.
                            ImageLoaderUtil.loadingImg(mContext, logo, mixmedia8_audio_logo_civ, R.drawable.mixmedia_detail_channel_defimg, Util.toDip(95), Util.toDip(95));
                            actionBar.setTitle(channel_name);
                            setProgramText(channel_name, bean.getCur_program_name());

                            // A new stream is started when another channel was played last, when
                            // the audio service is not running, or when the service runs in a mode
                            // other than live; only a live stream of this same channel is left
                            // running, with isFirst false.
                            if (!id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                                isFirst = true;
                                loadVideoHandler(bean.getM3u8(), null);
                                saveZone = 0;
                            } else {
                                if (!Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                                    isFirst = true;
                                    loadVideoHandler(bean.getM3u8(), null);
                                    saveZone = 0;
                                } else {
                                    if ("live".equals(AudioService.MODE)) {
                                        isFirst = false;
                                    } else {
                                        isFirst = true;
                                        loadVideoHandler(bean.getM3u8(), null);
                                        saveZone = 0;
                                    }
                                }
                            }
                            // Describes the live stream for the program list: always playable and
                            // live, with the channel's m3u8 URL and the current program name as
                            // title.
                            PlayBean playBean = new PlayBean();
                            playBean.setCanplay(true);
                            playBean.setLive(true);
                            playBean.setM3u8(bean.getM3u8());
                            playBean.setId(bean.getId());
                            playBean.setTitle(bean.getCur_program_name());
                            initFragment(playBean);

                            //直播热度统计
                            statisticsShareBean = ModMixMediaUtil.getLiveCloudBean(bean);
                            // Starts the statistics for this channel, releasing any task started
                            // earlier.
                            onStatisticsAction();

                        }
                    } catch (Exception e) {
                        // Any failure while parsing or applying the channel shows the no-data
                        // toast; fields set before the failure keep their new values.
                        showToast(R.string.no_data, 100);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // The error toast appears only while connected; with no connection the request
                    // fails without a toast here.
                    if (Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }

                }
            });
        }
    }

    public void share() {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");
        // Default title built from the current program name; a configured prefix replaces it with
        // the prefix, a space and the program name, e.g. prefix "Live" and program "News" gives
        // "Live News".
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }

        Bundle bundle = new Bundle();
        String shareUrl;
        // A configured default share link wins and points at its live page with this id; otherwise
        // the channel's content URL gets the out-link and channel_id parameters, joined with &
        // when it already has a query string and with ? when it does not.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + id;
        } else if (content_url.contains("?")) {
            shareUrl = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id;
        } else {
            shareUrl = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id;
        }

        bundle.putString("content", brief);

        // The logo goes out as pic_url unless live_shareImage_isLogo is exactly "1".
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");

        // share_from is only added when a suffix is configured.
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }

        bundle.putString("title", title);
        bundle.putString("content_url", shareUrl);
        // Holds the statistics bean from the channel answer, or null before that answer arrives.
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);

    }

    @Override
    public void setProgramText(String channel_name, String name) {
        // Called once from the channel answer and by the program list through the listener; the
        // names and the current logo are persisted so saveSharePre and later screens can read
        // them.
        this.channel_name = channel_name;
        this.program_name = name;

        mSharedPreferenceService.put("live_play_program", channel_name);
        mSharedPreferenceService.put("live_play_name", name);
        mSharedPreferenceService.put("live_play_logo", logo);
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void loadVideoHandler(String url, ArrayList<VideoRateBean> channel_stream) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void loadVideoHandler(PlayBean bean, ArrayList<VideoRateBean> channel_stream) {

    }

    /**
     * Created on the first setAnimation call and shared with the listener's timer; cancelled and
     * nulled in onDetach.
     */
    private ObjectAnimator animator = null;
    private MyAnimatorUpdateListener animatorUpdateListener = null;
    /**
     * Created by the listener on its first paused frame and reused afterwards; cancelled in
     * onDetach.
     */
    private CountDownTimer timer = null;

    /**
     * The first call creates and starts the rotation, held until the first play when isRotat is
     * false. Later calls only resume it if paused, or pause it. The logo view must already be
     * assigned before the first call.
     */
    @SuppressLint("NewApi")
    private void setAnimation(boolean isRotat) {

        if (animatorUpdateListener == null) {
            animatorUpdateListener = new MyAnimatorUpdateListener();
        }

        if (animator == null) {
            // One full turn from -1 to 359 degrees every 20 seconds at constant speed, restarting
            // forever.
            animator = ObjectAnimator.ofFloat(mixmedia8_audio_logo_civ, "rotation", -1f, 359f);
            animator.setDuration(20 * 1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
            if (!isRotat) {
                animator.pause();
            }
        } else {
            // Resuming calls animator.resume, which only matters after the initial pause above,
            // and then lifts the listener's freeze if one is set.
            if (isRotat){
                animator.resume();
                if (animatorUpdateListener.isPause) {
                    animatorUpdateListener.play();
                }
            } else {
                // Pausing only sets the listener's flag; the animator keeps running and the
                // listener holds the logo at its current angle.
                animatorUpdateListener.pause();
            }
        }
    }

    /**
     * Freezes the rotation without stopping the animator: while paused, each frame keeps the logo
     * at a captured fraction and winds the play time back.
     */
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Pause requested by setAnimation(false).
         */
        private boolean isPause = false;
        /**
         * Whether the snapshot for the current pause is already taken; cleared by play() so the
         * next pause takes a fresh one.
         */
        private boolean isPaused = false;
        private float fraction = 0f;
        private long mCurrentPlayTime = 0l;

        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }

        public void play() {
            isPause = false;
            isPaused = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isPause) {
                // The play time and fraction are captured only once per pause; the replacement
                // interpolator then returns that fraction for every input, so the angle stays
                // fixed.
                if (!isPaused) {

                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    animation.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }
                if (timer == null) {
                    // After one frame delay the timer sets the animator back to the captured play
                    // time, so its clock doesn't run ahead while frozen; later paused frames
                    // restart the same timer.
                    timer = new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if(animator != null && animatorUpdateListener != null){
                                animator.setCurrentPlayTime(mCurrentPlayTime);
                            }
                        }
                    }.start();
                } else {
                    timer.start();
                }


            } else {
                // Outside a pause the custom interpolator is removed; a null interpolator gives
                // linear timing in ValueAnimator, matching the initial setup.
                animation.setInterpolator(null);
            }
        }
    }


    public void saveSharePre() {
        // Runs only when a program name is stored, and hands that name with the current logo to
        // the floating window's music store.
        if (!TextUtils.isEmpty(mSharedPreferenceService.get("live_play_name", ""))) {
            VodBean bean = new VodBean();
            bean.setTitle(mSharedPreferenceService.get("live_play_name", ""));
            bean.setIndexpic(logo);
            FloatViewUtil.saveMusic2DBTask(mContext, bean, null, null, true);
        }
    }
}
