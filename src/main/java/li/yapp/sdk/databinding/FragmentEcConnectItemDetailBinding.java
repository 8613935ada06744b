/*
 * Gives access to the item detail layout's views (a scroll view with listener, a header, a detail
 * container, buy and cart buttons, and a progress bar) and to one bindable view-model variable.
 * The concrete subclass implements setViewModel and decides which views the model drives. Callers
 * get an instance by inflating, with or without a parent, or by binding an already inflated view.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel;
import li.yapp.sdk.view.custom.YLScrollViewWithListener;

/**
 * What the data-binding compiler would generate for fragment_ec_connect_item_detail.xml: its views and variables.
 */
public abstract class FragmentEcConnectItemDetailBinding extends ViewDataBinding {

    @NonNull
    public final TextView buyButton;

    @NonNull
    public final ImageView buyButtonBackground;

    @NonNull
    public final ConstraintLayout buyButtonContainer;

    @NonNull
    public final ImageView cartButton;

    @NonNull
    public final LinearLayout detailContainer;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final YLScrollViewWithListener scrollView;

    /**
     * Null until setViewModel stores a model. getViewModel only returns this field and never
     * creates one.
     */
    @Bindable
    protected YLEcConnectDetailViewModel mViewModel;

    /**
     * The nine views arrive in the same order as the fields. A subclass that swaps two views of
     * the same type, such as the two linear layouts or the two image views, would still compile
     * but assign the wrong views.
     */
    protected FragmentEcConnectItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView buyButton, ImageView buyButtonBackground, ConstraintLayout buyButtonContainer, ImageView cartButton, LinearLayout detailContainer, LinearLayout headerContainer, TextView headerText, ProgressBar progressBar, YLScrollViewWithListener scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyButton = buyButton;
        this.buyButtonBackground = buyButtonBackground;
        this.buyButtonContainer = buyButtonContainer;
        this.cartButton = cartButton;
        this.detailContainer = detailContainer;
        this.headerContainer = headerContainer;
        this.headerText = headerText;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel);

    @Nullable
    public YLEcConnectDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentEcConnectItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_item_detail, root, attachToRoot, null);
    }

    /**
     * Same as the three-argument form with a null parent and attachToRoot false, so no parent
     * supplies layout parameters for the root.
     */
    @NonNull
    public static FragmentEcConnectItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ec_connect_item_detail, null, false, null);
    }

    /**
     * Binds a view already inflated from this layout; the base class returns a generic binding,
     * which is cast here.
     */
    public static FragmentEcConnectItemDetailBinding bind(@NonNull View view) {
        return (FragmentEcConnectItemDetailBinding) bind(null, view, R.layout.fragment_ec_connect_item_detail);
    }
}
