package li.yapp.sdk.features.ebook.data.api;

import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLEntry;
import li.yapp.sdk.model.gson.YLFeed;

/**
 * One book's pages: each entry's content is a page image (or, for a PDF book, the "text/html"
 * document). Its categories hold the binding direction ("book?binding") and the parameters added
 * to links opened from a PDF ("book?utm"); its links the publisher ("via") and the recommended
 * book ("related": the image and the JSON link).
 */
public class YLBookSkuJSON extends YLCommonJSON {

    public YLFeed<YLEntry> feed = new YLFeed<>();

    /**
     * As for the bookshelf, only the page feed's updated value counts. Pages changed under the
     * same updated value give the same signature.
     */
    @Override
    public String signature() {
        return String.valueOf(feed.updated);
    }
}
