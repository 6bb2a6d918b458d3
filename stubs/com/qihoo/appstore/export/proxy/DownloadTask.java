/* Stand-in for the host app store's download task: it fetches each URL into the app's download folder (the host would then offer the install). */
package com.qihoo.appstore.export.proxy;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.qihoo.utils.ContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... urls) {
        File dir = ContextUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        for (String url : urls) {
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(dir, name == null ? "download" : name);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                Log.i("DownloadTask", "downloaded " + url + " to " + file);
            } catch (Exception e) {
                Log.w("DownloadTask", "download failed: " + url, e);
            }
        }
        return null;
    }
}
