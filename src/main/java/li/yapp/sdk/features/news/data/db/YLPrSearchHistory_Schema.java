/*
 * Maps YLPrSearchHistory to its SQLite table for the Orma library. Each ColumnDef reads one field
 * from a model or a cursor. The positional methods (bindArgs, convertToArgs, newModelFromCursor,
 * the insert statements) all use the order url, title, image_url, link, id. The single INSTANCE
 * registers itself when the class loads, and the selector, relation and deleter take their columns
 * from it. Only link may be NULL, so it alone is bound and read with a null check. id is an
 * autoincrement primary key that inserts leave out when excludePrimaryKey is set.
 */
package li.yapp.sdk.features.news.data.db;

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
 * Schema definition for {@link YLPrSearchHistory}: columns url, title, image_url, link and id, in that order
 * everywhere below.
 */
public class YLPrSearchHistory_Schema implements Schema<YLPrSearchHistory> {

    /**
     * Shared schema whose columns the query classes use in their conditions.
     */
    public static final YLPrSearchHistory_Schema INSTANCE = new YLPrSearchHistory_Schema();

    static {
        // Runs once when the class loads. Looking up the schema by model class in Schemas.map
        // depends on this entry.
        Schemas.map.put(INSTANCE.getModelClass(), INSTANCE);
    }

