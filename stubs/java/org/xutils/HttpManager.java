// Stand-in for xUtils' HTTP manager (org.xutils.HttpManager): a real GET over HttpURLConnection.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

    /**
     * Sends the GET off the main thread; the callback hears onSuccess with the body, or onError
     * for a failure or a status other than 2xx, then onFinished, on the main looper.
     */
    public void get(final RequestParams params, final Callback.CommonCallback<String> callback) {
        // Unlike xUtils, whose get returns a Callback.Cancelable, this returns nothing, so no
        // request can be cancelled, and onError's second argument is always false.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        int code = connection.getResponseCode();
                        if (code / 100 != 2) {
                            throw new IOException("HTTP " + code + " for " + params.getUri());
                        }
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        body = out.toString("UTF-8");
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final String result = body;
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(failure, false);
                        }
                        callback.onFinished();
                    }
                });
            }
        }, "xutils-http").start();
    }
}
