/*
 * Applies a favorite toggle to a list cell and to the view model's set of favorite ids when the
 * action runs: mode 0 marks the cell and adds its id, mode 1 unmarks it and removes the id.
 */
package unnamed;

import io.reactivex.functions.Action;

import java.util.Set;

import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectListViewModel;

public final class FavoriteSetUpdateAction implements Action {
    public final int mode;
    public final Object viewModel;
    public final Object cell;

    public FavoriteSetUpdateAction(int mode, Object viewModel, Object cell) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.cell = cell;
    }

    @Override
    public void run() {
        switch(mode) {
        case 0: {
            String TAG = YLEcConnectListViewModel.TAG;
            ((YLEcConnectCell)cell).setFavorite(true);
            Set favoriteSet = ((YLEcConnectListViewModel)viewModel).favoriteSet;
            // The set may be null; then only the cell flag changes and no membership is recorded.
            if (favoriteSet != null) {
                favoriteSet.add(((YLEcConnectCell)cell).getFavoriteId());
            }
            return;
        }
        case 1: {
            String TAG = YLEcConnectListViewModel.TAG;
            ((YLEcConnectCell)cell).setFavorite(false);
            Set favoriteSet = ((YLEcConnectListViewModel)viewModel).favoriteSet;
            if (favoriteSet != null) {
                // Removing an id that is absent leaves a Set unchanged, so repeated unfavorites do
                // not fail.
                favoriteSet.remove(((YLEcConnectCell)cell).getFavoriteId());
            }
            return;
        }
        default:
            throw null;
        }
    }
}
