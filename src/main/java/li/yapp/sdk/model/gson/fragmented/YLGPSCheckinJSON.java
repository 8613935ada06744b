package li.yapp.sdk.model.gson.fragmented;

import li.yapp.sdk.model.gson.YLAnalyticsEvent;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLLink;

/**
 * The shops near a position, where a GPS check-in can be made.
 */
public class YLGPSCheckinJSON {

    public Feed feed = new Feed();

    public static class Feed extends YLCommonFeed<Entry> {
    }

    public static class Entry extends YLCommonEntry {
        /**
         * Null when the entry has no analytics, because Gson sets only the keys the JSON holds.
         */
        public YLAnalyticsEvent analytics;
        /**
         * Where the check-in of this shop goes; null when the shop cannot be checked in.
         */
        public YLLink transition;
    }
}
