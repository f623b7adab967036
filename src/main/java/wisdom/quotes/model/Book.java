/*
 * One book of a version: its id and the short name from the text's header line.
 */
package wisdom.quotes.model;

public class Book {
    /** 0-based, in canonical order: 0 is Genesis, 65 is Revelation. */
    public int bookId;
    public String shortName;
}
