/*
 * Process-wide flags that are never saved, so they return to 0 when the process restarts.
 */
package wisdom.quotes.base.util;

/**
 * Whether an interstitial was already shown on these audio screens in this run: 0 no, 1 yes.
 */
public class AdmobClickUtils {
    public static int Audiobible = 0;
    public static int audioLanguageClick = 0;
}
