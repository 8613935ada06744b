package li.yapp.sdk.model.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed of {@link YLEntry} with its contributors (named settings of the app: SKUs, account
 * pages, ...) and its categories (the screen's settings).
 */
public class YLFeed<T extends YLEntry> extends YLCommonFeed<T> {
    public List<YLContributor> contributor = new ArrayList<>();
    /**
     * The screen's own categories, separate from each entry's categories.
     */
    public YLCategoryList category = new YLCategoryList();
}
