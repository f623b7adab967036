/*
 * Holds one font size multiplier per version; createDefault returns an instance set to 1.0.
 */
package wisdom.quotes.base.model;

/**
 * Per-version settings the user has customized.
 */
public class PerVersionSettings {

     /**
      * Java leaves this at 0 in a plain new instance, so createDefault is the way to get the 1.0
      * starting value.
      */
     public float     fontSizeMultiplier;
 

    public static PerVersionSettings   createDefault() {
        PerVersionSettings  settings = new PerVersionSettings();

           settings.fontSizeMultiplier = 1.0f;
        return settings;
    }
}
