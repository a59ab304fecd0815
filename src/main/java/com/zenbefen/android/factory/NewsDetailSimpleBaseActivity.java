/*
 * onCreate runs a fixed order: make the util, read the id, read the template, build the views,
 * then request the detail. Subclasses hook in by overriding those steps and showSuccessPage,
 * loadWebData, initVideoView and onConfigurationChangedAction. A valid response is kept in
 * responseData, parsed into a NewsDetailBean for showSuccessPage, then handed to loadWebData. An
 * invalid reply, a parse error or a request error shows a tap-to-retry failure view. When a
 * subclass sets mVideoViewLayout, the player follows the activity's pause, resume and destroy.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * The content detail page of the module compnewsdetail: it asks the module's "detail" api for
 * the bundle's "content_fromid", or its "id" when it has none, then shows the item in a web page
 * made from the template asset news_detail.html, with a comment bar at the foot unless the item's
 * is_comment is "0".
 * Subclasses add to setView, showSuccessPage and loadWebData.
 */
public abstract class NewsDetailSimpleBaseActivity extends BaseSimpleActivity {
    public static final String TEMPLATE = "news_detail.html";
    protected boolean ofVod;
    protected String id = "";
    protected NewsDetailBean bean;
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    protected VideoPlayerBase mVideoViewLayout;
    /** Whether the page came from the network and takes its data by script; false for the template. */
    protected boolean isNet;
    protected String responseData;
    protected WebView mWebView;
    /** The page's html: the template until loadWebData fills it. */
    protected String htmlUrl = "";
    protected String LOCAL_PATH = "file:///android_asset/";
    /** Finds the template's {##name##} places. */
    protected Pattern pattern = Pattern.compile("\\{##(\\w+)##\\}");
    protected View detailBottomView;
    private ViewGroup pageLayout;
    /**
     * Full screen turns the page to landscape. Back leaves through goBack, which in landscape only
     * returns the page to portrait. Comment and finish do nothing here.
     */
    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void loadVideoUrl(String url) {
            mVideoViewLayout.setVideoUrl(url);
        }

        @Override
        public void fullScreen() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void share() {
            // Share uses bean, so it relies on showSuccessPage having run for the loaded item.
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id, true);
        }

        @Override
        public void comment() {
        }

        @Override
        public void back() {
            goBack();
        }

        @Override
        public void finish() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(this);
        // The order matters: the id must be known before loadDetail builds its url, and setView
        // must make pageLayout and the web view before a response can be shown.
        getBundleData();
        initModuleData();
        setView();
        loadDetail();
    }

    protected void getBundleData() {
        // a slide names its content by content_fromid beside its own id
        id = bundle.getString("content_fromid");
        // TextUtils.isEmpty covers both a missing key (null) and an empty value; the "id" fallback
        // itself defaults to "".
        if (TextUtils.isEmpty(id)) {
            id = bundle.getString("id", "");
        }
    }

    /** Reads the page template. */
    protected void initModuleData() {
        try {
            InputStream in = getAssets().open(TEMPLATE);
            htmlUrl = new String(Util.readAll(in), "UTF-8");
        } catch (Exception e) {
            // A missing or unreadable template stops the page with an IllegalStateException that
            // carries the cause.
            throw new IllegalStateException("cannot read " + TEMPLATE, e);
        }
    }

    protected void setView() {
        setContentView(R.layout.news_detail_layout);
        pageLayout = findViewById(R.id.detail_root);
        mWebView = findViewById(R.id.detail_webview);
        // Scripts in the loaded page run only with JavaScript switched on.
        mWebView.getSettings().setJavaScriptEnabled(true);
        detailBottomView = findViewById(R.id.detail_bottom);
        // initBaseViews first puts loading over the content root; the next line moves the state
        // views into pageLayout.
        initBaseViews();
        showProgressView(false, pageLayout);
    }

    private void loadDetail() {
        // The url is the module's "detail" api from api_data with the id appended as given.
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "detail") + "&id=" + id, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Only a response that ValidateHelper accepts goes on. A rejected response, or
                    // an exception from parsing or showing it, falls through to showFailure below.
                    if (ValidateHelper.isValidData(mContext, response)) {
                        responseData = response;
                        JSONObject json = new JSONObject(response);
                        // showSuccessPage runs before loadWebData so that bean and the comment bar
                        // are set before the page shows; isrebuild is false for a fresh load.
                        showSuccessPage(json, NewsDetailSimpleUtil.getDetailBean(json), false);
                        loadWebData(response);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showFailure();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFailure();
            }
        });
    }

    private void showFailure() {
        showLoadingFailureContainer(false, pageLayout);
        // The click listener is set again on each failure. A tap shows loading again and repeats
        // the same request with the same id.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressView(false, pageLayout);
                loadDetail();
            }
        });
    }

    public void showSuccessPage(JSONObject json, NewsDetailBean item, boolean isrebuild) {
        bean = item;
        actionBar.setTitle(item.getColumn_name());
        // Only an is_comment of exactly "0" hides the comment bar; null or any other value shows
        // it.
        Util.setVisibility(detailBottomView, "0".equals(item.getIsComment()) ? View.GONE : View.VISIBLE);
    }

    protected void initVideoView() {
    }

    /** Shows content as the page. */
    public void loadWebData(String content) {
        // The asset folder is the base url, so relative links in the content resolve to the app's
        // assets.
        mWebView.loadDataWithBaseURL(LOCAL_PATH, content, "text/html", "UTF-8", "");
        showContentView(true, mWebView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Subclasses react to rotation through onConfigurationChangedAction, which does nothing
        // here.
        onConfigurationChangedAction(newConfig);
    }

    protected void onConfigurationChangedAction(Configuration newConfig) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy tears down the activity.
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        super.onDestroy();
    }
}
