/*
 * Declares the typed view handles and the bindable YLEcConnectCell for the
 * cell_ec_connect_list_grid layout, plus static factories that either inflate that layout or
 * attach to an existing view of it. The concrete subclass passes the views in through the
 * constructor and implements setItem, while getItem returns the stored mItem. Every factory ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell;
import li.yapp.sdk.view.custom.YLLottieSwitchView;

public abstract class CellEcConnectListGridBinding extends ViewDataBinding {

    /**
     * The eleven view fields are final and set once in the constructor, so a binding always refers
     * to the views of the tree it was created for.
     */
    @NonNull
    public final YLLottieSwitchView favorite;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView itemPrice;

    @NonNull
    public final TextView itemStock;

    @NonNull
    public final TextView itemSubName;

    @NonNull
    public final TextView newIcon;

    @NonNull
    public final LinearLayout priceContainer;

    @NonNull
    public final TextView saleIcon;

    @NonNull
    public final LottieAnimationView skeletonImage;

    @NonNull
    public final TextView taxLabel;

    /**
     * Current cell. The subclass setItem writes it, and getItem and the subclass binding code read
     * it. It may be null before any item is set.
     */
    @Bindable
    public YLEcConnectCell mItem;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve. The view
     * arguments must arrive in exactly the order listed here.
     */
    public CellEcConnectListGridBinding(Object _bindingComponent, View _root, int _localFieldCount, YLLottieSwitchView favorite, ImageView itemImage, TextView itemName, TextView itemPrice, TextView itemStock, TextView itemSubName, TextView newIcon, LinearLayout priceContainer, TextView saleIcon, LottieAnimationView skeletonImage, TextView taxLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favorite = favorite;
        this.itemImage = itemImage;
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.itemStock = itemStock;
        this.itemSubName = itemSubName;
        this.newIcon = newIcon;
        this.priceContainer = priceContainer;
        this.saleIcon = saleIcon;
        this.skeletonImage = skeletonImage;
        this.taxLabel = taxLabel;
    }

    /**
     * Implementations store the item and schedule a rebind. The views are not updated inside this
     * call.
     */
    public abstract void setItem(@Nullable YLEcConnectCell item);

    public YLEcConnectCell getItem() {
        return mItem;
    }

    @NonNull
    public static CellEcConnectListGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null component, so binding adapters come from the default component.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static CellEcConnectListGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Resolves to the two-argument overload, which inflates with no parent and attachToRoot
        // false. As a result, no container layout params are applied and the root is not attached.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static CellEcConnectListGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_list_grid, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static CellEcConnectListGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_ec_connect_list_grid, null, false, component);
    }

    public static CellEcConnectListGridBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static CellEcConnectListGridBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view that is already inflated from this layout instead of inflating a new
        // one, then casts the result to this type.
        return (CellEcConnectListGridBinding) bind(component, view, R.layout.cell_ec_connect_list_grid);
    }
}
