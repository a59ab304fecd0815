/*
 * Builds a fragment page from a status-bar strip, an action bar and the subclass's content. The
 * strip, the bar and the tint are created on the first onCreateView and kept in fields. Later
 * calls move those same views into a new layout instead of making new ones. Subclasses supply
 * content through getContentView and may restyle the bar in initActionBar.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.views.ActionBarView;

/**
 * A page fragment with its own action bar, drawn under a tinted status bar: statusBarStrip keeps
 * the bar below the status bar. The content comes from getContentView, below the bar when
 * isBelowActionBar is true, else under it. The bar's back button goes back; a swipe to the right
 * does too while mCanL2R is true.
 */
public abstract class BaseSimpleFragment extends BaseFragment implements ActionBarView.OnMenuClickListener {
    protected ActionBarView actionBar;
    protected SystemBarTintManager tintManager;
    protected View statusBarStrip;
    /**
     * False stops left2Right from going back; the back button still works.
     */
    protected boolean mCanL2R = true;

    protected abstract View getContentView(LayoutInflater inflater);

    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // actionBar doubles as a first-run flag, so this block runs once per fragment instance.
        if (actionBar == null) {
            // The translucent flag lets the page draw under the status bar; the tinted strip below
            // fills that space.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(mActivity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.action_bar_bg);
            statusBarStrip = new View(mContext);
            statusBarStrip.setBackgroundResource(R.color.action_bar_bg);
            // The strip is exactly the status bar's height, so the action bar starts just below
            // it.
            statusBarStrip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    tintManager.getConfig().getStatusBarHeight()));
            actionBar = new ActionBarView(mContext);
            actionBar.setOnMenuClickListener(this);
            initActionBar();
        }
        // Uses the mLayoutInflater field, not the inflater argument.
        View content = getContentView(mLayoutInflater);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.VERTICAL);
        for (View view : new View[]{statusBarStrip, actionBar}) {
            // Views kept from an earlier call may still sit in the old layout, and addView throws
            // for a child that already has a parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The strip keeps the height it was given when made; the bar wraps its content.
            bar.addView(view, view == statusBarStrip ? view.getLayoutParams()
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (isBelowActionBar()) {
            bar.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            return bar;
        }
        // Content is added first, so the bar, added second, is drawn over the content's top edge.
        FrameLayout root = new FrameLayout(mContext);
        root.addView(content);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    protected void initActionBar() {
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        if (menuId == ActionBarView.BACK_ID) {
            goBack();
        }
    }

    public void goBack() {
        // A BaseActivity decides how to go back; any other activity is finished, and with no
        // activity nothing happens.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    public void right2Left() {
    }
}
