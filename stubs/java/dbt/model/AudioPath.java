/*
 * Stand-in for the dbt SDK's AudioPath: a chapter's audio file, relative to its AudioLocation.
 */
package dbt.model;

public class AudioPath {
    private final String path;

    public AudioPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
