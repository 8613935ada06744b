/*
 * Declares the typed handle to the code reader history layout: the back button, list and
 * empty-message views the subclass fills, the bindable view model and static factories. Every
 * inflate overload ends in inflateInternal with R.layout.fragment_barcode_reader_history. Every
 * bind overload ends in the base bind with that layout. Each uses the default DataBindingUtil
 * component when none is given.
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
 * Binding of the code reader history: the list, its empty message and the back button.
 */
public abstract class FragmentBarcodeReaderHistoryBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView backButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView historyList;

    @NonNull
    public final android.widget.TextView emptyMessage;

    @Bindable
    protected li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel mViewModel;

    /**
     * _localFieldCount sizes the observer slots; the implementation passes two, one per visibility
     * LiveData.
     */
    protected FragmentBarcodeReaderHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView backButton, androidx.recyclerview.widget.RecyclerView historyList, android.widget.TextView emptyMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.historyList = historyList;
        this.emptyMessage = emptyMessage;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel getViewModel() {
        // Null until a view model is set.
        return mViewModel;
    }

    @NonNull
    public static FragmentBarcodeReaderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBarcodeReaderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBarcodeReaderHistoryBinding>inflateInternal(inflater, R.layout.fragment_barcode_reader_history, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentBarcodeReaderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and false, the view is returned unattached for the caller to add.
        return inflate(inflater, null, false);
    }

    public static FragmentBarcodeReaderHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBarcodeReaderHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from fragment_barcode_reader_history; the result is
        // cast to this type.
        return (FragmentBarcodeReaderHistoryBinding) bind(component, view, R.layout.fragment_barcode_reader_history);
    }
}
