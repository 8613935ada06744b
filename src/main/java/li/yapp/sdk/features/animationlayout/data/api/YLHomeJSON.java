package li.yapp.sdk.features.animationlayout.data.api;

import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.model.gson.YLCategory;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLContent;

/**
 * The home tab's document: images (each entry's content) that the tab shows one after another, each
 * opening its entry's link, and how they move (the feed's "animation" category).
 */
public class YLHomeJSON {

    public Feed feed = new Feed();

    public static class Feed extends YLCommonFeed<Entry> {
        public List<YLCategory> category = new ArrayList<>();

        /** "horizontal", "vertical" or "mosaic": the term of the "animation" category, or "". */
        public String getAnimation() {
            // Gson sets the field to null when the JSON holds null, overriding the initializer.
            if (category == null) return "";
            for (YLCategory c : category) {
                // The first "animation" category wins; a null term gives "", which YLHomeFragment
                // shows as horizontal.
                if (c != null && "animation".equals(c._scheme)) return c._term == null ? "" : c._term;
            }
            return "";
        }
    }

    public static class Entry extends YLCommonEntry {
        public YLContent content = new YLContent();
    }
}
