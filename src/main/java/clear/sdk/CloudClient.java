/*
 * Sends one binary POST to the clean cloud and reads the whole answer into memory, reporting every
 * outcome through a Transport.Result instead of throwing. A caller checks code first: 0 means data
 * holds the body. Otherwise errorCode tells why: an HTTP status other than 200, -10001 when no
 * connection could be made, or -1 for any other failure.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a request to the clean cloud and hands back its answer. */
public class CloudClient {

    public static class Transport {
        /** code 0: the answer is in data. errorCode -10001: no connection could be made. */
        public static class Result {
            /**
             * Stays -1 on every path except a full read of a 200 answer, so a result counts as a
             * failure unless post reached its last step.
             */
            public int code = -1;
            /**
             * Left at 0 when post returns early on an empty URL, so code -1 with errorCode 0 means
             * no request was sent.
             */
            public int errorCode;
            public byte[] data;
        }
    }

    public static int getConnectTimeout() {
        return 15000;
    }

    public static int getReadTimeout() {
        return 30000;
    }

    /**
     * The timeouts are in milliseconds, as HttpURLConnection takes them. A null body makes the
     * write throw, which ends as errorCode -1.
     */
    public static Transport.Result post(Context context, String url, byte[] body, int connectTimeout, int readTimeout) {
        Transport.Result result = new Transport.Result();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            result.errorCode = connection.getResponseCode();
            if (result.errorCode != HttpURLConnection.HTTP_OK) {
                return result;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read may return fewer bytes than the buffer holds, so the loop runs until the stream
            // signals its end with -1 and collects an answer of any length.
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                data.write(buffer, 0, n);
            }
            in.close();
            result.data = data.toByteArray();
            result.code = 0;
        } catch (ConnectException e) {
            result.errorCode = -10001;
        } catch (Exception e) {
            result.errorCode = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
