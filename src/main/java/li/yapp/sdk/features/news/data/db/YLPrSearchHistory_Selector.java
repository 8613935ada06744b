/*
 * Query builder over the search history table. urlEq and titleEq add equality conditions, and the
 * two order methods sort by the id column, each returning the selector for chaining.
 */
package li.yapp.sdk.features.news.data.db;

import com.github.gfx.android.orma.Selector;

/**
 * A query of YLPrSearchHistory rows.
 */
public class YLPrSearchHistory_Selector extends Selector<YLPrSearchHistory, YLPrSearchHistory_Selector> {

    public YLPrSearchHistory_Selector(YLPrSearchHistory_Relation relation) {
        super(relation);
    }

    public YLPrSearchHistory_Selector urlEq(String url) {
        return where(YLPrSearchHistory_Schema.INSTANCE.url, "=", url);
    }

    public YLPrSearchHistory_Selector titleEq(String title) {
        return where(YLPrSearchHistory_Schema.INSTANCE.title, "=", title);
    }

    /**
     * Newest first, because AUTOINCREMENT gives each new row an id larger than any earlier one.
     */
    public YLPrSearchHistory_Selector orderByIdDesc() {
        return orderBy(YLPrSearchHistory_Schema.INSTANCE.id.getQualifiedName() + " DESC");
    }

    public YLPrSearchHistory_Selector orderByIdAsc() {
        return orderBy(YLPrSearchHistory_Schema.INSTANCE.id.getQualifiedName() + " ASC");
    }
}
