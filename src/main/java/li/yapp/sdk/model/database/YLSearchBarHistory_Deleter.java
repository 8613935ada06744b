/*
 * Deletes search bar history rows of the relation it is built from. idEq binds a condition on the
 * autoincremented primary key, so it matches at most one row.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.Deleter;

/**
 * A delete of YLSearchBarHistory rows.
 */
public class YLSearchBarHistory_Deleter extends Deleter<YLSearchBarHistory, YLSearchBarHistory_Deleter> {

    public YLSearchBarHistory_Deleter(YLSearchBarHistory_Relation relation) {
        super(relation);
    }

    public YLSearchBarHistory_Deleter idEq(long id) {
        return where(YLSearchBarHistory_Schema.INSTANCE.id, "=", id);
    }
}
