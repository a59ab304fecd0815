/*
 * Robolectric tests of the column detail list screen, opened for column 101 against the stub
 * server. They check the header slider and its automatic turning, paging through the load-more
 * footer until a short page ends it, and the toast shown past the end. They also check the intents
 * started by a row click and a slide click, and the failure view whose tap retries after apiHost
 * is restored. open fills the activity and layout fields that waitFor and rows read, so every test
 * calls open first.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VodDetail1Test {
    /**
     * Both fields are null until open sets them.
     */
    private ModMixMediaStyle8VodDetail1Activity activity;
    private ListViewLayout layout;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private void open(String id, String name) {
        Intent intent = new Intent(BaseApplication.getInstance(), ModMixMediaStyle8VodDetail1Activity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("sign", "mixmedia8");
        activity = Robolectric.buildActivity(ModMixMediaStyle8VodDetail1Activity.class, intent).setup().get();
        layout = (ListViewLayout) activity.findViewById(R.id.mixmedia8_listview_ll);
    }

    /**
     * After the condition holds, idles the looper for 50 ms so the list views are laid out for the
     * new data before the test touches them.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        StubServer.waitFor(condition);
        Screen.layout(activity.getWindow().getDecorView());
    }

    /**
     * Requires an exact adapter count, for example rows(10) for the first page and rows(12) after
     * the second.
     */
    private Callable<Boolean> rows(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layout.getAdapter().getCount() == count;
            }
        };
    }

    @Test
    public void columnDetailShowsSlidesAndPagesTheListToItsEnd() throws Exception {
        open("101", "纪录片");
        Screen.waitForText(activity.getWindow().getDecorView(), "纪录片");
        waitFor(rows(10));
        final ListView list = layout.getListView();
        // The first full page leaves exactly one footer view in the list.
        assertEquals(1, list.getFooterViewsCount());
        // The slider's container becomes visible only once its slides arrive, so the test waits
        // for that before reading it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.mixmedia8_column_detail_pager_ll).getVisibility() == View.VISIBLE;
            }
        });
        // The slider is the first child of the header's pager container, and it holds three slides
        // here.
        SliderImageViewBase slider = (SliderImageViewBase) ((android.view.ViewGroup) list.findViewById(R.id.mixmedia8_column_detail_pager_ll)).getChildAt(0);
        assertEquals(3, slider.getPager().getAdapter().getCount());
        // a shown slider turns by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After 4 s of simulated time the slider has turned once, from index 0 to 1.
        assertEquals(1, slider.getCurrentPos());

        // a page shorter than DEFAULT_COUNT is the last: load-more stops
        list.setSelectionFromTop(list.getCount() - 2, 0);
        Screen.layout(activity.getWindow().getDecorView());
        // Clicking the footer text loads the next page, which holds two rows, 10 + 2 = 12. Because
        // that page is short, the footer is removed.
        Screen.find(list, "查看更多").performClick();
        waitFor(rows(12));
        assertEquals(0, list.getFooterViewsCount());
        // asking past the end shows "no more data"
        activity.onLoadMore(layout, false);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(12, layout.getAdapter().getCount());
    }

    @Test
    public void rowsOpenThePlayerAndSlidesOpenTheirContent() throws Exception {
        open("101", "纪录片");
        waitFor(rows(10));
        ((View) Screen.find(layout, "自然探索").getParent()).performClick();
        // Robolectric records started activities instead of launching them. The row starts the
        // player screen with the row's id 10101, its title and the module sign.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModMixMediaStyle8VodDetail2Activity", player.getComponent().getClassName());
        assertEquals("10101", player.getStringExtra("id"));
        assertEquals("自然探索", player.getStringExtra("title"));
        assertEquals("mixmedia8", player.getStringExtra("sign"));

        // The one-element array lets the anonymous Callable pass the found slider back out to the
        // test.
        final SliderImageViewBase[] slider = new SliderImageViewBase[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.view.ViewGroup pager = (android.view.ViewGroup) layout.findViewById(R.id.mixmedia8_column_detail_pager_ll);
                // The pager container may still be empty until the slides arrive, and the null
                // result keeps the poll going.
                slider[0] = pager.getChildCount() > 0 ? (SliderImageViewBase) pager.getChildAt(0) : null;
                return slider[0] != null;
            }
        });
        // A layout pass gives the slide pager its child views before the first slide's image is
        // clicked.
        Screen.layout(activity.getWindow().getDecorView());
        ((com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem) slider[0].getPager().getChildAt(0)).getImageView().performClick();
        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.VideoDetailSimpleActivity", content.getComponent().getClassName());
        assertEquals("news", content.getStringExtra("sign"));
        assertEquals("701", content.getStringExtra("content_fromid"));
        assertTrue(content.getStringExtra("title").length() > 0);
        // the page shows the content the slide names
        final Activity page = Robolectric.buildActivity(VideoDetailSimpleActivity.class, content).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) page.findViewById(com.zenbefen.android.factory.compnewsdetail.R.id.detail_webview)).getLastLoadDataWithBaseURL();
                // The page loads its body through loadDataWithBaseURL, and the recorded data must
                // contain the id 701.
                return load != null && load.data.contains("\"id\": \"701\"");
            }
        });
    }

    @Test
    public void aFailedListShowsTheFailureViewAndATapRetries() throws Exception {
        // Keeps the real apiHost so it can be restored before the retry.
        String host = ConfigureUtils.config_map.get("apiHost");
        // Points apiHost at localhost port 9 instead of the stub server, so the list request fails
        // and the failure text appears.
        ConfigureUtils.config_map.put("apiHost", "http://localhost:9/");
        open("101", "纪录片");
        Screen.waitForText(activity.getWindow().getDecorView(), "加载失败，点击重试");

        // apiHost is restored before the tap, so the retry reaches the stub server and loads the
        // first ten rows.
        ConfigureUtils.config_map.put("apiHost", host);
        Screen.find(layout, "加载失败，点击重试").performClick();
        waitFor(rows(10));
    }
}
