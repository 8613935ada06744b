/*
 * Holds the favorites table's connection, schema and conditions. It makes selectors, updaters and
 * deleters that act only on the rows those conditions pick.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

/**
 * The YLFavorite table with its conditions.
 */
public class YLFavorite_Relation extends Relation<YLFavorite, YLFavorite_Relation> {

    public YLFavorite_Relation(OrmaConnection conn, YLFavorite_Schema schema) {
        super(conn, schema);
    }

    @Override
    public YLFavorite_Selector selector() {
        return new YLFavorite_Selector(this);
    }

    /**
     * The updater issues an UPDATE on the matching rows, so they keep their ids.
     */
    public YLFavorite_Updater updater() {
        return new YLFavorite_Updater(this);
    }

    public YLFavorite_Deleter deleter() {
        return new YLFavorite_Deleter(this);
    }
}
