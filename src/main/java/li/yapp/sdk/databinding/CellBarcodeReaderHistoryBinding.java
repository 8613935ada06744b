/*
 * Holds the single text view of the code reader history row and its YLBarcodeReaderHistoryCell,
 * with factories that inflate or bind R.layout.cell_barcode_reader_history. Every overload reaches
 * a form that takes a component, and the default DataBindingComponent is used unless one is given.
 * The subclass implements setViewModel.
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
 * Binding of a row of the code reader history.
 */
public abstract class CellBarcodeReaderHistoryBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView url;

    @Bindable
    protected li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell mViewModel;

    /**
     * The subclass passes 0 for _localFieldCount because it observes no LiveData.
     */
    protected CellBarcodeReaderHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView url) {
        super(_bindingComponent, _root, _localFieldCount);
        this.url = url;
    }

    public abstract void setViewModel(@Nullable li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell viewModel);

    @Nullable
    public li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static CellBarcodeReaderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellBarcodeReaderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CellBarcodeReaderHistoryBinding>inflateInternal(inflater, R.layout.cell_barcode_reader_history, root, attachToRoot, component);
    }

    @NonNull
    public static CellBarcodeReaderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the row's own root layout parameters are discarded.
        return inflate(inflater, null, false);
    }

    public static CellBarcodeReaderHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellBarcodeReaderHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires the view to come from cell_barcode_reader_history.
        return (CellBarcodeReaderHistoryBinding) bind(component, view, R.layout.cell_barcode_reader_history);
    }
}
