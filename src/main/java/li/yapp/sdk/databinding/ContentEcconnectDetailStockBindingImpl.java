/*
 * Shows the product's stock text from the detail view model's item LiveData. Setting the view
 * model, invalidating or an item update all mark the binding fully dirty and schedule
 * executeBindings, which observes the item and writes its stock text into the single view.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel;

/**
 * What the data-binding compiler would generate for ContentEcconnectDetailStock: maps the views and binds its variables.
 */
public class ContentEcconnectDetailStockBindingImpl extends ContentEcconnectDetailStockBinding {

    /**
     * Empty because the stock view is found through its binding tag, not by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
    }

    private long mDirtyFlags = -1;

    public ContentEcconnectDetailStockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two slots: the root at 0 and the stock view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ContentEcconnectDetailStockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, is used for the item LiveData.
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        root.setTag(null);
        this.stock.setTag(null);
        setRootTag(root);
        // Ensures a first bind even before any view model is set, which leaves the stock text
        // empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = -1;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings runs, and again after any change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((YLEcConnectDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags = -1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any item change marks everything dirty; returning true asks for a rebind.
        synchronized (this) {
            mDirtyFlags = -1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroed first, so a change that arrives while binding schedules another pass.
            mDirtyFlags = 0;
        }
        YLEcConnectDetailViewModel viewModel = mViewModel;
        ProductDetailInfo item = null;
        if (viewModel != null) {
            // Re-registered on every pass, so slot 0 follows the item LiveData of the current view
            // model.
            updateLiveDataRegistration(0, viewModel.getItemData());
            item = viewModel.getItemData().getValue();
        }
        // A missing view model or an item value of null gives null text, so the view shows
        // nothing; otherwise the text is taken from the item's stock.
        this.stock.setText(item == null ? null : item.getStock().getText());
    }
}
