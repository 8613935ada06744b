/*
 * Declares the colour variation item layout's three image views and its bindable variation cell,
 * named item rather than cell, with inflate and bind to obtain the binding. The implementation
 * stores the item through setItem, and getItem returns it as last set.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell;

/**
 * What the data-binding compiler would generate for cell_ec_connect_color_variation_item.xml: its views and variables.
 */
public abstract class CellEcConnectColorVariationItemBinding extends ViewDataBinding {

    /**
     * The three image views are public so callers can reach them directly.
     */
    @NonNull
    public final ImageView noStockImage;

    @NonNull
    public final ImageView variationFrame;

    @NonNull
    public final ImageView variationImage;

    /**
     * Named item, so its accessors are setItem and getItem.
     */
    @Bindable
    protected YLEcConnectVariationCell mItem;

    /**
     * The three views share one type and come in the order noStockImage, variationFrame,
     * variationImage; swapping two would still compile but bind the wrong view.
     */
    protected CellEcConnectColorVariationItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView noStockImage, ImageView variationFrame, ImageView variationImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noStockImage = noStockImage;
        this.variationFrame = variationFrame;
        this.variationImage = variationImage;
    }

    public abstract void setItem(@Nullable YLEcConnectVariationCell item);

    @Nullable
    public YLEcConnectVariationCell getItem() {
        return mItem;
    }

    @NonNull
    public static CellEcConnectColorVariationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the view is left unattached and root only gives layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_color_variation_item, root, attachToRoot, null);
    }

    @NonNull
    public static CellEcConnectColorVariationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_color_variation_item, null, false, null);
    }

    public static CellEcConnectColorVariationItemBinding bind(@NonNull View view) {
        // Default binding component; the cast holds only for a view from
        // cell_ec_connect_color_variation_item.
        return (CellEcConnectColorVariationItemBinding) bind(null, view, R.layout.cell_ec_connect_color_variation_item);
    }
}
