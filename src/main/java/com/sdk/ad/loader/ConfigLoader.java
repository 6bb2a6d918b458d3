/*
 * Fetches the remote ad config JSON on a background thread and keeps the latest answer per URL,
 * which getConfig reads. load decides whether a fetch is needed and starts one thread per fetch;
 * only a successful fetch replaces the stored answer, so getConfig stays null for a URL until its
 * first fetch ends.
 */
package com.sdk.ad.loader;

import android.content.Context;

import com.sdk.ad.base.util.AdLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the remote ad config in the background and keeps each answer under its request URL. A
 * failed fetch keeps nothing, so the layer goes on with the app's own slots.
 */
public class ConfigLoader {
    private static ConfigLoader instance;
    /**
     * Concurrent because fetch threads write here while callers on other threads read.
     */
    private final Map<String, ConfigResult> results = new ConcurrentHashMap<>();

    private ConfigLoader() {
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    /** Fetches url unless its answer is younger than cacheTime ms (-1: no caching, always fetch). */
    public void load(final String url, long cacheTime) {
        ConfigResult cached = results.get(url);
        // A stored answer stops the call only when caching is on and it is young enough: with
        // cacheTime 60000, an answer 30 s old is kept and one 90 s old is fetched again; 0 or -1
        // always fetches.
        if (cached != null && cacheTime > 0 && System.currentTimeMillis() - cached.getLoadTime() < cacheTime) {
            return;
        }
        // Each fetch gets its own thread, so two calls for one URL can both fetch, and the later
        // to finish overwrites the other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = fetch(url);
                if (json != null) {
                    results.put(url, new ConfigResult(json, System.currentTimeMillis()));
                }
            }
        }, "ad-config").start();
    }

    public ConfigResult getConfig(String url) {
        return url == null ? null : results.get(url);
    }

    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 10 s before the fetch fails into the catch
            // and keeps nothing.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AdLogger.log("[ConfigLoader] " + connection.getResponseCode() + " for " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            AdLogger.log("[ConfigLoader] can't fetch " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
