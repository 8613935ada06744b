/*
 * Wraps the cell_ec_connect_related_item layout: five views for a product's brand, name, price,
 * tax and thumbnail, plus one bindable ProductSummaryInfo. The concrete subclass supplies setItem;
 * getItem only reads mItem back. Instances come from inflating the layout, with or without a
 * parent, or from bind on a view already inflated from it, in every case without a binding
 * component.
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
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo;

/**
 * What the data-binding compiler would generate for cell_ec_connect_related_item.xml: its views and variables.
 */
public abstract class CellEcConnectRelatedItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView brandName;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView tax;

    @NonNull
    public final ImageView thumbnail;

    /**
     * Holds the last product passed to setItem; null until one is set.
     */
    @Bindable
    protected ProductSummaryInfo mItem;

    protected CellEcConnectRelatedItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView brandName, TextView itemName, TextView price, TextView tax, ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brandName = brandName;
        this.itemName = itemName;
        this.price = price;
        this.tax = tax;
        this.thumbnail = thumbnail;
    }

    public abstract void setItem(@Nullable ProductSummaryInfo item);

    @Nullable
    public ProductSummaryInfo getItem() {
        return mItem;
    }

    /**
     * When attachToRoot is true the inflated view is added to root; if root is given it supplies
     * the layout parameters either way.
     */
    @NonNull
    public static CellEcConnectRelatedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_related_item, root, attachToRoot, null);
    }

    @NonNull
    public static CellEcConnectRelatedItemBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_related_item, null, false, null);
    }

    public static CellEcConnectRelatedItemBinding bind(@NonNull View view) {
        // The cast assumes the view was inflated from cell_ec_connect_related_item.
        return (CellEcConnectRelatedItemBinding) bind(null, view, R.layout.cell_ec_connect_related_item);
    }
}
