/*
 * Entry point for the search-history table: it holds the connection and the schema. selector(),
 * updater() and deleter() each return a new builder bound to this relation, so the table-specific
 * filters start from here.
 */
package li.yapp.sdk.features.ecconnect.data.db;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

/**
 * The YLEcConnectSearchHistory table with its conditions.
 */
public class YLEcConnectSearchHistory_Relation extends Relation<YLEcConnectSearchHistory, YLEcConnectSearchHistory_Relation> {

    public YLEcConnectSearchHistory_Relation(OrmaConnection conn, YLEcConnectSearchHistory_Schema schema) {
        super(conn, schema);
    }

    /**
     * This override returns the typed selector, so keywordEq and orderByUpdatedAtDesc can be
     * chained.
     */
    @Override
    public YLEcConnectSearchHistory_Selector selector() {
        return new YLEcConnectSearchHistory_Selector(this);
    }

    public YLEcConnectSearchHistory_Updater updater() {
        return new YLEcConnectSearchHistory_Updater(this);
    }

    public YLEcConnectSearchHistory_Deleter deleter() {
        return new YLEcConnectSearchHistory_Deleter(this);
    }
}
