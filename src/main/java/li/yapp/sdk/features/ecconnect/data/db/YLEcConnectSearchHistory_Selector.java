/*
 * Builds reads of the search-history table. keywordEq adds an exact match on the keyword, and
 * orderByUpdatedAtDesc sorts by the qualified updatedAt column, largest first. Each returns the
 * selector, so they chain.
 */
package li.yapp.sdk.features.ecconnect.data.db;

import com.github.gfx.android.orma.Selector;

/**
 * A query of YLEcConnectSearchHistory rows.
 */
public class YLEcConnectSearchHistory_Selector extends Selector<YLEcConnectSearchHistory, YLEcConnectSearchHistory_Selector> {

    public YLEcConnectSearchHistory_Selector(YLEcConnectSearchHistory_Relation relation) {
        super(relation);
    }

    public YLEcConnectSearchHistory_Selector keywordEq(String keyword) {
        return where(YLEcConnectSearchHistory_Schema.INSTANCE.keyword, "=", keyword);
    }

    public YLEcConnectSearchHistory_Selector orderByUpdatedAtDesc() {
        return orderBy(YLEcConnectSearchHistory_Schema.INSTANCE.updatedAt.getQualifiedName() + " DESC");
    }
}
