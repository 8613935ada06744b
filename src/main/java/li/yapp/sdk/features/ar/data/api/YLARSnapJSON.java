package li.yapp.sdk.features.ar.data.api;

import li.yapp.sdk.model.gson.YLAnalyticsScreen;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLCommonJSON;

/**
 * The layout of the AR snap screen, which the separate AR snap module reads.
 */
public class YLARSnapJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    @Override
    public String signature() {
        // As with the other feeds, only the feed's updated value makes the signature; the entries
        // play no part in it.
        return String.valueOf(feed.updated);
    }

    public static class Feed extends YLCommonFeed<YLCommonEntry> {
        public YLAnalyticsScreen analytics = new YLAnalyticsScreen();
    }
}
