/*
 * Static helpers for the SDK's file work: MD5 keys for names and path segments, a reversible
 * in-place byte scramble, whole-file reads and writes, asset copies and timestamp files. Each
 * ...Guarded variant runs its plain helper between ExecutionGuard.enter and exit. A refused or
 * failing entry gives the same failure value (null, false or 0) as a failed I/O call. Most methods
 * swallow exceptions and report failure only through their return value; readFileBytes also
 * reports it through an optional boolean flag.
 */
package clear.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileUtil {

    /**
     * Returns the 16-byte MD5 digest of the whole array, or null for null input or when the
     * platform lacks MD5.
     */
    public static byte[] md5(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        MessageDigest md5Digest;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            if (md5Digest == null) {
                return null;
            }
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        md5Digest.update(bArr);
        return md5Digest.digest();
    }

    /**
     * Puts a fixed prefix before the text, lowercases the result with Locale.US and hashes its
     * UTF-8 bytes, so "Foo" and "foo" give the same key. Empty or null text gives null, and so
     * does any encoding failure.
     */
    public static byte[] md5Key(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] bArr;
        try {
            bArr = md5(("__acme__" + str).toLowerCase(Locale.US).getBytes("UTF-8"));
        } catch (Exception e) {
            bArr = null;
        }
        return bArr;
    }

    /**
     * Hashes each segment between File.separator characters and drops segments whose key is null.
     * For "/a/b" the split gives "", "a" and "b", so the list holds two digests. The method
     * returns null rather than an empty list when no segment hashes.
     */
    public static List hashPathSegments(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<byte[]> arrayList = null;
        for (String md5Key : str.split(File.separator)) {
            byte[] md5Key2 = md5Key(md5Key);
            if (md5Key2 != null) {
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                }
                arrayList.add(md5Key2);
            }
        }
        return arrayList;
    }

    // Rotates each little-endian 32-bit word right by a per-word amount and inverts it; trailing bytes are inverted.
    public static byte[] encodeBlock(byte[] bArr, int i, int i2) {
        if (bArr == null) {
            return null;
        }
        int[] iArr = new int[]{29, 13, 17, 11, 3, 13, 23, 31};
        int length = iArr.length;
        int i3 = i2 / 4;
        for (int i4 = 0; i4 < i3; i4++) {
            int i5 = (i4 * 4) + i;
            int i6 = (((bArr[i5] & 255) | ((bArr[i5 + 1] & 255) << 8)) | ((bArr[i5 + 2] & 255) << 16)) | ((bArr[i5 + 3] & 255) << 24);
            // A shift by a negative count uses the count mod 32, so << -n is << (32 - n) and the
            // two shifts together rotate right by n.
            i6 = ~(i6 << (-iArr[i4 % length]) | (i6 >>> iArr[i4 % length]));
            bArr[i5] = (byte) ((i6 >>> 0) & 255);
            bArr[i5 + 1] = (byte) ((i6 >>> 8) & 255);
            bArr[i5 + 2] = (byte) ((i6 >>> 16) & 255);
            bArr[i5 + 3] = (byte) ((i6 >>> 24) & 255);
        }
        // Starts at the first byte after the last whole word, so only the i2 % 4 leftover bytes
        // are inverted here.
        for (int i7 = (i + i2) - (i2 % 4); i7 < i + i2; i7++) {
            bArr[i7] = (byte) ((bArr[i7] ^ 255) & 255);
        }
        return bArr;
    }

    // Inverse of encodeBlock: inverts each word and rotates it back left; trailing bytes are inverted.
    public static byte[] decodeBlock(byte[] bArr, int i, int i2) {
        if (bArr == null) {
            return null;
        }
        int[] iArr = new int[]{29, 13, 17, 11, 3, 13, 23, 31};
        int length = iArr.length;
        int i3 = i2 / 4;
        for (int i4 = 0; i4 < i3; i4++) {
            int i5 = (i4 * 4) + i;
            int i6 = (((bArr[i5] & 255) | ((bArr[i5 + 1] & 255) << 8)) | ((bArr[i5 + 2] & 255) << 16)) | ((bArr[i5 + 3] & 255) << 24);
            // Inverts first and then rotates left by n, which undoes encodeBlock's
            // rotate-right-then-invert; >>> -n is >>> (32 - n).
            i6 = (i6 ^ -1) << iArr[i4 % length] | ((i6 ^ -1) >>> (-iArr[i4 % length]));
            bArr[i5] = (byte) ((i6 >>> 0) & 255);
            bArr[i5 + 1] = (byte) ((i6 >>> 8) & 255);
            bArr[i5 + 2] = (byte) ((i6 >>> 16) & 255);
            bArr[i5 + 3] = (byte) ((i6 >>> 24) & 255);
        }
        for (int i7 = (i + i2) - (i2 % 4); i7 < i + i2; i7++) {
            bArr[i7] = (byte) ((bArr[i7] ^ 255) & 255);
        }
        return bArr;
    }

    /**
     * Returns the instance already stored for an equal string, or stores this one and returns it,
     * so later equal strings share one object. A null map makes this a pass-through.
     */
    public static String intern(String str, Map map) {
        if (map != null) {
            String str2 = (String) map.get(str);
            if (str2 != null) {
                return str2;
            }
            if (str != null) {
                map.put(str, str);
            }
        }
        return str;
    }

    /**
     * The optional flag in zArr[0] is true after a successful read, and also for an existing empty
     * file, which still returns null. It is false for a null path, a missing path, a path that is
     * not a regular file, and any exception. Callers can use it to tell "empty" from "failed".
     */
    public static byte[] readFileBytes(String str, boolean[] zArr) {
        byte[] bArr = null;
        FileInputStream fileInputStream = null;
        try {
            if (zArr != null) {
                zArr[0] = false;
            }
            if (str == null) {
                return bArr;
            }
            File file = new File(str);
            if (!file.isFile()) {
                return bArr;
            }
            if (file.length() == 0) {
                if (zArr != null) {
                    zArr[0] = true;
                }
                return bArr;
            }
            // Sizes the buffer from the length reported up front. If the stream ends sooner, the
            // remaining bytes stay zero.
            bArr = new byte[((int) file.length())];
            fileInputStream = new FileInputStream(str);
            int i = 0;
            while (true) {
                // A single read may return fewer bytes than asked, so the loop advances the offset
                // until the buffer is full or the stream ends.
                int read = fileInputStream.read(bArr, i, bArr.length - i);
                if (read == -1) {
                    break;
                }
                i += read;
                if (i >= bArr.length) {
                    break;
                }
            }
            if (zArr != null) {
                zArr[0] = true;
            }
            return bArr;
        } catch (Exception e2) {
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * With no guard this is a plain read. Otherwise a false result from enter is turned into an
     * exception, so it fails the same way as a failed read.
     */
    public static byte[] readFileBytesGuarded(String str, ExecutionGuard executionGuard, Context context, boolean z, int i, boolean[] zArr) {
        if (executionGuard == null) {
            return readFileBytes(str, zArr);
        }
        byte[] bArr;
        try {
            if (!executionGuard.enter(context, z, i)) {
                throw new RuntimeException();
            }
            bArr = readFileBytes(str, zArr);
        } catch (Exception e) {
            if (zArr != null) {
                zArr[0] = false;
            }
            bArr = null;
        } finally {
            // exit runs even when enter returned false or threw, so the guard must accept an exit
            // without a matching successful enter.
            if (executionGuard != null) {
                executionGuard.exit();
            }
        }
        return bArr;
    }

    /**
     * Writes the whole array, replacing any existing content. Null data leaves an empty file by
     * deleting and re-creating it. Any I/O exception gives false.
     */
    public static boolean writeFileBytes(String str, byte[] bArr) {
        boolean z = false;
        if (str == null) {
            return z;
        }
        FileOutputStream fileOutputStream = null;
        try {
            if (bArr != null) {
                fileOutputStream = new FileOutputStream(str);
                fileOutputStream.write(bArr, 0, bArr.length);
                fileOutputStream.flush();
            } else {
                File file = new File(str);
                // The result of delete and createNewFile is not checked, so an existing file that
                // cannot be removed still gives true.
                file.delete();
                file.createNewFile();
            }
            z = true;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
        return z;
    }

    /**
     * Same guard rules as readFileBytesGuarded: a refused entry or a write exception gives false,
     * and exit always runs.
     */
    public static boolean writeFileBytesGuarded(String str, byte[] bArr, ExecutionGuard executionGuard, Context context, boolean z, int i) {
        if (executionGuard == null) {
            return writeFileBytes(str, bArr);
        }
        try {
            if (!executionGuard.enter(context, z, i)) {
                throw new RuntimeException();
            }
            return writeFileBytes(str, bArr);
        } catch (Exception e) {
            return false;
        } finally {
            if (executionGuard != null) {
                executionGuard.exit();
            }
        }
    }

    /**
     * Checks only whether the asset can be opened. Opening it is the test, and the stream is
     * closed at once.
     */
    public static boolean assetExists(Context context, String str) {
        boolean z = false;
        if (context == null) {
            return z;
        }
        try {
            InputStream open = context.getAssets().open(str);
            z = true;
            if (open != null) {
                try {
                    open.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
        }
        return z;
    }

    /**
     * When no target path is given, the copy goes to the app's files directory under the asset's
     * own name. For example, asset "db.bin" becomes <filesDir>/db.bin.
     */
    public static boolean copyAssetToFileGuarded(Context context, String str, String str2, ExecutionGuard executionGuard, boolean z, int i) {
        if (context == null) {
            return false;
        }
        if (str2 == null) {
            str2 = context.getFilesDir().getAbsolutePath() + File.separator + str;
        }
        if (executionGuard == null) {
            return copyAssetToFile(context, str, str2);
        }
        boolean copied = false;
        try {
            if (!executionGuard.enter(context, z, i)) {
                throw new RuntimeException();
            }
            // Any failure, including a refused entry, leaves copied false.
            copied = copyAssetToFile(context, str, str2);
        } catch (Exception e) {
        } finally {
            if (executionGuard != null) {
                executionGuard.exit();
            }
        }
        return copied;
    }

    /**
     * The input stream is closed on every path. copyStreamToFile closes only its own output
     * stream.
     */
    public static boolean copyAssetToFile(Context context, String str, String str2) {
        if (context == null) {
            return false;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(str);
            boolean copyStreamToFile = copyStreamToFile(inputStream, new File(str2));
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            return copyStreamToFile;
        } catch (Exception e2) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e3) {
                }
            }
            return false;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }

    /**
     * Copies in 4 KB chunks until end of stream. The input stream is left open for the caller to
     * close. The target is truncated before copying, so a failure part-way leaves a partial file
     * and returns false.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        boolean z = false;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            byte[] bArr = new byte[4096];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.flush();
            z = true;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
        return z;
    }

    /**
     * Builds a per-locale variant name. ("strings", "en_US") gives "strings.en_US". An empty
     * locale, or "zh_CN" in any letter case, keeps the base name unchanged.
     */
    public static String appendLocale(String str, String str2) {
        if (TextUtils.isEmpty(str2)) {
            return str;
        }
        return !str2.equalsIgnoreCase("zh_CN") ? str + "." + str2 : str;
    }

    /**
     * Deletes the file only after a successful enter. Every throwable is swallowed, including one
     * from a null file, and exit always runs.
     */
    public static void deleteFileGuarded(Context context, File file, ExecutionGuard executionGuard, boolean z, int i) {
        try {
            if (executionGuard != null) {
                if (!executionGuard.enter(context, z, i)) {
                    throw new RuntimeException();
                }
            }
            file.delete();
        } catch (Throwable th) {
        } finally {
            if (executionGuard != null) {
                executionGuard.exit();
            }
        }
    }

    /**
     * Reads the number on the first line of "<name>.timestamp" in the app's private files. A
     * missing file, a refused entry or an unparsable line all give 0. The guard exits before the
     * stream is closed.
     */
    public static long readTimestamp(Context context, String str, ExecutionGuard executionGuard, boolean z, int i) {
        FileInputStream openFileInput = null;
        try {
            if (executionGuard != null) {
                if (!executionGuard.enter(context, z, i)) {
                    throw new RuntimeException();
                }
            }
            openFileInput = context.openFileInput(str + ".timestamp");
            return parseTimestamp(new DataInputStream(openFileInput));
        } catch (Throwable th) {
            return 0;
        } finally {
            if (executionGuard != null) {
                executionGuard.exit();
            }
            IoUtil.closeQuietly((Closeable) openFileInput);
        }
    }

    /**
     * Asset counterpart of readTimestamp: it reads "<name>.timestamp" from the assets and gives 0
     * on any failure.
     */
    public static long readAssetTimestamp(Context context, String str) {
        InputStream open = null;
        try {
            open = context.getAssets().open(str + ".timestamp");
            return parseTimestamp(new DataInputStream(open));
        } catch (Exception e) {
            return 0;
        } finally {
            IoUtil.closeQuietly((Closeable) open);
        }
    }

    /**
     * An empty stream makes readLine return null, and Long.parseLong then throws
     * NumberFormatException. Both callers turn that into 0.
     */
    private static long parseTimestamp(DataInputStream dataInputStream) throws IOException {
        return Long.parseLong(dataInputStream.readLine());
    }

    /** All lines the reader gives; the reader is closed. */
    public static List<String> readLines(Reader reader) {
        List<String> lines = new ArrayList<>();
        BufferedReader in = new BufferedReader(reader);
        try {
            // An IOException ends the loop quietly, so the list holds the lines read before the
            // error.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
        } finally {
            IoUtil.closeQuietly(in);
        }
        return lines;
    }

    /** The number in the text, or def when it is not one. */
    public static int parseInt(String str, int def) {
        try {
            // Surrounding whitespace is ignored, so " 42 " gives 42. A null string throws
            // NullPointerException inside the try, so it also gives def.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * True only when the primary external storage state is MEDIA_MOUNTED; a read-only mount counts
     * as unavailable.
     */
    public static boolean isSdCardAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
