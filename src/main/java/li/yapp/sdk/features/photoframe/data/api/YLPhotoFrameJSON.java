package li.yapp.sdk.features.photoframe.data.api;

import li.yapp.sdk.model.gson.YLAnalyticsEvent;
import li.yapp.sdk.model.gson.YLAnalyticsScreen;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLContent;

/**
 * The frames of the photo frame screen: each entry's content is a frame image laid over the picture,
 * its summary the message shared with the framed picture.
 */
public class YLPhotoFrameJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    @Override
    public String signature() {
        // The feed's update time stands for the whole document, so changes that keep it read as
        // unchanged.
        return String.valueOf(feed.updated);
    }

    public static class Feed extends YLCommonFeed<Entry> {
        /**
         * Defaults to an empty screen, so a feed without analytics still reads.
         */
        public YLAnalyticsScreen analytics = new YLAnalyticsScreen();
    }

    public static class Entry extends YLCommonEntry {
        public YLContent content = new YLContent();
        /**
         * Defaults to an empty event, so an entry without analytics still reads.
         */
        public YLAnalyticsEvent analytics = new YLAnalyticsEvent();
    }
}
