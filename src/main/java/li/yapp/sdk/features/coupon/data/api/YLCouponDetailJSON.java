package li.yapp.sdk.features.coupon.data.api;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLContent;
import li.yapp.sdk.model.gson.YLFeed;

/**
 * A coupon's detail: the feed is the coupon (its id, its state and look in its categories as in
 * {@link YLCouponJSON.ParsedCategory}); its first entry is the coupon's image and title, the
 * other entries are the information rows (title and summary). The confirmation texts are shown
 * before use, the countdown after use of a countdown coupon.
 */
public class YLCouponDetailJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    @Override
    public String signature() {
        return String.valueOf(feed.updated);
    }

    /**
     * The entries are coupon list entries, so each caches its own parsed categories.
     */
    public static class Feed extends YLFeed<YLCouponJSON.Entry> {
        public String subtitle = "";
        public YLCouponJSON.State state = new YLCouponJSON.State();
        public Confirm confirm = new Confirm();
        public Countdown countdown = new Countdown();

        /**
         * Because it is transient, Gson neither reads nor writes the cache.
         */
        private transient YLCouponJSON.ParsedCategory parsedCategory = null;

        /**
         * Parsed once and cached.
         */
        public YLCouponJSON.ParsedCategory getParsedCategory(Context context) {
            // The first context decides the result, and later calls get the cached value whatever
            // context they pass.
            if (parsedCategory == null) {
                parsedCategory = YLCouponJSON.ParsedCategory.parse(context, category);
            }
            return parsedCategory;
        }
    }

    /**
     * The texts of the use button and of the confirmation shown before a use.
     */
    public static class Confirm {
        public String title = "";
        @SerializedName("summary_title")
        public String summaryTitle = "";
        public String summary = "";
        @SerializedName("use_text")
        public String useText = "";
        @SerializedName("cancel_text")
        public String cancelText = "";
    }

    /**
     * What a countdown coupon shows while it counts down: an image and a title.
     */
    public static class Countdown {
        public YLContent content = new YLContent();
        public String title = "";
    }
}
