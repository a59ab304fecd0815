/*
 * Runs as a JUnit test but asserts nothing. It fetches the VOD list of column 10501 from
 * StubServer through DataRequestUtil and waits until the items arrive. It then feeds the same
 * items to both adapters inside a bare Activity and prints each list's rows, marking the selected
 * row and any video icon. The instance registers with EventBus only around the taps, so onEvent
 * prints what each tapped row posts, and registration must come before the clicks.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle8VodAudioDetail2Adapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle8VodVideoDetail2Adapter;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Example host of the two play-list adapters: lists a column's episodes in each, marks the one
 * playing (the audio list from the stored vod_play_name and vod_play_url, the video list from its
 * selection) and prints the play event a tap posts.
 * Run: mvn -q test -Dtest=PlayListExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayListExample {

    @Subscribe
    public void onEvent(EventUtil.Event event) {
        // Casts the event data to VodBean, since the tapped row posts its episode as the data.
        System.out.println("event posted: sign=" + event.sign + " action=" + event.action + " item=" + ((VodBean) event.data).getTitle());
    }

    @Test
    public void example() throws Exception {
        StubServer.start();
        // A plain Activity hosts the lists, so only the adapters' own views are involved.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same module map builds the request URL and configures both adapters.
        Map<String, String> module = ConfigureUtils.getModuleMap("mixmedia8");
        final ArrayList<VodBean> items = new ArrayList<VodBean>();
        // The URL is the module's vod API plus the column id; no error listener is passed, so a
        // failed request leaves items empty and the wait below keeps going.
        new DataRequestUtil().request(ConfigureUtils.getUrl(ConfigureUtils.getApiMap(module), "vod") + "&column_id=10501",
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        items.addAll(MixMediaJsonParse.getVodList(response));
                    }
                }, null);
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !items.isEmpty();
            }
        });
        // what the audio page stores for the episode it plays
        SharedPreferenceService.getInstance(activity).put("vod_play_name", items.get(1).getTitle());
        SharedPreferenceService.getInstance(activity).put("vod_play_url", items.get(1).getVideo());

        DataListAdapter audio = new ModMixMediaStyle8VodAudioDetail2Adapter(activity, module);
        DataListAdapter video = new ModMixMediaStyle8VodVideoDetail2Adapter(activity, module);
        audio.appendData(items);
        video.appendData(items);
        // The video list marks its selection, episode 3, independently of the stored values.
        video.setSelected(3);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        ListView[] lists = {new ListView(activity), new ListView(activity)};
        lists[0].setAdapter(audio);
        lists[1].setAdapter(video);
        for (ListView list : lists) {
            // A height of 0 with weight 1 gives each list half of the page.
            page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        activity.setContentView(page);
        // Lays the page out so each list has child rows to tap.
        Screen.layout(page);

        EventBus.getDefault().register(this);
        String[] names = {"audio list", "video list"};
        for (int l = 0; l < lists.length; l++) {
            System.out.println("== " + names[l] + " ==");
            for (int i = 0; i < items.size(); i++) {
                // Builds a new row view for every item instead of reading the laid-out children.
                View row = lists[l].getAdapter().getView(i, null, lists[l]);
                TextView name = (TextView) row.findViewById(R.id.mixmedia8_live_detail_item_name_tv);
                // Any title colour other than 0xff333333 counts as the mark for the playing
                // episode.
                boolean marked = name.getCurrentTextColor() != 0xff333333;
                boolean videoMark = row.findViewById(R.id.mixmedia8_live_video_iv).getVisibility() == View.VISIBLE;
                System.out.println((marked ? "> " : "  ") + name.getText() + (videoMark ? "  [视频]" : ""));
            }
            System.out.println("tap: " + items.get(2).getTitle());
            // Taps the third laid-out row, which posts the play event printed by onEvent.
            lists[l].getChildAt(2).performClick();
        }
        // Unregistered so EventBus stops holding this instance after the example ends.
        EventBus.getDefault().unregister(this);
    }
}
