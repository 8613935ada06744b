/*
 * Describes the SQLite table of search history rows for the Orma library, with columns keyword,
 * updated_at and id. Each column has a ColumnDef that reads its value from a model object and back
 * from a Cursor. A single INSTANCE is registered in Schemas.map under the model class when the
 * class loads, so lookups by model class find it. The write paths (bindArgs, convertToArgs,
 * convertToContentValues, getInsertStatement) and the read path (newModelFromCursor with
 * defaultResultColumns) all assume the same column order: keyword, updated_at, id. Changing the
 * order in one place means changing it in all of them.
 */
package li.yapp.sdk.features.ecconnect.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.core.DatabaseStatement;
import com.github.gfx.android.orma.internal.Aliases;
import com.github.gfx.android.orma.internal.Schemas;

import java.util.Arrays;
import java.util.List;

import shared.util.text.helpers.StringHelper;

public class YLEcConnectSearchHistory_Schema implements Schema<YLEcConnectSearchHistory> {

    public static final YLEcConnectSearchHistory_Schema INSTANCE = new YLEcConnectSearchHistory_Schema();

    static {
        // This runs in the static initializer after INSTANCE is assigned, so getModelClass is
        // called on a built object; the map key is YLEcConnectSearchHistory.class.
        Schemas.map.put(INSTANCE.getModelClass(), INSTANCE);
    }

    /**
     * keyword is the only nullable column. getFromCursor maps SQL NULL to a Java null rather than
     * reading a string.
     */
    public final ColumnDef<YLEcConnectSearchHistory, String> keyword = new ColumnDef<YLEcConnectSearchHistory, String>(//
            this, "keyword", String.class, "TEXT", ColumnDef.NULLABLE | ColumnDef.INDEXED) {
        @Override
        public String get(YLEcConnectSearchHistory object) {
            return object.getKeyword();
        }

        @Override
        public Object getSerialized(YLEcConnectSearchHistory object) {
            return object.getKeyword();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }
    };

