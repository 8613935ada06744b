/*
 * Keeps typed references to the views of the fragment_ec_connect_search_top layout, plus two
 * bindable variables: a search top appearance and a search view model. Static factories inflate
 * that layout or bind an existing view of it, and the overloads without a component pass null.
 * Subclasses must implement both setters, which store the values that getAppearance and
 * getViewModel later return.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel;

public abstract class FragmentEcConnectSearchTopBinding extends ViewDataBinding {
    public final TextView allClear;
    public final View background;
    public final FragmentContainerView fragmentContainer;
    /**
     * Both variables are set only through the abstract setters; the getters return them unchanged,
     * so null is possible before the first assignment.
     */
    public SearchTopAppearance mAppearance;
    public YLEcConnectSearchViewModel mViewModel;
    public final TextView search;
    public final RecyclerView searchList;
    public final Toolbar toolbar;
    public final View toolbarBorder;
    public final TextView toolbarTitle;

    /**
     * Implementations are expected to store the appearance and request a rebind so the views pick
     * up its styling.
     */
    public abstract void setAppearance(SearchTopAppearance appearance);

    public abstract void setViewModel(YLEcConnectSearchViewModel viewModel);

    /**
     * The subclass passes the views already cast and in this parameter order. The int and
     * component go straight to ViewDataBinding.
     */
    public FragmentEcConnectSearchTopBinding(Object component, View view, int i, TextView allClear, View background, FragmentContainerView fragmentContainer, TextView search, RecyclerView searchList, Toolbar toolbar, View toolbarBorder, TextView toolbarTitle) {
        super(component, view, i);
        this.allClear = allClear;
        this.background = background;
        this.fragmentContainer = fragmentContainer;
        this.search = search;
        this.searchList = searchList;
        this.toolbar = toolbar;
        this.toolbarBorder = toolbarBorder;
        this.toolbarTitle = toolbarTitle;
    }

    public SearchTopAppearance getAppearance() {
        return this.mAppearance;
    }

    public YLEcConnectSearchViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Delegates with a null component, so the binding uses no custom DataBindingComponent.
     */
    public static FragmentEcConnectSearchTopBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static FragmentEcConnectSearchTopBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // The cast relies on ViewDataBinding returning the binding registered for
        // fragment_ec_connect_search_top.
        return (FragmentEcConnectSearchTopBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_ec_connect_search_top, viewGroup, attachToParent, component);
    }

    public static FragmentEcConnectSearchTopBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static FragmentEcConnectSearchTopBinding inflate(LayoutInflater layoutInflater, Object component) {
        // With a null parent and attachToParent false, the inflated root is returned detached.
        return (FragmentEcConnectSearchTopBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_ec_connect_search_top, null, false, component);
    }

    /**
     * Binds an already inflated view of this layout instead of creating one.
     */
    public static FragmentEcConnectSearchTopBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentEcConnectSearchTopBinding bind(View view, Object component) {
        // ViewDataBinding checks the view against the given layout id before building the binding.
        return (FragmentEcConnectSearchTopBinding) ViewDataBinding.bind(component, view, R.layout.fragment_ec_connect_search_top);
    }
}
