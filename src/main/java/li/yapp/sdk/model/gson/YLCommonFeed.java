package li.yapp.sdk.model.gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A feed: its id, title, date, links and entries.
 */
public class YLCommonFeed<T extends YLCommonEntry> {
    public String id = "";
    public String title = "";
    /**
     * Null when the JSON gives no date; both lists start empty.
     */
    public Date updated;
    public List<YLLink> link = new ArrayList<>();
    public List<T> entry = new ArrayList<>();
}
