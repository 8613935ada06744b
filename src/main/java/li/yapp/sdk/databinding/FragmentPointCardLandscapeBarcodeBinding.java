/*
 * Declares the binding for the fragment_point_card_landscape_barcode layout. It holds final
 * references to three LinearLayout containers, the barcode image and the pin code text, one
 * nullable view model slot, and static factories that inflate the layout or attach to an existing
 * view of it. The short factories add DataBindingUtil's default component and forward to the
 * deprecated overloads that hold the layout id.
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
 * The content of a hybrid card (fragment_point_card_landscape_barcode): the first group over the barcode and its pin code, the other two side by side under them.
 */
public abstract class FragmentPointCardLandscapeBarcodeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout firstContainer;
    @NonNull
    public final android.widget.LinearLayout secondContainer;
    @NonNull
    public final android.widget.LinearLayout thirdContainer;
    @NonNull
    public final com.joooonho.SelectableRoundedImageView barcode;
    @NonNull
    public final android.widget.TextView pinCode;
    /**
     * Null until setViewModel runs. The subclass reads its info LiveData and binds nothing while
     * it is null.
     */
    @Bindable
    protected li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel mViewModel;
    /**
     * Parameters follow field order, which is not the layout's tag order; the subclass maps them
     * from indices 1, 4, 5, 2 and 3.
     */
    protected FragmentPointCardLandscapeBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout firstContainer, android.widget.LinearLayout secondContainer, android.widget.LinearLayout thirdContainer, com.joooonho.SelectableRoundedImageView barcode, android.widget.TextView pinCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.barcode = barcode;
        this.pinCode = pinCode;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentPointCardLandscapeBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentPointCardLandscapeBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here with this layout's id.
        return ViewDataBinding.<FragmentPointCardLandscapeBarcodeBinding>inflateInternal(inflater, R.layout.fragment_point_card_landscape_barcode, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPointCardLandscapeBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached and without a parent, so the caller adds the root.
        return inflate(inflater, null, false);
    }

    public static FragmentPointCardLandscapeBarcodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPointCardLandscapeBarcodeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from fragment_point_card_landscape_barcode.
        return (FragmentPointCardLandscapeBarcodeBinding) bind(component, view, R.layout.fragment_point_card_landscape_barcode);
    }
}
