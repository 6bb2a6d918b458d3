package clear.sdk;

import android.content.Context;

import java.io.InputStream;

/**
 * The cipher of the rule asset. Neither its algorithm nor its key is part of these sources, so
 * nothing is decoded: decrypt closes the stream and yields null, and ConfigRuleLoader then loads no
 * rules.
 */
public class StreamCrypto {

    public static byte[] getKey(Context context) {
        return null;
    }

    public static InputStream decrypt(InputStream in, byte[] key) {
        IoUtil.closeQuietly(in);
        return null;
    }
}
