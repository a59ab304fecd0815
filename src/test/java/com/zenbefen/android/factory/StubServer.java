package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Starts stubs/api_server.py on the port the app's settings name (8088) once per test run, and
 * runs the main looper until the app's answers arrive.
 */
public class StubServer {
    public static final String HOST = "http://localhost:8088/";
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null || reachable()) {
            return;
        }
        File dir = new File(System.getProperty("project.basedir", "."));
        process = new ProcessBuilder("python3", "stubs/api_server.py", "8088").directory(dir).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                process.destroy();
            }
        }));
        for (int i = 0; i < 100 && !reachable(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean reachable() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HOST + "column").openConnection();
            connection.setConnectTimeout(300);
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the main looper's due tasks one at a time until condition holds; fails after 10 s.
     * Delayed tasks wait until a test moves the clock.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }
}
