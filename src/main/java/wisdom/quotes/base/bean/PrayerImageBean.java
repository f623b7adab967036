/*
 * Data of one prayer picture; AdapterPrayer uses title as the view's content description.
 */
package wisdom.quotes.base.bean;

public class PrayerImageBean {
    public String id;
    public String title;
    /** The picture's URL. */
    public String image;
}
