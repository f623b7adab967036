package wisdom.quotes.base.model;

import java.util.Date;
import java.util.Map;

/**
 * The sync log for synchronization feature.
 */
public class SyncLog {

    public Date createTime;
    public String syncSetName;
    public int kind_code;
    /**
     * No field has a default. Each is null or 0 until set.
     */
    public Map<String, Object> params;

}
