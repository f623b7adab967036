package wisdom.quotes.base.storage;

/**
 * Keys of the app's default preferences.
 */
public class Prefkey {
    /** Id of the version the reader showed last. */
    public static final String lastVersionId = "lastVersionId";
}
