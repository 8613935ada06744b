/*
 * Holds the seven views of the shop list card layout and its YLShopListCardViewModel, and offers
 * static factories that inflate or bind that layout. The inflate and bind overloads funnel into
 * the forms that take a component, which pass the default DataBindingComponent to the data binding
 * library together with R.layout.card_shop_list. The concrete subclass supplies setViewModel.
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
 * Binding of a card of the shop pager on the map.
 */
public abstract class CardShopListBinding extends ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView card;

    @NonNull
    public final android.widget.ImageView image;

    @NonNull
    public final android.widget.TextView shopName;

    @NonNull
    public final android.widget.TextView shopSubInfo;

    @NonNull
    public final android.widget.TextView category;

    @NonNull
    public final android.widget.TextView distance;

    @NonNull
    public final li.yapp.sdk.view.custom.YLLottieSwitchView favoriteImage;

    @Bindable
    protected li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListCardViewModel mViewModel;

    /**
     * _localFieldCount is the number of observer slots the subclass will use. The view arguments
     * come, in order, from its mapped bindings array.
     */
    protected CardShopListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView card, android.widget.ImageView image, android.widget.TextView shopName, android.widget.TextView shopSubInfo, android.widget.TextView category, android.widget.TextView distance, li.yapp.sdk.view.custom.YLLottieSwitchView favoriteImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.image = image;
        this.shopName = shopName;
        this.shopSubInfo = shopSubInfo;
        this.category = category;
        this.distance = distance;
        this.favoriteImage = favoriteImage;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListCardViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListCardViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CardShopListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component DataBindingUtil holds as the default, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CardShopListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CardShopListBinding>inflateInternal(inflater, R.layout.card_shop_list, root, attachToRoot, component);
    }

    @NonNull
    public static CardShopListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's own root layout parameters are discarded. Pass the parent
        // with attachToRoot false when the card goes into a container.
        return inflate(inflater, null, false);
    }

    public static CardShopListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardShopListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from card_shop_list.
        return (CardShopListBinding) bind(component, view, R.layout.card_shop_list);
    }
}
