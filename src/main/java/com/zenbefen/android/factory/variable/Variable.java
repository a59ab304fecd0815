package com.zenbefen.android.factory.variable;

import android.content.Intent;

/**
 * App-wide values: the screen size filled in at start, the list page size and the share
 * settings read from the configuration.
 */
public class Variable {
    public static int WIDTH = 720;
    public static int HEIGHT = 1280;
    public static float DESITY = 2;
    /** Items per page in every paged request. */
    public static int DEFAULT_COUNT = 10;
    /** When set, share links point at this site instead of the item's own page. */
    public static String SHARE_Default_Link = "";
    public static String APP_NAME = "";
    public static int REQUEST_MEDIA_PROJECTION = 1001;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
}
