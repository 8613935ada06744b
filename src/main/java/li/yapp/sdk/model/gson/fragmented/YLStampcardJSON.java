package li.yapp.sdk.model.gson.fragmented;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.model.gson.YLAnalyticsEvent;
import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLContent;
import li.yapp.sdk.model.gson.YLLink;

/**
 * A stamp card: a grid of entries (one per stamp), with an optional header and footer.
 */
public class YLStampcardJSON {

    public Feed feed = new Feed();

    public static class Feed extends YLCommonFeed<Entry> {
        /**
         * Header and footer stay null when the JSON leaves them out. The feed's appearance, by
         * contrast, falls back to the defaults below.
         */
        public Header header;
        public Footer footer;
        public Appearance appearance = new Appearance();
    }

    public static class Header {
        public String title = "";
        public String summary = "";
        public List<YLLink> link = new ArrayList<>();
        public YLContent content = new YLContent();
        public Appearance appearance = new Appearance();
    }

    public static class Footer {
        public String title = "";
        public YLContent content = new YLContent();
        public Appearance appearance = new Appearance();
    }

    public static class Entry extends YLCommonEntry {
        public Images image = new Images();
        public YLAnalyticsEvent analytics;
    }

    /**
     * The images of one stamp: the background of its cell, the stamp once stamped, and a badge.
     */
    public static class Images {
        public Image background = new Image();
        public Image stamp = new Image();
        public Image badge = new Image();
    }

    public static class Image {
        public String _src = "";
        public String _type = "";
        public Size size = new Size();
    }

    public static class Size {
        /**
         * Both are 0 when the JSON gives no size.
         */
        public int width;
        public int height;
    }

    /**
     * Colours are "#RRGGBB" or "#AARRGGBB"; a missing or malformed colour is transparent (text:
     * black). Sizes are in dp, the font size in sp.
     */
    public static class Appearance {
        @SerializedName("background_color")
        public String backgroundColor = "";
        @SerializedName("text_color")
        public String textColor = "";
        @SerializedName("text_font_size")
        public float textFontSize = 14f;
        /**
         * A card without "column_number" is laid out in 3 columns.
         */
        @SerializedName("column_number")
        public int columnNumber = 3;
        public Spacing padding = new Spacing();
        public Spacing margin = new Spacing();

        public int getBackgroundColorAsAndroidColor() {
            return parseColor(backgroundColor, Color.TRANSPARENT);
        }

        public int getTextColorAsAndroidColor() {
            return parseColor(textColor, Color.BLACK);
        }

        /**
         * Null or empty gives the fallback without calling Color.parseColor. An unknown string
         * such as "#12" throws IllegalArgumentException and also gives the fallback.
         */
        private static int parseColor(String color, int fallback) {
            if (color == null || color.isEmpty()) return fallback;
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }

    public static class Spacing {
        public int top;
        public int left;
        public int bottom;
        public int right;

        /**
         * These dp values in pixels of the given context's screen.
         */
        public Rect withDensity(Context context) {
            // Each side is scaled, then truncated: at density 2.75, a 5 dp margin is 13.75, which
            // becomes 13 px. Rect takes left, top, right, bottom, in that order.
            float density = context.getResources().getDisplayMetrics().density;
            return new Rect((int) (left * density), (int) (top * density),
                    (int) (right * density), (int) (bottom * density));
        }
    }
}
