/*
 * Deletes search-history rows that match the conditions of the relation it is built from, through
 * YLEcConnectSearchHistory_Relation.deleter().
 */
package li.yapp.sdk.features.ecconnect.data.db;

import com.github.gfx.android.orma.Deleter;

/**
 * A delete of YLEcConnectSearchHistory rows.
 */
public class YLEcConnectSearchHistory_Deleter extends Deleter<YLEcConnectSearchHistory, YLEcConnectSearchHistory_Deleter> {

    public YLEcConnectSearchHistory_Deleter(YLEcConnectSearchHistory_Relation relation) {
        super(relation);
    }
}
