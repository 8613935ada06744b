/*
 * Describes how YLYappliAnalyticsData objects map to the SQLite table of the same name for the
 * Orma library. One shared instance is registered by model class, three ColumnDef fields read and
 * write the dataJson, timestamp and id values, and the other methods produce SQL text and bind
 * values. Column order is dataJson, timestamp, id in the CREATE statement, the default result
 * columns, the column list, the cursor reader and both insert forms, so bind positions and cursor
 * offsets depend on it and a change must touch all of them. The id column is filled by SQLite, so
 * every write path can leave it out through skipPrimaryKey.
 */
package li.yapp.sdk.model.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.github.gfx.android.orma.ColumnDef;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;
import com.github.gfx.android.orma.core.DatabaseStatement;
import com.github.gfx.android.orma.core.DefaultDatabaseStatement;
import com.github.gfx.android.orma.internal.Aliases;
import com.github.gfx.android.orma.internal.Schemas;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import common.util.text.builder.StringHelper;

public class YLYappliAnalyticsData_Schema implements Schema<YLYappliAnalyticsData> {

    /**
     * Shared schema used by the static registration below; it exists before that block runs
     * because static initializers run in source order.
     */
    public static final YLYappliAnalyticsData_Schema INSTANCE =
            new YLYappliAnalyticsData_Schema();

    static {
        // Registers the schema in Orma's global map, keyed by YLYappliAnalyticsData.class, so it
        // can be looked up from the model class.
        Schemas.map.put(INSTANCE.getModelClass(), INSTANCE);
    }

    /**
     * Always null, because the constructor accepts only a null path, so the alias-dependent
     * methods below never add a table alias.
     */
    private final String alias;

    public final ColumnDef<YLYappliAnalyticsData, Long> id;

    public final ColumnDef<YLYappliAnalyticsData, String> dataJson;

    public final ColumnDef<YLYappliAnalyticsData, String> timestamp;

    private final String[] defaultResultColumns;

    public YLYappliAnalyticsData_Schema() {
        this(null);
    }

    public YLYappliAnalyticsData_Schema(Aliases.ColumnPath aliasedPath) {
        // aliased schemas are not supported here
        if (aliasedPath != null) {
            // Throwing null raises a NullPointerException, so any non-null path stops
            // construction.
            throw null;
        }
        this.alias = null;

        // The flags mark id as the primary key whose value SQLite assigns, which is why inserts
        // may leave it out.
        this.id = new ColumnDef<YLYappliAnalyticsData, Long>(this, "id", long.class,
                "INTEGER", ColumnDef.PRIMARY_KEY
                | ColumnDef.AUTO_VALUE | ColumnDef.AUTOINCREMENT
        )

        {
            @Override
            public Long get(YLYappliAnalyticsData m) {
                return m.getId();
            }

            @Override
            public Long getFromCursor(OrmaConnection conn, Cursor c, int columnIndex) {
                return c.getLong(columnIndex);
            }

            @Override
            public Long getSerialized(YLYappliAnalyticsData m) {
                return m.getId();
            }
    };

        this.dataJson = new ColumnDef<YLYappliAnalyticsData, String>(this, "dataJson", String.class,
                "TEXT", 0
        )

        {
            @Override
            public String get(YLYappliAnalyticsData m) {
                return m.getDataJson();
            }

            @Override
            public String getFromCursor(OrmaConnection conn, Cursor c, int columnIndex) {
                return c.getString(columnIndex);
            }

            @Override
            public String getSerialized(YLYappliAnalyticsData m) {
                return m.getDataJson();
            }
    };

        this.timestamp = new ColumnDef<YLYappliAnalyticsData, String>(this, "timestamp", String.class,
                "TEXT", 0
        )

        {
            @Override
            public String get(YLYappliAnalyticsData m) {
                return m.getTimestamp();
            }

            @Override
            public String getFromCursor(OrmaConnection conn, Cursor c, int columnIndex) {
                return c.getString(columnIndex);
            }

            @Override
            public String getSerialized(YLYappliAnalyticsData m) {
                return m.getTimestamp();
            }
    };

        // Built once and handed out as the same array by getDefaultResultColumns; its order
        // matches the offsets read in newModelFromCursor.
        defaultResultColumns = new String[]{
        dataJson.getQualifiedName(), timestamp.getQualifiedName(), id.getQualifiedName()
        };
    }

    @Override
    public Class<YLYappliAnalyticsData> getModelClass() {
        return YLYappliAnalyticsData.class;
    }

    @Override
    public String getTableName() {
        return "YLYappliAnalyticsData";
    }

    @Override
    public String getEscapedTableName() {
      return "`YLYappliAnalyticsData`";
    }

    public String getTableAlias() {
        return alias;
    }

    @Override
    public String getEscapedTableAlias() {
        // Returns null while the alias is null, which holds for every instance this constructor
        // can build.
        return getTableAlias() != null
                ? StringHelper.join(StringHelper.charToString('`'), getTableAlias(), '`') : null;
    }

    @Override
    public String getCreateTableStatement() {
        // Both text columns are NOT NULL, matching the null checks in convertToArgs.
        return "CREATE TABLE `YLYappliAnalyticsData` (`dataJson` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)";
        }

