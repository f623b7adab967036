/*
 * Parses a whole text stream into memory in the constructor. Header lines create Book entries, and
 * verse lines are appended to a list keyed by Ari.encode of the book, the chapter and verse 0.
 * Later lookups rebuild the same key, so getBook, loadChapterText and loadVerseText never read the
 * stream again. The constructor closes the stream it is given.
 */
package wisdom.quotes.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wisdom.quotes.util.Ari;

/**
 * A Bible text read from a tab-separated stream: a line "#bookId, name" starts a book, and each line
 * "chapter, verse, text" after it holds one verse of that book, in order.
 */
public class Version {
    private final Map<Integer, Book> books = new HashMap<>();
    private final Map<Integer, List<String>> chapters = new HashMap<>();

    public Version(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Book book = null;
        for (String line; (line = reader.readLine()) != null; ) {
            // A limit of 3 keeps tabs inside the verse text as part of the text.
            String[] parts = line.split("\t", 3);
            // Example: the header "#19", a tab, then "Psalms" gives bookId 19 and shortName
            // "Psalms".
            if (line.startsWith("#")) {
                book = new Book();
                book.bookId = Integer.parseInt(parts[0].substring(1));
                book.shortName = parts[1];
                books.put(book.bookId, book);
            } else if (parts.length == 3) {
                // The verse column is not read: verses are stored in the order they appear, so
                // index i holds the i-th line of the chapter, and the file must list each
                // chapter's verses in order.
                int ariBc = Ari.encode(book.bookId, Integer.parseInt(parts[0]), 0);
                List<String> verses = chapters.get(ariBc);
                if (verses == null) {
                    verses = new ArrayList<>();
                    chapters.put(ariBc, verses);
                }
                verses.add(parts[2]);
            }
        }
        reader.close();
    }

    /**
     * Null when the book is not in this text.
     */
    public Book getBook(int bookId) {
        return books.get(bookId);
    }

    /**
     * Null when the chapter is not in this text.
     */
    public SingleChapterVerses loadChapterText(Book book, int chapter_1) {
        List<String> verses = chapters.get(Ari.encode(book.bookId, chapter_1, 0));
        // Copies the stored list on each call, so the returned verses do not share the list held
        // here.
        return verses == null ? null : new SingleChapterVerses(verses.toArray(new String[0]));
    }

    /**
     * Null when the verse is not in this text.
     */
    public String loadVerseText(int ari) {
        List<String> verses = chapters.get(Ari.encode(Ari.toBook(ari), Ari.toChapter(ari), 0));
        // Example: an ari with verse 1 gives index 0, and one with verse 0 gives -1 and so null.
        int verse_0 = Ari.toVerse(ari) - 1;
        return verses == null || verse_0 < 0 || verse_0 >= verses.size() ? null : verses.get(verse_0);
    }

    /**
     * Fills the arrays with the chapter's headings and returns their count; this text has none.
     */
    public int loadPericope(int bookId, int chapter_1, int[] aris, PericopeBlock[] blocks, int max) {
        // Always returns 0 and leaves the arrays untouched.
        return 0;
    }
}
