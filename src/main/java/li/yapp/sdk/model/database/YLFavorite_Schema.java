/*
 * Maps YLFavorite objects to SQLite rows and back for Orma. The single INSTANCE is registered
 * under its model class when the class loads. Its ColumnDefs give access to one column at a time,
 * while the bind, convert and cursor methods move whole rows in the fixed column order. entry_id
 * is the only column that may hold NULL, so every path that reads or writes it checks for null
 * first.
 */
package li.yapp.sdk.model.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.core.DatabaseStatement;
import com.github.gfx.android.orma.internal.Aliases;
import com.github.gfx.android.orma.internal.Schemas;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Schema definition for {@link YLFavorite}: columns entry_id, updated_at and id, in that order
 * everywhere below.
 */
public class YLFavorite_Schema implements Schema<YLFavorite> {

    /**
     * INSTANCE is declared before the static block, so it is already set when that block registers
     * it.
     */
    public static final YLFavorite_Schema INSTANCE = new YLFavorite_Schema();

    static {
        // Putting the schema in Schemas.map lets code that holds only the model class look up this
        // schema.
        Schemas.map.put(INSTANCE.getModelClass(), INSTANCE);
    }

    /**
     * The NULLABLE flag is why the create statement gives entry_id no NOT NULL.
     */
    public final ColumnDef<YLFavorite, String> entryId = new ColumnDef<YLFavorite, String>(
            this, "entry_id", String.class, "TEXT", ColumnDef.NULLABLE) {
        @Override
        public String get(YLFavorite model) {
            return model.getEntryId();
        }

        @Override
        public Object getSerialized(YLFavorite model) {
            return model.getEntryId();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            // isNull is checked first because Cursor.getString on a NULL column is
            // implementation-defined; the check turns NULL into a Kotlin null.
            return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }
    };

    /**
     * Flags 0 make updated_at NOT NULL TEXT, which matches its non-null property with default "".
     */
    public final ColumnDef<YLFavorite, String> updatedAt = new ColumnDef<YLFavorite, String>(
            this, "updated_at", String.class, "TEXT", 0) {
        @Override
        public String get(YLFavorite model) {
            return model.getUpdatedAt();
        }

        @Override
        public Object getSerialized(YLFavorite model) {
            return model.getUpdatedAt();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    };

    /**
     * The id is an AUTOINCREMENT primary key. Ids that SQLite assigns keep rising and are not
     * reused after a delete.
     */
    public final ColumnDef<YLFavorite, Long> id = new ColumnDef<YLFavorite, Long>(
            this, "id", long.class, "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTO_VALUE | ColumnDef.AUTOINCREMENT) {
        @Override
        public Long get(YLFavorite model) {
            return model.getId();
        }

        @Override
        public Object getSerialized(YLFavorite model) {
            return model.getId();
        }

        @Override
        public Long getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getLong(columnIndex);
        }
    };

    /**
     * Their order must match the offsets read in newModelFromCursor: entry_id at 0, updated_at at
     * 1 and id at 2.
     */
    public final String[] defaultResultColumns = {
            entryId.getQualifiedName(),
            updatedAt.getQualifiedName(),
            id.getQualifiedName(),
    };

    public YLFavorite_Schema() {
        this(null);
    }

    /**
     * Any column path other than null ends in a NullPointerException, which fits the null table
     * alias below.
     */
    public YLFavorite_Schema(Aliases.ColumnPath columnPath) {
        if (columnPath != null) {
            throw null;
        }
    }

    @Override
    public List<ColumnDef<YLFavorite, ?>> getColumns() {
        return Arrays.asList(entryId, updatedAt, id);
    }

    @Override
    public Class<YLFavorite> getModelClass() {
        return YLFavorite.class;
    }

    @Override
    public ColumnDef<YLFavorite, Long> getPrimaryKey() {
        return id;
    }

    @Override
    public void bindArgs(OrmaConnection conn, DatabaseStatement statement, YLFavorite model,
            boolean excludePrimaryKey) {
        // A null entry id is bound explicitly as SQL NULL rather than passed to bindString.
        if (model.getEntryId() != null) {
            statement.bindString(1, model.getEntryId());
        } else {
            statement.bindNull(1);
        }
        // updated_at is bound at 2 without a check, because its property cannot be null.
        statement.bindString(2, model.getUpdatedAt());
        if (!excludePrimaryKey) {
            statement.bindLong(3, model.getId());
        }
    }

    @Override
    public Object[] convertToArgs(OrmaConnection conn, YLFavorite model, boolean excludePrimaryKey) {
        // The length is 2 without the primary key and 3 with it. A null entry id simply stays null
        // in slot 0.
        final Object[] result = new Object[excludePrimaryKey ? 2 : 3];
        result[0] = model.getEntryId();
        result[1] = model.getUpdatedAt();
        if (!excludePrimaryKey) {
            result[2] = model.getId();
        }
        return result;
    }

    @Override
    public ContentValues convertToContentValues(OrmaConnection conn, YLFavorite model,
            boolean excludePrimaryKey) {
        final ContentValues result = new ContentValues();
        // ContentValues.put accepts a null String, so a null entry id is stored as NULL without a
        // branch.
        result.put("entry_id", model.getEntryId());
        result.put("updated_at", model.getUpdatedAt());
        if (!excludePrimaryKey) {
            result.put("id", model.getId());
        }
        return result;
    }

    @Override
    public YLFavorite newModelFromCursor(OrmaConnection conn, Cursor cursor, int columnOffset) {
        final YLFavorite result = new YLFavorite();
        // Same null check as the entryId ColumnDef, so rows with NULL entry_id load as favorites
        // with a null entryId.
        result.setEntryId(cursor.isNull(0 + columnOffset) ? null : cursor.getString(0 + columnOffset));
        result.setUpdatedAt(cursor.getString(1 + columnOffset));
        result.setId(cursor.getLong(2 + columnOffset));
        return result;
    }

    @Override
    public List<String> getCreateIndexStatements() {
        return Collections.emptyList();
    }

    @Override
    public String getCreateTableStatement() {
        // No index exists, so deleting or finding by entry_id scans the table.
        return "CREATE TABLE `YLFavorite` (`entry_id` TEXT, `updated_at` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public String getInsertStatement(int conflictAlgorithm, boolean excludePrimaryKey) {
        // Only 0 is accepted. Any other conflict algorithm throws rather than producing a
        // different INSERT.
        if (conflictAlgorithm != 0) {
            throw new IllegalArgumentException("Invalid OnConflict algorithm: " + conflictAlgorithm);
        }
        // Without id, SQLite assigns the next AUTOINCREMENT value. With id, the model's current id
        // is written as it is.
        if (excludePrimaryKey) {
            return "INSERT INTO `YLFavorite` (`entry_id`,`updated_at`) VALUES (?,?)";
        } else {
            return "INSERT INTO `YLFavorite` (`entry_id`,`updated_at`,`id`) VALUES (?,?,?)";
        }
    }

    @Override
    public String[] getDefaultResultColumns() {
        return defaultResultColumns;
    }

    @Override
    public String getEscapedTableAlias() {
        // There is no alias, so queries name the table by its escaped name.
        return null;
    }

    @Override
    public String getEscapedTableName() {
        return "`YLFavorite`";
    }

    @Override
    public String getSelectFromTableClause() {
        return "`YLFavorite`";
    }

    @Override
    public String getTableName() {
        return "YLFavorite";
    }
}
