package com.zenbefen.android.factory.player.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.SeekBar;

public class VideoPlayerUtil {

    /** The player's seek bar colours: white played part and thumb on a grey track. */
    public static void setSeekBarBg(SeekBar seekBar) {
        seekBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
        seekBar.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
    }
}
