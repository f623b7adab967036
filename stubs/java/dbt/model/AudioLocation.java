/*
 * Stand-in for the dbt SDK's AudioLocation: where audio files are served, as host and root path
 * without the scheme.
 */
package dbt.model;

public class AudioLocation {
    private final String baseUrl;

    public AudioLocation(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
