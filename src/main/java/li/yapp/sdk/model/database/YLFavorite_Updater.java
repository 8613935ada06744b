/*
 * Builds an UPDATE of favourite rows: entryIdEq chooses the rows by entry id, and entryId and
 * updatedAt set new column values. The update date is written as a string, exactly as the caller
 * passes it.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.Updater;

/**
 * An update of YLFavorite rows.
 */
public class YLFavorite_Updater extends Updater<YLFavorite, YLFavorite_Updater> {

    public YLFavorite_Updater(YLFavorite_Relation relation) {
        super(relation);
    }

    public YLFavorite_Updater entryIdEq(String entryId) {
        return where(YLFavorite_Schema.INSTANCE.entryId, "=", entryId);
    }

    public YLFavorite_Updater entryId(String entryId) {
        return set(YLFavorite_Schema.INSTANCE.entryId, entryId);
    }

    public YLFavorite_Updater updatedAt(String updatedAt) {
        return set(YLFavorite_Schema.INSTANCE.updatedAt, updatedAt);
    }
}
