/*
 * Declares the five views of a shop detail card row, with no bindable variables, and the static
 * entry points that create the binding. Each inflate overload ends in inflateInternal with the
 * cell_shop_detail_card layout; each bind overload resolves the binding from an existing root
 * view.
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
 * Binding of a row of the shop's detail card (icon, title, text and the line under it); the card fills it itself.
 */
public abstract class CellShopDetailCardBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.Space space;

    @NonNull
    public final android.widget.TextView summary;

    @NonNull
    public final android.view.View border;


    /**
     * Takes the views already located by the subclass; the local field count is handed to
     * ViewDataBinding unchanged.
     */
    protected CellShopDetailCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView image, android.widget.TextView title, android.widget.Space space, android.widget.TextView summary, android.view.View border) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
        this.space = space;
        this.summary = summary;
        this.border = border;
    }


    @NonNull
    public static CellShopDetailCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set on DataBindingUtil, which is null when none was
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellShopDetailCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CellShopDetailCardBinding>inflateInternal(inflater, R.layout.cell_shop_detail_card, root, attachToRoot, component);
    }

    @NonNull
    public static CellShopDetailCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the root element's layout_ attributes.
        return inflate(inflater, null, false);
    }

    public static CellShopDetailCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellShopDetailCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an inflated cell_shop_detail_card layout; the cast fails
        // if a binding of another type is returned.
        return (CellShopDetailCardBinding) bind(component, view, R.layout.cell_shop_detail_card);
    }
}
