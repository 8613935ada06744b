/*
 * Exposes the arrow, title and value views of the drill-down search row, along with its
 * SearchDrillDownItem variable. The inflate and bind methods all use
 * R.layout.item_ec_connect_search_drill_down with a null component. The class is abstract, so what
 * they return is a subclass that implements setItem.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.view.item.SearchDrillDownItem;

/**
 * What the data-binding compiler would generate for item_ec_connect_search_drill_down.xml: its views and variables.
 */
public abstract class ItemEcConnectSearchDrillDownBinding extends ViewDataBinding {

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView value;

    /**
     * The bound row item, read back by getItem.
     */
    @Bindable
    protected SearchDrillDownItem mItem;

    /**
     * The subclass passes the views in already resolved.
     */
    protected ItemEcConnectSearchDrillDownBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView arrow, TextView title, TextView value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.title = title;
        this.value = value;
    }

    /**
     * Implementations store the item and request a rebind.
     */
    public abstract void setItem(@Nullable SearchDrillDownItem item);

    @Nullable
    public SearchDrillDownItem getItem() {
        return mItem;
    }

    @NonNull
    public static ItemEcConnectSearchDrillDownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null component, not the default one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_drill_down, root, attachToRoot, null);
    }

    @NonNull
    public static ItemEcConnectSearchDrillDownBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_drill_down, null, false, null);
    }

    public static ItemEcConnectSearchDrillDownBinding bind(@NonNull View view) {
        // The view is expected to be the root of this layout.
        return (ItemEcConnectSearchDrillDownBinding) bind(null, view, R.layout.item_ec_connect_search_drill_down);
    }
}
