package wisdom.quotes.audiobible.bean;

/**
 * A chapter in a playlist. Gson stores lists of these in the preferences.
 */
public class PlaylistBean {
    public String playlist_name;
    /** "Chapter N". */
    public String playlist_item_name;
    /** A stream URL when playlist_local is 1, a local file path when it is 0. */
    public String playlist_item_url;
    public int playlist_local;
    public String playlist_book;
    public String playlist_txtdamid;
    public String playlist_txtchapterid;
    public String playlist_txtbookid;
}
