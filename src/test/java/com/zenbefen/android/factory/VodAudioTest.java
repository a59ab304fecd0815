/*
 * Robolectric tests of the audio detail screen for column 10501, run against the stub server on
 * localhost. AudioServiceRunner catches the commands the screen sends to the audio service:
 * waitForCommand waits for the next one, and deliverCommands returns the one a click just sent.
 * Each test reads the commanded URL and state, and also AudioService's static MODE and playing
 * fields. Playback time comes from moving the main looper's clock with idleFor, so 25000 ms of
 * idling reads as "00:25". Every test starts the stub server first and destroys the runner
 * afterwards.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle8VodAudioDetail2Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle8VodDetailAudioFragment;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VodAudioTest {
    /**
     * Set again by every open call. Tests use it to drive the lifecycle: pause, stop and destroy,
     * or stop, start and resume.
     */
    private ActivityController<ModMixMediaStyle8VodDetail2Activity> controller;
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own runner,
     * which tearDown destroys.
     */
    private final AudioServiceRunner service = new AudioServiceRunner();

    @Before
    public void setUp() throws Exception {
        // start returns at once if a server process already exists or the port already answers, so
        // calling it before every test costs one check.
        StubServer.start();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * setup() takes the activity through create, start and resume. The title extra makes up the
     * episode names, as in "名著朗读 第1集".
     */
    private ModMixMediaStyle8VodDetail2Activity open() throws Exception {
        Intent intent = new Intent(BaseApplication.getInstance(), ModMixMediaStyle8VodDetail2Activity.class);
        intent.putExtra("id", "10501");
        intent.putExtra("title", "名著朗读");
        intent.putExtra("sign", "mixmedia8");
        controller = Robolectric.buildActivity(ModMixMediaStyle8VodDetail2Activity.class, intent).setup();
        return controller.get();
    }

    /**
     * Takes the first RecyclerView found depth-first in the window and casts its adapter. If no
     * RecyclerView exists yet, this throws a NullPointerException.
     */
    private BaseSimpleRecycleAdapter episodes(ModMixMediaStyle8VodDetail2Activity activity) {
        return (BaseSimpleRecycleAdapter) VodPlayerTest.findView(activity.getWindow().getDecorView(), RecyclerView.class).getAdapter();
    }

    @Test
    public void audioPlaysPausesShowsProgressAndMovesOnAtTheEnd() throws Exception {
        ModMixMediaStyle8VodDetail2Activity activity = open();
        // Opening the screen plays the first episode by itself, so the first command carries state
        // "play" and the URL ending 1050101.wav.
        Intent play = service.waitForCommand();
        assertEquals("play", play.getStringExtra("state"));
        assertEquals(StubServer.HOST + "media/audio/1050101.wav", play.getStringExtra("url"));
        assertEquals("vod", AudioService.MODE);
        assertTrue(AudioService.playing);
        Screen.waitForText(activity.getWindow().getDecorView(), "名著朗读 第1集");

        // After 25 s of simulated time the screen shows "00:25" of "01:40". The episode is 100 s
        // long, so a progress of 25 is both 25 % and 25 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25000));
        TextView current = (TextView) activity.findViewById(R.id.mixmedia8_audio_cur_time_tv);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.mixmedia8_audio_seek_bar);
        assertEquals("00:25", current.getText().toString());
        assertEquals("01:40", ((TextView) activity.findViewById(R.id.mixmedia8_audio_end_time_tv)).getText().toString());
        assertEquals(25, seekBar.getProgress());

        // a seek to 60 % of the bar plays from 60 s
        seekBar.setProgress(60);
        // The screen takes seeks as a broadcast with the action "<package>.seekBar". One more
        // second of idling after the seek to 60 s gives "01:01".
        Intent seek = new Intent(activity.getPackageName() + ".seekBar").putExtra("seekBarPosition", 60);
        activity.sendBroadcast(seek);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("01:01", current.getText().toString());

        // The first click pauses playback and clears AudioService.playing. The second click below
        // sends state "playing" rather than "play".
        activity.findViewById(R.id.mixmedia8_audio_pause_iv).performClick();
        assertEquals("pause", service.deliverCommands().getStringExtra("state"));
        assertEquals(false, AudioService.playing);
        activity.findViewById(R.id.mixmedia8_audio_pause_iv).performClick();
        assertEquals("playing", service.deliverCommands().getStringExtra("state"));

        // the end of an episode plays the next; the end of the last wraps to the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40000));
        // Position 61 s plus 40 s of idling is 101 s, which passes the 100-s end. So the next
        // episode's URL (…1050102.wav) is commanded, and index 1 becomes the selected one.
        assertEquals(StubServer.HOST + "media/audio/1050102.wav", service.waitForCommand().getStringExtra("url"));
        assertEquals(1, episodes(activity).getSelected());
        // Index 4 is the last of the five episodes. 101 s covers a whole 100-s episode, so its end
        // wraps the selection back to index 0 and the first URL.
        episodes(activity).setSelected(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(101000));
        assertEquals(StubServer.HOST + "media/audio/1050101.wav", service.waitForCommand().getStringExtra("url"));
        assertEquals(0, episodes(activity).getSelected());
    }

    @Test
    public void leavingSavesThePlayingItemAndReopeningKeepsIt() throws Exception {
        ModMixMediaStyle8VodDetail2Activity activity = open();
        service.waitForCommand();
        episodes(activity);
        // The list needs a layout pass before findViewHolderForAdapterPosition(2) has a holder to
        // return.
        Screen.layout(activity.getWindow().getDecorView());
        VodPlayerTest.findView(activity.getWindow().getDecorView(), RecyclerView.class)
                .findViewHolderForAdapterPosition(2).itemView.performClick();
        // Clicking the third row commands that episode's URL (…1050103.wav).
        assertEquals(StubServer.HOST + "media/audio/1050103.wav", service.waitForCommand().getStringExtra("url"));

        // Leaving while audio plays shows the background-traffic toast. The episode list is
        // written to FinalDb asynchronously, so the test polls until all five rows are there.
        controller.pause().stop().destroy();
        assertEquals("音频正在后台播放，请注意流量", ShadowToast.getTextOfLatestToast());
        final FinalDb fdb = FinalDb.create(BaseApplication.getInstance());
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null where clause makes findAllByWhere return every VodBean row.
                return fdb.findAllByWhere(VodBean.class, null).size() == 5;
            }
        });
        List<VodBean> saved = fdb.findAllByWhere(VodBean.class, null);
        // The playing item is saved as the first row.
        assertEquals("名著朗读 第3集", saved.get(0).getTitle());

        // the same column again, while the service plays it: the third episode stays selected
        activity = open();
        // The anonymous Callable needs an effectively final reference, and activity is reassigned
        // by open.
        final ModMixMediaStyle8VodDetail2Activity reopened = activity;
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = VodPlayerTest.findView(reopened.getWindow().getDecorView(), RecyclerView.class);
                // Waits for the five episodes of the second screen before its selection is read.
                return list != null && ((BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount() == 5;
            }
        });
        // The reopened screen keeps the episode the service is playing selected, index 2, and
        // commands its URL again instead of restarting at the first.
        assertEquals(2, episodes(activity).getSelected());
        assertEquals(StubServer.HOST + "media/audio/1050103.wav", service.waitForCommand().getStringExtra("url"));
        assertTrue(AudioService.playing);
    }

    @Test
    public void aPageLeftBeforeItsProgramsSharesNothingAndAStartAfterAStopAdvancesOnce() throws Exception {
        // Builds the audio fragment directly from sign, column id and title, and runs the shared
        // check that sharing before the list loads starts nothing.
        VodPlayerTest.shareBeforeTheListComes(new ModMixMediaStyle8VodDetailAudioFragment("mixmedia8", "10501", "名著朗读"));

        ModMixMediaStyle8VodDetail2Activity activity = open();
        service.waitForCommand();
        // A full stop–start–resume cycle comes before the completion broadcast. The broadcast must
        // then advance exactly one episode, to URL …1050102.wav and index 1, and not two.
        controller.pause().stop().start().resume();
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".complete"));
        assertEquals(StubServer.HOST + "media/audio/1050102.wav", service.waitForCommand().getStringExtra("url"));
        assertEquals(1, episodes(activity).getSelected());
    }

    @Test
    public void audioPlayListRowsCarryNoVideoMark() {
        // A plain Activity is enough as a host to inflate one audio row outside the detail screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DataListAdapter adapter = new ModMixMediaStyle8VodAudioDetail2Adapter(host, ConfigureUtils.getModuleMap("mixmedia8"));
        // One empty VodBean is enough to build row 0. The row's mixmedia8_live_video_iv must be
        // GONE.
        adapter.appendData(new ArrayList<VodBean>(Arrays.asList(new VodBean())));
        View row = adapter.getView(0, null, new ListView(host));
        assertEquals(View.GONE, row.findViewById(R.id.mixmedia8_live_video_iv).getVisibility());
    }
}
