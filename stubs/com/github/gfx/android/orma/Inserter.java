// Stand-in for the Orma runtime (com.github.gfx.android.orma, not served): an INSERT of one model
// through its schema's statement and bindArgs; an auto-valued primary key left at 0 is assigned
// by SQLite.
package com.github.gfx.android.orma;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.github.gfx.android.orma.core.DefaultDatabaseStatement;

public class Inserter<Model> {

    private final OrmaConnection conn;
    private final Schema<Model> schema;

    public Inserter(OrmaConnection conn, Schema<Model> schema) {
        this.conn = conn;
        this.schema = schema;
    }

    /** Returns the row id of the new row. */
    public long execute(Model model) {
        ColumnDef<Model, ?> primaryKey = schema.getPrimaryKey();
        Object key = primaryKey.get(model);
        boolean excludesPrimaryKey = (primaryKey.flags & ColumnDef.AUTO_VALUE) != 0
                && (key == null || ((Number) key).longValue() == 0);
        SQLiteStatement statement = conn.getWritableDatabase()
                .compileStatement(schema.getInsertStatement(SQLiteDatabase.CONFLICT_NONE, excludesPrimaryKey));
        try {
            schema.bindArgs(conn, new DefaultDatabaseStatement(statement), model, excludesPrimaryKey);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
