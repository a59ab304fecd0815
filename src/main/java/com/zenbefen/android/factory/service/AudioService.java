/*
 * Keeps one MediaPlayer for the service's whole life and drives it from start intents and a seek
 * broadcast, reporting back through broadcasts limited to this package. play loads a new url with
 * prepareAsync, the prepared callback starts it through resume, and resume also starts the
 * once-a-second progress loop on the main thread. The prepared and playing flags guard each call
 * into the MediaPlayer, so nothing is paused, sought or started before preparation finishes.
 * playing and outLink are static, so other code reads them without binding to the service.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenbefen.android.factory.util.Util;

/**
 * Plays audio in the background on Android's MediaPlayer. Each start intent carries "state":
 * "play" (with "url"; the url already loaded keeps playing), "playing" (resume) or "pause", and
 * "outLink", the page the playback belongs to. It broadcasts &lt;package&gt;.progress (position,
 * total, in ms) every second while playing, &lt;package&gt;.media.state (state: playing, pause or
 * stop) and &lt;package&gt;.complete at the end, and takes &lt;package&gt;.seekBar (seekBarPosition,
 * a percent of the whole).
 */
public class AudioService extends Service {
    /** "vod" or "live": which page started the playback. */
    public static String MODE = "";
    /**
     * True from a successful start until a pause, completion, error or onDestroy.
     */
    public static boolean playing;
    /** The page of the playback now loaded. */
    public static String outLink = "";
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean prepared;
    /**
     * Bound to the main looper, so the progress loop runs on the main thread next to the
     * MediaPlayer callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The loop stops itself as soon as playback is not prepared or not playing, and resume
            // posts it again.
            if (prepared && playing) {
                send(new Intent(getPackageName() + ".progress").putExtra("position", (long) mediaPlayer.getCurrentPosition())
                        .putExtra("total", (long) mediaPlayer.getDuration()));
                handler.postDelayed(this, 1000);
            }
        }
    };
    private final BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (prepared) {
                int percent = intent.getIntExtra("seekBarPosition", 0);
                // The multiplication is done in long so a long duration times the percent cannot
                // overflow int. Example: a 200000 ms track at 25 seeks to 50000 ms.
                mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * percent / 100));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded in Util.RUNNING_SERVICES, so other code can tell the service is alive;
        // onDestroy removes it.
        Util.RUNNING_SERVICES.add(getClass().getName());
        // Registered for the service's whole life and unregistered in onDestroy.
        registerReceiver(seekReceiver, new IntentFilter(getPackageName() + ".seekBar"));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Starts playback as soon as it is ready, because play only prepares.
                resume();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                sendState("stop");
                send(new Intent(getPackageName() + ".complete"));
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                playing = false;
                // Clearing url makes the next "play" of the same url load it again instead of
                // trying to resume a broken player.
                url = null;
                sendState("stop");
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String state = intent.getStringExtra("state");
            // outLink changes only when the intent carries it, so "pause" and "playing" intents
            // can leave it as it is.
            if (intent.hasExtra("outLink")) {
                outLink = intent.getStringExtra("outLink");
            }
            if ("play".equals(state)) {
                play(intent.getStringExtra("url"));
            } else if ("playing".equals(state)) {
                resume();
            } else if ("pause".equals(state) && prepared && playing) {
                mediaPlayer.pause();
                playing = false;
                sendState("pause");
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until another
        // start intent arrives.
        return START_NOT_STICKY;
    }

    private void play(String newUrl) {
        if (Util.isEmpty(newUrl)) {
            return;
        }
        // The same url is not reloaded. If it is still preparing, resume does nothing now and the
        // prepared callback starts it later.
        if (newUrl.equals(url)) {
            resume();
            return;
        }
        url = newUrl;
        prepared = false;
        playing = false;
        try {
            // reset returns a used player to idle, which setDataSource needs.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(newUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A url that cannot be set is forgotten and listeners are told playback stopped.
            url = null;
            sendState("stop");
        }
    }

    private void resume() {
        if (prepared && !playing) {
            mediaPlayer.start();
            playing = true;
            sendState("playing");
            // Removing before posting keeps a single progress loop running after repeated resumes.
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    private void sendState(String state) {
        send(new Intent(getPackageName() + ".media.state").putExtra("state", state));
    }

    private void send(Intent intent) {
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progress);
        unregisterReceiver(seekReceiver);
        // Once released, the MediaPlayer cannot be used again, which is why this comes after the
        // progress loop and receiver are stopped.
        mediaPlayer.release();
        playing = false;
        sendState("stop");
        Util.RUNNING_SERVICES.remove(getClass().getName());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
