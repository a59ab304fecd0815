package com.zenbefen.android.factory;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;

/**
 * The app's content detail page: the page with the video on top. It finds the player's four
 * buttons and starts the video by itself when the module's newsVodAutoPlay is "1".
 */
public class VideoDetailSimpleActivity extends VideoDetailSimpleBaseActivity {

    @Override
    protected void initVideoView() {
        video_img = findViewById(R.id.video_img);
        video_back = findViewById(R.id.video_back);
        video_play_img = findViewById(R.id.video_play_img);
        video_more = findViewById(R.id.video_more);
        super.initVideoView();
    }

    @Override
    public void showSuccessPage(JSONObject json, NewsDetailBean item, boolean isrebuild) {
        super.showSuccessPage(json, item, isrebuild);
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0"))) {
            video_play_img.performClick();
        }
    }
}
