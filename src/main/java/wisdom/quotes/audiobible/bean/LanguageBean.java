package wisdom.quotes.audiobible.bean;

/**
 * An audio language: its name and its volume list under assets/jsonfiles/.
 */
public class LanguageBean {
    public String languageName;
    public String languageFileName;
}
