/*
 * Builds a delete on the search history table. idEq narrows it to the row with that primary key
 * and returns the builder for chaining.
 */
package li.yapp.sdk.features.news.data.db;

import com.github.gfx.android.orma.Deleter;

/**
 * A delete of YLPrSearchHistory rows.
 */
public class YLPrSearchHistory_Deleter extends Deleter<YLPrSearchHistory, YLPrSearchHistory_Deleter> {

    public YLPrSearchHistory_Deleter(YLPrSearchHistory_Relation relation) {
        super(relation);
    }

    public YLPrSearchHistory_Deleter idEq(long id) {
        return where(YLPrSearchHistory_Schema.INSTANCE.id, "=", id);
    }
}
