package li.yapp.sdk.model.gson.fragmented;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import li.yapp.sdk.model.gson.YLEntry;
import li.yapp.sdk.model.gson.YLFeed;
import li.yapp.sdk.model.gson.YLLink;

/**
 * A web page tab: its first link is the page; contributors name the account pages whose forms
 * are filled in automatically.
 */
public class YLCustomDetailJSON {

    public Feed feed = new Feed();

    public static class Feed extends YLFeed<YLEntry> {
        /**
         * Per host, the names of the HTTP headers that are sent with its pages.
         */
        @SerializedName("overridable_http_header_field")
        public Map<String, List<String>> overridableHttpHeaderField = new HashMap<>();
        /**
         * Pages (by URL prefix) that are opened outside of the web view.
         */
        @SerializedName("exception_link")
        public List<YLLink> exceptionLink = new ArrayList<>();
        /**
         * Stays null when the JSON has no "android_credential" object, so readers must check it.
         */
        @SerializedName("android_credential")
        public AndroidCredential androidCredential;

        /**
         * Transient, so Gson neither fills nor writes it: the cached result never comes from the
         * JSON.
         */
        private transient ParsedCategory parsedCategory = null;

        /**
         * Parsed once and cached.
         */
        public ParsedCategory getParsedCategory(Context context) {
            // The first call parses and later calls return that result, so later changes to the
            // feed's category are not seen. There is no lock, so two threads calling at once may
            // both parse.
            if (parsedCategory == null) {
                parsedCategory = ParsedCategory.parse(context, this);
            }
            return parsedCategory;
        }
    }

    /**
     * When the object is present but leaves out a key, that key stays empty.
     */
    public static class AndroidCredential {
        @SerializedName("override_url_key")
        public String overrideUrlKey = "";
        @SerializedName("credential_json_key")
        public String credentialJsonKey = "";
    }

    public static class ParsedCategory {
        /**
         * Whether the page is loaded again each time the screen is shown ("1" turns it on).
         */
        public boolean isAutoReloading = false;
        /**
         * Whether the back key goes back in the page's history ("0" turns it off).
         */
        public boolean canGoBack = true;

        public static ParsedCategory parse(Context context, Feed feed) {
            ParsedCategory ret = new ParsedCategory();
            // Only the exact string "1" turns reloading on: "true" or "yes" leaves it off, as does
            // a missing appearance.
            if (feed.category.hasCategoryAppearance(context, "auto_reloading")) {
                ret.isAutoReloading = "1".equals(feed.category.getCategoryAppearance(context, "auto_reloading"));
            }
            // Only the exact string "0" turns going back off: "false" or any other value leaves it
            // on.
            if (feed.category.hasCategoryAppearance(context, "can_go_back")) {
                ret.canGoBack = !"0".equals(feed.category.getCategoryAppearance(context, "can_go_back"));
            }
            return ret;
        }
    }
}
