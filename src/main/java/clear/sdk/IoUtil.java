/*
 * Small UTF-8 file helpers that close each stream in a finally block through closeQuietly. A
 * failing read or write therefore still releases the file, while its IOException reaches the
 * caller.
 */
package clear.sdk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/** Small file helpers of the engine. */
public class IoUtil {

    public static void writeText(File file, String text, boolean append) throws IOException {
        // When append is false the file is truncated first, so the text replaces whatever was
        // there.
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            closeQuietly(out);
        }
    }

    /** The file's text, or null when it does not exist. */
    public static String readText(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop runs until the array is
            // full or the stream ends. A file that shrank after its length was taken yields only
            // the bytes actually read.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
