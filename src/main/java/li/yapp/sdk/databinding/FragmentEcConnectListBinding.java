/*
 * Keeps typed references to the views of the fragment_ec_connect_list layout, plus the list view
 * model they are bound to. Static factories inflate that layout or bind an existing view of it.
 * Each inflate and bind overload ends in a ViewDataBinding helper called with the same layout id,
 * and the overloads without a component pass null. A concrete subclass must supply setViewModel
 * and perform the actual view updates; this class only stores the views and the current model.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectListViewModel;

public abstract class FragmentEcConnectListBinding extends ViewDataBinding {
    public final ImageView cartButton;
    public final SwipeRefreshLayout emptyRefreshLayout;
    public final ImageView filterButton;
    public final ImageView headerBackground;
    public final ConstraintLayout headerContainer;
    public final ImageView headerImage;
    public final RelativeLayout itemListHeader;
    public final RecyclerView list;
    /**
     * Assigned only by the subclass's setViewModel; until then it is null, and getViewModel
     * returns whatever is stored without checks.
     */
    public YLEcConnectListViewModel mViewModel;
    public final SwipeRefreshLayout refreshLayout;
    public final ImageView searchButton;
    public final TextView totalCount;
    public final ImageView upwardsArrow;

    /**
     * Implementations are expected to store the model and schedule a rebind so the views pick up
     * its values.
     */
    public abstract void setViewModel(YLEcConnectListViewModel viewModel);

    /**
     * The subclass passes the views already cast from its mapped bindings array, in this exact
     * parameter order. The int is handed unchanged to ViewDataBinding together with the component
     * and root view.
     */
    public FragmentEcConnectListBinding(Object component, View view, int i, ImageView cartButton, SwipeRefreshLayout emptyRefreshLayout, ImageView filterButton, ImageView headerBackground, ConstraintLayout headerContainer, ImageView headerImage, RelativeLayout itemListHeader, RecyclerView list, SwipeRefreshLayout refreshLayout, ImageView searchButton, TextView totalCount, ImageView upwardsArrow) {
        super(component, view, i);
        this.cartButton = cartButton;
        this.emptyRefreshLayout = emptyRefreshLayout;
        this.filterButton = filterButton;
        this.headerBackground = headerBackground;
        this.headerContainer = headerContainer;
        this.headerImage = headerImage;
        this.itemListHeader = itemListHeader;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.searchButton = searchButton;
        this.totalCount = totalCount;
        this.upwardsArrow = upwardsArrow;
    }

    public YLEcConnectListViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Delegates with a null component, so the binding is built without a custom
     * DataBindingComponent.
     */
    public static FragmentEcConnectListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static FragmentEcConnectListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // The cast relies on ViewDataBinding returning the binding registered for
        // fragment_ec_connect_list; any other layout id would produce a different binding type
        // here.
        return (FragmentEcConnectListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_ec_connect_list, viewGroup, attachToParent, component);
    }

    /**
     * Inflates with no parent at all, going through the two-argument overload with a null
     * component.
     */
    public static FragmentEcConnectListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static FragmentEcConnectListBinding inflate(LayoutInflater layoutInflater, Object component) {
        // A null parent and attachToParent false mean the root view is returned detached and is
        // not added to any ViewGroup.
        return (FragmentEcConnectListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_ec_connect_list, null, false, component);
    }

    /**
     * Binds a view that was already inflated from this layout, rather than inflating a new one.
     */
    public static FragmentEcConnectListBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentEcConnectListBinding bind(View view, Object component) {
        // The layout id lets ViewDataBinding check the view against fragment_ec_connect_list
        // before building the binding.
        return (FragmentEcConnectListBinding) ViewDataBinding.bind(component, view, R.layout.fragment_ec_connect_list);
    }
}
