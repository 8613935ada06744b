/*
 * Abstract binding for the cell_pr_search layout: it holds the border view, the rounded image view
 * and the title text view found in that layout, plus the bindable cell variable. The static
 * inflate and bind methods pass this layout's id to ViewDataBinding, which returns the concrete
 * implementation. Callers then set the cell, and the implementation applies it to the views on its
 * next rebind.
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
 * Views and cell of a news search result or history row (cell_pr_search).
 */
public abstract class CellPrSearchBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View border;

    @NonNull
    public final com.joooonho.SelectableRoundedImageView image;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Written by the implementation's setCell and read back by getCell, on each rebind and on each
     * tap; null until a cell is set.
     */
    @Bindable
    protected li.yapp.sdk.features.news.domain.entity.YLPrSearchCell mCell;

    protected CellPrSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View border, com.joooonho.SelectableRoundedImageView image, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.border = border;
        this.image = image;
        this.title = title;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.news.domain.entity.YLPrSearchCell cell);

    @Nullable
    public li.yapp.sdk.features.news.domain.entity.YLPrSearchCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellPrSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing null as the binding component means no custom component is used when inflating
        // this layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_pr_search, root, attachToRoot, null);
    }

    @NonNull
    public static CellPrSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller must add the returned root view itself.
        return inflate(inflater, null, false);
    }

    public static CellPrSearchBinding bind(@NonNull View view) {
        // The cast holds only for a view that was inflated from cell_pr_search.
        return (CellPrSearchBinding) bind(null, view, R.layout.cell_pr_search);
    }
}
