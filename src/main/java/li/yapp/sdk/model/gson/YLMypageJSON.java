package li.yapp.sdk.model.gson;

import android.content.Context;

/**
 * The my page screen: two entries whose content is the page shown on each side.
 */
public class YLMypageJSON {

    public Feed feed = new Feed();

    public static class Feed extends YLFeed<YLEntry> {
        /**
         * Transient, so Gson neither reads nor writes it.
         */
        private transient ParsedCategory parsedCategory = null;

        /**
         * Parsed once and cached.
         */
        public ParsedCategory getParsedCategory(Context context) {
            // The values parsed with the first context are kept; later calls ignore their context.
            if (parsedCategory == null) {
                parsedCategory = ParsedCategory.parse(context, this);
            }
            return parsedCategory;
        }
    }

    public static class ParsedCategory {
        /**
         * The background blur style; -1 (none) unless the appearance gives a number.
         */
        public int mypage_blur_effect_style = -1;

        public static ParsedCategory parse(Context context, Feed feed) {
            ParsedCategory ret = new ParsedCategory();
            if (feed.category.hasCategoryAppearance(context, "mypage_blur_effect_style")) {
                try {
                    // Whole numbers only, after trimming: "2" gives 2, while "2.0" or "" keeps -1.
                    ret.mypage_blur_effect_style = Integer.parseInt(
                            feed.category.getCategoryAppearance(context, "mypage_blur_effect_style").trim());
                } catch (NumberFormatException e) {
                    // keeps -1
                }
            }
            return ret;
        }
    }
}
