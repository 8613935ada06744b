package li.yapp.sdk.features.ebook.data.api;

import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLEntry;
import li.yapp.sdk.model.gson.YLFeed;

/**
 * A bookshelf (a series) or one book's detail: each entry is a book, its cover as content and the
 * page that opens it as its link.
 */
public class YLBookJSON extends YLCommonJSON {

    public YLFeed<YLEntry> feed = new YLFeed<>();

    /**
     * Only the feed's updated value goes into it, so entries changed without a new updated value
     * give the same signature.
     */
    @Override
    public String signature() {
        return String.valueOf(feed.updated);
    }
}
