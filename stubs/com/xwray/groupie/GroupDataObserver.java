// Stand-in for the Groupie library (com.xwray.groupie): how a group tells its parent that its items changed.
package com.xwray.groupie;

import androidx.annotation.NonNull;

public interface GroupDataObserver {
    /**
     * This stub has only this call; Groupie's observer also has per-item insert, change, remove
     * and move callbacks.
     */
    void onChanged(@NonNull Group group);
}
