/*
 * Packs book, chapter and verse into one int as three 8-bit fields.
 */
package wisdom.quotes.util;

/**
 * A verse address in one int: book in bits 16-23, chapter in bits 8-15 and verse in bits 0-7. Verse 0
 * stands for the chapter as a whole.
 */
public class Ari {
    /**
     * Each part keeps only its low 8 bits, so book 8, chapter 2, verse 5 gives 0x080205, and a
     * chapter of 256 encodes as 0.
     */
    public static int encode(int bookId, int chapter_1, int verse_1) {
        return ((bookId & 0xff) << 16) | ((chapter_1 & 0xff) << 8) | (verse_1 & 0xff);
    }

    public static int toBook(int ari) {
        return (ari >> 16) & 0xff;
    }

    public static int toChapter(int ari) {
        return (ari >> 8) & 0xff;
    }

    public static int toVerse(int ari) {
        return ari & 0xff;
    }
}
