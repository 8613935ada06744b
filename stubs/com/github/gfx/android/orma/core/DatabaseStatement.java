// Stand-in for the Orma runtime (com.github.gfx.android.orma.core, not served): a compiled
// statement that the generated schemas bind an insert's values to.
package com.github.gfx.android.orma.core;

public interface DatabaseStatement {

    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindNull(int index);
}
