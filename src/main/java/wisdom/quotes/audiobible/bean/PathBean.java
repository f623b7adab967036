package wisdom.quotes.audiobible.bean;

/**
 * A downloaded chapter: a row of the audio database's tbl_audiobile_path.
 */
public class PathBean {
    public int id;
    /** The download folder, relative to the external storage root. */
    public String path;
    public String filename;
    public String bookname;
    /** "Chapter N". */
    public String chapter;
    public String txtdamid;
    public String txtchapterid;
    public String txtbookid;
}
