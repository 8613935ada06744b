/*
 * Maps YLSearchBarHistory objects to and from the table's SQL rows. The three ColumnDef fields
 * read each value from a model or from a cursor. bindArgs, convertToArgs and
 * convertToContentValues write a model's values for inserts and updates, and newModelFromCursor
 * builds a model from a row. These methods and the insert statements all rely on the same column
 * order: url, keyword, id.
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
 * Schema definition for {@link YLSearchBarHistory}: columns url, keyword and id, in that order
 * everywhere below.
 */
public class YLSearchBarHistory_Schema implements Schema<YLSearchBarHistory> {

    /**
     * The shared schema object. The Selector and Deleter build their conditions from its columns.
     */
    public static final YLSearchBarHistory_Schema INSTANCE = new YLSearchBarHistory_Schema();

    static {
        // Registers the schema under its model class. This runs after INSTANCE exists, so the map
        // never holds null.
        Schemas.map.put(INSTANCE.getModelClass(), INSTANCE);
    }

    public final ColumnDef<YLSearchBarHistory, String> url = new ColumnDef<YLSearchBarHistory, String>(
            this, "url", String.class, "TEXT", 0) {
        @Override
        public String get(YLSearchBarHistory model) {
            return model.getUrl();
        }

        @Override
        public Object getSerialized(YLSearchBarHistory model) {
            return model.getUrl();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    };

    public final ColumnDef<YLSearchBarHistory, String> keyword = new ColumnDef<YLSearchBarHistory, String>(
            this, "keyword", String.class, "TEXT", 0) {
        @Override
        public String get(YLSearchBarHistory model) {
            return model.getKeyword();
        }

        @Override
        public Object getSerialized(YLSearchBarHistory model) {
            return model.getKeyword();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    };

    /**
     * The key is marked as an auto value with AUTOINCREMENT, so SQLite hands out ids and never
     * reuses one. A model that is not yet saved keeps its default id of 0.
     */
    public final ColumnDef<YLSearchBarHistory, Long> id = new ColumnDef<YLSearchBarHistory, Long>(
            this, "id", long.class, "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTO_VALUE | ColumnDef.AUTOINCREMENT) {
        @Override
        public Long get(YLSearchBarHistory model) {
            return model.getId();
        }

        @Override
        public Object getSerialized(YLSearchBarHistory model) {
            return model.getId();
        }

        @Override
        public Long getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getLong(columnIndex);
        }
    };

    /**
     * Built after the three ColumnDef fields because it reads their names; Java runs field
     * initialisers in the order they are written. The order must match the offsets that
     * newModelFromCursor uses.
     */
    public final String[] defaultResultColumns = {
            url.getQualifiedName(),
            keyword.getQualifiedName(),
            id.getQualifiedName(),
    };

    public YLSearchBarHistory_Schema() {
        this(null);
    }

    /**
     * Table aliases are not supported. Any non-null column path stops construction with an
     * exception.
     */
    public YLSearchBarHistory_Schema(Aliases.ColumnPath columnPath) {
        if (columnPath != null) {
            throw null;
        }
    }

    @Override
    public List<ColumnDef<YLSearchBarHistory, ?>> getColumns() {
        return Arrays.asList(url, keyword, id);
    }

    @Override
    public Class<YLSearchBarHistory> getModelClass() {
        return YLSearchBarHistory.class;
    }

    @Override
    public ColumnDef<YLSearchBarHistory, Long> getPrimaryKey() {
        return id;
    }

    @Override
    public void bindArgs(OrmaConnection conn, DatabaseStatement statement, YLSearchBarHistory model,
            boolean excludePrimaryKey) {
        // Statement parameters are numbered from 1, and they follow the order of the placeholders
        // in getInsertStatement. When the key is left out, only parameters 1 and 2 are bound,
        // which fits the two-placeholder insert.
        statement.bindString(1, model.getUrl());
        statement.bindString(2, model.getKeyword());
        if (!excludePrimaryKey) {
            statement.bindLong(3, model.getId());
        }
    }

    @Override
    public Object[] convertToArgs(OrmaConnection conn, YLSearchBarHistory model, boolean excludePrimaryKey) {
        // The array holds 2 values without the key and 3 with it. The positions here start at 0,
        // unlike the statement binding above.
        final Object[] result = new Object[excludePrimaryKey ? 2 : 3];
        result[0] = model.getUrl();
        result[1] = model.getKeyword();
        if (!excludePrimaryKey) {
            result[2] = model.getId();
        }
        return result;
    }

    @Override
    public ContentValues convertToContentValues(OrmaConnection conn, YLSearchBarHistory model,
            boolean excludePrimaryKey) {
        final ContentValues result = new ContentValues();
        result.put("url", model.getUrl());
        result.put("keyword", model.getKeyword());
        if (!excludePrimaryKey) {
            result.put("id", model.getId());
        }
        return result;
    }

    @Override
    public YLSearchBarHistory newModelFromCursor(OrmaConnection conn, Cursor cursor, int columnOffset) {
        final YLSearchBarHistory result = new YLSearchBarHistory();
        // columnOffset lets a row hold other columns before these ones. For example, with an
        // offset of 3, url is read from column 3, keyword from 4 and id from 5.
        result.setUrl(cursor.getString(0 + columnOffset));
        result.setKeyword(cursor.getString(1 + columnOffset));
        result.setId(cursor.getLong(2 + columnOffset));
        return result;
    }

    @Override
    public List<String> getCreateIndexStatements() {
        return Collections.emptyList();
    }

    @Override
    public String getCreateTableStatement() {
        // url and keyword are NOT NULL, so saving a model requires both to be non-null. The Kotlin
        // model's defaults of "" meet that rule.
        return "CREATE TABLE `YLSearchBarHistory` (`url` TEXT NOT NULL, `keyword` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public String getInsertStatement(int conflictAlgorithm, boolean excludePrimaryKey) {
        // Only conflict algorithm 0 is accepted, and the statements carry no OR clause. Any other
        // value throws before SQL is built.
        if (conflictAlgorithm != 0) {
            throw new IllegalArgumentException("Invalid OnConflict algorithm: " + conflictAlgorithm);
        }
        if (excludePrimaryKey) {
            return "INSERT INTO `YLSearchBarHistory` (`url`,`keyword`) VALUES (?,?)";
        } else {
            return "INSERT INTO `YLSearchBarHistory` (`url`,`keyword`,`id`) VALUES (?,?,?)";
        }
    }

    @Override
    public String[] getDefaultResultColumns() {
        return defaultResultColumns;
    }

    @Override
    public String getEscapedTableAlias() {
        // The table has no alias, so columns are qualified with the table name.
        return null;
    }

    @Override
    public String getEscapedTableName() {
        return "`YLSearchBarHistory`";
    }

    @Override
    public String getSelectFromTableClause() {
        return "`YLSearchBarHistory`";
    }

    @Override
    public String getTableName() {
        return "YLSearchBarHistory";
    }
}
