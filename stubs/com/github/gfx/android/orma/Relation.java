// Stand-in for the Orma runtime (com.github.gfx.android.orma, not served): a table with optional
// conditions, from which the generated *_Relation hands out selectors, updaters, deleters and
// inserters.
package com.github.gfx.android.orma;

import java.util.List;

public abstract class Relation<Model, R extends Relation<Model, ?>> extends OrmaConditionBase<Model, R> {

    protected Relation(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    public abstract Selector<Model, ?> selector();

    public Inserter<Model> inserter() {
        return new Inserter<>(conn, schema);
    }

    public List<Model> toList() {
        return selector().toList();
    }

    public boolean isEmpty() {
        return selector().isEmpty();
    }
}