    /**
     * Flags 0 mean no NULLABLE flag, which matches url TEXT NOT NULL in the create statement. get
     * and getSerialized both return the field unchanged.
     */
    public final ColumnDef<YLPrSearchHistory, String> url = new ColumnDef<YLPrSearchHistory, String>(
            this, "url", String.class, "TEXT", 0) {
        @Override
        public String get(YLPrSearchHistory model) {
            return model.getUrl();
        }

        @Override
        public Object getSerialized(YLPrSearchHistory model) {
            return model.getUrl();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    };

    public final ColumnDef<YLPrSearchHistory, String> title = new ColumnDef<YLPrSearchHistory, String>(
            this, "title", String.class, "TEXT", 0) {
        @Override
        public String get(YLPrSearchHistory model) {
            return model.getTitle();
        }

        @Override
        public Object getSerialized(YLPrSearchHistory model) {
            return model.getTitle();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    };

    /**
     * The column is named image_url while the property is imageURL. ContentValues and the SQL text
     * use the column name.
     */
    public final ColumnDef<YLPrSearchHistory, String> imageURL = new ColumnDef<YLPrSearchHistory, String>(
            this, "image_url", String.class, "TEXT", 0) {
        @Override
        public String get(YLPrSearchHistory model) {
            return model.getImageURL();
        }

        @Override
        public Object getSerialized(YLPrSearchHistory model) {
            return model.getImageURL();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getString(columnIndex);
        }
    };

    /**
     * The only column with the NULLABLE flag. getFromCursor checks isNull because the field is a
     * nullable String.
     */
    public final ColumnDef<YLPrSearchHistory, String> link = new ColumnDef<YLPrSearchHistory, String>(
            this, "link", String.class, "TEXT", ColumnDef.NULLABLE) {
        @Override
        public String get(YLPrSearchHistory model) {
            return model.getLink();
        }

        @Override
        public Object getSerialized(YLPrSearchHistory model) {
            return model.getLink();
        }

        @Override
        public String getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }
    };

    /**
     * Primary key marked AUTO_VALUE and AUTOINCREMENT, so SQLite assigns it when an insert leaves
     * it out.
     */
    public final ColumnDef<YLPrSearchHistory, Long> id = new ColumnDef<YLPrSearchHistory, Long>(
            this, "id", long.class, "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTO_VALUE | ColumnDef.AUTOINCREMENT) {
        @Override
        public Long get(YLPrSearchHistory model) {
            return model.getId();
        }

        @Override
        public Object getSerialized(YLPrSearchHistory model) {
            return model.getId();
        }

        @Override
        public Long getFromCursor(OrmaConnection conn, Cursor cursor, int columnIndex) {
            return cursor.getLong(columnIndex);
        }
    };

    /**
     * Qualified names in column order. newModelFromCursor reads by position, so a select must
     * return columns in this order.
     */
    public final String[] defaultResultColumns = {
            url.getQualifiedName(),
            title.getQualifiedName(),
            imageURL.getQualifiedName(),
            link.getQualifiedName(),
            id.getQualifiedName(),
    };

    public YLPrSearchHistory_Schema() {
        this(null);
    }

    /**
     * Only a null column path is accepted. Any other value reaches throw null, which raises a
     * NullPointerException, so this schema is never used under an alias.
     */
    public YLPrSearchHistory_Schema(Aliases.ColumnPath columnPath) {
        if (columnPath != null) {
            throw null;
        }
    }

    @Override
    public List<ColumnDef<YLPrSearchHistory, ?>> getColumns() {
        // Same order as defaultResultColumns and the insert column lists.
        return Arrays.asList(url, title, imageURL, link, id);
    }

    @Override
    public Class<YLPrSearchHistory> getModelClass() {
        return YLPrSearchHistory.class;
    }

    @Override
    public ColumnDef<YLPrSearchHistory, Long> getPrimaryKey() {
        return id;
    }

    @Override
    public void bindArgs(OrmaConnection conn, DatabaseStatement statement, YLPrSearchHistory model,
            boolean excludePrimaryKey) {
        // Parameters are 1-based and follow the insert statement. Index 5 (id) is bound only when
        // the key is included, matching the five-placeholder form of getInsertStatement.
        statement.bindString(1, model.getUrl());
        statement.bindString(2, model.getTitle());
        statement.bindString(3, model.getImageURL());
        // link may be null and is bound as SQL NULL. url, title and imageURL are non-null Kotlin
        // Strings.
        if (model.getLink() != null) {
            statement.bindString(4, model.getLink());
        } else {
            statement.bindNull(4);
        }
        if (!excludePrimaryKey) {
            statement.bindLong(5, model.getId());
        }
    }

    @Override
    public Object[] convertToArgs(OrmaConnection conn, YLPrSearchHistory model, boolean excludePrimaryKey) {
        // Four slots without the key and five with it. For example, with excludePrimaryKey true
        // the array is {url, title, imageURL, link}.
        final Object[] result = new Object[excludePrimaryKey ? 4 : 5];
        result[0] = model.getUrl();
        result[1] = model.getTitle();
        result[2] = model.getImageURL();
        result[3] = model.getLink();
        if (!excludePrimaryKey) {
            result[4] = model.getId();
        }
        return result;
    }

    @Override
    public ContentValues convertToContentValues(OrmaConnection conn, YLPrSearchHistory model,
            boolean excludePrimaryKey) {
        // Keys are column names, so image_url rather than imageURL. A null link is put as a null
        // value.
        final ContentValues result = new ContentValues();
        result.put("url", model.getUrl());
        result.put("title", model.getTitle());
        result.put("image_url", model.getImageURL());
        result.put("link", model.getLink());
        if (!excludePrimaryKey) {
            result.put("id", model.getId());
        }
        return result;
    }

    @Override
    public YLPrSearchHistory newModelFromCursor(OrmaConnection conn, Cursor cursor, int columnOffset) {
        // Fields are read at columnOffset plus 0 to 4. With an offset of 2, url comes from cursor
        // column 2 and id from column 6.
        final YLPrSearchHistory result = new YLPrSearchHistory();
        result.setUrl(cursor.getString(0 + columnOffset));
        result.setTitle(cursor.getString(1 + columnOffset));
        result.setImageURL(cursor.getString(2 + columnOffset));
        result.setLink(cursor.isNull(3 + columnOffset) ? null : cursor.getString(3 + columnOffset));
        result.setId(cursor.getLong(4 + columnOffset));
        return result;
    }

    @Override
    public List<String> getCreateIndexStatements() {
        return Collections.emptyList();
    }

    @Override
    public String getCreateTableStatement() {
        // NOT NULL on url, title and image_url matches the non-null binds above. Only link may
        // hold NULL.
        return "CREATE TABLE `YLPrSearchHistory` (`url` TEXT NOT NULL, `title` TEXT NOT NULL, `image_url` TEXT NOT NULL, `link` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
    }

    @Override
    public String getInsertStatement(int conflictAlgorithm, boolean excludePrimaryKey) {
        // Only conflict algorithm 0 is accepted. Any other value throws IllegalArgumentException
        // with that value in its message.
        if (conflictAlgorithm != 0) {
            throw new IllegalArgumentException("Invalid OnConflict algorithm: " + conflictAlgorithm);
        }
        // Without the key, the id is assigned by AUTOINCREMENT. With it, the model's id is written
        // as given.
        if (excludePrimaryKey) {
            return "INSERT INTO `YLPrSearchHistory` (`url`,`title`,`image_url`,`link`) VALUES (?,?,?,?)";
        } else {
            return "INSERT INTO `YLPrSearchHistory` (`url`,`title`,`image_url`,`link`,`id`) VALUES (?,?,?,?,?)";
        }
    }

    @Override
    public String[] getDefaultResultColumns() {
        return defaultResultColumns;
    }

    @Override
    public String getEscapedTableAlias() {
        // No alias, which fits the constructor refusing column paths.
        return null;
    }

    @Override
    public String getEscapedTableName() {
        // Backquoted name for SQL text. getTableName gives the bare name.
        return "`YLPrSearchHistory`";
    }

    @Override
    public String getSelectFromTableClause() {
        return "`YLPrSearchHistory`";
    }

    @Override
    public String getTableName() {
        return "YLPrSearchHistory";
    }
}
