/*
 * Holds typed references to the four named views of the shop map layout and to its one
 * YLShopMapViewModel variable, and offers static inflate and bind entry points. Every inflate
 * overload ends in inflateInternal with R.layout.fragment_shop_map, and every bind overload ends
 * in the base bind with that same layout. The class is abstract, so any instance these return is a
 * subclass that implements setViewModel.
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
 * Binding of the shop map: the map, the empty message, the shop pager and the bottom sheet of the detail card.
 */
public abstract class FragmentShopMapBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout map;

    @NonNull
    public final android.widget.TextView emptyMessage;

    @NonNull
    public final androidx.viewpager.widget.ViewPager shopList;

    @NonNull
    public final android.widget.FrameLayout detailCard;

    @Bindable
    protected li.yapp.sdk.features.shop.presentation.viewmodel.YLShopMapViewModel mViewModel;

    /**
     * The views arrive already resolved by the subclass; _localFieldCount sizes the slots for
     * observed LiveData.
     */
    protected FragmentShopMapBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout map, android.widget.TextView emptyMessage, androidx.viewpager.widget.ViewPager shopList, android.widget.FrameLayout detailCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.map = map;
        this.emptyMessage = emptyMessage;
        this.shopList = shopList;
        this.detailCard = detailCard;
    }

    /**
     * Implementations store the model and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopMapViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.shop.presentation.viewmodel.YLShopMapViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentShopMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set for the whole app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentShopMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This deprecated overload is still the one the three-argument form calls; component may
        // be null.
        return ViewDataBinding.<FragmentShopMapBinding>inflateInternal(inflater, R.layout.fragment_shop_map, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentShopMapBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout_ parameters of the XML root are not applied until
        // the view is added to a parent.
        return inflate(inflater, null, false);
    }

    public static FragmentShopMapBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, which is expected to be the root of
        // fragment_shop_map.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShopMapBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the base bind returns this binding type for fragment_shop_map.
        return (FragmentShopMapBinding) bind(component, view, R.layout.fragment_shop_map);
    }
}
