package wisdom.quotes.base.model;

import androidx.annotation.Nullable;

import wisdom.quotes.model.Version;

/**
 * Model object for a version. Holds the version ID as well as other meta-data
 * corresponding to the version.
 */
public abstract class MVersion {
    /**
     * These fields are public and mutable. Subclasses supply the ID, the active flag and the
     * data-file state.
     */
    public String  locale;
    public String  shortName;
    public String  longName;
    public String  description;
    public int     ordering;

    /**
     * Returns this version's ID.
     *
     * @return This version's ID.
     */
    public abstract String getVersionId();

    // Accessors
    public abstract boolean   getActive();
    public abstract boolean   hasDataFile();

    /**
     * May return null, so callers must check before use.
     */
    @Nullable
    public abstract Version getVersion();
}
