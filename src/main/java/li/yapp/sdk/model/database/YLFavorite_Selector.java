/*
 * Narrows a query of favourites by entry id: entryIdEq binds the id as the parameter of an
 * equality test, and entryIdIsNotNull adds a raw SQL condition on the qualified column name.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.Selector;

/**
 * A query of YLFavorite rows.
 */
public class YLFavorite_Selector extends Selector<YLFavorite, YLFavorite_Selector> {

    public YLFavorite_Selector(YLFavorite_Relation relation) {
        super(relation);
    }

    public YLFavorite_Selector entryIdEq(String entryId) {
        return where(YLFavorite_Schema.INSTANCE.entryId, "=", entryId);
    }

    public YLFavorite_Selector entryIdIsNotNull() {
        return where(YLFavorite_Schema.INSTANCE.entryId.getQualifiedName() + " IS NOT NULL");
    }
}
