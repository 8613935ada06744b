// Stand-in for the Orma runtime (com.github.gfx.android.orma, not served): a DELETE of the rows
// the generated *_Deleter's conditions match (all rows without one).
package com.github.gfx.android.orma;

import io.reactivex.Single;

public abstract class Deleter<Model, D extends Deleter<Model, ?>> extends OrmaConditionBase<Model, D> {

    protected Deleter(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    protected Deleter(OrmaConditionBase<Model, ?> relation) {
        super(relation);
    }

    /** Returns the number of rows deleted. */
    public int execute() {
        return conn.executeUpdateDelete("DELETE FROM " + schema.getEscapedTableName() + getWhereClause(),
                bindArgs.toArray());
    }

    /** Deletes when subscribed. */
    public Single<Integer> executeAsSingle() {
        return Single.fromCallable(this::execute);
    }
}
