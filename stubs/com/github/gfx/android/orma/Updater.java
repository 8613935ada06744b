// Stand-in for the Orma runtime (com.github.gfx.android.orma, not served): an UPDATE of the
// columns the generated *_Updater sets, on the rows its conditions match.
package com.github.gfx.android.orma;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Updater<Model, U extends Updater<Model, ?>> extends OrmaConditionBase<Model, U> {

    private final Map<String, Object> values = new LinkedHashMap<>();

    protected Updater(OrmaConditionBase<Model, ?> relation) {
        super(relation);
    }

    @SuppressWarnings("unchecked")
    protected U set(ColumnDef<Model, ?> column, Object value) {
        values.put(column.getEscapedName(), value);
        return (U) this;
    }

    /** Returns the number of rows changed. */
    public int execute() {
        List<Object> args = new ArrayList<>(values.values());
        args.addAll(bindArgs);
        String sql = "UPDATE " + schema.getEscapedTableName() + " SET "
                + String.join(" = ?, ", values.keySet()) + " = ?" + getWhereClause();
        return conn.executeUpdateDelete(sql, args.toArray());
    }
}
