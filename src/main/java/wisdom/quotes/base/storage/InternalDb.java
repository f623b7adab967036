/*
 * Answers version queries with fixed values: default settings for any id and an empty list of
 * installed versions, so the bundled version is the only one ever found.
 */
package wisdom.quotes.base.storage;

import java.util.ArrayList;
import java.util.List;

import wisdom.quotes.base.model.MVersionDb;
import wisdom.quotes.base.model.PerVersionSettings;

/**
 * The app's record of versions and their settings. This build installs no version beside the
 * bundled one, and no screen changes a version's settings, so every version has the defaults.
 */
public class InternalDb {
    public PerVersionSettings getPerVersionSettings(String versionId) {
        return PerVersionSettings.createDefault();
    }

    public List<MVersionDb> listAllVersions() {
        // A new list on each call, so callers may change it without side effects.
        return new ArrayList<>();
    }
}
