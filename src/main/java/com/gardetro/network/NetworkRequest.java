package com.gardetro.network;

import android.os.Handler;
import android.os.Looper;

import com.gardetro.network.model.ServiceUrlBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's requests to its services: the parameters go as a form (request) or in the query
 * (fetch), parameters without a value are left out. The reply is handed to the callback on the main
 * thread, as the raw body for a String callback, else parsed from JSON into the callback's type.
 */
public class NetworkRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static <T> void request(ServiceUrlBean service, ResponseCallback<T> callback, HashMap<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        send(new Request.Builder().url(service.getService_url()).post(form.build()).build(), callback);
    }

    public static <T> void fetch(ServiceUrlBean service, ResponseCallback<T> callback, HashMap<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(service.getService_url()).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        send(new Request.Builder().url(url.build()).build(), callback);
    }

    private static <T> void send(Request request, final ResponseCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    T result = callback.parse(response.body().string());
                    mainHandler.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onError(call, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** What a request hands back: the parsed reply, or the call and what went wrong. */
    public abstract static class ResponseCallback<T> {
        public abstract void onResponse(T response);

        public abstract void onError(Call call, Exception e);

        @SuppressWarnings("unchecked")
        T parse(String body) {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return type == String.class ? (T) body : gson.fromJson(body, type);
        }
    }
}
