// Stand-in for overscroll-decor (me.everything.android.ui.overscroll.adapters): tells whether the view is at
// either end of its scroll range.
package me.everything.android.ui.overscroll.adapters;

import android.view.View;

public interface IOverScrollDecoratorAdapter {
    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
