package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.util.Util;

/**
 * The floating player window's service. Nothing in this program starts it; the media pages stop
 * it while they are on screen.
 */
public class FloatWindowService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Util.RUNNING_SERVICES.add(getClass().getName());
    }

    @Override
    public void onDestroy() {
        Util.RUNNING_SERVICES.remove(getClass().getName());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
