/*
 * Applies a BottomSheetAppearance.Empty to the empty-state row: a message TextView and a button
 * inside a LinearLayout root. setAppearance stores the value, sets bit 0x1, notifies property
 * observers and requests a rebind. executeBindings then swaps out the flags. When either the
 * appearance bit or the initial-binding bit is set and the appearance is non-null, it passes the
 * text style and button style to Form2Bindings.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;

/**
 * Shows the empty state of the shop bottom sheet in its appearance.
 */
public class ItemForm2ShopSelectorComponentBottomSheetEmptyBindingImpl extends ItemForm2ShopSelectorComponentBottomSheetEmptyBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemForm2ShopSelectorComponentBottomSheetEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects three tagged views; index 2 becomes the public button field handed to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemForm2ShopSelectorComponentBottomSheetEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.button.setTag(null);
        setRootTag(root);
        // Queues a first pass so the views are styled as soon as an appearance is present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the initial-binding bit, which the 0x3 mask includes.
            mDirtyFlags = 0x2L;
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
        // Only the appearance id is accepted; any other id returns false.
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance.Empty) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance.Empty appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are cleared under the lock before the appearance is read, so a concurrent
            // setter's bit survives for the next pass.
            mDirtyFlags = 0;
        }
        BottomSheetAppearance.Empty appearance = mAppearance;
        // A null appearance skips both updates, even on the first pass.
        if ((dirtyFlags & 0x3L) != 0 && appearance != null) {
            Form2Bindings.bindText(this.mboundView1, appearance.getText());
            Form2Bindings.bindButton(this.button, this.button, appearance.getButton());
        }
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): appearance
        flag (0x2L): initial binding
    flag mapping end*/
}
