/*
 * Exercises the news detail page, VideoDetailSimpleActivity, against the stub server. open builds
 * the page from an intent and returns once either the web view has received its HTML or the retry
 * message is showing. The tests then inspect the loaded HTML, view visibilities and the intents
 * the page started. The first test walks a video item through cover, playback, sharing, landscape
 * and back; the second covers an audio item, an item without the bottom bar and an unknown id.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/**
 * A fixed 360x640dp xhdpi screen, so sizes the page derives from the display are the same on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTest {
    private ActivityController<VideoDetailSimpleActivity> controller;
    private VideoDetailSimpleActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** Opens the item as a news tap does and waits for its page. */
    private void open(String id) throws Exception {
        Intent intent = new Intent(BaseApplication.getInstance(), VideoDetailSimpleActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sign", "news");
        // setup drives the activity through create, start and resume before the wait begins.
        controller = Robolectric.buildActivity(VideoDetailSimpleActivity.class, intent).setup();
        activity = controller.get();
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait, so open also returns after a failed load; each
                // test checks which one happened.
                return page() != null || Screen.find(activity.getWindow().getDecorView(), "加载失败，点击重试") != null;
            }
        });
    }

    private String page() {
        // Robolectric's shadow records the last loadDataWithBaseURL call; it stays null until the
        // page has pushed its HTML.
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) activity.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL();
        return load == null ? null : load.data;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void videoItemShowsItsCoverPlaysSharesAndTurns() throws Exception {
        open("702");
        String page = page();
        // The item's data is embedded in the page as a call to updateNewsdetail, assets resolve
        // from the app's asset folder, and no template placeholder markers may remain.
        assertTrue(page.contains("updateNewsdetail({\"detail\":{\"id\": \"702\""));
        assertTrue(page.contains("<base href=\"file:///android_asset/\">"));
        assertTrue(page.contains("font-size: 48.0px"));
        assertFalse(page.contains("{##") || page.contains("{app"));
        assertEquals(View.VISIBLE, view(R.id.detail_bottom).getVisibility());
        // Images load asynchronously. The memory cache key is the URL plus the requested size, so
        // this waits for the 720x405 version of the cover.
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImageLoader.getInstance().getMemoryCache().keys().contains(StubServer.HOST + "img/c2.png_720x405");
            }
        });

        // Tapping play hides the cover and hands the item's video address to a VideoView inside
        // the player container.
        view(R.id.video_play_img).performClick();
        assertEquals(View.GONE, view(R.id.video_img).getVisibility());
        VideoView video = VodPlayerTest.findView(view(R.id.video_container), VideoView.class);
        assertEquals(StubServer.HOST + "media/video/702.wav", ((ShadowVideoView) shadowOf(video)).getVideoURIString());

        view(R.id.video_more).performClick();
        // The started activity is a chooser that carries the real share intent in EXTRA_INTENT;
        // its text must end with the item's page link.
        Intent share = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + StubServer.HOST + "news/702.html"));

        // Switching the qualifiers to landscape and reporting the change should hide the web view
        // and bottom bar and put the player in full screen.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(View.GONE, view(R.id.detail_webview).getVisibility());
        assertEquals(View.GONE, view(R.id.detail_bottom).getVisibility());
        assertTrue(VodPlayerTest.findView(view(R.id.video_container), VideoPlayerBase.class).isFull());
        // Back in full screen asks for portrait instead of leaving. The web view returns only
        // after the change back is reported, and the back button then finishes the page.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, view(R.id.detail_webview).getVisibility());
        view(R.id.video_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioShowsItsCoverOnThePlayerAndCommentsCanBeOff() throws Exception {
        open("707");
        // For an audio item the player keeps its cover image visible over the video view.
        assertEquals(View.VISIBLE, VodPlayerTest.findView(view(R.id.video_container), VideoPlayerBase.class).getImageOnVideoView().getVisibility());
        open("710");
        assertEquals(View.GONE, view(R.id.detail_bottom).getVisibility());
        // An id the server does not know leaves the page on its retry message.
        open("9999");
        assertTrue(Screen.find(activity.getWindow().getDecorView(), "加载失败，点击重试").isShown());
    }
}
