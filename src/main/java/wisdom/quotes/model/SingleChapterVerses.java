/*
 * Wraps the array it is given without copying it. getVerse takes a 0-based index and throws for
 * any index outside 0 to getVerseCount() - 1.
 */
package wisdom.quotes.model;

/**
 * The verse texts of one chapter, verse 1 at index 0.
 */
public class SingleChapterVerses {
    private final String[] verses;

    public SingleChapterVerses(String[] verses) {
        this.verses = verses;
    }

    public int getVerseCount() {
        return verses.length;
    }

    public String getVerse(int verse_0) {
        return verses[verse_0];
    }
}
