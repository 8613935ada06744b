/*
 * The search history table together with the conditions gathered so far. selector and deleter both
 * start from this relation, so a url condition set here by urlEq limits the query and the delete
 * alike.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

/**
 * The YLSearchBarHistory table with its conditions.
 */
public class YLSearchBarHistory_Relation extends Relation<YLSearchBarHistory, YLSearchBarHistory_Relation> {

    public YLSearchBarHistory_Relation(OrmaConnection conn, YLSearchBarHistory_Schema schema) {
        super(conn, schema);
    }

    @Override
    public YLSearchBarHistory_Selector selector() {
        return new YLSearchBarHistory_Selector(this);
    }

    public YLSearchBarHistory_Deleter deleter() {
        return new YLSearchBarHistory_Deleter(this);
    }

    /**
     * Binds the url as a parameter, so any characters in it are safe in the SQL.
     */
    public YLSearchBarHistory_Relation urlEq(String url) {
        return where(YLSearchBarHistory_Schema.INSTANCE.url, "=", url);
    }
}
