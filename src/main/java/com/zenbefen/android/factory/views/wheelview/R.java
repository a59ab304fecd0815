package com.zenbefen.android.factory.views.wheelview;

public final class R {
    public static final class color {
        public static final int province_line_border=0x7f0a0138;
    }
    public static final class drawable {
        public static final int timepicker_line=0x7f020677;
        public static final int wheel_bg=0x7f02085d;
        public static final int wheel_coins_bg=0x7f02085f;
        public static final int wheel_val=0x7f020860;
        public static final int wheel_val2=0x7f020861;
    }
    public static final class string {
        public static final int app_name=0x7f08002d;
    }
}
