/*
 * Builds queries of search history. The urlEq and keywordEq conditions bind their values as
 * parameters. The ordering methods sort on the id column, and because the schema autoincrements
 * ids, a larger id means a row inserted later.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.Selector;

/**
 * A query of YLSearchBarHistory rows.
 */
public class YLSearchBarHistory_Selector extends Selector<YLSearchBarHistory, YLSearchBarHistory_Selector> {

    public YLSearchBarHistory_Selector(YLSearchBarHistory_Relation relation) {
        super(relation);
    }

    public YLSearchBarHistory_Selector urlEq(String url) {
        return where(YLSearchBarHistory_Schema.INSTANCE.url, "=", url);
    }

    public YLSearchBarHistory_Selector keywordEq(String keyword) {
        return where(YLSearchBarHistory_Schema.INSTANCE.keyword, "=", keyword);
    }

    /**
     * Newest keyword first. For example, rows with ids 3, 7 and 5 come back as 7, 5, 3.
     */
    public YLSearchBarHistory_Selector orderByIdDesc() {
        return orderBy(YLSearchBarHistory_Schema.INSTANCE.id.getQualifiedName() + " DESC");
    }

    public YLSearchBarHistory_Selector orderByIdAsc() {
        return orderBy(YLSearchBarHistory_Schema.INSTANCE.id.getQualifiedName() + " ASC");
    }
}
