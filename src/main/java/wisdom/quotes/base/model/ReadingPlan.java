/*
 * Pairs a reading plan's meta-data with a two-dimensional int array of daily verses, and builds
 * progress ids by prefixing a local name.
 */
package wisdom.quotes.base.model;

public class ReadingPlan {

    public static final String     PROGRESS_GID_PREFIX = "g2:rp_progress:";
    /**
     * Created with the plan, so info is not null unless it is reassigned.
     */
    public ReadingPlanInfo         info                = new ReadingPlanInfo();
    public int[][]                 dailyVerses;

    /**
     * For the name "abc" the result is "g2:rp_progress:abc"; a null name gives the prefix followed
     * by "null" through string concatenation.
     */
    public static String gidFromName(String localName) {
        return PROGRESS_GID_PREFIX + localName;
    }

    /**
     * Meta-data of a reading plan.
     */
    public static class ReadingPlanInfo {
        public long      id;
        public String    name;
        public String    title;
        public int       version;
        public String    url;
        public String    description;
        public int       duration;

            public long startTime;
    }
}
