package li.yapp.sdk.features.legal.data.api;

import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;

/**
 * The legal screen's document: its entries (one row each, opening the entry's link), the app's
 * copyright line ("rights") and the badge image URL ("logo").
 */
public class YLLegalJSON {

    /**
     * Starts as an empty feed, so a document with no feed still yields one.
     */
    public Feed feed = new Feed();

    public static class Feed extends YLCommonFeed<Entry> {
        public String rights;
        public String logo;
    }

    public static class Entry extends YLCommonEntry {
    }
}
