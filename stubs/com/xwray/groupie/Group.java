// Stand-in for the Groupie library (com.xwray.groupie), which no registry serves: a group of items shown
// by a GroupAdapter. Only what the app calls, written from its callers.
package com.xwray.groupie;

import androidx.annotation.NonNull;

/** One or more items in a row of a GroupAdapter; an Item is a group of one. */
public interface Group {
    int getItemCount();

    @NonNull
    Item getItem(int position);

    /** Tells the group whom to notify when its items change (null detaches it). */
    void setGroupDataObserver(GroupDataObserver observer);
}
