/*
 * Runs each GET on a shared pool of worker threads and sends one callback per request through a
 * handler bound to the main looper, so listeners may touch views. The worker reads the whole body
 * with Util.readAll as UTF-8 text. It then passes the main thread either that text or a failure
 * message, and only whether a body was read decides which listener is called.
 */
package com.zenbefen.android.factory.util;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HTTP GET requests: the request runs on a background thread and the answer comes back on
 * the main thread, to the success listener for a 200 reply and to the error listener (when one
 * is given) for anything else.
 */
public class DataRequestUtil {
    /**
     * Shared by every instance, so at most four requests run at once and later ones wait in the
     * pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public void request(final String url, final SuccessResponseListener success, final ErrorResponseListener error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String failure;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    int code = connection.getResponseCode();
                    // Only 200 reads the body. A 200 with an empty body still yields "" and
                    // reaches the success listener, while a 404 leaves body null and sends "HTTP
                    // 404" to the error listener.
                    if (code == HttpURLConnection.HTTP_OK) {
                        body = new String(Util.readAll(connection.getInputStream()), "UTF-8");
                    }
                    failure = "HTTP " + code;
                    connection.disconnect();
                } catch (Exception e) {
                    // Reached on a malformed url, on a timeout (10 s to connect, 15 s per read) or
                    // on a read error; the message is the exception's toString.
                    failure = e.toString();
                }
                final String response = body;
                final String message = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            success.successResponse(response);
                        } else if (error != null) {
                            error.errorResponse(message);
                        }
                    }
                });
            }
        });
    }
}