    public String getDropTableStatement() {
        return "DROP TABLE IF EXISTS `YLYappliAnalyticsData`";
    }

    @Override
    public List<String> getCreateIndexStatements() {
        return Collections.emptyList();
    }

    @Override
    public List<ColumnDef<YLYappliAnalyticsData, ?>> getColumns() {
        return Arrays.asList(dataJson, timestamp, id);
    }

    @Override
    public ColumnDef<YLYappliAnalyticsData, Long> getPrimaryKey() {
        return id;
    }

    @Override
    public String getSelectFromTableClause() {

        return new StringBuilder("`YLYappliAnalyticsData`")
                .append(getEscapedTableAlias() != null
                        ? StringHelper.join(StringHelper.newBuilder(" AS `"), getTableAlias(), '`') : "")
                .toString();
    }

    @Override
    public String[] getDefaultResultColumns() {
        return defaultResultColumns;
    }

    /**
     * Binds by position, with 1 for dataJson, 2 for timestamp and 3 for id, matching the
     * placeholders of getInsertStatement called with the same skipPrimaryKey; when it is true only
     * two placeholders exist and SQLite supplies id.
     */
    @Override
    public void bindArgs(OrmaConnection conn, DatabaseStatement stmt,
            YLYappliAnalyticsData m, boolean skipPrimaryKey) {
        ((DefaultDatabaseStatement) stmt).bindString

                (1, ((YLYappliAnalyticsData) m).getDataJson()
                )


                ;
        ((DefaultDatabaseStatement) stmt).bindString

                (2, ((YLYappliAnalyticsData) m).getTimestamp()
                )


                ;
        if (!skipPrimaryKey) {
            ((DefaultDatabaseStatement) stmt).bindLong

                    (3, ((YLYappliAnalyticsData) m).getId()
                    )


                    ;
        }
    }

    @Override
    public Object[] convertToArgs(OrmaConnection conn, YLYappliAnalyticsData m,
            boolean skipPrimaryKey) {
        // Two slots without id and three with it; for example skipPrimaryKey false gives
        // {dataJson, timestamp, id}.
        Object[] binding = new Object[skipPrimaryKey ? 2 : 3];

                // Null is rejected here because the table declares this column NOT NULL.
                if (m.getDataJson() == null) {
                throw new IllegalArgumentException("YLYappliAnalyticsData.dataJson must not be null, or use @Nullable to declare it as NULL");
                }

                binding[0] =m.getDataJson();

                if (m.getTimestamp() == null) {
                throw new IllegalArgumentException("YLYappliAnalyticsData.timestamp must not be null, or use @Nullable to declare it as NULL");
                }

                binding[1] =m.getTimestamp();

        if (!skipPrimaryKey) {
            binding[2] =m.getId();
        }
        return binding;
    }

    @Override
    public ContentValues convertToContentValues(OrmaConnection conn, YLYappliAnalyticsData m,
            boolean skipPrimaryKey) {
        // Keys are the unescaped column names, and id is added only when skipPrimaryKey is false.
        ContentValues values = new ContentValues();
        values.put("dataJson", m.getDataJson());
        values.put("timestamp", m.getTimestamp());
        if (!skipPrimaryKey) {
            values.put("id", m.getId());
        }
        return values;
    }

    @Override
    public YLYappliAnalyticsData newModelFromCursor(OrmaConnection conn, Cursor cursor,
            int offset) {
        // Reads three consecutive columns starting at offset, in default result order; with offset
        // 0, dataJson comes from 0, timestamp from 1 and id from 2.
        final YLYappliAnalyticsData m = new YLYappliAnalyticsData();

                m.setDataJson(cursor.getString(offset+0));

                m.setTimestamp(cursor.getString(offset+1));

                m.setId(cursor.getLong(offset+2));

        return m;
    }


    /**
     * Maps the conflict code to a clause: 0 adds nothing, 1 to 5 add OR ROLLBACK, ABORT, FAIL,
     * IGNORE or REPLACE, and any other value throws IllegalArgumentException. For example, flags 5
     * with skipPrimaryKey true gives INSERT OR REPLACE INTO `YLYappliAnalyticsData`
     * (`dataJson`,`timestamp`) VALUES (?,?).
     */
    @Override
    public String getInsertStatement(
            int flags, boolean skipPrimaryKey) {
        StringBuilder builder = StringHelper.newBuilder("INSERT");
        switch (flags) {
            case 5: {
                builder.append(" OR REPLACE");
                break;
            }
            case 4: {
                builder.append(" OR IGNORE");
                break;
            }
            case 1: {
                builder.append(" OR ROLLBACK");
                break;
            }
            case 2: {
                builder.append(" OR ABORT");
                break;
            }
            case 3: {
                builder.append(" OR FAIL");
                break;
            }
            case 0: {
                break;
            }
            default: {
                throw new IllegalArgumentException(StringHelper.concatWithInt(
                        "Invalid OnConflict algorithm: ", flags));
            }
        }
        if (skipPrimaryKey) {
            builder.append(" INTO `YLYappliAnalyticsData` (`dataJson`,`timestamp`) VALUES (?,?)");
        } else {
            builder.append(" INTO `YLYappliAnalyticsData` (`dataJson`,`timestamp`,`id`) VALUES (?,?,?)");
        }
        return builder.toString();
    }
}
