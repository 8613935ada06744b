// Stand-in for the Orma runtime (com.github.gfx.android.orma, not served): a SELECT over one
// table with conditions, order and limit; rows become models through the schema.
package com.github.gfx.android.orma;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;

public abstract class Selector<Model, S extends Selector<Model, ?>> extends OrmaConditionBase<Model, S>
        implements Iterable<Model> {

    private String orderBy;
    private Long limit;

    protected Selector(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    protected Selector(OrmaConditionBase<Model, ?> relation) {
        super(relation);
    }

    @SuppressWarnings("unchecked")
    protected S orderBy(String orderingTerm) {
        orderBy = orderBy == null ? orderingTerm : orderBy + ", " + orderingTerm;
        return (S) this;
    }

    @SuppressWarnings("unchecked")
    public S limit(long count) {
        limit = count;
        return (S) this;
    }

    public S limit(int count) {
        return limit((long) count);
    }

    public List<Model> toList() {
        List<Object> args = new ArrayList<>(bindArgs);
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(String.join(", ", schema.getDefaultResultColumns()))
                .append(" FROM ").append(schema.getSelectFromTableClause())
                .append(getWhereClause());
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        // The query can take a limit but no offset here, unlike Orma's Selector, whose offset and
        // paging calls add an OFFSET after the LIMIT.
        if (limit != null) {
            sql.append(" LIMIT ?");
            args.add(limit);
        }
        List<Model> models = new ArrayList<>();
        try (Cursor cursor = conn.rawQuery(sql.toString(), args.toArray())) {
            while (cursor.moveToNext()) {
                models.add(schema.newModelFromCursor(conn, cursor, 0));
            }
        }
        return models;
    }

    public boolean isEmpty() {
        return toList().isEmpty();
    }

    @Override
    public Iterator<Model> iterator() {
        return toList().iterator();
    }

    /** Runs the query when subscribed, and emits its rows one by one. */
    public Observable<Model> executeAsObservable() {
        return Observable.defer(() -> Observable.fromIterable(toList()));
    }
}
