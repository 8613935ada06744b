/*
 * Declares the binding for the cell_bio_search_bar layout. It holds four views filled by the
 * constructor and the bound cell in mCell. Static factories inflate the layout or attach to an
 * inflated view. The subclass supplies setCell, which schedules the views to be refreshed from the
 * cell. getCell stays null until that runs.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * Views and cell of the free-layout search bar (cell_bio_search_bar).
 */
public abstract class CellBioSearchBarBinding extends ViewDataBinding {

    @NonNull
    public final li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout border;

    /**
     * The text field, an autocomplete view. The subclass keeps its typed text in step with the
     * cell.
     */
    @NonNull
    public final li.yapp.sdk.view.YLAutoCompleteTextView search;

    @NonNull
    public final android.widget.LinearLayout searchContainer;

    @NonNull
    public final android.widget.ImageView searchIcon;

    @Bindable
    protected li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell mCell;

    /**
     * Stores each view as given. _localFieldCount is 0 from the subclass, since no fields are
     * observed.
     */
    protected CellBioSearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount, li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout border, li.yapp.sdk.view.YLAutoCompleteTextView search, android.widget.LinearLayout searchContainer, android.widget.ImageView searchIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.border = border;
        this.search = search;
        this.searchContainer = searchContainer;
        this.searchIcon = searchIcon;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell cell);

    @Nullable
    public li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBioSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_bio_search_bar, root, attachToRoot, null);
    }

    @NonNull
    public static CellBioSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The cast assumes the view was inflated from cell_bio_search_bar.
     */
    public static CellBioSearchBarBinding bind(@NonNull View view) {
        return (CellBioSearchBarBinding) bind(null, view, R.layout.cell_bio_search_bar);
    }
}
