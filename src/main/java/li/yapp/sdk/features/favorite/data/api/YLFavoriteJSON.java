/*
 * Gson model of the favorites feed. Feed and each Entry turn their category appearance into a
 * ParsedCategory on first request. ParsedCategory.parse reads each key through value, then number
 * or color, each keeping its default when the key is missing or unparsable. Margin, border width,
 * corner radius and padding are multiplied by the screen density, while font sizes are not.
 */
package li.yapp.sdk.features.favorite.data.api;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.model.gson.YLCategoryList;
import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLContent;
import li.yapp.sdk.model.gson.YLEntry;
import li.yapp.sdk.model.gson.YLFeed;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.util.YLGsonUtil;

/**
 * The favorites screen: each entry is a saved item (image, title, summary, its page as link)
 * with the buttons of its toolbar; the look comes from the categories ("appearance?NAME":
 * colours "#RRGGBB" or "#AARRGGBB", sizes in dp, padding as four sizes "left top right bottom",
 * font sizes in sp).
 */
public class YLFavoriteJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    /**
     * The whole feed as JSON, so any change of the list changes the signature.
     */
    @Override
    public String signature() {
        return YLGsonUtil.gson().toJson(feed);
    }

    public static class Feed extends YLFeed<Entry> {
        /**
         * This field is transient, so Gson neither writes it (it is absent from signature) nor
         * fills it on parse. It is built on the first getParsedCategory call.
         */
        private transient ParsedCategory parsedCategory = null;

        public ParsedCategory getParsedCategory(Context context) {
            // The cache is filled once, so later calls with another Context get the result
            // computed with the first context's density.
            if (parsedCategory == null) {
                parsedCategory = ParsedCategory.parse(context, category);
            }
            return parsedCategory;
        }
    }

    public static class Entry extends YLEntry {
        public List<Toolbar> toolbar = new ArrayList<>();
        public int viewType = 0;

        private transient ParsedCategory parsedCategory = null;

        public ParsedCategory getParsedCategory(Context context) {
            if (parsedCategory == null) {
                parsedCategory = ParsedCategory.parse(context, category);
            }
            return parsedCategory;
        }
    }

    /**
     * A toolbar button: its image and the links it opens ("native:/action/favorite?id=ID" makes
     * it the like button of that id).
     */
    public static class Toolbar {
        public YLContent content = new YLContent();
        public List<YLLink> link = new ArrayList<>();
    }

    /**
     * The field initialisers are the defaults used when a key is absent or invalid.
     */
    public static class ParsedCategory {
        public int margin = 0;
        public int title_color = Color.BLACK;
        public float title_font_size = 15f;
        public int detail_text_color = Color.DKGRAY;
        public float detail_text_font_size = 13f;
        public int background_color = Color.WHITE;
        public int border_color = Color.TRANSPARENT;
        public int border_width = 0;
        public float corner_radius = 0f;
        /**
         * The padding order is left, top, right, bottom. Each instance gets its own array.
         */
        public int[] padding = {0, 0, 0, 0};

        public static ParsedCategory parse(Context context, YLCategoryList category) {
            ParsedCategory ret = new ParsedCategory();
            float density = context.getResources().getDisplayMetrics().density;
            // The cast truncates. For example, "8" at density 2.0 gives 16 px, and "1.5" at
            // density 1.5 gives 2.25, stored as 2.
            ret.margin = (int) (number(context, category, "margin", 0f) * density);
            ret.title_color = color(context, category, "title_color", ret.title_color);
            // Font sizes stay in sp and are not scaled.
            ret.title_font_size = number(context, category, "title_font_size", ret.title_font_size);
            ret.detail_text_color = color(context, category, "detail_text_color", ret.detail_text_color);
            ret.detail_text_font_size = number(context, category, "detail_text_font_size", ret.detail_text_font_size);
            ret.background_color = color(context, category, "background_color", ret.background_color);
            ret.border_color = color(context, category, "border_color", ret.border_color);
            ret.border_width = (int) (number(context, category, "border_width", 0f) * density);
            // The corner radius stays a float in pixels, without truncation.
            ret.corner_radius = number(context, category, "corner_radius", 0f) * density;
            String padding = value(context, category, "padding");
            if (padding != null) {
                // The value is split on whitespace. Parts past the fourth are ignored, and missing
                // or non-numeric parts leave that slot at 0. For example, "4 x 8" at density 2
                // gives [8, 0, 16, 0].
                String[] parts = padding.split("\\s+");
                for (int i = 0; i < 4 && i < parts.length; i++) {
                    try {
                        ret.padding[i] = (int) (Float.parseFloat(parts[i]) * density);
                    } catch (NumberFormatException e) {
                        // keeps 0
                    }
                }
            }
            return ret;
        }

        private static String value(Context context, YLCategoryList category, String name) {
            // This returns null for a null category or a missing key. Trimming lets " 12 " parse,
            // and padding does not start with an empty part.
            if (category == null || !category.hasCategoryAppearance(context, name)) return null;
            return category.getCategoryAppearance(context, name).trim();
        }

        private static float number(Context context, YLCategoryList category, String name, float fallback) {
            String v = value(context, category, name);
            if (v == null) return fallback;
            try {
                return Float.parseFloat(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        private static int color(Context context, YLCategoryList category, String name, int fallback) {
            String v = value(context, category, name);
            if (v == null) return fallback;
            try {
                // An unknown colour string throws IllegalArgumentException, which becomes the
                // fallback.
                return Color.parseColor(v);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }
}
