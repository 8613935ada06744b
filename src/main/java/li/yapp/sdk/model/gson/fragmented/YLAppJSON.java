package li.yapp.sdk.model.gson.fragmented;

import li.yapp.sdk.model.gson.YLCommonEntry;
import li.yapp.sdk.model.gson.YLCommonFeed;

/**
 * An app as the API describes it (the answer of api/app): its title, id and links.
 */
public class YLAppJSON {

    public Feed feed = new Feed();

    /**
     * Adds nothing to the common feed; its entries are plain YLCommonEntry.
     */
    public static class Feed extends YLCommonFeed<YLCommonEntry> {
    }
}
