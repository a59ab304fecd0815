/*
 * Shows an audio on-demand detail page: a spinning cover logo, play/pause and seek controls,
 * current and total times, and a program list hosted as a child fragment. Picking a program in
 * that list, or the end of the current track, goes through loadVideoHandler. That method stores
 * the program in shared preferences and posts STATE_PLAY to handler, which sends intents to
 * AudioService. The service reports back through four broadcast receivers registered in onStart
 * and unregistered in onDetach. They update the shared string play, which the pause button reads
 * and handler saves as "audio_play_state" so onResume can restore the icon and rotation.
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
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle8VodDetailAudioFragment extends BaseSimpleFragment {
    private RelativeLayout mixmedia8_audio_top_rl;
    private CircleImageView mixmedia8_audio_logo_civ;
    private ImageView mixmedia8_audio_iv;
    private LinearLayout mixmedia8_audio_control_ll;
    private ImageView mixmedia8_audio_pause_iv;
    private ImageView mixmedia8_audio_next_iv;
    private TextView mixmedia8_audio_cur_time_tv;
    private NoDragSeekBar mixmedia8_audio_seek_bar;
    private TextView mixmedia8_audio_end_time_tv;
    private Animation anim_bottom_in, anim_bottom_out;
    /**
     * Defaults to an empty string, so initFragment's equals call has a non-null receiver even when
     * the no-argument constructor is used.
     */
    private String id = "";
    private String channel_name = "";
    private ModMixMediaStyle8VodProgramFragment programFragment;
    /**
     * Last playback position in milliseconds, from the progress broadcast; onStop reports it in
     * whole seconds, so 90500 becomes "90".
     */
    private long audioCurPos;
    /**
     * Passed to the program fragment: true means a fresh start at position 0, false means the
     * service is already playing this list in "vod" mode and playback continues.
     */
    private boolean isFirst = true;
    /**
     * Index into the program list, read from "vod_play_position" with -1 as the default and forced
     * to 0 whenever initFragment decides not to resume.
     */
    private int nowPosition = 0;
    private VodBean nowBean;
    /**
     * Whether the control bar is visible; both hide timers and the top-area tap read it.
     */
    private boolean isShow = true;
    private PlayCompletionBroadCastReceiver playreceiver;
    private MyProgressBroadCastReceiver progressreceiver;
    private TelephoneBroadcastReceiver telReceiver;
    /**
     * Last known playback state string: "play", "playing", "pause" or "stop" as set here or by the
     * media-state broadcast, or empty before any is known.
     */
    private String play;
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    /**
     * Shares the value 2 with STATE_PAUSE but is only sent to mHandler, while the STATE_ constants
     * go to handler, so the two never meet in one switch.
     */
    private static final int HIDE_CONTROLBAR = 2;
    /**
     * Only onStop changes it (to -1), and onStart checks for -1; nothing resets it, so every start
     * after the first stop reports the page-finished statistic.
     */
    private int videoState = STATE_PLAY;//mix8音频视频初始状态

    private CloudStatisticsShareBean statisticsShareBean;//统计分享bean

    public ModMixMediaStyle8VodDetailAudioFragment() {
    }

    /**
     * id is compared with the stored "vod_play_id" to decide whether to resume.
     */
    public ModMixMediaStyle8VodDetailAudioFragment(String sign, String id, String channel_name) {
        this.sign = sign;
        this.id = id;
        this.channel_name = channel_name;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built once and reused. initAnim must run before initFragment because
        // initFragment calls show(), which starts anim_bottom_in.
        if (mContentView == null) {
            assignView();
            initAnim();
            initFragment();
            setListener();
        }
        // A reused view may still be attached to the container of an earlier pass; removing it
        // first avoids adding one view to two parents, which Android rejects.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null)
            parent.removeView(mContentView);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume from the values that loadVideoHandler and handler keep saving.
        nowPosition = mSharedPreferenceService.get("vod_play_position", -1);
        play = mSharedPreferenceService.get("audio_play_state", "");
        // "play" and "playing" show the pause icon and spin the logo; "pause", "stop" and an empty
        // value all show the play icon and halt the rotation.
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
        // If the floating-window service is running, it is stopped 100 ms later through mHandler,
        // because this page shows the playback controls itself.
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
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_selector);
        // Twelve density-independent pixels of padding on every side of the share icon.
        int pading = Util.toDip(12);
        ImageView menuView = new ImageView(mContext);
        menuView.setPadding(pading, pading, pading, pading);
        ThemeUtil.setImageResource(mContext, menuView, R.drawable.mixmedia_share_icon);
        // Menu id 3 is the one onMenuClick maps to sharing.
        actionBar.addMenu(3, menuView);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                // An empty argument means no "from_full_video" extra is added to the share bundle.
                share("");
                break;
        }
    }

    private void assignView() {
        // Inflated without a parent; getContentView takes care of detaching it from any earlier
        // parent.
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
        mixmedia8_audio_control_ll.setBackgroundColor(0xff434433);
    }

    private void initFragment() {
        // Resume only if the stored program id equals this page's id and AudioService is running
        // in "vod" mode. For example, stored id "12", page id "12", service in "vod" gives isFirst
        // false and keeps the stored position, say 3. A different id, a stopped service or another
        // mode gives isFirst true and position 0.
        nowPosition = mSharedPreferenceService.get("vod_play_position", -1);
        //如果当前点播已停止，则进入的时候取position为0
        if (!id.equals(mSharedPreferenceService.get("vod_play_id", ""))) {
            isFirst = true;
            nowPosition = 0;
        } else {
            if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                if (AudioService.MODE.equals("vod")) {
                    isFirst = false;
                } else {
                    isFirst = true;
                    nowPosition = 0;
                }
            } else {
                isFirst = true;
                nowPosition = 0;
            }
        }
        // The program fragment gets the starting index and the resume flag, and hands the chosen
        // program back through the listener set below.
        programFragment = new ModMixMediaStyle8VodProgramFragment(module_data, channel_name, id, nowPosition, isFirst, true);

        programFragment.setLoadVideoHandlerListener(new ModMixMediaStyle8VodProgramFragment.LoadVideoHandlerListener() {
            @Override
            public void setLoadVideoHandlerListener(VodBean vodBean, int position) {
                // null when the kept position is past the end of a shorter list: the playing
                // program stays. A page left before its list came loads nothing.
                if (vodBean != null && isAdded()) {
                    loadVideoHandler(vodBean, position);
                }
            }
        });
        // The list is placed in mixmedia8_program_ll inside this page's layout, so it is created
        // together with this page's view.
        getChildFragmentManager().beginTransaction().add(R.id.mixmedia8_program_ll, programFragment).commit();
        // Shows the control bar once when the page is first built, which also starts its
        // five-second hide timers.
        show();
    }

    private void initAnim() {
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    private void show() {
        isShow = true;
        Util.setVisibility(mixmedia8_audio_control_ll, View.VISIBLE);
        Util.startAnimation(mixmedia8_audio_control_ll, anim_bottom_in);
        // Two 5000 ms hide timers run: this runnable and the HIDE_CONTROLBAR message. Both check
        // isShow, so the bar is hidden only once, and each show replaces the one still pending.
        Util.getHandler(mContext).removeCallbacksAndMessages(this);
        // The fragment itself is the token, so removeCallbacksAndMessages(this) on the shared
        // handler cancels only this page's pending runnable and leaves other posts alone.
        Util.getHandler(mContext).postAtTime(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    hide();
                }
            }

        }, this, SystemClock.uptimeMillis() + 5000);
        mHandler.removeMessages(HIDE_CONTROLBAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), 5000);
    }

    /**
     * Pending hide timers are not cancelled here; when they fire they find isShow false and do
     * nothing.
     */
    private void hide() {
        isShow = false;
        Util.setVisibility(mixmedia8_audio_control_ll, View.GONE);
        Util.startAnimation(mixmedia8_audio_control_ll, anim_bottom_out);
    }

    /**
     * nowBean is set only by loadVideoHandler: before a program has been loaded there is nothing
     * to share.
     */
    public void share(String full_screen) {
        if (nowBean == null) {
            return;
        }
        // The share text is built from two resource strings, the app name and the program title
        // set in book-title marks.
        String extra = Util.getString(R.string.mix_i_use) + "@" + Variable.APP_NAME + Util.getString(R.string.mix_client_watch) + "《" + nowBean.getTitle() + "》 ";
        Bundle bundle = new Bundle();
        bundle.putString("title", nowBean.getTitle());
        bundle.putString("content", extra);
        bundle.putString("module", sign);
        String shareUrl = "";
        // URL priority: the default share link plus a page path carrying the program id. Failing
        // that, the program's content_url with an out-link parameter appended using "&" if it
        // already has a query, so "a?b=1" becomes "a?b=1&_hgOutLink=...", or "?" otherwise. If
        // neither exists, the URL is empty.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + nowBean.getId();
        } else if (!Util.isEmpty(nowBean.getContent_url())) {
            if (nowBean.getContent_url().contains("?")) {
                shareUrl = nowBean.getContent_url() + "&_hgOutLink=vod/videoDetail&id=" + nowBean.getId();
            } else {
                shareUrl = nowBean.getContent_url() + "?_hgOutLink=vod/videoDetail&id=" + nowBean.getId();
            }
        }
        bundle.putString("content_url", shareUrl);
        bundle.putString("pic_url", nowBean.getIcon());
        if (!TextUtils.isEmpty(full_screen)) {
            bundle.putString("from_full_video", full_screen);
        }
        // loadVideoHandler fills this bean at the same moment it sets nowBean.
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on the first start only; onDetach unregisters them.
        if (playreceiver == null) {
            playreceiver = new PlayCompletionBroadCastReceiver();
            // Each action name is the app's package name plus a suffix, matching the broadcasts
            // exchanged with the audio service.
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
            mContext.registerReceiver(playreceiver, filter);
            progressreceiver = new MyProgressBroadCastReceiver();
            IntentFilter filter1 = new IntentFilter(mContext.getPackageName() + ".progress");
            mContext.registerReceiver(progressreceiver, filter1);
            telReceiver = new TelephoneBroadcastReceiver();
            mContext.registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
            stateReceiver = new MediaStateBroadcastReceiver();
            IntentFilter filter2 = new IntentFilter(mContext.getPackageName() + ".media.state");
            mContext.registerReceiver(stateReceiver, filter2);
        }

        // Only true after onStop, so the first start never reports; later starts after a stop
        // report the finished page for statistics.
        if (videoState == -1) {//onStop 时为-1，onStart到onResume之前
            //双微统计
            if (statisticsShareBean != null) {
                ModMixMediaUtil.vodPageFinished(mContext, statisticsShareBean);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the page as stopped for the check in onStart.
        videoState = -1;
        // 点播时长
        ModMixMediaUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(audioCurPos / 1000));
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Saves the current program before teardown; this needs programFragment's adapter, which
        // is still reachable here.
        saveSharePre();
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
        }
        if (progressreceiver != null) {
            mContext.unregisterReceiver(progressreceiver);
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        // On a non-Wi-Fi connection, a toast warns that audio is still playing, since the service
        // keeps playing after this page goes away.
        if (!Util.isWifiActive(mContext)) {
            if (AudioService.playing) {
                showToast(mContext.getString(R.string.audio_playing_tip), 100);
            }
        }
        // Clears every pending message and runnable, including the show/hide timers and the
        // delayed float-window stop, then drops both handlers.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Stops the logo rotation so it no longer refers to the detached view.
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
        anim_bottom_in = null;
        anim_bottom_out = null;
        // Clears the support Fragment's private child-manager field by reflection; if the field is
        // missing or cannot be set, the detach crashes with a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Handles only the hide message from show(); onResume also posts its delayed float-window stop
     * here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    if (isShow)
                        hide();
                    break;
            }
        }

    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            Map<String, String> map;
            switch (msg.what) {
                // STATE_PLAY starts a new url, STATE_PLAYING resumes, and STATE_PAUSE pauses.
                case STATE_PLAY:
                    // Runs after loadVideoHandler has stored the program's own id under the same
                    // key, so the final value is this page's id. That is the value initFragment
                    // compares against to decide whether to resume.
                    mSharedPreferenceService.put("vod_play_id", id);
                    // initFragment reads this mode to tell on-demand playback apart from other
                    // uses of the service.
                    AudioService.MODE = "vod";
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    // The URL comes from msg.obj; loadVideoHandler only sends non-empty ones.
                    intent.putExtra("url", msg.obj + "");
                    map = new HashMap<>();
                    map.put("id", id);
                    // The service receives an outLink back to this detail page, keyed by id.
                    intent.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle8VodDetail2", map));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_pause);
                    setAnimation(true);
                    play = "play";
                    break;
                case STATE_PLAYING:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    map = new HashMap<>();
                    map.put("id", id);
                    intent.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle8VodDetail2", map));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_pause);
                    play = "playing";
                    setAnimation(true);
                    break;
                case STATE_PAUSE:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    map = new HashMap<>();
                    map.put("id", id);
                    intent.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle8VodDetail2", map));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_play);
                    play = "pause";
                    setAnimation(false);
                    break;
            }
            // Saved after every message, so onResume can restore the button and rotation even
            // after the view is rebuilt.
            mSharedPreferenceService.put("audio_play_state", play);
            super.handleMessage(msg);
        }
    };

    private void setListener() {
        mixmedia8_audio_pause_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A playing state pauses and "pause" resumes. Any other value, for example "stop"
                // or an empty string before anything is chosen, asks the user to pick a program.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast(Util.getString(R.string.select_program), 0);
                }
            }
        });
        mixmedia8_audio_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Broadcasts the final thumb position; the progress receiver sets the bar as a
                // percent of the total, so the service gets the position on that scale.
                Intent it = new Intent(mContext.getPackageName() + ".seekBar");
                it.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(it);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag only switches the icon and the local state to "play". No message
                // goes to handler, so the saved preference stays as it was until the next state
                // change.
                if (fromUser) {
                    if (!TextUtils.equals(play, "play")) {
                        ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_pause);
                        play = "play";
                    }
                }
            }
        });
        // Tapping the top area toggles the control bar, and each show restarts the five-second
        // timers.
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
     * Records the program in shared preferences (name, the channel name or else the title, logo,
     * id, URL and list position), sets the title and loads the 95 dp logo, then asks handler to
     * play. nowBean is set even when nothing is sent, so sharing still works offline or with an
     * empty URL.
     */
    private void loadVideoHandler(VodBean vodBean, int position) {
        nowBean = vodBean;
        statisticsShareBean = ModMixMediaUtil.getVodCloudBean(nowBean);
        mSharedPreferenceService.put("vod_play_name", vodBean.getTitle());
        mSharedPreferenceService.put("vod_play_program", Util.isEmpty(channel_name) ? vodBean.getTitle() : channel_name);
        mSharedPreferenceService.put("vod_play_logo", vodBean.getIcon());
        mSharedPreferenceService.put("vod_play_id", vodBean.getId());
        mSharedPreferenceService.put("vod_play_url", vodBean.getVideo());
        mSharedPreferenceService.put("vod_play_position", position);
        actionBar.setTitle(vodBean.getTitle());
        ImageLoaderUtil.loadingImg(mContext, vodBean.getIcon(), mixmedia8_audio_logo_civ, R.drawable.mixmedia_detail_channel_defimg, Util.toDip(95), Util.toDip(95));
        String url = vodBean.getVideo();
        // With no connection, only a toast is shown; with an empty URL nothing is sent and
        // playback state is unchanged.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else if (!TextUtils.isEmpty(url)) {
            Message msg = new Message();
            msg.what = STATE_PLAY;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    private MediaStateBroadcastReceiver stateReceiver;

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The state comes straight from the broadcast. "stop" looks the same as "pause" on
            // screen but stays stored as "stop", so a later button tap asks for a program instead
            // of resuming.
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
            // Any telephone broadcast is treated as a pause, whatever its extras.
            ThemeUtil.setImageResource(mContext, mixmedia8_audio_pause_iv, R.drawable.video_player_play);
            play = "pause";
            setAnimation(false);
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the bar to the percent of the track played, so position 30000 of total 120000
            // gives 25. The product stays a long, so long tracks cannot overflow int. With total 0
            // the views are left alone, but audioCurPos is still stored.
            audioCurPos = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0) {
                long progress = audioCurPos * 100 / total;
                mixmedia8_audio_seek_bar.setProgress((int) progress);
                mixmedia8_audio_seek_bar.invalidate();
                String time = Util.generateTime(audioCurPos);
                mixmedia8_audio_cur_time_tv.setText(time);
                String end_time = Util.generateTime(total);
                mixmedia8_audio_end_time_tv.setText(end_time);
            }
        }
    }

    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves to the next program and wraps to the first after the last. With five items,
            // selection 2 goes to 3, while selection 4 goes back to 0. The adapter's selection is
            // updated before loading, so the list highlights the new item.
            BaseSimpleRecycleAdapter adapter = programFragment.getAdapter();
            if (null != adapter) {
                int selectPos = adapter.getSelected();
                int count = adapter.getAdapterItemCount();
                if ((selectPos + 1) >= count) {
                    VodBean bean = (VodBean) adapter.getItems().get(0);
                    adapter.setSelected(0);
                    loadVideoHandler(bean, 0);
                } else {
                    VodBean bean = (VodBean) adapter.getItems().get(selectPos + 1);
                    adapter.setSelected(selectPos + 1);
                    loadVideoHandler(bean, selectPos + 1);
                }
            }

        }

    }

    private void saveSharePre() {
        // Saves the current program, the full list and its index picture; nothing is saved if no
        // program was ever loaded.
        if (null != nowBean)
            FloatViewUtil.saveMusic2DBTask(mContext, nowBean, programFragment.getAdapter().getItems(), nowBean.getIndexpic(), false);
    }

    /**
     * Created lazily by the first setAnimation call and cancelled in onDetach.
     */
    private ObjectAnimator animator = null;
    private MyAnimatorUpdateListener animatorUpdateListener = null;

    @SuppressLint("NewApi")
    private void setAnimation(boolean isRotat) {
        if (null == animatorUpdateListener) {
            animatorUpdateListener = new MyAnimatorUpdateListener();
        }
        // The first call creates and starts the rotation, held until the first play when isRotat is
        // false. Later calls go through the listener's pause and play flags.
        if (null == animator) {
            // One full turn every 20 seconds at constant speed, restarting forever; the range from
            // -1 to 359 still covers 360 degrees.
            animator = ObjectAnimator.ofFloat(mixmedia8_audio_logo_civ, "rotation", -1f, 359f);
            animator.setDuration(20000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
            // When the first call asks for no rotation, the animator is started and paused at
            // once, so later calls only resume or pause it.
            if (!isRotat) {
                animator.pause();
            }
        } else {
            // resume() lifts a pause made by the first call, and play() clears the listener's
            // freeze flags so the next frame turns again.
            if (isRotat) {
                animator.resume();
                if (animatorUpdateListener.isPause) {
                    animatorUpdateListener.play();
                }
            } else {
                animatorUpdateListener.pause();
            }

        }
    }

    /**
     * Pausing keeps the animator running but freezes it. On the first frame after pause() it saves
     * the play time and fraction and swaps in an interpolator that always returns that fraction.
     * On every paused frame it then sets the play time back to the saved value after one frame, so
     * the animator's clock does not move on. After play(), the next frame restores the default
     * interpolator and rotation continues from the same angle.
     */
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private boolean isPause = false;
        private boolean isPaused = false;
        private float fraction = 0;
        private long mCurrentPlayTime = 0;

        public MyAnimatorUpdateListener() {
        }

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
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    // Freeze the rotation at the current fraction while paused
                    animation.setInterpolator(new TimeInterpolator() {
                        float fraction = 0;

                        {
                            this.fraction = MyAnimatorUpdateListener.this.fraction;
                        }

                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }
                // One timer is shared: the first paused frame creates it and later paused frames
                // restart it, so the rewind keeps happening while the pause lasts.
                if (null == timer) {
                    timer = new CountDownTimer(ValueAnimator.getFrameDelay(),
                            ValueAnimator.getFrameDelay()) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (null != animator && null != animatorUpdateListener) {
                                // Rewinds to the time saved when the pause began, so resuming does
                                // not jump ahead by the time spent paused.
                                animator.setCurrentPlayTime(mCurrentPlayTime);
                            }
                        }
                    }.start();
                } else {
                    timer.start();
                }
            } else {
                // For a ValueAnimator, a null interpolator means linear interpolation, which
                // matches the LinearInterpolator set at creation.
                animation.setInterpolator(null);
            }
        }
    }

    /**
     * Shared with the listener above; it stays null until the first paused frame.
     */
    private CountDownTimer timer = null;
}
