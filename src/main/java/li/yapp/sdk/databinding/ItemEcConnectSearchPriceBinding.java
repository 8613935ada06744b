/*
 * Exposes the views of the price-range search row: two EditText fields for the minimum and maximum
 * price, each with its own background view and label, plus a container, a range text and a title.
 * It also holds two variables, a SearchPriceInfo and a SearchPriceItem. The inflate and bind
 * methods all use R.layout.item_ec_connect_search_price with a null component. The class is
 * abstract, so what they return is a subclass that implements both setters.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchPriceInfo;
import li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem;

/**
 * What the data-binding compiler would generate for item_ec_connect_search_price.xml: its views and variables.
 */
public abstract class ItemEcConnectSearchPriceBinding extends ViewDataBinding {

    /**
     * Editable field for the upper price bound.
     */
    @NonNull
    public final EditText maxPrice;

    /**
     * Background view behind the maximum field.
     */
    @NonNull
    public final View maxPriceBackground;

    @NonNull
    public final TextView maxPriceLabel;

    /**
     * Editable field for the lower price bound.
     */
    @NonNull
    public final EditText minPrice;

    /**
     * Background view behind the minimum field.
     */
    @NonNull
    public final View minPriceBackground;

    @NonNull
    public final TextView minPriceLabel;

    /**
     * The ConstraintLayout holding the two price fields and their parts.
     */
    @NonNull
    public final ConstraintLayout priceContainer;

    @NonNull
    public final TextView range;

    @NonNull
    public final TextView title;

    /**
     * Price data for the row, read back by getPriceInfo.
     */
    @Bindable
    protected SearchPriceInfo mPriceInfo;

    /**
     * The row item, read back by getPriceItem; it is set separately from mPriceInfo.
     */
    @Bindable
    protected SearchPriceItem mPriceItem;

    /**
     * The subclass passes all nine views in already resolved, in alphabetical order of their field
     * names.
     */
    protected ItemEcConnectSearchPriceBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText maxPrice, View maxPriceBackground, TextView maxPriceLabel, EditText minPrice, View minPriceBackground, TextView minPriceLabel, ConstraintLayout priceContainer, TextView range, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.maxPrice = maxPrice;
        this.maxPriceBackground = maxPriceBackground;
        this.maxPriceLabel = maxPriceLabel;
        this.minPrice = minPrice;
        this.minPriceBackground = minPriceBackground;
        this.minPriceLabel = minPriceLabel;
        this.priceContainer = priceContainer;
        this.range = range;
        this.title = title;
    }

    /**
     * Implementations store the info and request a rebind.
     */
    public abstract void setPriceInfo(@Nullable SearchPriceInfo priceInfo);

    @Nullable
    public SearchPriceInfo getPriceInfo() {
        return mPriceInfo;
    }

    /**
     * Implementations store the item and request a rebind.
     */
    public abstract void setPriceItem(@Nullable SearchPriceItem priceItem);

    @Nullable
    public SearchPriceItem getPriceItem() {
        return mPriceItem;
    }

    @NonNull
    public static ItemEcConnectSearchPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null component, not the default one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_price, root, attachToRoot, null);
    }

    @NonNull
    public static ItemEcConnectSearchPriceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_ec_connect_search_price, null, false, null);
    }

    public static ItemEcConnectSearchPriceBinding bind(@NonNull View view) {
        // The view is expected to be the root of this layout.
        return (ItemEcConnectSearchPriceBinding) bind(null, view, R.layout.item_ec_connect_search_price);
    }
}
