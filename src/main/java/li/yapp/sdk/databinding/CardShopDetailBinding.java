/*
 * Holds the fourteen views of card_shop_detail and a bindable YLShopDetailCardViewModel, which the
 * generated subclass stores through its setViewModel. The inflate overloads narrow to the
 * four-argument form, which inflates R.layout.card_shop_detail through inflateInternal. The bind
 * overloads resolve a binding for an existing view. Both fall back to DataBindingUtil's default
 * component when none is passed.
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
 * Binding of the shop's detail card: its head, route button, photos and detail rows.
 */
public abstract class CardShopDetailBinding extends ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView card;

    @NonNull
    public final androidx.core.widget.NestedScrollView scroll;

    @NonNull
    public final android.widget.LinearLayout shopLocationContainer;

    @NonNull
    public final android.widget.TextView shopName;

    @NonNull
    public final android.widget.TextView shopSubInfo;

    @NonNull
    public final android.widget.TextView category;

    @NonNull
    public final android.widget.TextView distance;

    @NonNull
    public final android.widget.FrameLayout favoriteContainer;

    /**
     * The favourite toggle is a YLLottieSwitchView, not a plain image view, despite its name.
     */
    @NonNull
    public final li.yapp.sdk.view.custom.YLLottieSwitchView favoriteImage;

    @NonNull
    public final android.widget.LinearLayout buttonContainer;

    @NonNull
    public final android.widget.Button routeButton;

    /**
     * The shop's images are shown in a ViewPager; the binding only holds the reference.
     */
    @NonNull
    public final androidx.viewpager.widget.ViewPager imageList;

    @NonNull
    public final android.widget.ProgressBar progress;

    @NonNull
    public final android.widget.LinearLayout detailContainer;

    @Bindable
    protected li.yapp.sdk.features.shop.presentation.viewmodel.YLShopDetailCardViewModel mViewModel;

    /**
     * The subclass passes the views from its mapped bindings array in this exact parameter order,
     * so adding or moving a view means changing the order on both sides. Each final field is
     * assigned only here.
     */
    protected CardShopDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView card, androidx.core.widget.NestedScrollView scroll, android.widget.LinearLayout shopLocationContainer, android.widget.TextView shopName, android.widget.TextView shopSubInfo, android.widget.TextView category, android.widget.TextView distance, android.widget.FrameLayout favoriteContainer, li.yapp.sdk.view.custom.YLLottieSwitchView favoriteImage, android.widget.LinearLayout buttonContainer, android.widget.Button routeButton, androidx.viewpager.widget.ViewPager imageList, android.widget.ProgressBar progress, android.widget.LinearLayout detailContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.scroll = scroll;
        this.shopLocationContainer = shopLocationContainer;
        this.shopName = shopName;
        this.shopSubInfo = shopSubInfo;
        this.category = category;
        this.distance = distance;
        this.favoriteContainer = favoriteContainer;
        this.favoriteImage = favoriteImage;
        this.buttonContainer = buttonContainer;
        this.routeButton = routeButton;
        this.imageList = imageList;
        this.progress = progress;
        this.detailContainer = detailContainer;
    }

    /**
     * The implementation stores the view model and schedules a rebind of the card.
     */
    public abstract void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopDetailCardViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.shop.presentation.viewmodel.YLShopDetailCardViewModel getViewModel() {
        // Returns null until a view model has been set.
        return mViewModel;
    }

    @NonNull
    public static CardShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component from DataBindingUtil is used when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CardShopDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This deprecated overload takes the component as Object and passes it to inflateInternal
        // unchanged.
        return ViewDataBinding.<CardShopDetailBinding>inflateInternal(inflater, R.layout.card_shop_detail, root, attachToRoot, component);
    }

    @NonNull
    public static CardShopDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the card gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static CardShopDetailBinding bind(@NonNull View view) {
        // Binds an already inflated card view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardShopDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the base bind returning the binding created for
        // R.layout.card_shop_detail.
        return (CardShopDetailBinding) bind(component, view, R.layout.card_shop_detail);
    }
}
