/*
 * Robolectric tests of the mixed-media start screen on a fixed 360x640dp xhdpi screen. Each test
 * starts StubServer, brings up MainActivity and waits for the visible list to reach an expected
 * row count before it checks what it needs to. The tests cover the two tabs' rows and header grid,
 * a refresh that shows cache and then network, retry after a failed node request, and where taps
 * lead. The helpers all start from root and the list Screen.visibleList finds under it, so they
 * follow whichever tab is showing. launch(), or an explicit root assignment, must come before any
 * helper.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaTabsTest {
    /**
     * Set by launch() and used to read the intents that taps start.
     */
    private MainActivity activity;
    /**
     * The decor view every lookup starts from; it must be reassigned after recreate(), because the
     * recreated activity has a new window.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private void launch() {
        // setup() runs create, start and resume, so the activity is showing and has reported
        // onResume before the test goes on.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    private ListView list() {
        // While the screen is still loading this can be null, which waitForRows allows for.
        return Screen.visibleList(root);
    }

    private void waitForRows(final int rows) throws Exception {
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = list();
                // Counts only data rows: the ListView's adapter includes header and footer views,
                // so they are subtracted. For example, with one header grid and one footer, a wait
                // for 3 rows is met when the adapter count reaches 5.
                return list != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
    }

    private void waitForGrid(final int items) throws Exception {
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // grid() lays the screen out first so the header grid can be found; equality is
                // exact, so a larger grid keeps the wait going.
                return grid().getAdapter().getCount() == items;
            }
        });
    }

    private List row(int position) {
        // Reads the ListViewLayout's own adapter rather than the ListView's wrapped one, so
        // position 0 is the first data row with no header offset; each item is the list of beans
        // shown in one row.
        return (List) ((ListViewLayout) list().getParent()).getAdapter().getItem(position);
    }

    private View rowImage(int position, int id) {
        Screen.layout(root);
        // Turns a data position into a child index by adding the header count and subtracting the
        // first visible position, since getChildAt covers only laid-out children; position 2 with
        // one header and nothing scrolled gives child 3.
        return list().getChildAt(position + list().getHeaderViewsCount() - list().getFirstVisiblePosition()).findViewById(id);
    }

    private NoScrollGridView grid() {
        Screen.layout(root);
        return (NoScrollGridView) list().findViewById(R.id.mixmedia8_list_header_grid);
    }

    @Test
    public void startShowsTheVodAndLiveTabsWithTheirNodes() throws Exception {
        // Cleared so that the onResume check sees only the event from this launch.
        MobclickAgent.events.clear();
        launch();
        assertTrue(MobclickAgent.events.contains("onResume:MainActivity"));
        waitForRows(3);
        waitForGrid(4);
        Screen.waitForText(root, "精选");
        Screen.waitForText(root, "热门");
        assertEquals(4, grid().getAdapter().getCount());
        // Rows pair their items: the first row is full at two, and the third holds a single
        // leftover item.
        assertEquals(2, row(0).size());
        assertEquals(1, row(2).size());
        assertEquals("105", ((VodBean) row(0).get(0)).getId());

        // Switching tabs replaces the visible list, so from here the helpers read the 直播 tab's
        // list and grid.
        Screen.find(root, "直播").performClick();
        waitForRows(1);
        waitForGrid(3);
        Screen.waitForText(root, "电视");
        Screen.waitForText(root, "广播");
        assertEquals(3, grid().getAdapter().getCount());
        // On this tab the rows hold MixMediaBean items, while the first tab's rows held VodBean.
        assertEquals("22", ((MixMediaBean) row(0).get(1)).getId());
    }

    /** Empties the shown list, caches marker rows for url and pulls to refresh; returns each row count shown. */
    private List<String> refreshWithCache(String url, String cached) throws Exception {
        Screen.settle(500); // the start asks for the nodes twice: let the second answer land first
        final ListViewLayout layout = (ListViewLayout) list().getParent();
        // Clearing first makes the first recorded change an empty list, before the cache is
        // loaded.
        layout.getAdapter().clearData();
        // Stores the marker rows keyed by the full request URL, StubServer.HOST plus url.
        Util.save(FinalDb.create(BaseApplication.getInstance()), DBListBean.class, cached, StubServer.HOST + url);
        final List<String> shown = new ArrayList<String>();
        // Each data change is recorded as the row sizes at that moment; three items paired two to
        // a row are recorded as "[2, 1]".
        layout.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                List<Integer> sizes = new ArrayList<Integer>();
                for (int i = 0; i < layout.getAdapter().getCount(); i++) {
                    sizes.add(((List) layout.getAdapter().getItem(i)).size());
                }
                shown.add(sizes.toString());
            }
        });
        ListView list = list();
        long time = SystemClock.uptimeMillis();
        // Simulates a pull: a touch down near the top at y=20, moves to y=120, 220, 320, 420 and
        // 520, each timestamped y ms after the down, then a release at 520 after 600 ms, for a
        // 500px downward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 120; y <= 520; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_UP, 100, 520, 0));
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four changes are expected: cache cleared, cache filled, network cleared, network
                // filled.
                return shown.size() >= 4;
            }
        });
        return shown;
    }

    @Test
    public void pullToRefreshShowsTheCacheFirstInRowsOfTwoThenTheNetwork() throws Exception {
        launch();
        waitForRows(3);
        // Three cached items pair into rows of two and one, hence "[2, 1]"; the network answer for
        // this tab then fills three rows.
        String cached = "[{\"id\":\"1\"},{\"id\":\"2\"},{\"id\":\"3\"}]";
        // cached rows (cleared, filled), then the network's (cleared, filled)
        assertEquals(Arrays.asList("[]", "[2, 1]", "[]", "[2, 2, 1]"), refreshWithCache("sub_column?&fid=2", cached));

        Screen.find(root, "直播").performClick();
        waitForRows(1);
        // Here the network answer fills a single row of two, matching the one-row wait before it.
        assertEquals(Arrays.asList("[]", "[2, 1]", "[]", "[2]"), refreshWithCache("channel?&node_id=2", cached));
    }

    @Test
    public void aFailedNodeRequestOffersARetryAndARecreatedStartShowsItsTabs() throws Exception {
        // config_map is reached statically, so the real host is saved here and put back before the
        // retry.
        String host = ConfigureUtils.config_map.get("apiHost");
        // Points the API at an address the request cannot reach, so the node request fails and the
        // retry text appears.
        ConfigureUtils.config_map.put("apiHost", "http://localhost:9/");
        // The controller is kept, rather than using launch(), so the activity can be recreated
        // later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        root = controller.get().getWindow().getDecorView();
        Screen.waitForText(root, "加载失败，点击重试");
        // Restored before the tap, so the retry request reaches the stub server.
        ConfigureUtils.config_map.put("apiHost", host);
        Screen.find(root, "加载失败，点击重试").performClick();
        waitForRows(3);

        // a change such as the night mode builds the start again
        Screen.find(root, "直播").performClick();
        waitForRows(1);
        // Recreation builds a new activity, which is why root is read again before waiting.
        controller.recreate();
        root = controller.get().getWindow().getDecorView();
        // The rebuilt start shows the first tab's three rows even though 直播 was selected before
        // recreation.
        waitForRows(3);
        Screen.waitForText(root, "精选");
    }

    @Test
    public void tapsOpenTheColumnTheLinkOrTheLiveChannel() throws Exception {
        launch();
        waitForRows(3);
        // The first grid item opens the column detail page, carrying its id, its name and the
        // module sign.
        grid().getChildAt(0).performClick();
        Intent column = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModMixMediaStyle8VodDetail1Activity", column.getComponent().getClassName());
        assertEquals("101", column.getStringExtra("id"));
        assertEquals("纪录片", column.getStringExtra("name"));
        assertEquals("mixmedia8", column.getStringExtra("sign"));

        // The first image in the third data row carries a link, which opens as an ACTION_VIEW
        // intent.
        rowImage(2, R.id.mixmedia8_list_iv1).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.com/column", link.getDataString());

        Screen.find(root, "直播").performClick();
        waitForRows(1);
        // The second image in the live tab's first row is the channel with id 22, which opens the
        // live detail page with isAudio "1".
        rowImage(0, R.id.mixmedia8_list_iv2).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModMixMediaStyle8LiveDetail1Activity", live.getComponent().getClassName());
        assertEquals("22", live.getStringExtra("id"));
        assertEquals("1", live.getStringExtra("isAudio"));
        assertEquals("mixmedia8", live.getStringExtra("sign"));
    }
}
