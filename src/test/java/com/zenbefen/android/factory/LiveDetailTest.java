/*
 * Drives the live channel page, ModMixMediaStyle8LiveDetail1Activity, the way a user reaches it.
 * openFromLiveTab starts MainActivity, switches to the live tab, taps a channel and builds the
 * page from the intent that tap started. Helpers read the page's two adapters, the day tabs and
 * the programme list, and recognise the selected day by its white text. Video channels play in a
 * VideoView, and audio channels reach AudioService through AudioServiceRunner.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ActionBarView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveDetailTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh runner and
     * service controller.
     */
    private final AudioServiceRunner service = new AudioServiceRunner();
    private ActivityController<ModMixMediaStyle8LiveDetail1Activity> controller;
    private ModMixMediaStyle8LiveDetail1Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** Taps the channel in the Live tab (the header grid shows node 1, the list node 2) and opens the page it asks for. */
    private void openFromLiveTab(final String channel) throws Exception {
        // A fresh MainActivity on every call, so calling this twice in one test reopens the page
        // the way a second visit would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        Screen.find(root, "直播").performClick();
        // Waits first for text that appears once the tab's data is in, then for the header grid to
        // hold its three channels.
        Screen.waitForText(root, "广播");
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) Screen.visibleList(root).findViewById(R.id.mixmedia8_list_header_grid)).getCount() == 3;
            }
        });
        // Lays the tree out before rows are looked up and tapped.
        Screen.layout(root);
        ListView list = Screen.visibleList(root);
        // An id starting with 1 taps the first cell of the header grid, whose click listener is on
        // the image's parent. Any other id taps the first mixmedia8_list_iv1 image in the list,
        // which takes the click itself.
        View tap = channel.startsWith("1") ? list.findViewById(R.id.mixmedia8_list_header_grid).findViewById(R.id.mixmedia8_grid_item_iv)
                : list.findViewById(R.id.mixmedia8_list_iv1);
        ((View) (channel.startsWith("1") ? tap.getParent() : tap)).performClick();
        // The started intent must carry the channel id, and it is reused as is to build the detail
        // page.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(channel, intent.getStringExtra("id"));
        controller = Robolectric.buildActivity(ModMixMediaStyle8LiveDetail1Activity.class, intent).setup();
        activity = controller.get();
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer views, so
     * the day tabs' adapter is unwrapped here.
     */
    private DataListAdapter days() {
        return (DataListAdapter) ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.mixmedia8_listview_ll1))
                .getAdapter()).getWrappedAdapter();
    }

    /**
     * Waits until the programme list has at least one row, so callers never see a schedule that is
     * still loading.
     */
    private DataListAdapter programs() throws Exception {
        final ListViewLayout layout = (ListViewLayout) activity.findViewById(R.id.mixmedia8_listview_ll2);
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layout != null && layout.getAdapter().getCount() > 0;
            }
        });
        return layout.getAdapter();
    }

    /** The row at position as the list draws it. */
    private View row(int position) throws Exception {
        return programs().getView(position, null, ((ListViewLayout) activity.findViewById(R.id.mixmedia8_listview_ll2)).getListView());
    }

    /**
     * Builds each tab again with getView and returns the first one whose text is white, or -1 if
     * none is.
     */
    private int selectedDay() {
        for (int i = 0; i < days().getCount(); i++) {
            if (((TextView) days().getView(i, null, null)).getCurrentTextColor() == Color.WHITE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The badge text of a programme row, or an empty string when the badge is hidden.
     */
    private String state(int position) throws Exception {
        TextView state = (TextView) row(position).findViewById(R.id.mixmedia8_program_state_tv);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "";
    }

    /** Shows the day at tab position and waits for its schedule. */
    private void showDay(int position) throws Exception {
        // Records the current first programme and waits until the first item is a different
        // object, which shows the new day's schedule has replaced the old one.
        final PlayBean first = (PlayBean) programs().getItem(0);
        days().getView(position, null, null).performClick();
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return programs().getItem(0) != first;
            }
        });
    }

    /**
     * Passes once the most recent toast shows exactly this text.
     */
    private Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private String playing() {
        return ((ShadowVideoView) shadowOf(VodPlayerTest.findView(root(), VideoView.class))).getVideoURIString();
    }

    /**
     * A display of "0" marks a programme whose tap plays nothing. With yes true this returns the
     * first other programme; with yes false it returns the first such marked one.
     */
    private int replayable(boolean yes) throws Exception {
        for (int i = 0; i < programs().getCount(); i++) {
            if ("0".equals(((PlayBean) programs().getItem(i)).getDisplay()) != yes) {
                return i;
            }
        }
        throw new AssertionError("no such programme");
    }

    @Test
    public void liveVideoPlaysTheChannelAndReplaysPastProgrammes() throws Exception {
        // Channel 11 sits in the header grid and plays video. It starts the channel stream at
        // once, shows seven day tabs with today at index 3, and marks the programme at
        // MixMediaJsonParse.nowPosition as on air.
        openFromLiveTab("11");
        Screen.waitForText(root(), "新闻综合");
        assertEquals(StubServer.HOST + "media/live/11.wav", playing());
        assertEquals(7, days().getCount());
        assertEquals("今天", days().getItem(3));
        assertEquals(3, selectedDay());
        int live = MixMediaJsonParse.nowPosition;
        assertTrue(((PlayBean) programs().getItem(live)).isLive());
        assertEquals("直播中", state(live));

        // tomorrow is all to come: no badge, and a tap plays nothing
        showDay(4);
        // A future day shows no badge on its first row, and tapping that row keeps the live stream
        // playing.
        assertEquals(4, selectedDay());
        assertEquals("", state(0));
        row(0).performClick();
        assertEquals(StubServer.HOST + "media/live/11.wav", playing());

        // yesterday replays, except a programme that may not be shown
        showDay(2);
        // On a past day a replayable row shows the replay badge, plays its own m3u8 address and
        // then shows the playing badge. A tap on a marked row leaves that replay running.
        int past = replayable(true);
        assertEquals("回看", state(past));
        row(past).performClick();
        assertEquals(((PlayBean) programs().getItem(past)).getM3u8(), playing());
        assertEquals("回看中", state(past));
        row(replayable(false)).performClick();
        assertEquals(((PlayBean) programs().getItem(past)).getM3u8(), playing());

        // back on today, the live programme plays the channel stream again
        showDay(3);
        // While a replay plays, today's live row shows the plain live badge; tapping it switches
        // back to the channel stream and to the on-air badge.
        assertEquals("直播", state(live));
        row(live).performClick();
        assertEquals(StubServer.HOST + "media/live/11.wav", playing());
        assertEquals("直播中", state(live));

        // The share button is the first child of the action bar's third child. The subject names
        // the running programme, and the text joins the channel's text with its page link.
        String programme = ((PlayBean) programs().getItem(live)).getTitle();
        ((ViewGroup) VodPlayerTest.findView(root(), ActionBarView.class).getChildAt(2)).getChildAt(0).performClick();
        Intent share = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("直播分享: " + programme + " 正在热播", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("综合新闻频道 " + StubServer.HOST + "channel/11.html?_hgOutLink=live/livedetail&channel_id=11",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void liveAudioPlaysReplaysAndKeepsTheRunningStreamWhenReopened() throws Exception {
        openFromLiveTab("21");
        // Channel 21 plays audio. Opening it sends the service a start command carrying the stream
        // address, and the service's static MODE becomes live.
        Intent play = service.waitForCommand();
        assertEquals(StubServer.HOST + "media/live/21.wav", play.getStringExtra("url"));
        assertEquals("live", AudioService.MODE);
        Screen.waitForText(root(), "交通广播");
        // Called only for its wait, so the schedule is loaded before the saved preferences are
        // read.
        programs();
        // The page stores the channel id and the on-air position. Defaults of "" and -1 make an
        // unset key fail the checks.
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(activity);
        assertEquals("21", preferences.get("live_play_id", ""));
        assertEquals(MixMediaJsonParse.nowPosition, preferences.get("live_play_position", -1));

        // the control bar hides after 5 s and comes back on a tap
        View controls = activity.findViewById(R.id.mixmedia8_audio_control_ll);
        // idleFor advances the paused main looper clock by 5 s, which runs the delayed hide
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, controls.getVisibility());
        activity.findViewById(R.id.mixmedia8_audio_top_rl).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        activity.findViewById(R.id.mixmedia8_audio_pause_iv).performClick();
        // The pause tap goes out as a service command with state pause, and deliverCommands
        // returns the last command sent.
        assertEquals("pause", service.deliverCommands().getStringExtra("state"));

        // Yesterday's replayable rows use the listening badges. The replay address is sent as a
        // new service command, and live_play_zone is then stored as -1.
        showDay(2);
        int past = replayable(true);
        assertEquals("回听", state(past));
        row(past).performClick();
        assertEquals(((PlayBean) programs().getItem(past)).getM3u8(), service.waitForCommand().getStringExtra("url"));
        assertEquals("回听中", state(past));
        assertEquals(-1, preferences.get("live_play_zone", 0));

        ((ViewGroup) VodPlayerTest.findView(root(), ActionBarView.class).getChildAt(2)).getChildAt(0).performClick();
        // The share text for an audio channel has the same form as for video: the channel's text
        // followed by its page link.
        Intent share = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("路况与出行 " + StubServer.HOST + "channel/21.html?_hgOutLink=live/livedetail&channel_id=21",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // the same channel again while the service plays it: no new stream, the replay stays chosen
        openFromLiveTab("21");
        // After the reopen the page must come back on the replay's day by itself, without a
        // showDay call, and keep the row marked as playing.
        Screen.waitForText(root(), "交通广播");
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return selectedDay() == 2;
            }
        });
        assertEquals("回听中", state(past));
        // Null means the reopened page requested no service start at all.
        assertNull(service.deliverCommands());
    }

    @Test
    public void shareAfterAFailedRequestARecreatedPageAndAnUnknownChannel() throws Exception {
        // Points apiHost at an address the stub server does not serve, so the first load fails
        // with the network toast. The real host is put back right after the toast, so later loads
        // reach the stub server.
        String host = ConfigureUtils.config_map.get("apiHost");
        ConfigureUtils.config_map.put("apiHost", "http://localhost:9/");
        Intent intent = new Intent(BaseApplication.getInstance(), ModMixMediaStyle8LiveDetail1Activity.class)
                .putExtra("id", "11").putExtra("sign", "mixmedia8");
        controller = Robolectric.buildActivity(ModMixMediaStyle8LiveDetail1Activity.class, intent).setup();
        activity = controller.get();
        StubServer.waitFor(toast("网络连接失败，请稍后重试"));
        ConfigureUtils.config_map.put("apiHost", host);
        ((ViewGroup) VodPlayerTest.findView(root(), ActionBarView.class).getChildAt(2)).getChildAt(0).performClick();
        Intent share = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With nothing loaded the subject still forms, with an empty programme title between its
        // fixed words.
        assertEquals("直播分享:  正在热播", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // a change such as the night mode builds the page again
        controller.recreate();
        // After recreate the controller holds a new activity, which loads the channel again from
        // the same intent.
        activity = controller.get();
        Screen.waitForText(root(), "新闻综合");
        assertEquals(7, days().getCount());

        // a channel the server no longer has
        activity = Robolectric.buildActivity(ModMixMediaStyle8LiveDetail1Activity.class, intent.putExtra("id", "99")).setup().get();
        // An id the server does not have ends in the no-data toast.
        StubServer.waitFor(toast("暂无数据"));
    }
}
