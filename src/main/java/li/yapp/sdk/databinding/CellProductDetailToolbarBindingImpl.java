/*
 * Applies a YLProductDetailToolbarCell to the toolbar button views. setCell and onFieldChange set
 * dirty bit 0x1, invalidateAll sets 0x2, and each of them requests a rebind. executeBindings reads
 * and clears the bits under the lock. When either bit is set it fills the icon's visibility,
 * drawable and tint and the label's visibility, text and colour from the cell. The click listener
 * is attached only on a full rebind and reads mCell at tap time, so replacing the cell needs no
 * new listener.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Shows the link's icon or its label in the icon colour; a tap goes to the cell. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class CellProductDetailToolbarBindingImpl extends CellProductDetailToolbarBinding {

    @NonNull
    private final View mboundView0;

    public CellProductDetailToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views: the root at index 0, the icon at 1 and the label at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private CellProductDetailToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);

        setRootTag(root);
        // The initial full rebind (0x2) attaches the click listener before any cell is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.cell is accepted; any other id returns false.
        if (BR.cell == variableId) {
            setCell((li.yapp.sdk.features.catalog.domain.entity.YLProductDetailToolbarCell) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setCell(@Nullable li.yapp.sdk.features.catalog.domain.entity.YLProductDetailToolbarCell cell) {
        this.mCell = cell;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Any observed-field change is treated like a cell change, and returning true makes
            // the base class request a rebind.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.catalog.domain.entity.YLProductDetailToolbarCell cell = mCell;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null cell leaves the icon and label as the last bind left them.
            if (cell != null) {
                // Both visibilities come from the cell, which decides whether the icon, the label
                // or both are shown.
                this.icon.setVisibility(cell.getIconVisibility());
                this.icon.setImageResource(cell.getResId());
                // SRC_IN keeps the drawable's shape and paints its pixels in the icon colour, and
                // the label below uses the same colour, so icon and label always match.
                this.icon.setColorFilter(cell.getIconColor(), android.graphics.PorterDuff.Mode.SRC_IN);
                this.label.setVisibility(cell.getLabelVisibility());
                this.label.setText(cell.getText());
                this.label.setTextColor(cell.getIconColor());
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Reached only on a full rebind, so ordinary cell updates keep the existing listener.
            this.mboundView0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap with no cell is ignored; otherwise the tapped view is handed to the
                    // cell.
                    if (mCell != null) mCell.onClickItem(view);
                }
            });
        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        // Null-safe read of a LiveData's current value, giving null for a missing LiveData.
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
