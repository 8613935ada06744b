/*
 * Declares the binding for the cell_book layout: one title view and the bound book-series cell.
 * Its factories inflate the layout or attach to an existing view. The plain overloads pass
 * DataBindingUtil's default component on to the deprecated overloads that take one explicitly.
 * getCell stays null until the subclass's setCell stores a cell.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
/**
 * A row of the bookshelf list: the book's title (cell_book).
 */
public abstract class CellBookBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView title;
    @Bindable
    protected li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell mCell;
    protected CellBookBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell cell);

    @Nullable
    public li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was set as DataBindingUtil's default when this is called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is passed as-is to inflateInternal. When attachToRoot is true, the layout is
     * added to root.
     */
    @NonNull
    @Deprecated
    public static CellBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CellBookBinding>inflateInternal(inflater, R.layout.cell_book, root, attachToRoot, component);
    }

    @NonNull
    public static CellBookBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the layout file are not resolved
        // against a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Falls back to DataBindingUtil's default component.
     */
    public static CellBookBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellBookBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from cell_book.
        return (CellBookBinding) bind(component, view, R.layout.cell_book);
    }
}
