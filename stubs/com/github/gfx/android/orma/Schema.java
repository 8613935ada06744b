// Stand-in for the Orma runtime (com.github.gfx.android.orma, not served): the table description
// that each generated *_Schema class implements; only the members the app's schemas override.
package com.github.gfx.android.orma;

import android.content.ContentValues;
import android.database.Cursor;

import com.github.gfx.android.orma.core.DatabaseStatement;

import java.util.List;

public interface Schema<Model> {

    Class<Model> getModelClass();

    String getTableName();

    String getEscapedTableName();

    String getEscapedTableAlias();

    String getSelectFromTableClause();

    ColumnDef<Model, ?> getPrimaryKey();

    List<ColumnDef<Model, ?>> getColumns();

    String[] getDefaultResultColumns();

    String getCreateTableStatement();

    List<String> getCreateIndexStatements();

    String getInsertStatement(int onConflictAlgorithm, boolean excludesPrimaryKey);

    void bindArgs(OrmaConnection conn, DatabaseStatement statement, Model model, boolean excludesPrimaryKey);

    Object[] convertToArgs(OrmaConnection conn, Model model, boolean excludesPrimaryKey);

    ContentValues convertToContentValues(OrmaConnection conn, Model model, boolean excludesPrimaryKey);

    Model newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset);
}
