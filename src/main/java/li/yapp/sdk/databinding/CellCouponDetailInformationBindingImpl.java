/*
 * Writes an information row's title and description text, their text colours and their
 * visibilities from the bound cell. setCell and invalidateAll set bit 0x1 and request a rebind;
 * executeBindings then takes and clears the flags under the lock and, when the bit was set and a
 * cell is present, writes all six properties together. No LiveData is observed, so a change inside
 * the cell shows only after setCell or invalidateAll runs again.
 */
package li.yapp.sdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import li.yapp.sdk.BR;
import li.yapp.sdk.features.coupon.domain.YLCouponDetailInformationCell;

/**
 * Shows an information row: its title and description, each in its colour and visibility.
 */
public class CellCouponDetailInformationBindingImpl extends CellCouponDetailInformationBinding {

    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView descriptionView;

    public CellCouponDetailInformationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the container that is also the root, 1 the title, 2 the description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private CellCouponDetailInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.informationContainer.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.descriptionView = (TextView) bindings[2];
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One flag covers both a new cell and a full rebind, so setting it is enough to
            // rewrite every view.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false so the caller knows the value was not taken.
        if (BR.cell == variableId) {
            setCell((YLCouponDetailInformationCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLCouponDetailInformationCell cell) {
        this.mCell = cell;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a local field count of 0, so there are no observed fields whose
        // change could need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLCouponDetailInformationCell cell = mCell;
        // With a null cell nothing is written and the views keep what the previous cell left, yet
        // the flags are still cleared.
        if ((dirtyFlags & 0x1L) != 0 && cell != null) {
            TextViewBindingAdapter.setText(this.titleView, cell.getTitle());
            // Colours and visibilities come from the cell as ints and are passed straight to the
            // views.
            this.titleView.setTextColor(cell.getTitleColor());
            this.titleView.setVisibility(cell.getTitleVisibility());
            TextViewBindingAdapter.setText(this.descriptionView, cell.getDescription());
            this.descriptionView.setTextColor(cell.getDescriptionColor());
            this.descriptionView.setVisibility(cell.getDescriptionVisibility());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): cell, or initial binding
    flag mapping end*/
}
