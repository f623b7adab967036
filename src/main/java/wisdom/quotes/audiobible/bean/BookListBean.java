package wisdom.quotes.audiobible.bean;

import java.util.ArrayList;

/**
 * An audio volume and its books.
 */
public class BookListBean {
    public String dam_id;
    public String fcbh_id;
    public String volume_name;
    public String language_code;
    public String language_name;
    public String language_english;
    public String language_family_code;
    public String language_family_name;
    public String language_family_english;
    public ArrayList<BooksInfoBean> listBookInfo;
}
