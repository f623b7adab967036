/*
 * Model of one synchronised set: its name, a revision number and raw data bytes.
 */
package wisdom.quotes.base.model;

/**
 * Model object for the synchronised data set.
 */
public class SyncShadow {
    public static final String SYNC_SET_MABEL   = "mabel";
    public static final String SYNC_SET_RP      = "rp";
    public static final String SYNC_SET_HISTORY = "history";
    public static final String SYNC_SET_PINS    = "pins";
    /**
     * Collects the four set names in one array so callers can loop over every set; a name left out
     * here is missed by any such loop.
     */
    public static final String[] ALL_SYNC_SET_NAMES = {
        SYNC_SET_MABEL,
        SYNC_SET_RP,
        SYNC_SET_HISTORY,
        SYNC_SET_PINS,
    };

    public int        revno;
    public String     syncSetName;

    public byte[]                       data;
}
