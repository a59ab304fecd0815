/*
 * onCreate fills the shared state every page uses: the module maps from the sign, a
 * DataRequestUtil, a FinalDb and the preference service. A subclass can set sign before
 * super.onCreate so the extras are ignored. Touches go through dispatchTouchEvent to a gesture
 * detector that calls left2Right or right2Left, which subclasses override. Pages call
 * initBaseViews after setContentView, then move between loading, failure and content with
 * showProgressView, showLoadingFailureContainer and showContentView. The two state views move into
 * whichever container is passed.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Base of the app's activities. It takes the intent's extras as bundle and its "sign" as the
 * module, with that module's settings and apis; it offers the loading, failure and content
 * states of a container, reports resume and pause to the statistics, and turns a horizontal
 * swipe into left2Right (back) or right2Left.
 */
public class BaseActivity extends FragmentActivity {
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected Context mContext;
    protected Activity mActivity;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages build their fragments afresh from the intent, so the fragments saved with the
        // state are not brought back beside them.
        super.onCreate(null);
        mContext = this;
        mActivity = this;
        // Without extras an empty Bundle is used, so subclasses can read it without a null check;
        // sign then stays null unless a subclass set it.
        bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // A sign set before this point wins over the intent's.
        if (sign == null) {
            sign = bundle.getString("sign");
        }
        module_data = ConfigureUtils.getModuleMap(sign);
        api_data = ConfigureUtils.getApiMap(module_data);
        mDataRequestUtil = new DataRequestUtil();
        fdb = FinalDb.create(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // A fling counts only if it moves more than 100 dip sideways and over twice as far
                // sideways as up or down. With dx 250 px, dy 100 px passes when 100 dip is under
                // 250 px, but dy 130 px fails, since 250 < 260.
                if (Math.abs(dx) > Util.toDip(100) && Math.abs(dx) > 2 * Math.abs(e2.getY() - e1.getY())) {
                    if (dx > 0) {
                        left2Right();
                    } else {
                        right2Left();
                    }
                    // Returning true tells the detector the fling was handled; the event still
                    // goes on to the views in dispatchTouchEvent.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThirdStatisticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdStatisticsUtil.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only single-finger events are fed to the detector, so a pinch never counts as a swipe.
        // Every event still reaches the views below.
        if (gestureDetector != null && ev.getPointerCount() == 1) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A swipe to the right goes back. */
    protected void left2Right() {
        goBack();
    }

    protected void right2Left() {
    }

    /** Back: in landscape the page turns to portrait first, else it closes. */
    public void goBack() {
        // From a full-screen video, the first back asks for portrait and the second closes the
        // page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /** Makes the loading and failure views and shows loading over the page. */
    protected void initBaseViews() {
        ProgressBar progressBar = new ProgressBar(this);
        FrameLayout requestLayout = new FrameLayout(this);
        requestLayout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRequestLayout = requestLayout;
        TextView failure = new TextView(this);
        failure.setGravity(Gravity.CENTER);
        failure.setBackgroundColor(Color.WHITE);
        failure.setText(R.string.load_failure_retry);
        mLoadingFailureLayout = failure;
        // Loading shows at once over the whole content root; a page can move it to its own
        // container by calling showProgressView again.
        showProgressView(false, (ViewGroup) findViewById(android.R.id.content));
    }

    protected void showProgressView(boolean anim, ViewGroup container) {
        showState(container, mRequestLayout, anim);
    }

    protected void showLoadingFailureContainer(boolean anim, ViewGroup container) {
        showState(container, mLoadingFailureLayout, anim);
    }

    /** Hides the loading and failure views and shows the content, faded in when anim is true. */
    protected void showContentView(boolean anim, View content) {
        // Both state views are hidden but stay in their container for the next showState.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        content.setVisibility(View.VISIBLE);
        if (anim) {
            fadeIn(content);
        }
    }

    private void showState(ViewGroup container, View state, boolean anim) {
        // Both state views are moved from any other parent into the given container, filling it.
        // The chosen view is shown and the other is gone. initBaseViews must run first, because
        // both views are used without a null check.
        for (View view : new View[]{mRequestLayout, mLoadingFailureLayout}) {
            if (view.getParent() != container) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            view.setVisibility(view == state ? View.VISIBLE : View.GONE);
        }
        // bringToFront puts the state view above the content views already in the container.
        state.bringToFront();
        if (anim) {
            fadeIn(state);
        }
    }

    private void fadeIn(View view) {
        // Fades from fully transparent to opaque over 300 ms.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    protected void showToast(int resId, int duration) {
        CustomToast.showToast(this, resId, duration);
    }
}
