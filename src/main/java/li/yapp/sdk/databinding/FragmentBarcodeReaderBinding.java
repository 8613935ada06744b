/*
 * Declares the typed handle to the code reader layout: the preview, close button and footer views
 * the subclass fills, the bindable view model and static factories. Every inflate overload ends in
 * inflateInternal with R.layout.fragment_barcode_reader. Every bind overload ends in the base bind
 * with that layout. Each uses the default DataBindingUtil component when none is given.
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
 * Binding of the code reader: the camera preview, the close button and the history footer.
 */
public abstract class FragmentBarcodeReaderBinding extends ViewDataBinding {

    @NonNull
    public final li.yapp.sdk.features.barcode.presentation.view.customview.YLCameraSourcePreview preview;

    @NonNull
    public final android.widget.TextView closeButton;

    @NonNull
    public final androidx.cardview.widget.CardView footer;

    @Bindable
    protected li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderViewModel mViewModel;

    /**
     * _localFieldCount sizes the base class's observer slots; the implementation passes zero.
     */
    protected FragmentBarcodeReaderBinding(Object _bindingComponent, View _root, int _localFieldCount, li.yapp.sdk.features.barcode.presentation.view.customview.YLCameraSourcePreview preview, android.widget.TextView closeButton, androidx.cardview.widget.CardView footer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.preview = preview;
        this.closeButton = closeButton;
        this.footer = footer;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderViewModel getViewModel() {
        // Null until a view model is set.
        return mViewModel;
    }

    @NonNull
    public static FragmentBarcodeReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBarcodeReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBarcodeReaderBinding>inflateInternal(inflater, R.layout.fragment_barcode_reader, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentBarcodeReaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and false, the view is returned unattached for the caller to add.
        return inflate(inflater, null, false);
    }

    public static FragmentBarcodeReaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBarcodeReaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from fragment_barcode_reader; the result is cast to
        // this type.
        return (FragmentBarcodeReaderBinding) bind(component, view, R.layout.fragment_barcode_reader);
    }
}
