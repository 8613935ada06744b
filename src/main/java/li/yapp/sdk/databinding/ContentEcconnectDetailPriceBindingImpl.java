/*
 * Fills the product price label from the detail view model, where the price text and its color
 * come from two LiveData values that executeBindings reads and observes. Every change sets every
 * dirty bit and schedules one full rebind, whether it is a new view model, an invalidation or a
 * LiveData update, so there is no per-field tracking to keep in step.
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
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel;

/**
 * What the data-binding compiler would generate for ContentEcconnectDetailPrice: maps the views and binds its variables.
 */
public class ContentEcconnectDetailPriceBindingImpl extends ContentEcconnectDetailPriceBinding {

    /**
     * These views are reached by id rather than by binding tag; tax_label lands in slot 2 of the
     * mapped array, which the constructor passes on as the second TextView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tax_label, 2);
    }

    /**
     * All bits set means everything is dirty; every change path writes -1 again and only
     * executeBindings writes 0.
     */
    private long mDirtyFlags = -1;

    public ContentEcconnectDetailPriceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: the root at 0, the tagged price label at 1 and tax_label at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ContentEcconnectDetailPriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields, matching the two LiveData registrations in
        // executeBindings.
        super(bindingComponent, root, 2, (TextView) bindings[1], (TextView) bindings[2]);
        root.setTag(null);
        // Removes the binding tag the layout put on the view for mapping.
        this.priceLabel.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the label is written even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = -1;
        }
        requestRebind();
    }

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
        // Fires for either observed LiveData (slots 0 and 1); returning true tells the base class
        // the change needs a rebind.
        synchronized (this) {
            mDirtyFlags = -1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before reading, so a change arriving during this pass marks the binding
            // dirty again.
            mDirtyFlags = 0;
        }
        YLEcConnectDetailViewModel viewModel = mViewModel;
        String price = null;
        Integer color = null;
        if (viewModel != null) {
            // Registering before reading keeps the label observing the current view model's
            // LiveData; slot numbers must stay below the field count of 2.
            updateLiveDataRegistration(0, viewModel.getItemPrice());
            updateLiveDataRegistration(1, viewModel.getPriceColor());
            price = viewModel.getItemPrice().getValue();
            color = viewModel.getPriceColor().getValue();
        }
        // With no view model or no price value, setText(null) shows empty text.
        this.priceLabel.setText(price);
        // A null color leaves whatever color the label already had, such as the layout's own.
        if (color != null) {
            this.priceLabel.setTextColor(color);
        }
    }
}
