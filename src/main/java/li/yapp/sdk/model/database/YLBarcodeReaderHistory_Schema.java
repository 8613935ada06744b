/*
 * Maps YLBarcodeReaderHistory objects to SQLite rows and back for Orma. The single INSTANCE is
 * registered under its model class as soon as the class loads. Its ColumnDefs give access to one
 * column at a time, while the bind, convert and cursor methods move a whole row in the fixed
 * column order. An insert either leaves id out, so SQLite assigns it, or writes the model's own id
 * as the third value.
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
 * Schema definition for {@link YLBarcodeReaderHistory}: columns completion, result and id, in that order
 * everywhere below.
 */
public class YLBarcodeReaderHistory_Schema implements Schema<YLBarcodeReaderHistory> {

    /**
     * INSTANCE is declared before the static block, so it is already set when that block registers
     * it.
     */
    public static final YLBarcodeReaderHistory_Schema INSTANCE = new YLBarcodeReaderHistory_Schema();

    static {
        // Putting the schema in Schemas.map lets code that holds only the model class look up this
        // schema.
        Schemas.map.put(INSTANCE.getModelClass(), INSTANCE);
    }

    /**
     * Flags 0 make completion a NOT NULL TEXT column, which matches the non-null property. get and
     * getSerialized hand back the same string, because a string needs no conversion for SQLite.
     */
    public final ColumnDef<YLBarcodeReaderHistory, String> completion = new ColumnDef<YLBarcodeReaderHistory, String>(
            this, "completion", String.class, "TEXT", 0) {
        @Override
        public String get(YLBarcodeReaderHistory model) {
            return model.getCompletion();
        }

        @Override
        public Object getSerialized(YLBarcodeReaderHistory model) {
            return model.getCompletion();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    };

    public final ColumnDef<YLBarcodeReaderHistory, String> result = new ColumnDef<YLBarcodeReaderHistory, String>(
            this, "result", String.class, "TEXT", 0) {
        @Override
        public String get(YLBarcodeReaderHistory model) {
            return model.getResult();
        }

        @Override
        public Object getSerialized(YLBarcodeReaderHistory model) {
            return model.getResult();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    };

    /**
     * The id column is a primary key, an auto value and AUTOINCREMENT. When SQLite assigns it, ids
     * keep rising and are not reused after deletes, so sorting by id follows insert order.
     */
    public final ColumnDef<YLBarcodeReaderHistory, Long> id = new ColumnDef<YLBarcodeReaderHistory, Long>(
            this, "id", long.class, "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTO_VALUE | ColumnDef.AUTOINCREMENT) {
        @Override
        public Long get(YLBarcodeReaderHistory model) {
            return model.getId();
        }

        @Override
        public Object getSerialized(YLBarcodeReaderHistory model) {
            return model.getId();
        }

        @Override
        public Long getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getLong(columnIndex);
        }
    };

    /**
     * These are the SELECT list. Their order must match the offsets newModelFromCursor reads:
     * completion, then result, then id.
     */
    public final String[] defaultResultColumns = {
            completion.getQualifiedName(),
            result.getQualifiedName(),
            id.getQualifiedName(),
    };

    public YLBarcodeReaderHistory_Schema() {
        this(null);
    }

    /**
     * Any column path other than null ends in a NullPointerException. The schema is therefore used
     * only without an alias, which fits getEscapedTableAlias returning null.
     */
    public YLBarcodeReaderHistory_Schema(Aliases.ColumnPath columnPath) {
        if (columnPath != null) {
            throw null;
        }
    }

    @Override
    public List<ColumnDef<YLBarcodeReaderHistory, ?>> getColumns() {
        return Arrays.asList(completion, result, id);
    }

    @Override
    public Class<YLBarcodeReaderHistory> getModelClass() {
        return YLBarcodeReaderHistory.class;
    }

    @Override
    public ColumnDef<YLBarcodeReaderHistory, Long> getPrimaryKey() {
        return id;
    }

    @Override
    public void bindArgs(OrmaConnection conn, DatabaseStatement statement, YLBarcodeReaderHistory model,
            boolean excludePrimaryKey) {
        // Placeholders count from 1: completion is 1 and result is 2. id is bound at 3 only when
        // the primary key is included, matching the longer insert statement.
        statement.bindString(1, model.getCompletion());
        statement.bindString(2, model.getResult());
        if (!excludePrimaryKey) {
            statement.bindLong(3, model.getId());
        }
    }

    @Override
    public Object[] convertToArgs(OrmaConnection conn, YLBarcodeReaderHistory model, boolean excludePrimaryKey) {
        // The length follows the flag. For example, excludePrimaryKey true gives [completion,
        // result], and false gives [completion, result, id].
        final Object[] result = new Object[excludePrimaryKey ? 2 : 3];
        result[0] = model.getCompletion();
        result[1] = model.getResult();
        if (!excludePrimaryKey) {
            result[2] = model.getId();
        }
        return result;
    }

    @Override
    public ContentValues convertToContentValues(OrmaConnection conn, YLBarcodeReaderHistory model,
            boolean excludePrimaryKey) {
        // The keys are the SQL column names, which here are the same as the property names.
        final ContentValues result = new ContentValues();
        result.put("completion", model.getCompletion());
        result.put("result", model.getResult());
        if (!excludePrimaryKey) {
            result.put("id", model.getId());
        }
        return result;
    }

    @Override
    public YLBarcodeReaderHistory newModelFromCursor(OrmaConnection conn, Cursor cursor, int columnOffset) {
        // The cursor is read by position from columnOffset. If the history columns start at offset
        // 4, completion is read at 4, result at 5 and id at 6.
        final YLBarcodeReaderHistory result = new YLBarcodeReaderHistory();
        result.setCompletion(cursor.getString(0 + columnOffset));
        result.setResult(cursor.getString(1 + columnOffset));
        result.setId(cursor.getLong(2 + columnOffset));
        return result;
    }

    @Override
    public List<String> getCreateIndexStatements() {
        return Collections.emptyList();
    }

    @Override
    public String getCreateTableStatement() {
        // No index is created (getCreateIndexStatements is empty), so a filter on completion or
        // result scans the whole table.
        return "CREATE TABLE `YLBarcodeReaderHistory` (`completion` TEXT NOT NULL, `result` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public String getInsertStatement(int conflictAlgorithm, boolean excludePrimaryKey) {
        // Only 0 is accepted. Any other conflict algorithm throws rather than producing a
        // different INSERT.
        if (conflictAlgorithm != 0) {
            throw new IllegalArgumentException("Invalid OnConflict algorithm: " + conflictAlgorithm);
        }
        // Without id, SQLite picks the next AUTOINCREMENT value. With id, the model's current id
        // is stored as it stands.
        if (excludePrimaryKey) {
            return "INSERT INTO `YLBarcodeReaderHistory` (`completion`,`result`) VALUES (?,?)";
        } else {
            return "INSERT INTO `YLBarcodeReaderHistory` (`completion`,`result`,`id`) VALUES (?,?,?)";
        }
    }

    @Override
    public String[] getDefaultResultColumns() {
        return defaultResultColumns;
    }

    @Override
    public String getEscapedTableAlias() {
        return null;
    }

    @Override
    public String getEscapedTableName() {
        return "`YLBarcodeReaderHistory`";
    }

    @Override
    public String getSelectFromTableClause() {
        return "`YLBarcodeReaderHistory`";
    }

    @Override
    public String getTableName() {
        return "YLBarcodeReaderHistory";
    }
}
