/*
 * Stand-in for the dbt SDK's VolumeLanguageFamily: a language family's own and English names.
 */
package dbt.model;

public class VolumeLanguageFamily {
    private final String languageFamilyName;
    private final String languageFamilyEnglish;

    public VolumeLanguageFamily(String languageFamilyName, String languageFamilyEnglish) {
        this.languageFamilyName = languageFamilyName;
        this.languageFamilyEnglish = languageFamilyEnglish;
    }

    public String getLanguageFamilyName() {
        return languageFamilyName;
    }

    public String getLanguageFamilyEnglish() {
        return languageFamilyEnglish;
    }
}
