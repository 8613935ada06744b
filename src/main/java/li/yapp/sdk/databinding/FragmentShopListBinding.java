/*
 * Gives typed access to the views of fragment_shop_list: a search bar with its text field and
 * cancel button, and a RecyclerView for the list. It also exposes the shop list view model as the
 * layout's variable. The static inflate and bind methods pass the layout id to the data binding
 * library, which returns the concrete binding for it. The view model is set after inflating and
 * stays null until then.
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
 * Binding of the shop search list: the search bar and the list of sections and shops.
 */
public abstract class FragmentShopListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout searchBar;

    @NonNull
    public final android.widget.EditText searchBarText;

    @NonNull
    public final android.widget.TextView cancelButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;

    @Bindable
    protected li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListViewModel mViewModel;

    /**
     * The local field count tells the base class how many observable slots the concrete binding
     * reserves.
     */
    protected FragmentShopListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout searchBar, android.widget.EditText searchBarText, android.widget.TextView cancelButton, androidx.recyclerview.widget.RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchBar = searchBar;
        this.searchBarText = searchBarText;
        this.cancelButton = cancelButton;
        this.list = list;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component may be null. It is the DataBindingComponent given to this layout's binding
        // adapters.
        return ViewDataBinding.<FragmentShopListBinding>inflateInternal(inflater, R.layout.fragment_shop_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so the layout parameters of the XML root are dropped
        // until the caller adds the view to a parent.
        return inflate(inflater, null, false);
    }

    /**
     * The view must be the root of an inflated fragment_shop_list.
     */
    public static FragmentShopListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShopListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentShopListBinding) bind(component, view, R.layout.fragment_shop_list);
    }
}
