package li.yapp.sdk.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * The analytics values that a feed or an entry carries for an event.
 */
public class YLAnalyticsEvent {
    /**
     * The JSON key contains a hyphen, which no Java field name can hold.
     */
    @SerializedName("screen-name")
    public String screenName = "";
    public String category = "";
    public String action = "";
    public String label = "";
    public String value = "";
}
