package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * A page that hosts a child page and passes the app's navigation on to it.
 */
public interface HomeEvent {
    void toHome();

    void gotoChild(Bundle bundle);

    void rightClick();

    void left2Right();

    void right2Left();

    boolean isMenuOpen();

    void goBack();
}
