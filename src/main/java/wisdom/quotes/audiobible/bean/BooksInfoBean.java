package wisdom.quotes.audiobible.bean;

/**
 * A book of an audio volume. Gson stores lists of these in the preferences.
 */
public class BooksInfoBean {
    public String dam_id;
    public String book_id;
    public String book_name;
    public String book_order;
    public String number_of_chapters;
    /** The chapter numbers, comma-separated. */
    public String chapters;
}
