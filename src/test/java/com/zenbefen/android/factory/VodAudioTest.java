package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmediastyle8.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VodAudioTest {
    private ActivityController<ModMixMediaStyle8VodDetail2Activity> controller;
    private ServiceController<AudioService> service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // the device's decoder: every stream lasts 100 s and is ready at once
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(100000, 0);
            }
        });
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    private ModMixMediaStyle8VodDetail2Activity open() throws Exception {
        Intent intent = new Intent(BaseApplication.getInstance(), ModMixMediaStyle8VodDetail2Activity.class);
        intent.putExtra("id", "10501");
        intent.putExtra("title", "名著朗读");
        intent.putExtra("sign", "mixmedia8");
        controller = Robolectric.buildActivity(ModMixMediaStyle8VodDetail2Activity.class, intent).setup();
        return controller.get();
    }

    /** Hands the player commands the page sent on to the audio service, as Android would. */
    private Intent deliverCommands() {
        Intent last = null;
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent command; (command = shadowOf(BaseApplication.getInstance()).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(AudioService.class, command).create();
            }
            service.withIntent(command).startCommand(0, 1);
            last = command;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    private Intent waitForCommand() throws Exception {
        final Intent[] command = new Intent[1];
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                command[0] = deliverCommands();
                return command[0] != null;
            }
        });
        return command[0];
    }

    private BaseSimpleRecycleAdapter episodes(ModMixMediaStyle8VodDetail2Activity activity) {
        return (BaseSimpleRecycleAdapter) VodPlayerTest.findView(activity.getWindow().getDecorView(), RecyclerView.class).getAdapter();
    }

    @Test
    public void audioPlaysPausesShowsProgressAndMovesOnAtTheEnd() throws Exception {
        ModMixMediaStyle8VodDetail2Activity activity = open();
        Intent play = waitForCommand();
        assertEquals("play", play.getStringExtra("state"));
        assertEquals(StubServer.HOST + "media/audio/1050101.wav", play.getStringExtra("url"));
        assertEquals("vod", AudioService.MODE);
        assertTrue(AudioService.playing);
        Screen.waitForText(activity.getWindow().getDecorView(), "名著朗读 第1集");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25000));
        TextView current = (TextView) activity.findViewById(R.id.mixmedia8_audio_cur_time_tv);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.mixmedia8_audio_seek_bar);
        assertEquals("00:25", current.getText().toString());
        assertEquals("01:40", ((TextView) activity.findViewById(R.id.mixmedia8_audio_end_time_tv)).getText().toString());
        assertEquals(25, seekBar.getProgress());

        // a seek to 60 % of the bar plays from 60 s
        seekBar.setProgress(60);
        Intent seek = new Intent(activity.getPackageName() + ".seekBar").putExtra("seekBarPosition", 60);
        activity.sendBroadcast(seek);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("01:01", current.getText().toString());

        activity.findViewById(R.id.mixmedia8_audio_pause_iv).performClick();
        assertEquals("pause", deliverCommands().getStringExtra("state"));
        assertEquals(false, AudioService.playing);
        activity.findViewById(R.id.mixmedia8_audio_pause_iv).performClick();
        assertEquals("playing", deliverCommands().getStringExtra("state"));

        // the end of an episode plays the next; the end of the last wraps to the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40000));
        assertEquals(StubServer.HOST + "media/audio/1050102.wav", waitForCommand().getStringExtra("url"));
        assertEquals(1, episodes(activity).getSelected());
        episodes(activity).setSelected(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(101000));
        assertEquals(StubServer.HOST + "media/audio/1050101.wav", waitForCommand().getStringExtra("url"));
        assertEquals(0, episodes(activity).getSelected());
    }

    @Test
    public void leavingSavesThePlayingItemAndReopeningKeepsIt() throws Exception {
        ModMixMediaStyle8VodDetail2Activity activity = open();
        waitForCommand();
        episodes(activity);
        Screen.layout(activity.getWindow().getDecorView());
        VodPlayerTest.findView(activity.getWindow().getDecorView(), RecyclerView.class)
                .findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(StubServer.HOST + "media/audio/1050103.wav", waitForCommand().getStringExtra("url"));

        controller.pause().stop().destroy();
        assertEquals("音频正在后台播放，请注意流量", ShadowToast.getTextOfLatestToast());
        final FinalDb fdb = FinalDb.create(BaseApplication.getInstance());
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fdb.findAllByWhere(VodBean.class, null).size() == 5;
            }
        });
        List<VodBean> saved = fdb.findAllByWhere(VodBean.class, null);
        assertEquals("名著朗读 第3集", saved.get(0).getTitle());

        // the same column again, while the service plays it: the third episode stays selected
        activity = open();
        final ModMixMediaStyle8VodDetail2Activity reopened = activity;
        StubServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = VodPlayerTest.findView(reopened.getWindow().getDecorView(), RecyclerView.class);
                return list != null && ((BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount() == 5;
            }
        });
        assertEquals(2, episodes(activity).getSelected());
        assertEquals(StubServer.HOST + "media/audio/1050103.wav", waitForCommand().getStringExtra("url"));
        assertTrue(AudioService.playing);
    }
}
