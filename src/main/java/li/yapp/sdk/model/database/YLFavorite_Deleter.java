/*
 * Builds a DELETE on the favorites table. entryIdEq adds entry_id = ?; entry_id is not unique, so
 * every row saved for that entry is removed.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.Deleter;

/**
 * A delete of YLFavorite rows.
 */
public class YLFavorite_Deleter extends Deleter<YLFavorite, YLFavorite_Deleter> {

    public YLFavorite_Deleter(YLFavorite_Relation relation) {
        super(relation);
    }

    public YLFavorite_Deleter entryIdEq(String entryId) {
        return where(YLFavorite_Schema.INSTANCE.entryId, "=", entryId);
    }
}
