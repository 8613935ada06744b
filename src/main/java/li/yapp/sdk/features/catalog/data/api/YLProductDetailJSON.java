package li.yapp.sdk.features.catalog.data.api;

import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.model.gson.YLCategory;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLContent;

/**
 * A catalog product's detail: each entry is one item of the product (its image in the content, its
 * specs as categories).
 */
public class YLProductDetailJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    @Override
    public String signature() {
        // Only the feed's updated value makes the signature, so changed items with the same
        // updated value look unchanged.
        return String.valueOf(feed.updated);
    }

    public static class Feed extends YLCommonFeed<Entry> {
    }

    public static class Entry extends YLCommonEntry {
        public YLContent content = new YLContent();
        /**
         * The list starts empty, which stays when the JSON leaves out the categories.
         */
        public List<YLCategory> category = new ArrayList<>();
    }
}
