/*
 * Stand-in for the dbt SDK's Chapter.
 */
package dbt.model;

public class Chapter {
    private final String chapterId;
    private final String chapterName;

    public Chapter(String chapterId, String chapterName) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }
}