    /**
     * updated_at is declared with the primitive long type and is NOT NULL in the create statement,
     * which is why its cursor reader has no null check.
     */
    public final ColumnDef<YLEcConnectSearchHistory, Long> updatedAt = new ColumnDef<YLEcConnectSearchHistory, Long>(//
            this, "updated_at", long.class, "INTEGER", ColumnDef.INDEXED) {
        @Override
        public Long get(YLEcConnectSearchHistory object) {
            return object.getUpdatedAt();
        }

        @Override
        public Object getSerialized(YLEcConnectSearchHistory object) {
            return object.getUpdatedAt();
        }

        @Override
        public Long getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getLong(columnIndex);
        }
    };

    /**
     * id is the primary key. SQLite fills it through AUTOINCREMENT when an insert leaves it out,
     * and it is the column getPrimaryKey returns.
     */
    public final ColumnDef<YLEcConnectSearchHistory, Long> id = new ColumnDef<YLEcConnectSearchHistory, Long>(//
            this, "id", long.class, "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTO_VALUE | ColumnDef.AUTOINCREMENT) {
        @Override
        public Long get(YLEcConnectSearchHistory object) {
            return object.getId();
        }

        @Override
        public Object getSerialized(YLEcConnectSearchHistory object) {
            return object.getId();
        }

        @Override
        public Long getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getLong(columnIndex);
        }
    };

    /**
     * Qualified names are listed in keyword, updated_at, id order. newModelFromCursor reads
     * positions 0, 1 and 2 from its offset, so this array's order must match it.
     */
    public final String[] defaultResultColumns = {
            keyword.getQualifiedName(),
            updatedAt.getQualifiedName(),
            id.getQualifiedName(),
    };

    public YLEcConnectSearchHistory_Schema() {
        this(null);
    }

    public YLEcConnectSearchHistory_Schema(Aliases.ColumnPath columnPath) {
        // A column path is not accepted here.
        if (columnPath != null) {
            throw null;
        }
    }

    @Override
    public List<ColumnDef<YLEcConnectSearchHistory, ?>> getColumns() {
        // Same order as defaultResultColumns and as the bind positions.
        return Arrays.asList(keyword, updatedAt, id);
    }

    @Override
    public Class<YLEcConnectSearchHistory> getModelClass() {
        return YLEcConnectSearchHistory.class;
    }

    @Override
    public ColumnDef<YLEcConnectSearchHistory, Long> getPrimaryKey() {
        return id;
    }

    @Override
    public void bindArgs(OrmaConnection conn, DatabaseStatement statement, YLEcConnectSearchHistory object,
            boolean excludePrimaryKey) {
        // Statement indexes are 1-based: keyword at 1, updated_at at 2 and id at 3, matching the
        // placeholder order in getInsertStatement. A null keyword is bound explicitly as SQL NULL.
        if (object.getKeyword() != null) {
            final String keyword = object.getKeyword();
            statement.bindString(1, keyword);
        } else {
            statement.bindNull(1);
        }
        final long updatedAt = object.getUpdatedAt();
        statement.bindLong(2, updatedAt);
        // When excludePrimaryKey is true, the statement has only two placeholders, so id must not
        // be bound and SQLite assigns it.
        if (!excludePrimaryKey) {
            final long id = object.getId();
            statement.bindLong(3, id);
        }
    }

    @Override
    public Object[] convertToArgs(OrmaConnection conn, YLEcConnectSearchHistory value, boolean excludePrimaryKey) {
        // The array has length 2 without the primary key and 3 with it. A null keyword leaves slot
        // 0 null rather than shifting later values, so positions stay aligned with the
        // placeholders.
        final Object[] result = new Object[excludePrimaryKey ? 2 : 3];
        if (value.getKeyword() != null) {
            final String keyword = value.getKeyword();
            result[0] = keyword;
        }
        final long updatedAt = value.getUpdatedAt();
        result[1] = updatedAt;
        if (!excludePrimaryKey) {
            final long id = value.getId();
            result[2] = id;
        }
        return result;
    }

    @Override
    public ContentValues convertToContentValues(OrmaConnection conn, YLEcConnectSearchHistory value,
            boolean excludePrimaryKey) {
        final ContentValues result = new ContentValues();
        // Unlike the args array, ContentValues is keyed by column name. putNull records an
        // explicit NULL for keyword instead of leaving the key out.
        if (value.getKeyword() != null) {
            final String keyword = value.getKeyword();
            result.put("keyword", keyword);
        } else {
            result.putNull("keyword");
        }
        final long updatedAt = value.getUpdatedAt();
        result.put("updated_at", updatedAt);
        // Leaving id out lets the database assign it on insert.
        if (!excludePrimaryKey) {
            final long id = value.getId();
            result.put("id", id);
        }
        return result;
    }

    @Override
    public YLEcConnectSearchHistory newModelFromCursor(OrmaConnection conn, Cursor cursor, int columnOffset) {
        final YLEcConnectSearchHistory result = new YLEcConnectSearchHistory();
        // Columns are read by position, not by name. With columnOffset 3, for example, keyword is
        // read at 3, updated_at at 4 and id at 5.
        result.setKeyword((String) (cursor.isNull(0 + columnOffset) ? null : cursor.getString(0 + columnOffset)));
        result.setUpdatedAt(cursor.getLong(1 + columnOffset));
        result.setId(cursor.getLong(2 + columnOffset));
        return result;
    }

    @Override
    public List<String> getCreateIndexStatements() {
        // There is one index for each INDEXED column, keyword and updated_at. id gets none here
        // because it is the primary key.
        return Arrays.asList(
                "CREATE INDEX `index_keyword_on_YLEcConnectSearchHistory` ON `YLEcConnectSearchHistory` (`keyword`)",
                "CREATE INDEX `index_updated_at_on_YLEcConnectSearchHistory` ON `YLEcConnectSearchHistory` (`updated_at`)");
    }

    @Override
    public String getCreateTableStatement() {
        // keyword has no NOT NULL, matching its NULLABLE flag. updated_at is NOT NULL with no
        // default, so every insert must supply it.
        return "CREATE TABLE `YLEcConnectSearchHistory` (`keyword` TEXT , `updated_at` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public String getInsertStatement(int conflictAlgorithm, boolean excludePrimaryKey) {
        StringBuilder builder = StringHelper.newStringBuilder("INSERT");

        // Maps Android SQLiteDatabase conflict constants to SQLite's INSERT OR clause.
        // CONFLICT_NONE adds nothing, and any other value throws IllegalArgumentException. For
        // example, CONFLICT_IGNORE with excludePrimaryKey true gives INSERT OR IGNORE INTO
        // `YLEcConnectSearchHistory` (`keyword`,`updated_at`) VALUES (?,?).
        switch (conflictAlgorithm) {
        case SQLiteDatabase.CONFLICT_ROLLBACK:
            builder.append(" OR ROLLBACK");
            break;
        case SQLiteDatabase.CONFLICT_ABORT:
            builder.append(" OR ABORT");
            break;
        case SQLiteDatabase.CONFLICT_FAIL:
            builder.append(" OR FAIL");
            break;
        case SQLiteDatabase.CONFLICT_IGNORE:
            builder.append(" OR IGNORE");
            break;
        case SQLiteDatabase.CONFLICT_REPLACE:
            builder.append(" OR REPLACE");
            break;
        case SQLiteDatabase.CONFLICT_NONE:
            break;
        default:
            throw new IllegalArgumentException(StringHelper.withNumber("Invalid OnConflict algorithm: ", conflictAlgorithm));
        }
        // The placeholder count here must match what bindArgs binds for the same excludePrimaryKey
        // value.
        if (excludePrimaryKey) {
            builder.append(" INTO `YLEcConnectSearchHistory` (`keyword`,`updated_at`) VALUES (?,?)");
        } else {
            builder.append(" INTO `YLEcConnectSearchHistory` (`keyword`,`updated_at`,`id`) VALUES (?,?,?)");
        }
        return builder.toString();
    }

    @Override
    public String[] getDefaultResultColumns() {
        return defaultResultColumns;
    }

    public String getDropTableStatement() {
        return "DROP TABLE IF EXISTS `YLEcConnectSearchHistory`";
    }

    @Override
    public String getEscapedTableAlias() {
        // No alias is used; this method and getTableAlias both return null, and the table is
        // referred to by its escaped name.
        return null;
    }

    @Override
    public String getEscapedTableName() {
        // Backquoted form for use in SQL text; getTableName returns the bare name.
        return "`YLEcConnectSearchHistory`";
    }

    @Override
    public String getSelectFromTableClause() {
        return StringHelper.joinStrings("`YLEcConnectSearchHistory`", "");
    }

    public String getTableAlias() {
        return null;
    }

    @Override
    public String getTableName() {
        return "YLEcConnectSearchHistory";
    }
}
