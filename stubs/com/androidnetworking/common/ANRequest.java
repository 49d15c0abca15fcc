// Stand-in for Fast Android Networking's request and its POST builder: a real form POST handed to
// OkHttp, run off the main thread; the listener is called on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> bodyParameters;

    private ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : bodyParameters.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        final Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> listener.onError(new ANError(e.getMessage(), null, e)));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError(e.toString(), null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody rb = response.body()) {
                    body = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    MAIN.post(() -> listener.onError(new ANError(e.toString(), null, e)));
                    return;
                }
                final String text = body;
                if (response.isSuccessful()) {
                    try {
                        final JSONObject json = new JSONObject(text);
                        MAIN.post(() -> listener.onResponse(json));
                        return;
                    } catch (JSONException e) {
                        MAIN.post(() -> listener.onError(new ANError("parseError", text, e)));
                        return;
                    }
                }
                final String message = "HTTP " + response.code();
                MAIN.post(() -> listener.onError(new ANError(message, text, null)));
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        /**
         * The priority is stored but never read here; the request goes straight to OkHttp's
         * dispatcher, whereas the library queues requests on its own executor ordered by this
         * priority.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
