package clear.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Opens an asset of the app; null when it is not there. */
public class AssetStreams {

    public static InputStream open(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
