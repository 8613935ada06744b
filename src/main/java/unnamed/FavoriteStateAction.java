/*
 * Writes the detail view model's favorite flag when run: mode 0 sets it false and mode 1 sets it
 * true, the reverse of FavoriteSetUpdateAction's mode order.
 */
package unnamed;

import io.reactivex.functions.Action;

import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel;

public final class FavoriteStateAction implements Action {
    public final int mode;
    public final Object viewModel;

    public FavoriteStateAction(int mode, Object viewModel) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        switch(mode) {
        case 0: {
            String TAG = YLEcConnectDetailViewModel.TAG;
            ((YLEcConnectDetailViewModel)viewModel).isFavorite().setValue(false);
            return;
        }
        case 1: {
            String TAG = YLEcConnectDetailViewModel.TAG;
            ((YLEcConnectDetailViewModel)viewModel).isFavorite().setValue(true);
            return;
        }
        default:
            // Any other mode throws NullPointerException through throw null instead of leaving the
            // flag unchanged.
            throw null;
        }
    }

}
