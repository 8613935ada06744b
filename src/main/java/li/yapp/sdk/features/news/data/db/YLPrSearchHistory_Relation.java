/*
 * The search history table as a set of rows that can be narrowed by url. The selector and deleter
 * made from it are built on this relation.
 */
package li.yapp.sdk.features.news.data.db;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

/**
 * The YLPrSearchHistory table with its conditions.
 */
public class YLPrSearchHistory_Relation extends Relation<YLPrSearchHistory, YLPrSearchHistory_Relation> {

    public YLPrSearchHistory_Relation(OrmaConnection conn, YLPrSearchHistory_Schema schema) {
        super(conn, schema);
    }

    @Override
    public YLPrSearchHistory_Selector selector() {
        return new YLPrSearchHistory_Selector(this);
    }

    public YLPrSearchHistory_Deleter deleter() {
        return new YLPrSearchHistory_Deleter(this);
    }

    /**
     * Adds url = ? and returns the relation, so more conditions can be chained.
     */
    public YLPrSearchHistory_Relation urlEq(String url) {
        return where(YLPrSearchHistory_Schema.INSTANCE.url, "=", url);
    }
}
