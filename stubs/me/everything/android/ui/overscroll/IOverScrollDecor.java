// Stand-in for overscroll-decor (me.everything.android.ui.overscroll), which no registry serves: a bounce
// effect attached to a scrolling view. Only what the app calls.
package me.everything.android.ui.overscroll;

import android.view.View;

public interface IOverScrollDecor {
    View getView();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);
}
