/*
 * Wraps whatever view or layout a subclass sets in a vertical column topped by a newly built
 * action bar. It then lets subclasses dress the bar through initActionBar and answers the bar's
 * clicks itself.
 */
package com.zenbefen.android.factory.base;

import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.views.ActionBarView;

/**
 * An activity with the app's action bar above its content; the bar exists once setContentView
 * has run. Its back button goes back.
 */
public class BaseSimpleActivity extends BaseActivity implements ActionBarView.OnMenuClickListener {
    protected ActionBarView actionBar;

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and passes the view to the View overload, so a layout id gets
        // the same bar as a view.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new ActionBarView(this);
        actionBar.setOnMenuClickListener(this);
        root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the content all the height the wrap_content bar leaves
        // free.
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Runs only once the bar is attached; an override that skips the super call loses the back
        // icon.
        initActionBar();
    }

    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_selector);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        if (menuId == ActionBarView.BACK_ID) {
            goBack();
        }
    }
}
