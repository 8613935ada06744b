package li.yapp.sdk.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * The analytics values that a feed or an entry carries for its screen and its buttons.
 */
public class YLAnalyticsScreen {
    /**
     * Unlike YLAnalyticsEvent, these fields have no defaults, so a missing key leaves a field
     * null.
     */
    @SerializedName("screen-name")
    public String screenName;
    public String category;
    public String action;
    public String label;
}
