/*
 * Exposes the single FlexboxLayout of the sale search row and offers inflate and bind methods for
 * R.layout.item_ec_connect_search_sale. The class has no bindable variables, so a binding only
 * gives access to the view.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.google.android.flexbox.FlexboxLayout;
import li.yapp.sdk.R;

/**
 * What the data-binding compiler would generate for item_ec_connect_search_sale.xml: its views and variables.
 */
public abstract class ItemEcConnectSearchSaleBinding extends ViewDataBinding {

    /**
     * A FlexboxLayout that holds the sale entries.
     */
    @NonNull
    public final FlexboxLayout saleContainer;

    /**
     * The subclass passes the container in already resolved.
     */
    protected ItemEcConnectSearchSaleBinding(Object _bindingComponent, View _root, int _localFieldCount, FlexboxLayout saleContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saleContainer = saleContainer;
    }

    @NonNull
    public static ItemEcConnectSearchSaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null component, not the default one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_sale, root, attachToRoot, null);
    }

    @NonNull
    public static ItemEcConnectSearchSaleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_sale, null, false, null);
    }

    public static ItemEcConnectSearchSaleBinding bind(@NonNull View view) {
        // The view is expected to be the root of this layout.
        return (ItemEcConnectSearchSaleBinding) bind(null, view, R.layout.item_ec_connect_search_sale);
    }
}
