/*
 * A version backed by a file path on the device. It has a data file only when filename is set and
 * the file exists. getVersion parses the whole file again on every call, with nothing cached, and
 * a read error is logged and returns null, so callers must check for null.
 */
package wisdom.quotes.base.model;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import wisdom.quotes.io.OptionalGzipInputStream;
import wisdom.quotes.model.Version;

/**
 * A version kept as a data file on the device, in the same format as the bundled text.
 */
public class MVersionDb extends MVersion {
    public String versionId;
    public String filename;
    public boolean active;

    @Override
    public String getVersionId() {
        return versionId;
    }

    @Override
    public boolean getActive() {
        return active;
    }

    @Override
    public boolean hasDataFile() {
        // A null filename counts as having no file instead of throwing.
        return filename != null && new File(filename).exists();
    }

    @Override
    public Version getVersion() {
        try {
            return new Version(new OptionalGzipInputStream(new FileInputStream(filename)));
        } catch (IOException e) {
            Log.e(MVersionDb.class.getSimpleName(), "Cannot read " + filename, e);
            return null;
        }
    }
}
