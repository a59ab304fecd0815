/*
 * Fetches the vod entries of a column and shows the first one in an audio or a video fragment,
 * chosen by that entry's audio flag. loadVodData issues the request, showFragment picks the
 * fragment and gotoChild swaps it into root_view. Swipe gestures are forwarded to the current
 * fragment. Back in landscape first returns the screen to portrait and leaves the activity only
 * when already in portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle8VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle8VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class ModMixMediaStyle8VodDetail2Activity extends BaseActivity implements HomeEvent {
    private RelativeLayout root_view;
    private String id;
    private String channel_name;
    private BaseSimpleFragment mFragment;
    private VodBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia8_vod_detail2_layout);
        root_view = findViewById(R.id.root_view);
        initBaseViews();
        loadVodData();
    }

    private void loadVodData() {
        // Missing bundle keys fall back to "", and loadVodData reads them again on each retry.
        id = bundle.getString("id", "");
        channel_name = bundle.getString("title", "");

        final String url = ConfigureUtils.getUrl(api_data, "vod") + "&column_id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response goes straight to the failure view without parsing.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    showLoadingFailureContainer(false, root_view);
                    return;
                }
                try {
                    ArrayList<VodBean> vodBeans = MixMediaJsonParse.getVodList(response);
                    // Only the first entry is used; an empty list or a parse exception leaves bean
                    // null, and showFragment then shows the failure view.
                    if (vodBeans != null && vodBeans.size() > 0) {
                        bean = vodBeans.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showFragment();
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {

                // The connection toast appears only while a connection exists; when offline just
                // the failure layout is shown.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }

                showLoadingFailureContainer(false, root_view);
                // Tapping the failure layout shows the progress view and repeats the whole
                // request.
                mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressView(false, root_view);
                        loadVodData();
                    }
                });
            }
        });
    }

    private void showFragment() {
        if (bean == null) {
            showLoadingFailureContainer(false, root_view);
        } else {
            showContentView(false, root_view);
            // The entry's is_audio flag, converted to a boolean, decides between the audio and the
            // video fragment.
            if (ConvertUtils.toBoolean(bean.getIs_audio())) {
                mFragment = new ModMixMediaStyle8VodDetailAudioFragment(sign, id, channel_name);
            } else {
                mFragment = new ModMixMediaStyle8VodDetailVideoFragment(sign, id, channel_name);
            }
            // The fragment receives this activity's whole bundle, including the id and title keys
            // read above.
            mFragment.setArguments(bundle);
            // gotoChild ignores its argument and always shows mFragment, so mFragment must be set
            // first.
            gotoChild(null);
        }
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.root_view, mFragment);
        // The response can arrive after the activity's state was saved, and this commit does not
        // throw in that case.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void goBack() {
        // In landscape the first back only requests portrait; a second back in portrait leaves
        // through super.goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it always goes through goBack's orientation check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
