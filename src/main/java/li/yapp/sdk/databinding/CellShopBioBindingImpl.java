/*
 * Binds the shop bio cell's eleven views but writes no values in executeBindings, so callers set
 * the views through the base class fields. The constructor maps the views, clears their tags,
 * attaches itself to the root and schedules a first pass; invalidateAll, onFieldChange and
 * executeBindings share mDirtyFlags under the object lock.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * No expressions: the view holder sets the views. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class CellShopBioBindingImpl extends CellShopBioBinding {

    @NonNull
    private final View mboundView0;

    public CellShopBioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 11 slots: the root at 0 and the ten tagged views at 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }

    private CellShopBioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 tracks no observables; the casts must match the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        // Drops the tags mapBindings used to find each view.
        this.borderLayout.setTag(null);
        this.innerView.setTag(null);
        this.imageComponent.setTag(null);
        this.imageFraction.setTag(null);
        this.textComponent.setTag(null);
        this.title.setTag(null);
        this.publish.setTag(null);
        this.summary.setTag(null);
        this.imageButtonContainer.setTag(null);
        this.imageButton.setTag(null);

        setRootTag(root);
        // The field initializer set every flag bit; invalidateAll replaces that with 0x2 and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending 0x1 bit is folded into the full rebind.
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
        // No variables exist in this layout, so every id is reported as not handled.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and cleared together under the lock, so a change arriving mid-pass sets fresh
            // bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }


        if ((dirtyFlags & 0x3L) != 0) {

        }
        if ((dirtyFlags & 0x2L) != 0) {

        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
