package com.zenbefen.android.library;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the app's events on the event bus: a subscriber takes EventUtil.Event.
 */
public class EventUtil {
    private static final EventUtil instance = new EventUtil();

    /** An action of the module sign, with its data. */
    public static class Event {
        public final String sign;
        public final String action;
        public final Object data;

        Event(String sign, String action, Object data) {
            this.sign = sign;
            this.action = action;
            this.data = data;
        }
    }

    public static EventUtil getInstance() {
        return instance;
    }

    public void post(String sign, String action, Object data) {
        EventBus.getDefault().post(new Event(sign, action, data));
    }
}
