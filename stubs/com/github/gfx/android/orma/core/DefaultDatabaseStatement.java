// Stand-in for the Orma runtime (com.github.gfx.android.orma.core, not served): DatabaseStatement
// on an android.database.sqlite.SQLiteStatement.
package com.github.gfx.android.orma.core;

import android.database.sqlite.SQLiteStatement;

/**
 * Only string, long and null binds are forwarded here, whereas Orma's statement also binds doubles
 * and blobs.
 */
public class DefaultDatabaseStatement implements DatabaseStatement {

    private final SQLiteStatement statement;

    public DefaultDatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }
}
