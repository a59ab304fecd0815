/*
 * Adds a video player above the news detail page that NewsDetailSimpleBaseActivity provides.
 * setView runs the base setup, then initVideoView builds the player at screen width with a height
 * set by a configured height-to-width ratio, then setListener wires the play, back and share
 * buttons. When the detail data arrives, showSuccessPage builds the PlayBean and ad bean that
 * playVideo later hands to the player on a tap. Orientation changes resize the player container
 * and show or hide the views around it. loadWebData fills the web view either through a JavaScript
 * call or by filling placeholders in a local HTML template.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.regex.Matcher;

import org.json.JSONObject;

public abstract class VideoDetailSimpleBaseActivity extends NewsDetailSimpleBaseActivity {
    protected ImageView video_img, video_back, video_play_img, video_more;
    private String isAutoPlay;
    private float heightWidthRatio;
    private PlayBean playBean;
    private AdBaseBean adBaseBean;
    private RelativeLayout mVideoContainerLayout, mVideoContainer;

    @Override
    protected void getBundleData() {
        // Set before the base call, so any use of ofVod inside super.getBundleData already sees
        // true.
        ofVod = true;
        super.getBundleData();
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // The default "0" means no autoplay. The cover image below is loaded only when the value
        // is exactly "0".
        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0");
    }

    @Override
    protected void initActionBar() {
        // The player draws its own back and more buttons, so the shared action bar is hidden.
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected void setView() {
        super.setView();
        initVideoView();
        setListener();
    }

    protected void setListener() {
        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //播放视频
                playVideo();
            }
        });
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, false);
            }
        });
    }

    @Override
    public void showSuccessPage(JSONObject json, NewsDetailBean item, boolean isrebuild) {
        super.showSuccessPage(json, item, isrebuild);
        playBean = new PlayBean();
        playBean.setM3u8(item.getVideo_url());
        playBean.setId(item.getId());
        playBean.setColumnName(item.getColumn_name());
        playBean.setTitle(item.getTitle());
        // getJSONObject throws when the "ad" key is missing. The exception is caught, so
        // adBaseBean stays at its previous value, null at first, and playback can still start.
        try {
            adBaseBean = ADJsonUtil.getAdBean(json.getJSONObject("ad"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            mVideoViewLayout.setProgramName(item.getTitle());
        }
        // The cover is sized like the container. With a width of 1080 and a ratio of 0.75 it loads
        // at 1080 by 810.
        if (TextUtils.equals("0", isAutoPlay)) {
            //不自动播放时加载封面图
            ImageLoaderUtil.loadingImg(mContext, item.getIndexpic(), video_img, ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        }
        // For audio items ("1") the cover is also drawn over the player, because there is no
        // picture to show.
        if(TextUtils.equals("1",item.getIs_audio())){
            //音频时在播放器上显示封面图
            Util.setVisibility(mVideoViewLayout.getImageOnVideoView(), View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, item.getIndexpic(), mVideoViewLayout.getImageOnVideoView(), ImageLoaderUtil.loading_400, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        }

    }

    private void playVideo() {
        Util.setVisibility(mVideoViewLayout, View.VISIBLE);
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        // Before showSuccessPage has run playBean is null, so a tap reveals the player area but
        // starts nothing.
        if (playBean != null) {
            mVideoViewLayout.initAdData(adBaseBean, playBean);
        }
    }

    @Override
    protected void initVideoView() {
        //获取在全局文件中设置的视频比例数值
        String multiValue = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "0.75");
        // An empty value or one that fails to parse, such as "abc", falls back to 0.75.
        if (!TextUtils.isEmpty(multiValue)) {
            try {
                heightWidthRatio = Float.parseFloat(multiValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                heightWidthRatio = 0.75f;
            }
        } else {
            heightWidthRatio = 0.75f;
        }

        mVideoContainerLayout = findViewById(R.id.video_layout);
        mVideoContainer = findViewById(R.id.video_container);


        Util.setVisibility(mVideoContainerLayout, View.VISIBLE);
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        // Uses the same size as the container below, so a width of 1080 with a ratio of 0.75 gives
        // 810 pixels of height.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio), Variable.WIDTH).setHasFixedActionBar(true).setAutoRoate(true);
        mVideoViewLayout.onOrientationPortrait();
        mVideoContainer.addView(mVideoViewLayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        mVideoContainerLayout.setLayoutParams(lp);
        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
        // When playback ends in full screen, the activity is forced back to portrait so the detail
        // page shows again.
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                if (mVideoViewLayout.isFull()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    @Override
    public void loadWebData(String content) {

        try {
            // In network mode the page is already loaded and receives the data through its
            // updateNewsdetail function, wrapped as {"detail": ...}.
            if (isNet) {
                //网络状态如果为加载网络加载
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String data = "{\"detail\":" + responseData + "}";
                        mWebView.loadUrl("javascript:updateNewsdetail(" + data + ")");
                    }
                });
            } else {
                //网络状态非true本地读取数据
                this.htmlUrl = this.htmlUrl.replace("{appDIYSystem}", LOCAL_PATH);
                // The font size placeholder scales the screen width in density units against 750.
                // For example, 1080 px at density 3 gives 360 / 750 × 100 = 48.
                this.htmlUrl = this.htmlUrl.replace("{appFontSize}", String.valueOf((Variable.WIDTH / Variable.DESITY) / 750.0f * 100f));
                // Each match of the base class pattern names a placeholder in group 1. "newdetail"
                // becomes the wrapped JSON, "content" becomes an empty string, and other names are
                // left in place.
                Matcher matcher = pattern.matcher(this.htmlUrl);
                while (matcher.find()) {
                    if (TextUtils.equals("newdetail", matcher.group(1))) {
                        this.htmlUrl = this.htmlUrl.replace("{##newdetail##}", "{\"detail\":" + responseData + "}");
                    } else if (TextUtils.equals("content", matcher.group(1))) {
                        this.htmlUrl = this.htmlUrl.replace("{##content##}", "");
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // LOCAL_PATH as the base URL lets relative links in the template resolve
                        // against local files.
                        mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlUrl, "text/html", "UTF-8", "");
                        showContentView(true,mWebView);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConfigurationChangedAction(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横向
            // In landscape the container uses Variable.HEIGHT as its width and Variable.WIDTH as
            // its height. Every view around the player is hidden.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH);
            mVideoContainerLayout.setLayoutParams(params);
            Util.setVisibility(detailBottomView, View.GONE);
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(video_back, View.GONE);
            Util.setVisibility(video_more, View.GONE);
            Util.setVisibility(mWebView, View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖向
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
            mVideoContainerLayout.setLayoutParams(params);
            // The bottom bar comes back only when comments are not switched off with "0".
            // Otherwise it stays hidden after rotating back.
            if (!TextUtils.equals("0", bean.getIsComment())) {//如果评论可见
                Util.setVisibility(detailBottomView, View.VISIBLE);
            }
            mVideoViewLayout.onOrientationPortrait();
            Util.setVisibility(video_back, View.VISIBLE);
            Util.setVisibility(video_more, View.VISIBLE);
            Util.setVisibility(mWebView, View.VISIBLE);
        }
    }

    @Override
    protected void left2Right() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player view is removed from its container after the base teardown has run.
        mVideoContainer.removeAllViews();
    }
}
