package li.yapp.sdk.features.ar.data.api;

import li.yapp.sdk.model.gson.YLAnalyticsEvent;
import li.yapp.sdk.model.gson.YLAnalyticsScreen;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLContent;

/**
 * The images of the AR screen: each entry's content is the image to recognise, its links the movie
 * to play over it and the JSON link to open on a tap.
 */
public class YLARCoreAugmentedImageJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    /**
     * The signature is the feed's updated value alone, so entries that change without a new
     * updated value give the same signature.
     */
    @Override
    public String signature() {
        return String.valueOf(feed.updated);
    }

    public static class Feed extends YLCommonFeed<Entry> {
        public YLAnalyticsScreen analytics = new YLAnalyticsScreen();
    }

    public static class Entry extends YLCommonEntry {
        /**
         * Each field starts with a value, which stays when the JSON leaves the field out.
         */
        public YLContent content = new YLContent();
        public YLAnalyticsEvent analytics = new YLAnalyticsEvent();
    }
}
