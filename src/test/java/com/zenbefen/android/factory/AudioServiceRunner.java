/*
 * Stands in for Android on behalf of AudioService. deliverCommands drains every service start the
 * app requested and feeds each intent to one service controller that is built on first use.
 * waitForCommand polls that until a command turns up, and LiveDetailTest calls destroy after each
 * test.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.service.AudioService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

/**
 * Runs the AudioService the pages start, with Robolectric's media player as the decoder: every
 * stream lasts 100 s and is ready at once.
 */
class AudioServiceRunner {
    private ServiceController<AudioService> service;

    AudioServiceRunner() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Duration of 100000 ms and a preparation delay of 0 for every data source.
                return new ShadowMediaPlayer.MediaInfo(100000, 0);
            }
        });
    }

    /** Hands the player commands the page sent on to the audio service, as Android would. */
    Intent deliverCommands() {
        Intent last = null;
        // Runs pending main-thread work first, so starts posted by the page are recorded before
        // the drain.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent command; (command = shadowOf(BaseApplication.getInstance()).getNextStartedService()) != null; ) {
            // Built once from the first command and reused for later ones, as a running service
            // keeps receiving commands.
            if (service == null) {
                service = Robolectric.buildService(AudioService.class, command).create();
            }
            service.withIntent(command).startCommand(0, 1);
            last = command;
        }
        // Idles again so work the service posted while handling the commands runs before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        // The last intent delivered, or null when the page requested no service start.
        return last;
    }

    Intent waitForCommand() throws Exception {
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

    void destroy() {
        if (service != null) {
            service.destroy();
        }
    }
}
