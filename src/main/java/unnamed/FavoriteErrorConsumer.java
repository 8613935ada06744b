/*
 * Handles a failed favorite change for a list cell. Mode 0 resets the cell to not-favorite and
 * asks the view model's use case to delete the favorite. Mode 1 resets it to favorite and asks the
 * use case to add it. Both modes log the error, update the cell's switch view if it has one, run
 * the store call on the IO scheduler, and then show the favorite error snackbar.
 */
package unnamed;

import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectListViewModel;
import li.yapp.sdk.view.custom.YLLottieSwitchView;

/**
 * Receives the raw error as a plain Object and casts it to Throwable, so it must be subscribed
 * only to error signals.
 */
public final class FavoriteErrorConsumer<T> implements Consumer {
    /**
     * Fixed at construction; only 0 and 1 are handled.
     */
    public final int mode;
    public final Object viewModel;
    public final Object cell;

    public FavoriteErrorConsumer(int mode, Object viewModel, Object cell) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.cell = cell;
    }

    @Override
    public void accept(Object object) {
        switch(mode) {
        case 0: {
            Throwable throwable = (Throwable)object;
            Log.e(YLEcConnectListViewModel.TAG, "[changeFavorite][error] error.message=" + (throwable.getMessage()), throwable);
            ((YLEcConnectCell)cell).setFavorite(false);
            // The cell may have no switch view, so the null check skips the visual update.
            YLLottieSwitchView favoriteView = ((YLEcConnectCell)cell).getFavoriteView();
            if (favoriteView != null) {
                favoriteView.changeSwitchStatus(false);
            }
            ((YLEcConnectListViewModel)viewModel).useCase.deleteFavorite(((YLEcConnectCell)cell).getFavoriteId(), false).subscribeOn(Schedulers.io())
                .subscribe(() -> {}, error -> Log.e(YLEcConnectListViewModel.TAG, "[changeFavorite][error] error.message=" + (error.getMessage()), error));
            ((YLEcConnectListViewModel)viewModel).callback.showFavoriteErrorSnackbar();
            return;
        }
        case 1: {
            Throwable throwable = (Throwable)object;
            Log.e(YLEcConnectListViewModel.TAG, "[changeFavorite][error] error.message=" + (throwable.getMessage()), throwable);
            ((YLEcConnectCell)cell).setFavorite(true);
            YLLottieSwitchView favoriteView = ((YLEcConnectCell)cell).getFavoriteView();
            if (favoriteView != null) {
                favoriteView.changeSwitchStatus(true);
            }
            ((YLEcConnectListViewModel)viewModel).useCase.addFavorite(((YLEcConnectCell)cell).getFavoriteId(), false).subscribeOn(Schedulers.io())
                .subscribe(() -> {}, error -> Log.e(YLEcConnectListViewModel.TAG, "[changeFavorite][error] error.message=" + (error.getMessage()), error));
            ((YLEcConnectListViewModel)viewModel).callback.showFavoriteErrorSnackbar();
            return;
        }
        default:
            // Any other mode ends in a NullPointerException, because throwing null raises one.
            throw null;
        }
    }
}
