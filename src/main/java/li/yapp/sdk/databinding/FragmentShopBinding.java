/*
 * Gives typed access to the frame of fragment_shop that holds the map, and to the shop view model
 * as the layout's one variable. The static inflate and bind methods pass the layout id to the data
 * binding library, which returns the concrete binding for that layout, and that binding applies
 * the view model on its next pass.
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
 * Binding of the shop tab: the container of its map.
 */
public abstract class FragmentShopBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout mapContent;

    @Bindable
    protected li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel mViewModel;

    protected FragmentShopBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout mapContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mapContent = mapContent;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.shop.presentation.viewmodel.YLShopViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component may be null. It becomes the DataBindingComponent for this layout's binding
        // adapters.
        return ViewDataBinding.<FragmentShopBinding>inflateInternal(inflater, R.layout.fragment_shop, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so the layout parameters of the XML root are dropped
        // until the caller adds the view.
        return inflate(inflater, null, false);
    }

    /**
     * The view must be the root of an inflated fragment_shop.
     */
    public static FragmentShopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShopBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentShopBinding) bind(component, view, R.layout.fragment_shop);
    }
}
