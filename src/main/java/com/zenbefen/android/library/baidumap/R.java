package com.zenbefen.android.library.baidumap;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0b001d;
        public static final int activity_vertical_margin=0x7f0b0069;
    }
    public static final class drawable {
        public static final int go_to_road_condition=0x7f020276;
        public static final int ic_launcher=0x7f020299;
        public static final int metro_line_button_location=0x7f020326;
        public static final int metro_line_button_location_pressed_2x=0x7f020327;
        public static final int metro_line_button_location_selecter=0x7f020328;
        public static final int my_location_gps_locked=0x7f0203c6;
        public static final int my_location_gps_locked_nor=0x7f0203c7;
        public static final int my_location_gps_locked_press=0x7f0203c8;
        public static final int switch_list_2x=0x7f020641;
        public static final int switch_list_active_2x=0x7f020642;
        public static final int switch_list_selector=0x7f020643;
        public static final int switch_map_2x=0x7f020644;
        public static final int switch_map_active_2x=0x7f020645;
        public static final int switch_map_selector=0x7f020646;
        public static final int transfer_endsation_bg=0x7f02067d;
        public static final int transfer_startsation_bg=0x7f02067e;
        public static final int zoomin_idle_tool=0x7f02086a;
        public static final int zoomin_idle_tool_dis=0x7f02086b;
        public static final int zoomin_idle_tool_hl=0x7f02086c;
        public static final int zoomin_selector=0x7f02086d;
        public static final int zoomout_idle_tool=0x7f02086e;
        public static final int zoomout_idle_tool_dis=0x7f02086f;
        public static final int zoomout_idle_tool_hl=0x7f020870;
        public static final int zoomout_selector=0x7f020871;
    }
    public static final class id {
        public static final int bmapView=0x7f0f013b;
        public static final int button1=0x7f0f013c;
        public static final int text=0x7f0f01f1;
    }
    public static final class layout {
        public static final int activity_main=0x7f030025;
        public static final int text_bubble=0x7f03021b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0043;
        public static final int AppTheme=0x7f0c00b9;
        public static final int Bubble_TextAppearance_Dark=0x7f0c00e8;
        public static final int Bubble_TextAppearance_Light=0x7f0c00e9;
        public static final int ClusterIcon_TextAppearance=0x7f0c00ee;
    }
    public static final class string {
        public static final int action_settings=0x7f0804fc;
        public static final int app_name=0x7f08002d;
        public static final int hello_world=0x7f08052e;
        public static final int route_search_empty=0x7f08058c;
        public static final int wrong_location_lat=0x7f0805cd;
    }
}
