/*
 * Builds updates of the search-history table. idEq and keywordEq narrow the rows by exact match,
 * and updatedAt sets that column's new value. Each returns this updater, so the filters and the
 * new value chain before it runs.
 */
package li.yapp.sdk.features.ecconnect.data.db;

import com.github.gfx.android.orma.Updater;

/**
 * An update of YLEcConnectSearchHistory rows.
 */
public class YLEcConnectSearchHistory_Updater extends Updater<YLEcConnectSearchHistory, YLEcConnectSearchHistory_Updater> {

    public YLEcConnectSearchHistory_Updater(YLEcConnectSearchHistory_Relation relation) {
        super(relation);
    }

    public YLEcConnectSearchHistory_Updater idEq(long id) {
        return where(YLEcConnectSearchHistory_Schema.INSTANCE.id, "=", id);
    }

    public YLEcConnectSearchHistory_Updater keywordEq(String keyword) {
        return where(YLEcConnectSearchHistory_Schema.INSTANCE.keyword, "=", keyword);
    }

    public YLEcConnectSearchHistory_Updater updatedAt(long updatedAt) {
        return set(YLEcConnectSearchHistory_Schema.INSTANCE.updatedAt, updatedAt);
    }
}
