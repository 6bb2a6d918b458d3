package com.gardetro.network2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the weather server, with Gson replies. The server is the system property
 * "weather.url" (default http://127.0.0.1:8092, where the stand-in weather server listens when run
 * on its own), read for each request, so the setting holds for Retrofit services made earlier.
 */
public class RetrofitClient {
    public static final String BASE_URL_PROPERTY = "weather.url";

    /** With debug set, each request and its reply code are logged. */
    public static Retrofit createRetrofit(boolean debug) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    HttpUrl server = baseUrl();
                    HttpUrl url = chain.request().url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                });
        if (debug) {
            client.addInterceptor(chain -> {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Log.d("RetrofitClient", request.method() + " " + request.url() + " -> " + response.code());
                return response;
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                // replies reach their callbacks on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    private static HttpUrl baseUrl() {
        return HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8092").replaceAll("/+$", "") + "/");
    }
}
