/*
 * Robolectric tests of the video variant of the detail screen for column 10101. They read the
 * playing URL from the shadow VideoView and check episode clicks, the two share paths, load-more
 * paging and the order of statistics reports recorded by GridSumVideoUtils. They also cover a
 * rebuilt screen, the failure view with retry, and landscape full screen with back-key handling.
 * findView and shareBeforeTheListComes are static so that VodAudioTest reuses them. The tests
 * change static state in GridSumVideoUtils, Variable and ConfigureUtils, and set it back within
 * the same test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle8VodDetailVideoFragment;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ThirdVideoStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VodPlayerTest {
    private ActivityController<ModMixMediaStyle8VodDetail2Activity> controller;
    private ModMixMediaStyle8VodDetail2Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /**
     * Pre-order depth-first search that checks the given view itself first. When the type is a
     * ViewGroup, a matching group is returned before any of its children. Returns null if nothing
     * matches.
     */
    static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends the same extras as VodAudioTest. The controller is kept for recreate and
     * configurationChange.
     */
    private void open(String column, String title) throws Exception {
        Intent intent = new Intent(BaseApplication.getInstance(), ModMixMediaStyle8VodDetail2Activity.class);
        intent.putExtra("id", column);
        intent.putExtra("title", title);
        intent.putExtra("sign", "mixmedia8");
        controller = Robolectric.buildActivity(ModMixMediaStyle8VodDetail2Activity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Reads the activity field on each call, so after a recreate it follows the new activity.
     */
    private View root() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Polls until a RecyclerView exists with at least one item. It then lays the screen out so
     * view holders exist, and searches again to return the list.
     */
    private RecyclerView episodes() throws Exception {
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = findView(root(), RecyclerView.class);
                return list != null && list.getAdapter().getItemCount() > 0;
            }
        });
        Screen.layout(root());
        return findView(root(), RecyclerView.class);
    }

    /**
     * ShadowVideoView records the URI last set on the first VideoView found, which shows what the
     * player was told to play.
     */
    private String playing() {
        return ((ShadowVideoView) shadowOf(findView(root(), VideoView.class))).getVideoURIString();
    }

    /**
     * Each share starts a chooser whose wrapped intent carries the message as EXTRA_TEXT. Every
     * call uses up the next recorded started activity.
     */
    private String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void videoEpisodesPlayWhenChosenPageAndShare() throws Exception {
        // started turns recording on. The static list is cleared so the exact comparison at the
        // end sees only this test's reports.
        GridSumVideoUtils.started = true;
        GridSumVideoUtils.reports.clear();
        open("10101", "自然探索");
        RecyclerView list = episodes();
        assertTrue(findFragment() instanceof ModMixMediaStyle8VodDetailVideoFragment);
        // The first episode starts playing by itself once the list loads.
        assertEquals(StubServer.HOST + "media/video/1010101.wav", playing());
        Screen.waitForText(root(), "自然探索 第1集");
        assertEquals(11, list.getAdapter().getItemCount()); // ten episodes and the load-more row

        // Clicking position 2 switches the player to that episode at once, with no waiting.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(StubServer.HOST + "media/video/1010103.wav", playing());
        Screen.waitForText(root(), "自然探索 第3集");
        Screen.find(root(), "分享").performClick();
        // The share text puts the episode title between 《》 and adds a vod link built from the
        // episode id 1010103.
        assertEquals("我正在使用@视听客户端观看《自然探索 第3集》  " + StubServer.HOST + "vod/1010103.html?_hgOutLink=vod/videoDetail&id=1010103", sharedText());
        // With a default share link set, the action-bar share uses it with the dianbo page path
        // and the id. It is reset to an empty string afterwards.
        Variable.SHARE_Default_Link = "http://share.example/";
        findActionBarShare().performClick();
        assertTrue(sharedText().endsWith(" http://share.example/pages/dianbo/index.html?id=1010103"));
        Variable.SHARE_Default_Link = "";

        // the last two episodes come with load-more, and a short page ends paging
        list.scrollToPosition(10);
        // Scrolling only takes effect after a layout pass, and holder 10 exists only then.
        Screen.layout(root());
        // Position 10 is the load-more row. Clicking it fetches the last two episodes, giving 10 +
        // 2 = 12 items. No load-more row is added, because the short page ends paging.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findView(root(), RecyclerView.class).getAdapter().getItemCount() == 12;
            }
        });

        // Calls the recorded prepared listener by hand to stand for the player becoming ready.
        shadowOf(findView(root(), VideoView.class)).getOnPreparedListener().onPrepared(null);
        // The list is compared exactly, so any added, missing or reordered report fails the test.
        // The last two entries follow the onPrepared call above.
        assertEquals(Arrays.asList("init " + StubServer.HOST + "media/video/1010101.wav", "beginPreparing", "resume",
                "beginPreparing", "resume", "endPreparing", "state " + ThirdVideoStatisticsUtil.PLAYING), GridSumVideoUtils.reports);
        // Turns recording off so later tests see no reports.
        GridSumVideoUtils.started = false;
    }

    /**
     * The fragment in R.id.root_view shows which player variant the screen chose.
     */
    private Fragment findFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_view);
    }

    private View findActionBarShare() {
        // The share button is the first child of the action bar's third child, so it depends on
        // that layout order.
        return ((ViewGroup) findView(findFragment().getView(), ActionBarView.class).getChildAt(2)).getChildAt(0);
    }

    /** Shows page, shares at once, before its list has come: nothing is shared; then leaves it. */
    static void shareBeforeTheListComes(Fragment page) {
        // A bare FragmentActivity hosts the page. commitNow adds the page at once, so its view
        // exists for the click.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ((ViewGroup) findView(page.getView(), ActionBarView.class).getChildAt(2)).getChildAt(0).performClick();
        // A null result means no chooser was started, so nothing was shared.
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        // Destroying the host leaves the page before its list request has come back.
        host.destroy();
    }

    @Test
    public void shareWaitsForAnEpisodeAndARecreatedScreenPlaysAgain() throws Exception {
        shareBeforeTheListComes(new ModMixMediaStyle8VodDetailVideoFragment("mixmedia8", "10101", "自然探索"));

        // a change such as the night mode builds the screen again
        open("10101", "自然探索");
        episodes();
        // recreate builds a new activity instance, so the field is updated. The new screen loads
        // again and plays the first episode.
        controller.recreate();
        activity = controller.get();
        episodes();
        assertEquals(StubServer.HOST + "media/video/1010101.wav", playing());
    }

    @Test
    public void aFailedOrEmptyAnswerShowsTheFailureViewAndATapRetries() throws Exception {
        // Column 999 leads to the failure view.
        open("999", "");
        Screen.waitForText(root(), "加载失败，点击重试");

        String host = ConfigureUtils.config_map.get("apiHost");
        // Port 9 on localhost replaces the stub server, so the request fails. The host is restored
        // before the retry tap.
        ConfigureUtils.config_map.put("apiHost", "http://localhost:9/");
        open("10101", "自然探索");
        Screen.waitForText(root(), "加载失败，点击重试");
        ConfigureUtils.config_map.put("apiHost", host);
        Screen.find(root(), "加载失败，点击重试").performClick();
        episodes();
        assertTrue(findFragment() instanceof ModMixMediaStyle8VodDetailVideoFragment);
    }

    @Test
    public void landscapeGivesThePlayerTheScreenAndBackReturnsToPortrait() throws Exception {
        open("10101", "自然探索");
        episodes();
        // The same view reference is checked after both configuration changes. This holds because
        // the assertions expect the screen to handle the change itself rather than be rebuilt.
        View programs = findFragment().getView().findViewById(R.id.mixmedia8_program_rl);
        // Changes the resource qualifiers to landscape, and passes a copy of the resulting
        // configuration to the controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(View.GONE, programs.getVisibility());
        assertTrue(findView(root(), VideoPlayerBase.class).isFull());

        // In landscape the first back press asks for portrait instead of finishing the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        // The requested orientation does not rotate the Robolectric screen, so the test applies
        // portrait itself.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, programs.getVisibility());
        assertFalse(findView(root(), VideoPlayerBase.class).isFull());
        // In portrait, back finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
