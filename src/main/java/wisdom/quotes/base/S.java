package wisdom.quotes.base;

import wisdom.afw.storage.Preferences;
import wisdom.quotes.base.model.MVersionInternal;
import wisdom.quotes.base.storage.InternalDb;
import wisdom.quotes.debug.R;
import wisdom.quotes.model.Version;

/**
 * Shared state: the active version and the text appearance computed from the preferences. The
 * bundled version is active from the start.
 */
public class S {
    public static class Applied {
        public int backgroundColor;
        public int fontColor;
        /** Verse text size in dp. */
        public float fontSize2dp;
    }

    private static final MVersionInternal mVersionInternal = new MVersionInternal();
    private static final InternalDb db = new InternalDb();

    public static Version activeVersion = mVersionInternal.getVersion();
    public static String activeVersionId = MVersionInternal.getVersionInternalId();
    public static final Applied applied = new Applied();

    static {
        calculateAppliedValuesBasedOnPreferences();
    }

    public static InternalDb getDb() {
        return db;
    }

    public static MVersionInternal getMVersionInternal() {
        return mVersionInternal;
    }

    /**
     * Night mode gives light text on black, otherwise black text on white.
     */
    public static void calculateAppliedValuesBasedOnPreferences() {
        boolean night = Preferences.getBoolean(R.string.pref_night_mode_key, R.bool.pref_night_mode_default);
        applied.backgroundColor = night ? 0xff000000 : 0xffffffff;
        applied.fontColor = night ? 0xffdddddd : 0xff000000;
        applied.fontSize2dp = 17;
    }
}
