/*
 * Plays an on-demand video at the top of the screen, with a ModMixMediaStyle8VodProgramFragment
 * episode list below it. The child fragment's callback is the only place nowBean is set. That
 * callback fills the title, aspect ratio, logo, ads and statistics bean, and passes them to the
 * VideoPlayerBase. loadVideoUrl passes a non-empty address to the player, and lifecycle calls are
 * forwarded to it. onStop reports the watched duration and a later onStart reports the page again.
 * Rotating to landscape hides the list, action bar and status bar tint, and back in landscape
 * returns to portrait instead of leaving.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionBarView;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;

import java.lang.reflect.Field;

public class ModMixMediaStyle8VodDetailVideoFragment extends BaseSimpleFragment implements VideoPlayListener {
    private int nowPosition = 0;
    private String channel_name = "", program_name = "";
    private ModMixMediaStyle8VodProgramFragment programFragment;
    private RelativeLayout mixmedia8_video_container_rl, mixmedia8_program_rl;
    private VideoPlayerBase mVideoPlayer;
    private String id, content_url, logo, brief, indexPic;
    private VodBean nowBean;
    private CloudStatisticsShareBean statisticsShareBean;
    /**
     * Layout ratio used until a chosen episode supplies its own, so the player starts at 4:3.
     */
    private int ratioWidth = 4, ratioHeight = 3;

    public ModMixMediaStyle8VodDetailVideoFragment() {
    }

    /**
     * sign names the module whose data shapes the player and sharing. id is handed to the program
     * fragment and compared with the saved vod_play_id.
     */
    public ModMixMediaStyle8VodDetailVideoFragment(String sign, String id, String channelName) {
        this.sign = sign;
        this.id = id;
        this.channel_name = channelName;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mContentView == null) {
            initView();
            initFragment();
        }
        // A reused view may still sit in its old container, and a view can have only one parent,
        // so it is removed from there first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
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
        // Menu id 3 is matched in onMenuClick to open sharing.
        actionBar.addMenu(3, menuView);
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onResume();
        // If the floating window or audio service is running, each is stopped through the handler
        // 100 ms after the player has resumed.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
        if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, AudioService.class));
                }
            }, 100);
        }
    }

    /**
     * Set to -1 by the first onStop and never reset in this class, so every later onStart counts
     * as a return to the page.
     */
    private int videoState = 0;

    @Override
    public void onStart() {
        super.onStart();
        // Reports the page again after a stop, but only once an episode has supplied a statistics
        // bean.
        if (videoState == -1) {
            if (nowBean != null) {
                ModMixMediaUtil.vodPageFinished(mContext, statisticsShareBean);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoPlayer.onStop();
        videoState = -1;
        // The duration is sent as text after dividing by 1000, so 65400 becomes "65".
        ModMixMediaUtil.onVodStatisticAction(mContext, statisticsShareBean, String.valueOf(mVideoPlayer.getCurrentDuration() / 1000));
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoPlayer.onDestroy();
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        switch (menuId) {
            case ActionBarView.BACK_ID:
                back();
                break;
            case 3:
                // The menu share passes an empty flag, so the bundle gets no from_full_video
                // entry.
                goShare("");
                break;
        }
    }

    private void initView() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mContentView = mLayoutInflater.inflate(R.layout.mixmedia8_live_video_layout, null);
        mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
        mixmedia8_video_container_rl = mContentView.findViewById(R.id.mixmedia8_video_container_rl);
        mixmedia8_program_rl = mContentView.findViewById(R.id.mixmedia8_program_rl);
        // The player starts in portrait with the 4:3 default and with this fragment as its
        // listener.
        mVideoPlayer.setHasFixedActionBar(true)
                .setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setOnVideoPlayListener(this)
                .setAutoRoate(true)
                .onOrientationPortrait();
        mixmedia8_video_container_rl.addView(mVideoPlayer);
    }


    private void initFragment() {
        // isFirst starts true and is also set when the id differs from the saved vod_play_id. It
        // is then passed to the program fragment together with the row in nowPosition.
        if (!id.equals(mSharedPreferenceService.get("vod_play_id", ""))) {
            isFirst = true;
        }
        programFragment = new ModMixMediaStyle8VodProgramFragment(module_data, channel_name, id, nowPosition, isFirst, false);
        programFragment.setLoadVideoHandlerListener(new ModMixMediaStyle8VodProgramFragment.LoadVideoHandlerListener() {
            @Override
            public void setLoadVideoHandlerListener(VodBean vodBean, int position) {
                // Runs for each episode the list delivers. It refreshes nowBean and
                // statisticsShareBean, which goShare and the lifecycle statistics read, before the
                // player is reconfigured with the episode's ratio.
                nowBean = vodBean;
                content_url = vodBean.getContent_url();
                logo = vodBean.getIndexpic();
                brief = vodBean.getBrief();
                program_name = vodBean.getTitle();
                actionBar.setTitleWithLength(program_name);
                ratioWidth = vodBean.getRatioWidth();
                ratioHeight = vodBean.getRatioHeight();
                statisticsShareBean = ModMixMediaUtil.getVodCloudBean(nowBean);
                ModMixMediaUtil.vodPageFinished(mContext, statisticsShareBean);
                // The upload data carries this fragment's id and channel name, not the episode's
                // id.
                mVideoPlayer.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                        .setUploadData(true, id, channel_name, "", "")
                        .displayLogo(logo)
                        .setProgramName(channel_name + " " + vodBean.getTitle());
                mVideoPlayer.initAdData(vodBean.getAd_basebean(), vodBean.getVideo());
            }
        });
        getChildFragmentManager().beginTransaction().add(R.id.mixmedia8_program_rl, programFragment).commit();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gives the player the whole screen: the list and action bar are gone, the
        // status bar tint is off and mCanL2R is false. Portrait reverses each of these steps.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            mVideoPlayer.onOrientationLandscape();
            mixmedia8_program_rl.setVisibility(View.GONE);
            actionBar.setVisibility(View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, statusBarStrip, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            mVideoPlayer.onOrientationPortrait();
            mixmedia8_program_rl.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, mActivity, statusBarStrip, true);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void loadVideoUrl(String url) {
        // A null or empty url is ignored, and the player is left unchanged.
        if (!TextUtils.isEmpty(url)) {
            mVideoPlayer.setVideoUrl(url);
        }
    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void share() {
        // The player's share passes "1", which goShare stores as from_full_video.
        goShare("1");
    }

    /**
     * Shares the episode that the program callback set as nowBean; before one is chosen there is
     * nothing to share.
     */
    public void goShare(final String full_screen) {
        if (nowBean == null) {
            return;
        }
        String content = Util.getString(R.string.mix_i_use) + "@" + Variable.APP_NAME
                + Util.getString(R.string.mix_client_watch) + "《" + nowBean.getTitle()
                + "》 ";
        Bundle bundle = new Bundle();
        bundle.putString("title", nowBean.getTitle());
        bundle.putString("content", content);
        bundle.putString("module", sign);
        String shareUrl = "";
        // A configured default link wins: shareUrl becomes that link plus
        // "pages/dianbo/index.html?id=" and the id. Otherwise content_url gets the detail
        // parameters, joined with "&" if it already has a query and with "?" if not; "v.html" with
        // id 12 gives "v.html?_hgOutLink=vod/videoDetail&id=12". With neither, the url stays
        // empty.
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
        // The statistics bean comes from the same program callback as nowBean.
        bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void comment() {
    }

    @Override
    public void onDetach() {
        // The player is destroyed before the superclass detaches the fragment.
        mVideoPlayer.onDestroy();
        super.onDetach();
        // Drop the support library's child fragment manager so a detached fragment does not keep a stale one
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // A missing or inaccessible field fails at once as a RuntimeException.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isFirst = true;

    @Override
    public void back() {
        // In landscape, back only requests portrait, and the layout then returns through
        // onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            // Only the first granted screen-capture result is kept in Variable and flagged in
            // preferences; refused results, or any that arrive once an intent is stored, are
            // ignored.
            if (resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }
}
