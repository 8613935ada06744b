/*
 * Abstract binding for the cell_product_detail_toolbar layout, exposing its icon image view, its
 * label text view and the bindable toolbar cell. The inflate and bind entry points use
 * DataBindingUtil's default component unless one is passed to the deprecated overloads. Every path
 * ends in ViewDataBinding's inflateInternal or bind with this layout's id, which returns the
 * generated implementation. Setting the cell through setCell is what fills the views on the next
 * rebind.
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
 * Binding of a button of the product detail toolbar.
 */
public abstract class CellProductDetailToolbarBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.TextView label;

    /**
     * Written by the implementation's setCell and read on each rebind and on each tap; null until
     * set.
     */
    @Bindable
    protected li.yapp.sdk.features.catalog.domain.entity.YLProductDetailToolbarCell mCell;

    protected CellProductDetailToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView icon, android.widget.TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.catalog.domain.entity.YLProductDetailToolbarCell cell);

    @Nullable
    public li.yapp.sdk.features.catalog.domain.entity.YLProductDetailToolbarCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellProductDetailToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was registered with DataBindingUtil and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellProductDetailToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes the generic return of inflateInternal to this binding
        // type.
        return ViewDataBinding.<CellProductDetailToolbarBinding>inflateInternal(inflater, R.layout.cell_product_detail_toolbar, root, attachToRoot, component);
    }

    @NonNull
    public static CellProductDetailToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller must add the returned root view itself.
        return inflate(inflater, null, false);
    }

    public static CellProductDetailToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellProductDetailToolbarBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that was inflated from cell_product_detail_toolbar.
        return (CellProductDetailToolbarBinding) bind(component, view, R.layout.cell_product_detail_toolbar);
    }
}
