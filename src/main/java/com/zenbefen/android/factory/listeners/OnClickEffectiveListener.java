package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * A click listener that ignores a second click within 500 ms, so a double tap opens one page.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 500) {
            lastClickTime = now;
            onClickEffective(v);
        }
    }
}
