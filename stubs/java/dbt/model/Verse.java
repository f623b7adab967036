/*
 * Stand-in for the dbt SDK's Verse.
 */
package dbt.model;

public class Verse {
    private final String verseId;
    private final String verseText;

    public Verse(String verseId, String verseText) {
        this.verseId = verseId;
        this.verseText = verseText;
    }

    public String getVerseId() {
        return verseId;
    }

    public String getVerseText() {
        return verseText;
    }
}
