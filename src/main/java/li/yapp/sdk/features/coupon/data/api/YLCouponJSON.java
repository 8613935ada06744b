package li.yapp.sdk.features.coupon.data.api;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import li.yapp.sdk.model.gson.YLCategory;
import li.yapp.sdk.model.gson.YLCategoryList;
import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLEntry;
import li.yapp.sdk.model.gson.YLFeed;
import li.yapp.sdk.util.YLISO8601Date;

/**
 * A coupon list: each entry is a coupon (its image as content, its detail page as first link).
 * A coupon's state comes from its categories ("coupon?NAME" = value: used, lastuseddate,
 * open_date, expiration, consumable, available, countdown, ...), its look from
 * "appearance?NAME". The feed's "coupon?style" is a set of bits (2 use button, 4 favorites,
 * 64 QR code); its icon is the favorite button's image, its subtitle the expiration label.
 */
public class YLCouponJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    @Override
    public String signature() {
        // Only the feed's updated value makes the signature.
        return String.valueOf(feed.updated);
    }

    public static class Feed extends YLFeed<Entry> {
        public String subtitle = "";
        public String icon = "";
        public State state = new State();
    }

    /**
     * The labels shown on a used or an expired coupon.
     */
    public static class State {
        @SerializedName("used_text")
        public String usedText = "";
        @SerializedName("expired_text")
        public String expiredText = "";
    }

    public static class Entry extends YLEntry {
        /**
         * Because it is transient, Gson skips the cache.
         */
        private transient ParsedCategory parsedCategory = null;

        /**
         * Parsed once and cached.
         */
        public ParsedCategory getParsedCategory(Context context) {
            // The first context passed decides the cached result, and later contexts are ignored.
            if (parsedCategory == null) {
                parsedCategory = ParsedCategory.parse(context, category);
            }
            return parsedCategory;
        }
    }

    /**
     * A coupon's state and look, read from its categories. Flags are "1" or "true"; dates and
     * the expiration are ISO 8601 (the expiration a date, a term "FROM/TO" or a duration counted
     * from when the coupon was opened); colours "#RRGGBB" or "#AARRGGBB"; the margin in dp.
     */
    public static class ParsedCategory {
        public boolean used = false;
        public Long lastuseddate = null;
        public Long openDate = null;
        public YLISO8601Date expiration = null;
        /** Bit 1 set: used once for good; clear: usable again 12 hours after a use. -1: not given. */
        public int consumable = -1;
        /** Whether a coupon not yet opened on this device may be shown. */
        public boolean available = true;
        public int countdown = 0;
        public int in_countdown = 0;
        /** The countdown's length in seconds; -1: none given (counts to the expiration). */
        public int countdown_limitation_sec = -1;
        public int countdown_remaining_sec = 0;
        public boolean registration_required = false;
        public YLISO8601Date action_use_time = null;
        public YLISO8601Date now_time = null;
        public int margin = 0;
        public int title_color = Color.WHITE;
        /**
         * This default is black with an alpha of 0x99, about 60% opacity.
         */
        public int background_color = Color.parseColor("#99000000");
        public int tint_color = Color.parseColor("#FF333333");
        public int tint_text_color = Color.WHITE;
        public int detail_title_color = Color.parseColor("#FF333333");
        public int detail_text_color = Color.parseColor("#FF333333");

        public static ParsedCategory parse(Context context, YLCategoryList category) {
            ParsedCategory ret = new ParsedCategory();
            // Every field keeps its default when its category is missing or cannot be parsed.
            Reader r = new Reader(context, category);
            ret.used = r.flag("used", ret.used);
            // Times are milliseconds since the epoch, or null when the value is missing or empty.
            ret.lastuseddate = r.time("lastuseddate");
            ret.openDate = r.time("open_date");
            ret.expiration = r.date("expiration");
            ret.consumable = r.number("consumable", ret.consumable);
            ret.available = r.flag("available", ret.available);
            ret.countdown = r.number("countdown", ret.countdown);
            ret.in_countdown = r.number("in_countdown", ret.in_countdown);
            ret.countdown_limitation_sec = r.number("countdown_limitation_sec", ret.countdown_limitation_sec);
            ret.countdown_remaining_sec = r.number("countdown_remaining_sec", ret.countdown_remaining_sec);
            ret.registration_required = r.flag("registration_required", ret.registration_required);
            ret.action_use_time = r.date("action_use_time");
            ret.now_time = r.date("now_time");
            float density = context.getResources().getDisplayMetrics().density;
            // The margin is given in dp, and the cast drops the fraction: 7 dp at a density of 2.5
            // gives 17 px.
            ret.margin = (int) (r.appearanceNumber("margin", 0) * density);
            ret.title_color = r.color("title_color", ret.title_color);
            ret.background_color = r.color("background_color", ret.background_color);
            ret.tint_color = r.color("tint_color", ret.tint_color);
            ret.tint_text_color = r.color("tint_text_color", ret.tint_text_color);
            ret.detail_title_color = r.color("detail_title_color", ret.detail_title_color);
            ret.detail_text_color = r.color("detail_text_color", ret.detail_text_color);
            return ret;
        }

        private static class Reader {
            private final Context context;
            private final YLCategoryList category;

            Reader(Context context, YLCategoryList category) {
                this.context = context;
                this.category = category;
            }

            private String value(String name) {
                // Values are found under "coupon?" followed by the name, while appearance names
                // are used as given.
                String key = "coupon?" + name;
                if (category == null || !category.hasCategoryValue(context, key)) return null;
                // The value is trimmed, so " 1 " reads as 1.
                return category.getCategoryValue(context, key).trim();
            }

            private String appearance(String name) {
                if (category == null || !category.hasCategoryAppearance(context, name)) return null;
                return category.getCategoryAppearance(context, name).trim();
            }

            boolean flag(String name, boolean fallback) {
                String v = value(name);
                // Any other text, "0", "yes" and the empty string among them, reads as false, and
                // only a missing value gives the fallback.
                return v == null ? fallback : ("1".equals(v) || "true".equalsIgnoreCase(v));
            }

            int number(String name, int fallback) {
                String v = value(name);
                if (v == null) return fallback;
                try {
                    // Text that is not an integer, such as "1.5" or "", gives the fallback.
                    return Integer.parseInt(v);
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }

            YLISO8601Date date(String name) {
                String v = value(name);
                // An empty value counts as missing.
                return v == null || v.isEmpty() ? null : YLISO8601Date.parse(v);
            }

            Long time(String name) {
                YLISO8601Date d = date(name);
                Date date = d == null ? null : d.getDate();
                return date == null ? null : date.getTime();
            }

            float appearanceNumber(String name, float fallback) {
                String v = appearance(name);
                if (v == null) return fallback;
                try {
                    return Float.parseFloat(v);
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }

            int color(String name, int fallback) {
                String v = appearance(name);
                if (v == null) return fallback;
                try {
                    // Text that parseColor rejects gives the fallback colour.
                    return Color.parseColor(v);
                } catch (IllegalArgumentException e) {
                    return fallback;
                }
            }
        }
    }

    /**
     * What a coupon list or detail offers, as the bits of the feed's "coupon?style".
     */
    public static class CouponStyle {
        private final int bits;

        /**
         * A style can only be built by getStyleFromCategories.
         */
        private CouponStyle(int bits) {
            this.bits = bits;
        }

        public boolean has(int bit) {
            // If bit holds several flags, this is true when any one of them is set.
            return (bits & bit) != 0;
        }

        /**
         * The bits of every matching category are OR-ed together, so "2" and "64" give 66 (use
         * button and QR code), and a repeated value changes nothing.
         */
        public static CouponStyle getStyleFromCategories(YLCategoryList categories) {
            int bits = 0;
            for (YLCategory category : categories) {
                // A category without a scheme is skipped.
                if (category._scheme != null && category._scheme.endsWith("coupon?style")) {
                    try {
                        // A term that is not an integer adds no bits.
                        bits |= Integer.parseInt(category._term.trim());
                    } catch (NumberFormatException e) {
                        // not a style
                    }
                }
            }
            return new CouponStyle(bits);
        }
    }
}
