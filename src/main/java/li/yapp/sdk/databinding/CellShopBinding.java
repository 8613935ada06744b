/*
 * Abstract binding for the cell_shop layout: the name, address and distance text views, the
 * favorite image view, the border view and the bindable shop list cell. The static entry points
 * use DataBindingUtil's default component unless one is passed to the deprecated overloads. All of
 * them resolve through ViewDataBinding with the cell_shop layout id to the generated
 * implementation. Callers set the cell, and the implementation binds texts and visibilities from
 * it and colours from LiveData in its design config.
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
 * Binding of a shop row of the shop search list.
 */
public abstract class CellShopBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView name;

    @NonNull
    public final android.widget.TextView address;

    @NonNull
    public final android.widget.TextView distance;

    @NonNull
    public final android.widget.ImageView favorite;

    @NonNull
    public final android.view.View border;

    /**
     * Written by the implementation's setCell and read on each rebind and on each tap; null until
     * set.
     */
    @Bindable
    protected li.yapp.sdk.features.shop.domain.entity.YLShopListCell mCell;

    protected CellShopBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView name, android.widget.TextView address, android.widget.TextView distance, android.widget.ImageView favorite, android.view.View border) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
        this.address = address;
        this.distance = distance;
        this.favorite = favorite;
        this.border = border;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.shop.domain.entity.YLShopListCell cell);

    @Nullable
    public li.yapp.sdk.features.shop.domain.entity.YLShopListCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was registered with DataBindingUtil and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument fixes the generic return of inflateInternal to this binding
        // type.
        return ViewDataBinding.<CellShopBinding>inflateInternal(inflater, R.layout.cell_shop, root, attachToRoot, component);
    }

    @NonNull
    public static CellShopBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller must add the returned root view itself.
        return inflate(inflater, null, false);
    }

    public static CellShopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellShopBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view that was inflated from cell_shop.
        return (CellShopBinding) bind(component, view, R.layout.cell_shop);
    }
}
