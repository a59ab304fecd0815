/*
 * Robolectric tests of the 新闻 tab's list. setUp starts StubServer, launches MainActivity, taps the
 * tab and waits for two rows, which leaves layout pointing at that tab's ListViewLayout. The tests
 * check how the first page splits into a slider header, a card and paired rows, then paging
 * through the footer and a refresh. They also check the intent a tap opens and the read mark saved
 * with FinalDb, and slide taps, including an ad slide's analytics event. Because waitForRows
 * reassigns layout on every poll, after any wait it points at the list now shown.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.modmixliststyle5.R;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsListTest {
    private MainActivity activity;
    private View root;
    /**
     * Reassigned on every waitForRows poll; null while no list is visible.
     */
    private ListViewLayout layout;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        Screen.find(root, "新闻").performClick();
        waitForRows(2);
    }

    private void waitForRows(final int rows) throws Exception {
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = Screen.visibleList(root);
                layout = list == null ? null : (ListViewLayout) list.getParent();
                // Counts the layout adapter's rows directly, so headers, the card and the footer
                // never enter the count.
                return layout != null && layout.getAdapter().getCount() == rows;
            }
        });
        // Lays the screen out after the wait so the row views exist for the lookups that follow.
        Screen.layout(root);
    }

    private List<String> titles(int row) {
        List<String> titles = new ArrayList<String>();
        // Each adapter item is the list of NewsBean shown side by side in one row.
        for (Object item : (List) layout.getAdapter().getItem(row)) {
            titles.add(((NewsBean) item).getTitle());
        }
        return titles;
    }

    @Test
    public void firstPageFeedsSliderAndCardAndTheRestGoesTwoToARow() throws Exception {
        // The first page feeds three slides to the slider and four items to the card; the rest
        // pair into rows of two and one.
        SliderImageViewBase slider = (SliderImageViewBase) layout.getHeaderView();
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(3, slider.getPager().getAdapter().getCount());
        assertEquals(4, ((CompModuleBase) layout.getCardView()).getChildCount());
        assertEquals(2, titles(0).size());
        assertEquals(1, titles(1).size());

        // a shown slider turns by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Idling the main looper for four seconds lets the slider's own timer move it from slide 0
        // to slide 1.
        assertEquals(1, slider.getCurrentPos());

        // the footer pages on, later pages only pair their items, until the last item shows
        ListView list = layout.getListView();
        // Each tap on 查看更多 loads one more page, so the row count grows 2, 7, 12, 13.
        for (int rows : new int[] {7, 12, 13}) {
            list.setSelection(list.getCount() - 2); // the last row; the footer shows below it
            Screen.layout(root);
            Screen.find(list, "查看更多").performClick();
            waitForRows(rows);
        }
        // Row 6 comes from a later page and holds two items, so later pages only pair their items
        // and feed no slider or card.
        assertEquals(2, titles(6).size());
        // On the last row, the item in second place has id 725.
        assertEquals("725", ((NewsBean) ((List) layout.getAdapter().getItem(12)).get(1)).getId());
        // Once the last page has loaded, the footer is removed, so 查看更多 is no longer offered.
        assertEquals(0, list.getFooterViewsCount());
        // a refresh starts again from the first page, footer and all
        layout.onRefresh();
        waitForRows(2);
        // The refresh puts the footer back along with the first page.
        assertEquals(1, list.getFooterViewsCount());

        // a first page with no slides and no card items hides the slider and drops the card
        DataListAdapter adapter = layout.getAdapter();
        ArrayList<NewsBean> plain = new ArrayList<NewsBean>();
        for (int i = 0; i < 3; i++) {
            plain.add(new NewsBean());
        }
        adapter.clearData();
        // Three plain beans arriving after a clear act as a first page with no slides or card
        // items, and they pair into two rows.
        adapter.appendData(plain);
        assertEquals(View.GONE, slider.getVisibility());
        assertNull(layout.getCardView());
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void aTapOpensTheItemMarksItReadAndKeepsItInHistory() throws Exception {
        // The first title in row 0 is used to find its text view on screen.
        String title = titles(0).get(0);
        TextView titleView = (TextView) Screen.find(layout, title);
        ((View) titleView.getParent()).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.VideoDetailSimpleActivity", detail.getComponent().getClassName());
        // The tapped item's id and the news sign are passed both as sign and as sign_of_draft.
        assertEquals("701", detail.getStringExtra("id"));
        assertEquals("news", detail.getStringExtra("sign"));
        assertEquals("news", detail.getStringExtra("sign_of_draft"));
        int read = activity.getResources().getColor(R.color.list_item_after_click);
        // The title turns the read colour as soon as it is tapped.
        assertEquals(read, titleView.getCurrentTextColor());

        FinalDb fdb = FinalDb.create(BaseApplication.getInstance());
        // The item is marked read under the news sign, and its bean is saved exactly once.
        assertTrue(ReadedUtil.isReaded(fdb, "news", "701"));
        assertEquals(1, fdb.findAllByWhere(NewsBean.class, "id = ?", "701").size());
        // drawn again, the row keeps the read colour
        View row = layout.getAdapter().getView(0, null, layout.getListView());
        // getView with a null convertView builds a new row, so the read colour here does not come
        // from the old view.
        assertEquals(read, ((TextView) row.findViewById(R.id.mix_style5_item_tv1)).getCurrentTextColor());
    }

    @Test
    public void slidesOpenTheirContentAndAnAdSlideGoesToTheAdStatistics() throws Exception {
        SliderImageViewBase slider = (SliderImageViewBase) layout.getHeaderView();
        // Child 0 of the pager is the first slide's page before any turning.
        SliderImageViewItem first = (SliderImageViewItem) slider.getPager().getChildAt(0);
        assertTrue(first.getSuspend_title().getText().length() > 0);
        first.getImageView().performClick();
        // A content slide opens its item, id 501, and saves its bean.
        assertEquals("501", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        FinalDb fdb = FinalDb.create(BaseApplication.getInstance());
        assertEquals(1, fdb.findAllByWhere(NewsBean.class, "id = ?", "501").size());

        // Cleared so that only the ad tap's events are checked.
        MobclickAgent.events.clear();
        // Jumps to slide 2 without animation; the layout that follows makes its page a pager
        // child.
        slider.getPager().setCurrentItem(2, false);
        Screen.layout(root);
        SliderImageViewItem ad = null;
        // Pager children need not be in slide order, so the ad page is found by matching its title
        // against slide 2's data.
        for (int i = 0; i < slider.getPager().getChildCount(); i++) {
            SliderImageViewItem page = (SliderImageViewItem) slider.getPager().getChildAt(i);
            String adTitle = ((SliderDataBean) slider.getSliderData().get(2)).getTitle();
            if (adTitle.contentEquals(page.getSuspend_title().getText())) {
                ad = page;
            }
        }
        // If no page matched, ad is still null here and the test fails.
        ad.getImageView().performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(MobclickAgent.events.contains("onEvent:ad_2:ad1"));
        // The ad slide opens a link and records its event, but saves no bean under its id, 503.
        assertEquals(0, fdb.findAllByWhere(NewsBean.class, "id = ?", "503").size());
    }
}
