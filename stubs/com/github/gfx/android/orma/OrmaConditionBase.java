// Stand-in for the Orma runtime (com.github.gfx.android.orma, not served): the WHERE clause that
// relations, selectors, updaters and deleters gather, with its bound values.
package com.github.gfx.android.orma;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class OrmaConditionBase<Model, C extends OrmaConditionBase<Model, ?>> {

    protected final OrmaConnection conn;
    protected final Schema<Model> schema;
    protected String whereClause;
    protected final List<Object> bindArgs = new ArrayList<>();

    protected OrmaConditionBase(OrmaConnection conn, Schema<Model> schema) {
        this.conn = conn;
        this.schema = schema;
    }

    /** Starts with the conditions of the given relation. */
    protected OrmaConditionBase(OrmaConditionBase<Model, ?> relation) {
        this(relation.conn, relation.schema);
        whereClause = relation.whereClause;
        bindArgs.addAll(relation.bindArgs);
    }

    /** Adds a condition, joined to the earlier ones with AND; each ? takes the next value. */
    @SuppressWarnings("unchecked")
    public C where(String clause, Object... args) {
        whereClause = whereClause == null ? "(" + clause + ")" : whereClause + " AND (" + clause + ")";
        Collections.addAll(bindArgs, args);
        return (C) this;
    }

    protected C where(ColumnDef<Model, ?> column, String operator, Object value) {
        return where(column.getQualifiedName() + " " + operator + " ?", value);
    }

    protected String getWhereClause() {
        return whereClause == null ? "" : " WHERE " + whereClause;
    }
}
