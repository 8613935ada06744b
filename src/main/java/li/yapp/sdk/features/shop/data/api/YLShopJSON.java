package li.yapp.sdk.features.shop.data.api;

import java.util.HashMap;
import java.util.Map;

import li.yapp.sdk.model.gson.YLAnalyticsEvent;
import li.yapp.sdk.model.gson.YLAnalyticsScreen;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.fragmented.YLBioJSON;

/**
 * A shop list: each entry is a shop (its address in info, its image in description, its position as
 * a "geo:" link). As a shop's detail, the feed is the shop and its entries are the rows of its card.
 * The feed icon turns favorites on; the option "favorite-shops-only" set to "1" lists favorites only.
 */
public class YLShopJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    public Feed getFeed() {
        return feed;
    }

    @Override
    public String signature() {
        // Only feed.updated counts: two lists with the same updated value are equal whatever their
        // entries, and YLShopRemoteDataSource skips the second.
        return String.valueOf(feed.updated);
    }

    public static class Feed extends YLCommonFeed<Entry> {
        public String subtitle = "";
        public String icon = "";
        public String description = "";
        public Map<String, String> options = new HashMap<>();
        public YLAnalyticsScreen analytics = new YLAnalyticsScreen();

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        public Map<String, String> getOptions() {
            return options;
        }

        public YLAnalyticsScreen getAnalytics() {
            return analytics;
        }
    }

    public static class Entry extends YLBioJSON.Entry {
        public String info = "";
        public String description = "";
        public YLAnalyticsEvent analytics = new YLAnalyticsEvent();

        public String getInfo() {
            return info;
        }

        public String getDescription() {
            return description;
        }

        public YLAnalyticsEvent getAnalytics() {
            return analytics;
        }
    }
}
