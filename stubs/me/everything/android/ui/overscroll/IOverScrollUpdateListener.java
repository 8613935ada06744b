// Stand-in for overscroll-decor (me.everything.android.ui.overscroll): told of each change of the over-scroll
// offset (positive when pulled past the start, negative past the end; 0 when released).
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
