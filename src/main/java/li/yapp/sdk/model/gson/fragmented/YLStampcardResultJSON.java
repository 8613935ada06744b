package li.yapp.sdk.model.gson.fragmented;

import java.util.List;

/**
 * The answer to a stamp request that failed: the messages to show.
 */
public class YLStampcardResultJSON {

    /**
     * Neither field has a default, so both feed and notice are null when the answer leaves them
     * out.
     */
    public Feed feed;

    public static class Feed {
        public List<String> notice;
    }
}
