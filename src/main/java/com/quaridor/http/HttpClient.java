/*
 * Sends form-encoded POSTs through one shared OkHttpClient and reports each call's outcome to a
 * MyCallback.
 */
package com.quaridor.http;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Form POSTs through OkHttp; the callback runs on OkHttp's thread. */
public class HttpClient {
    /**
     * Created on the first getInstance call, which is synchronized so that threads racing on that
     * call still share one instance.
     */
    private static HttpClient instance;
    private final OkHttpClient client = new OkHttpClient();

    public interface MyCallback {
        /**
         * Called for any response received, whatever its HTTP status, so the implementer must
         * check the code.
         */
        void success(Response response) throws IOException;

        /**
         * Called when no response arrives, for example on a connection failure or a cancelled
         * call.
         */
        void failed(IOException e);
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void post(String url, Map<String, String> params, final MyCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form field, in the map's iteration order.
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.success(response);
            }
        });
    }
}
