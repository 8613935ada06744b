package li.yapp.sdk.features.photo.data.api;

import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLContent;

/**
 * A photo tab's document: its photos, each an entry whose content is the image and whose link
 * opens it.
 */
public class YLPhotoJSON {

    /**
     * Starts empty, so a document without a feed gives no photos rather than null.
     */
    public Feed feed = new Feed();

    public static class Feed extends YLCommonFeed<Entry> {
    }

    public static class Entry extends YLCommonEntry {
        /**
         * Its _src is the image URL the photo lists load.
         */
        public YLContent content = new YLContent();
    }
}
