/*
 * Wraps the cell_ec_connect_size_variation_item layout: four images and a text for one size
 * variation, and a bindable YLEcConnectVariationCell. The concrete subclass supplies setItem, and
 * getItem returns whatever was last stored in mItem. Instances are made by inflating the layout or
 * by bind on an existing view of it, in every case without a binding component.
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
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell;

/**
 * What the data-binding compiler would generate for cell_ec_connect_size_variation_item.xml: its views and variables.
 */
public abstract class CellEcConnectSizeVariationItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView noStockActiveImage;

    @NonNull
    public final ImageView noStockDefaultImage;

    @NonNull
    public final ImageView selectFrame;

    @NonNull
    public final ImageView typeFrame;

    @NonNull
    public final TextView typeText;

    /**
     * Null until setItem is first called; the subclass writes it, this class only reads it.
     */
    @Bindable
    protected YLEcConnectVariationCell mItem;

    protected CellEcConnectSizeVariationItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView noStockActiveImage, ImageView noStockDefaultImage, ImageView selectFrame, ImageView typeFrame, TextView typeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noStockActiveImage = noStockActiveImage;
        this.noStockDefaultImage = noStockDefaultImage;
        this.selectFrame = selectFrame;
        this.typeFrame = typeFrame;
        this.typeText = typeText;
    }

    /**
     * Each concrete subclass decides how the cell is stored and shown; null is allowed.
     */
    public abstract void setItem(@Nullable YLEcConnectVariationCell item);

    @Nullable
    public YLEcConnectVariationCell getItem() {
        return mItem;
    }

    @NonNull
    public static CellEcConnectSizeVariationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_size_variation_item, root, attachToRoot, null);
    }

    @NonNull
    public static CellEcConnectSizeVariationItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the root's XML layout parameters stay unresolved.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_size_variation_item, null, false, null);
    }

    public static CellEcConnectSizeVariationItemBinding bind(@NonNull View view) {
        // The cast assumes the view came from cell_ec_connect_size_variation_item; no binding
        // component is passed.
        return (CellEcConnectSizeVariationItemBinding) bind(null, view, R.layout.cell_ec_connect_size_variation_item);
    }
}
