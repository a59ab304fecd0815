/*
 * Each public overload fills in whichever of placeholder, size and fade it lacks, then calls
 * display. display builds fresh options on every call and hands the view to the shared ImageLoader
 * instance, with memory and disk caching on.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.Util;

/**
 * Loads pictures from the network into image views through the image loader, showing a
 * placeholder while loading and when the url is empty or fails. w and h give the size to decode.
 */
public class ImageLoaderUtil {
    /**
     * Default placeholders; overloads without a placeholder argument use loading_400.
     */
    public static int loading_400 = R.drawable.default_img_400;
    public static int loading_50 = R.drawable.default_img_50;

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int w, int h) {
        display(url, imageView, placeholder, w, h, true);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder) {
        // No size is given: 0 by 0 makes display pass no target size.
        display(url, imageView, placeholder, 0, 0, true);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int w, int h) {
        display(url, imageView, loading_400, w, h, true);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int w, int h) {
        display(url, imageView, loading_400, w, h, false);
    }

    private static void display(String url, ImageView imageView, int placeholder, int w, int h, boolean anim) {
        if (imageView == null) {
            return;
        }
        // One placeholder serves for loading, for an empty url and for a failed load; the fade-in
        // lasts 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true)
                .displayer(anim ? new FadeInBitmapDisplayer(300) : new SimpleBitmapDisplayer()).build();
        // Any text Util.isEmpty counts as empty, including "null", becomes a null uri so the
        // empty-url placeholder shows. A target size is passed only when both w and h are
        // positive, so 200 by 0 gives none.
        ImageLoader.getInstance().displayImage(Util.isEmpty(url) ? null : url, new ImageViewAware(imageView), options,
                w > 0 && h > 0 ? new ImageSize(w, h) : null, null, null);
    }
}
