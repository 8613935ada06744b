/*
 * Click handler for a multiple-selection search fragment: mode 0 clears the current selection and
 * mode 1 closes the fragment. Both modes cast the stored fragment at click time.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.selection.SelectionTracker;

import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchMultipleSelectionFragment;

public final class SelectionCloseClickListener implements View.OnClickListener {
    public final int mode;
    public final Object fragment;

    public SelectionCloseClickListener(int mode, Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch(mode) {
        case 0:
            SelectionTracker tracker = ((YLEcConnectSearchMultipleSelectionFragment)fragment).getSelectionTracker();
            // With no tracker attached yet the click does nothing rather than failing.
            if (tracker != null) {
                tracker.clearSelection();
            }
            return;
        case 1:
            ((YLEcConnectSearchMultipleSelectionFragment)fragment).close();
            return;
        default:
            // Other modes throw NullPointerException through throw null.
            throw null;
        }
    }
}
