package li.yapp.sdk.model.gson.fragmented;

import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLContributor;

/**
 * The stamp cards of a scroll stamp card screen: each entry links to its cards.
 */
public class YLStampcardListJSON {

    public Feed feed = new Feed();

    public static class Feed extends YLCommonFeed<Entry> {
    }

    public static class Entry extends YLCommonEntry {
        /**
         * Empty rather than null when the entry has no "contributor" key.
         */
        public List<YLContributor> contributor = new ArrayList<>();
    }
}
