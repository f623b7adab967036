/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package wisdom.quotes.debug;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "dailywisdom.bible.wisdom.biblewisdom.quotes.permission.C2D_MESSAGE";
    }
}
