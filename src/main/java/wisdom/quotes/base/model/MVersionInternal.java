/*
 * The built-in version, always active and always available. Its text is parsed from the asset once
 * and kept in a static field, so every instance hands out the same Version.
 */
package wisdom.quotes.base.model;

import android.util.Log;

import java.io.IOException;

import wisdom.quotes.base.App;
import wisdom.quotes.io.OptionalGzipInputStream;
import wisdom.quotes.model.Version;

/**
 * The version bundled with the app: the KJV text in the assets, plain or gzip-compressed.
 */
public class MVersionInternal extends MVersion {
    public static final String TAG = MVersionInternal.class.getSimpleName();
    private static final String ASSET = "internal/kjv.txt";
    private static Version version;

    /**
     * Static, so the id can be had without an instance; getVersionId returns the same value.
     */
    public static String getVersionInternalId() {
        return "internal";
    }

    @Override
    public String getVersionId() {
        return getVersionInternalId();
    }

    @Override
    public boolean getActive() {
        return true;
    }

    @Override
    public boolean hasDataFile() {
        return true;
    }

    @Override
    public synchronized Version getVersion() {
        // Parses only on the first call. After a failure the field stays null, so the next call
        // tries again and the caller gets null meanwhile.
        if (version == null) {
            try {
                version = new Version(new OptionalGzipInputStream(App.context.getAssets().open(ASSET)));
            } catch (IOException e) {
                Log.e(TAG, "Cannot read the bundled text", e);
            }
        }
        return version;
    }
}
