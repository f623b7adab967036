package wisdom.quotes.base;

public class U {
    /**
     * Removes the formatting codes, an '@' and the character after it, from verse text.
     */
    public static String removeSpecialCodes(String text) {
        if (text == null || text.indexOf('@') < 0) return text;
        return text.replaceAll("@.", "");
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
