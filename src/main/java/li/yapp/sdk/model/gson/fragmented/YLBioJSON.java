/*
 * Gson fills this model from the screen's JSON. Each entry turns its categories into a
 * CategoryAppearance the first time one is asked for, then keeps that result. Within it, Reader
 * looks up each named appearance, trims it and converts it, keeping the field's default whenever
 * the value is missing or unreadable.
 */
package li.yapp.sdk.model.gson.fragmented;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.model.gson.YLAnalyticsEvent;
import li.yapp.sdk.model.gson.YLCategoryList;
import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLContent;
import li.yapp.sdk.model.gson.YLEntry;
import li.yapp.sdk.model.gson.YLFeed;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.util.YLGsonUtil;

/**
 * A free layout screen: cells (entries) whose look comes from their categories
 * ("appearance?NAME" = value), carousels holding further entries, and search bars.
 */
public class YLBioJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    /**
     * The whole feed as JSON, so any change of the layout changes the signature.
     */
    @Override
    public String signature() {
        // categoryAppearance is transient, so the cached parse never changes the signature.
        return YLGsonUtil.gson().toJson(feed);
    }

    public static class Feed extends YLFeed<Entry> {
        public YLAnalyticsEvent analytics;
        public Device device;
    }

    /** Screen settings of the page: a brightness above 0 raises the screen to full while it shows. */
    public static class Device {
        public Integer brightness;
    }

    public static class Entry extends YLEntry {
        /**
         * The search bar cell is the one whose cell_type is exactly "search-bar".
         */
        @SerializedName("cell_type")
        public String cell_type = "";
        public String placeholder = "";
        public Video video;
        public Appearance appearance;
        /**
         * The nested entries use this same Entry type, so a carousel cell holds full cells with
         * their own appearance.
         */
        public List<Entry> entry = new ArrayList<>();

        /**
         * Set by {@link #getCategoryAppearance(Context)}; null until then.
         */
        public transient CategoryAppearance categoryAppearance = null;

        /**
         * The result is cached from the first call, and the density of that call's Context stays
         * fixed in the sizes. Later calls return the same object, whatever Context they pass.
         */
        public CategoryAppearance getCategoryAppearance(Context context) {
            if (categoryAppearance == null) {
                categoryAppearance = CategoryAppearance.parse(context, category);
            }
            return categoryAppearance;
        }

        public boolean isSearchBar() {
            return "search-bar".equals(cell_type);
        }

        public boolean hasText() {
            return (title != null && !title.isEmpty()) || (summary != null && !summary.isEmpty());
        }

        /**
         * A cell that shows something: text, an image or a video.
         */
        public boolean isValid() {
            // An image counts only when the content type starts with "image/". A video counts only
            // when its src is non-empty.
            return hasText() || !getContentImageUrl().isEmpty()
                    || (video != null && video._src != null && !video._src.isEmpty());
        }

        /**
         * The first link to an image, or null.
         */
        public YLLink findImageLink() {
            if (link == null) return null;
            for (YLLink l : link) {
                // Only links whose type starts with "image/" match; a link with a null type is
                // skipped.
                if (l != null && l._type != null && l._type.startsWith("image/")) return l;
            }
            return null;
        }
    }

    public static class Video extends YLContent {
        /**
         * Gson fills loop_enabled when the key is present; otherwise it stays false.
         */
        @SerializedName("loop_enabled")
        public boolean loopEnabled = false;
    }

    /**
     * The look of a carousel ("horizontal-scroll" cell). Flags are 1 (on) or 0.
     */
    public static class Appearance {
        public Background background;
        /** 1 top, 2 bottom, else centred. */
        public int vertical_align;
        /**
         * Fields with no initialiser stay 0 when the key is missing, which means the flag is off
         * and vertical_align centres the content.
         */
        public int loop;
        public int paging;
        public int auto_scroll;
        /** Seconds between two pages when scrolling by itself. */
        public int auto_scroll_time_interval;

        public static class Background {
            public String color = "";
            public YLContent image;
            public int repeat;
        }
    }

    /**
     * A cell's look, read from its categories. Colours are "#RRGGBB" or "#AARRGGBB", sizes in dp
     * (four of them, left top right bottom, separated by spaces, for margin, padding and border
     * width), font sizes in sp, alignments "left", "center" or "right", fractions from 0 to 1.
     */
    public static class CategoryAppearance {
        /**
         * An empty array means the size was not given or could not be read. A parsed size always
         * has exactly 4 values.
         */
        public int[] margin = new int[0];
        public int[] padding = new int[0];
        public int[] border_width = new int[0];
        public int border_color = Color.TRANSPARENT;
        public int background_color = Color.TRANSPARENT;
        /**
         * Defaults to 1 when no background_repeat is given.
         */
        public int background_repeat = 1;
        public int cell_corner_radius = 0;
        public int cell_elevation = 0;
        public float image_corner_radius = 0f;
        public float width_fraction = 1f;
        public float primary_column_width_fraction = 1f;
        public float text_font_size = 15f;
        public int text_color = Color.BLACK;
        public int text_gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        public float detailtext_font_size = 13f;
        public int detailtext_color = Color.BLACK;
        public int detailtext_gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        public float accessorytext_font_size = 13f;
        public int accessorytext_color = Color.BLACK;
        public int accessorytext_align = Gravity.START | Gravity.CENTER_VERTICAL;
        /**
         * parse always sets this to the same value as accessorytext_align.
         */
        public int accessoryext_gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        public static CategoryAppearance parse(Context context, YLCategoryList category) {
            CategoryAppearance a = new CategoryAppearance();
            // Converts dp to pixels for the sizes only. Font sizes and radii are stored as given.
            float density = context.getResources().getDisplayMetrics().density;
            Reader r = new Reader(context, category);
            a.margin = r.sizes("margin", density, a.margin);
            a.padding = r.sizes("padding", density, a.padding);
            a.border_width = r.sizes("border_width", density, a.border_width);
            a.border_color = r.color("border_color", a.border_color);
            a.background_color = r.color("background_color", a.background_color);
            // The number is parsed as a float and then cast, so the fraction is cut off. For
            // example, "4.9" becomes 4.
            a.background_repeat = (int) r.number("background_repeat", a.background_repeat);
            a.cell_corner_radius = (int) r.number("cell_corner_radius", a.cell_corner_radius);
            a.cell_elevation = (int) r.number("cell_elevation", a.cell_elevation);
            a.image_corner_radius = r.number("image_corner_radius", a.image_corner_radius);
            a.width_fraction = r.number("width_fraction", a.width_fraction);
            a.primary_column_width_fraction = r.number("primary_column_width_fraction", a.primary_column_width_fraction);
            a.text_font_size = r.number("text_font_size", a.text_font_size);
            a.text_color = r.color("text_color", a.text_color);
            // The setting's key is text_align, while the result is stored as a Gravity in
            // text_gravity.
            a.text_gravity = r.gravity("text_align", a.text_gravity);
            a.detailtext_font_size = r.number("detailtext_font_size", a.detailtext_font_size);
            a.detailtext_color = r.color("detailtext_color", a.detailtext_color);
            a.detailtext_gravity = r.gravity("detailtext_align", a.detailtext_gravity);
            a.accessorytext_font_size = r.number("accessorytext_font_size", a.accessorytext_font_size);
            a.accessorytext_color = r.color("accessorytext_color", a.accessorytext_color);
            a.accessorytext_align = r.gravity("accessorytext_align", a.accessorytext_align);
            a.accessoryext_gravity = a.accessorytext_align;
            return a;
        }

        private static class Reader {
            private final Context context;
            private final YLCategoryList category;

            Reader(Context context, YLCategoryList category) {
                this.context = context;
                this.category = category;
            }

            /**
             * Returns null when there is no category list or no such appearance. Otherwise it
             * returns the trimmed value, so " 12 " parses as 12.
             */
            private String value(String name) {
                if (category == null || !category.hasCategoryAppearance(context, name)) return null;
                return category.getCategoryAppearance(context, name).trim();
            }

            float number(String name, float fallback) {
                String v = value(name);
                if (v == null) return fallback;
                try {
                    return Float.parseFloat(v);
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }

            int color(String name, int fallback) {
                String v = value(name);
                // An empty value is skipped here. Color.parseColor rejects unknown strings with an
                // IllegalArgumentException, which also leads to the fallback.
                if (v == null || v.isEmpty()) return fallback;
                try {
                    return Color.parseColor(v);
                } catch (IllegalArgumentException e) {
                    return fallback;
                }
            }

            int gravity(String name, int fallback) {
                String v = value(name);
                // The comparisons are case-sensitive: "Left" or a null value falls through to the
                // fallback.
                if ("left".equals(v)) return Gravity.START | Gravity.CENTER_VERTICAL;
                if ("center".equals(v)) return Gravity.CENTER;
                if ("right".equals(v)) return Gravity.END | Gravity.CENTER_VERTICAL;
                return fallback;
            }

            int[] sizes(String name, float density, int[] fallback) {
                String v = value(name);
                if (v == null) return fallback;
                // Splitting on runs of whitespace means "8  4 8 4" still gives four parts. Any
                // parts beyond the fourth are ignored.
                String[] parts = v.split("\\s+");
                if (parts.length < 4) return fallback;
                int[] ret = new int[4];
                try {
                    for (int i = 0; i < 4; i++) {
                        // For example, "8 4 8 4" at density 2.0 gives 16, 8, 16, 8. The cast cuts
                        // off fractions, so "1.5" at density 1.5 gives 2.25, which becomes 2.
                        ret[i] = (int) (Float.parseFloat(parts[i]) * density);
                    }
                } catch (NumberFormatException e) {
                    // A bad number in any part drops the whole result, not just that part.
                    return fallback;
                }
                return ret;
            }
        }
    }
}
