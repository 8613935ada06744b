/*
 * Maps the database-layer YLCoupon model to an SQLite table named YLCoupon for the Orma library.
 * It declares five column definitions, builds the INSERT, CREATE TABLE, CREATE INDEX and DROP
 * statements, turns a model into bind values or ContentValues, and rebuilds a model from a cursor
 * row. One shared instance is created in the static block and registered in Schemas.map under the
 * model class. The insert statements, bindArgs, convertToArgs, defaultResultColumns, getColumns
 * and newModelFromCursor all list coupon_id, used, last_used_date, updated_date and then id. A
 * change to that order in one of them must be made in all of them.
 */
package li.yapp.sdk.features.coupon.data.db;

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
import java.util.List;

import app.common.text.util.StringHelper;

/**
 * Schema definition for {@link YLCoupon}
 */
public class YLCoupon_Schema
        implements Schema<YLCoupon> {

    /**
     * Shared schema object, assigned once in the static block that also registers it.
     */
    public static final YLCoupon_Schema INSTANCE;

    /**
     * Row key, flagged as primary key, auto value and autoincrement, so the database can assign it
     * when an insert leaves it out.
     */
    public final ColumnDef<YLCoupon, Long> id;

    /**
     * Coupon identifier column, flagged as indexed and unique, so the table holds at most one row
     * per coupon id.
     */
    public final ColumnDef<YLCoupon, String> couponId;

    /**
     * Boolean column, written as 1 or 0 and read back by comparing the stored integer with zero.
     */
    public final ColumnDef<YLCoupon, Boolean> used;

    public final ColumnDef<YLCoupon, Long> lastUsedDate;

    public final ColumnDef<YLCoupon, Long> updatedDate;

    /**
     * Qualified column names in the order that newModelFromCursor reads them by offset.
     */
    public final String[] defaultResultColumns;

    static {
        // Runs when the class is loaded, so the mapping in Schemas.map is present before any
        // lookup by YLCoupon.class.
        Schemas.map.put(YLCoupon.class, INSTANCE = new YLCoupon_Schema());
    }

    public YLCoupon_Schema() {
        // The public no-argument form always builds the unaliased schema.
        this(null);
    }

    public YLCoupon_Schema(Aliases.ColumnPath columnPath) {
        // Only the unaliased schema can be built
        if (columnPath != null) {
            // `throw null` raises a NullPointerException, so any non-null column path fails here
            // before the columns are built.
            throw null;
        }
        // Each column is an anonymous ColumnDef that reads its value from a model through the
        // getter and reads it from a cursor with the matching typed getter.
        id = new ColumnDef(this, "id",
                long.class,
                "INTEGER", ColumnDef.PRIMARY_KEY | ColumnDef.AUTO_VALUE | ColumnDef.AUTOINCREMENT) {
            @Override
            public Object get(Object model) {
                return ((YLCoupon) model).getId();
            }

            @Override
            public Object getSerialized(Object model) {
                return ((YLCoupon) model).getId();
            }

            @Override
            public Object getFromCursor(OrmaConnection connection, Cursor cursor, int columnIndex) {
                return cursor.getLong(columnIndex);
            }
        };
        couponId = new ColumnDef(this, "coupon_id",
                String.class,
                "TEXT", ColumnDef.INDEXED | ColumnDef.UNIQUE) {
            @Override
            public Object get(Object model) {
                return ((YLCoupon) model).getCouponId();
            }

            @Override
            public Object getSerialized(Object model) {
                return ((YLCoupon) model).getCouponId();
            }

            @Override
            public Object getFromCursor(OrmaConnection connection, Cursor cursor, int columnIndex) {
                return cursor.getString(columnIndex);
            }
        };
        used = new ColumnDef(this, "used",
                boolean.class,
                "BOOLEAN", 0) {
            @Override
            public Object get(Object model) {
                return ((YLCoupon) model).getUsed();
            }

            @Override
            public Object getSerialized(Object model) {
                return ((YLCoupon) model).getUsed();
            }

            @Override
            public Object getFromCursor(OrmaConnection connection, Cursor cursor, int columnIndex) {
                // SQLite has no separate boolean storage, so any nonzero stored value reads as
                // true.
                return cursor.getLong(columnIndex) != 0;
            }
        };
        lastUsedDate = new ColumnDef(this, "last_used_date",
                long.class,
                "INTEGER", 0) {
            @Override
            public Object get(Object model) {
                return ((YLCoupon) model).getLastUsedDate();
            }

            @Override
            public Object getSerialized(Object model) {
                return ((YLCoupon) model).getLastUsedDate();
            }

            @Override
            public Object getFromCursor(OrmaConnection connection, Cursor cursor, int columnIndex) {
                return cursor.getLong(columnIndex);
            }
        };
        updatedDate = new ColumnDef(this, "updated_date",
                long.class,
                "INTEGER", 0) {
            @Override
            public Object get(Object model) {
                return ((YLCoupon) model).getUpdatedDate();
            }

            @Override
            public Object getSerialized(Object model) {
                return ((YLCoupon) model).getUpdatedDate();
            }

            @Override
            public Object getFromCursor(OrmaConnection connection, Cursor cursor, int columnIndex) {
                return cursor.getLong(columnIndex);
            }
        };

        // Built after all five columns exist, because getQualifiedName is called on each of them.
        defaultResultColumns = new String[]{
                couponId.getQualifiedName(),
                used.getQualifiedName(),
                lastUsedDate.getQualifiedName(),
                updatedDate.getQualifiedName(),
                id.getQualifiedName(),
        };
    }

    /**
     * Builds the INSERT text from the conflict code and the key choice. For example, code 4 with
     * excludesPrimaryKey true gives "INSERT OR IGNORE INTO `YLCoupon`
     * (`coupon_id`,`used`,`last_used_date`,`updated_date`) VALUES (?,?,?,?)".
     */
    @Override
    public String getInsertStatement(int onConflictAlgorithm, boolean excludesPrimaryKey) {
        StringBuilder builder = StringHelper.newBuilder("INSERT");

        switch (onConflictAlgorithm) {
            case 0:
                // do nothing
                break;
            case 1:
                builder.append(" OR ROLLBACK");
                break;
            case 2:
                builder.append(" OR ABORT");
                break;
            case 3:
                builder.append(" OR FAIL");
                break;
            case 4:
                builder.append(" OR IGNORE");
                break;
            case 5:
                builder.append(" OR REPLACE");
                break;
            default:
                // Only codes 0 to 5 are accepted; any other value throws before any SQL is built.
                throw new IllegalArgumentException(StringHelper.concatInt("Invalid OnConflict algorithm: ", onConflictAlgorithm));
        }

        // Leaving out `id` lets the autoincrement key choose the row id. Including it makes the
        // model's own id the fifth placeholder.
        if (excludesPrimaryKey) {
            builder.append(" INTO `YLCoupon` (`coupon_id`,`used`,`last_used_date`,`updated_date`) VALUES (?,?,?,?)");
        } else {
            builder.append(" INTO `YLCoupon` (`coupon_id`,`used`,`last_used_date`,`updated_date`,`id`) VALUES (?,?,?,?,?)");
        }
        return builder.toString();
    }

    /**
     * Values are keyed by column name, so their order does not matter here. The id is added only
     * when the key is not excluded.
     */
    @Override
    public ContentValues convertToContentValues(OrmaConnection conn, YLCoupon model, boolean excludesPrimaryKey) {
        ContentValues values = new ContentValues();
        values.put("coupon_id", model.getCouponId());
        values.put("used", model.getUsed());
        values.put("last_used_date", model.getLastUsedDate());
        values.put("updated_date", model.getUpdatedDate());
        if (!excludesPrimaryKey) {
            values.put("id", model.getId());
        }
        return values;
    }

    /**
     * Positions are 1-based and follow the column order of the insert statement. The boolean is
     * bound as 1 or 0, and position 5 is bound only when the statement has a fifth placeholder.
     */
    @Override
    public void bindArgs(OrmaConnection conn, DatabaseStatement stmt, YLCoupon model, boolean excludesPrimaryKey) {
        String couponId = model.getCouponId();
        ((DefaultDatabaseStatement) stmt).bindString(1, couponId);
        boolean used = model.getUsed();
        ((DefaultDatabaseStatement) stmt).bindLong(2, used ? 1L : 0L);
        long lastUsedDate = model.getLastUsedDate();
        ((DefaultDatabaseStatement) stmt).bindLong(3, lastUsedDate);
        long updatedDate = model.getUpdatedDate();
        ((DefaultDatabaseStatement) stmt).bindLong(4, updatedDate);
        if (!excludesPrimaryKey) {
            long id = model.getId();
            ((DefaultDatabaseStatement) stmt).bindLong(5, id);
        }
    }

    @Override
    public Object[] convertToArgs(OrmaConnection conn, YLCoupon model, boolean excludesPrimaryKey) {
        // The array length matches the placeholder count: 4 without the key and 5 with it.
        Object[] result = new Object[excludesPrimaryKey ? 4 : 5];
        // A null coupon id is rejected here to match the NOT NULL column. bindArgs has no such
        // check.
        if (model.getCouponId() == null) {
            throw new IllegalArgumentException("YLCoupon.couponId must not be null, or use @Nullable to declare it as NULL");
        }
        result[0] = model.getCouponId();
        result[1] = model.getUsed() ? 1 : 0;
        result[2] = model.getLastUsedDate();
        result[3] = model.getUpdatedDate();
        if (!excludesPrimaryKey) {
            result[4] = model.getId();
        }
        return result;
    }

    /**
     * offset is the cursor index of the first selected column. With offset 0, coupon_id is read at
     * 0, used at 1, the two dates at 2 and 3, and id at 4. This depends on the row being selected
     * in defaultResultColumns order.
     */
    @Override
    public YLCoupon newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset) {
        YLCoupon model = new YLCoupon();
        model.setCouponId(cursor.getString(offset + 0));
        model.setUsed(cursor.getLong(offset + 1) != 0);
        model.setLastUsedDate(cursor.getLong(offset + 2));
        model.setUpdatedDate(cursor.getLong(offset + 3));
        model.setId(cursor.getLong(offset + 4));
        return model;
    }

    /**
     * Same column order as defaultResultColumns and the insert statements.
     */
    public List<ColumnDef<YLCoupon, ?>> getColumns() {
        return Arrays.asList(new ColumnDef[]{couponId, used, lastUsedDate, updatedDate, id});
    }

    /**
     * This schema has no alias, so the alias getters return null.
     */
    public String getTableAlias() {
        return null;
    }

    @Override
    public String getTableName() {
        return "YLCoupon";
    }

    @Override
    public String getEscapedTableAlias() {
        return null;
    }

    @Override
    public String getEscapedTableName() {
        return "`YLCoupon`";
    }

    @Override
    public String[] getDefaultResultColumns() {
        return defaultResultColumns;
    }

    /**
     * coupon_id is UNIQUE and NOT NULL, and id is the autoincrement primary key listed last, in
     * keeping with the column order used throughout.
     */
    @Override
    public String getCreateTableStatement() {
        return "CREATE TABLE `YLCoupon`"
                + " (`coupon_id` TEXT UNIQUE NOT NULL"
                + ", `used` BOOLEAN NOT NULL"
                + ", `last_used_date` INTEGER NOT NULL"
                + ", `updated_date` INTEGER NOT NULL"
                + ", `id` INTEGER PRIMARY KEY AUTOINCREMENT"
                + ")";
    }

    /**
     * A separate index on coupon_id, the column that deletions and lookups filter on.
     */
    @Override
    public List<String> getCreateIndexStatements() {
        return Arrays.asList(
                "CREATE INDEX `index_coupon_id_on_YLCoupon` ON `YLCoupon` (`coupon_id`)");
    }

    @Override
    public ColumnDef<YLCoupon, Long> getPrimaryKey() {
        return id;
    }

    @Override
    public String getSelectFromTableClause() {
        return StringHelper.concat("`YLCoupon`", "");
    }

    @Override
    public Class<YLCoupon> getModelClass() {
        return YLCoupon.class;
    }

    /**
     * IF EXISTS keeps the drop from failing when the table was never created.
     */
    public String getDropTableStatement() {
        return "DROP TABLE IF EXISTS `YLCoupon`";
    }
}
