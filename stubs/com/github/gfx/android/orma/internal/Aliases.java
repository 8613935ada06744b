// Stand-in for the Orma runtime (com.github.gfx.android.orma.internal, not served): the generated
// schemas take a column path for aliased joins, which the app never builds.
package com.github.gfx.android.orma.internal;

public class Aliases {

    public static class ColumnPath {
    }
}
