/*
 * Applies an InputTextComponentInfo to a text input row: margins on the root LinearLayout;
 * padding, hint and hint color on the Form2TextInputLayout; text on the two message views.
 * setComponentInfo sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings takes a snapshot
 * of the bits, clears them under the lock, applies the info when either bit is set, and applies
 * setGoneIfEmpty only when 0x2 is set. A null info leaves the views untouched.
 */
package li.yapp.sdk.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;

/**
 * Shows a text input's label, margins, paddings and message styles; the edit text and the background follow from the item.
 */
public class ItemForm2InputTextComponentBindingImpl extends ItemForm2InputTextComponentBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The blur view has no binding tag, so it is found by id and put in slot 4; slots 0 to 3
        // hold the tagged views.
        sViewsWithIds.put(R.id.blur_view, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemForm2InputTextComponentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the info message, the text input layout, the error message and the
        // blur view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ItemForm2InputTextComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes views in parameter order, so the slots are picked out of sequence:
        // 4, 3, 1, 2.
        super(bindingComponent, root, 0
            , (eightbitlab.com.blurview.BlurView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (li.yapp.sdk.features.form2.presentation.view.customview.Form2TextInputLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared only on the four tagged views; the blur view was found by id and has no
        // tag to clear.
        this.mboundView0.setTag(null);
        this.errorMessage.setTag(null);
        this.infoMessage.setTag(null);
        this.textInputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the initial bit is set, and both branches of executeBindings accept it.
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
        // Returns false for every id, so the info can be given only through setComponentInfo.
        return false;
    }

    @Override
    public void setComponentInfo(@Nullable li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo componentInfo) {
        this.mComponentInfo = componentInfo;
        synchronized(this) {
            // Marks the info dirty; requestRebind schedules executeBindings rather than running it
            // at once.
            mDirtyFlags |= 0x1L;
        }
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
            mDirtyFlags = 0;
        }
        InputTextComponentInfo componentInfo = mComponentInfo;
        // After setComponentInfo alone the flags are 0x1, so this branch runs but the 0x2 branch
        // below does not.
        if ((dirtyFlags & 0x3L) != 0 && componentInfo != null) {
            InputTextComponentInfo.Appearance appearance = componentInfo.getAppearance();
            // Margins go on the row, and padding goes on the input layout inside it.
            Form2Bindings.bindMargin(this.mboundView0, appearance.getMargin());
            Form2Bindings.bindPadding(this.textInputLayout, appearance.getPadding());
            this.textInputLayout.setHint(componentInfo.getName());
            // valueOf wraps the one color so that it applies in every view state.
            this.textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(appearance.getItemTitle().getColor()));
            Form2Bindings.bindText(this.errorMessage, appearance.getError().getText());
            Form2Bindings.bindText(this.infoMessage, appearance.getError().getText());
        }
        // Runs only on a full invalidate, so setGoneIfEmpty is applied once rather than on every
        // change of info.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapterKt.setGoneIfEmpty(this.errorMessage, true);
            TextViewBindingAdapterKt.setGoneIfEmpty(this.infoMessage, true);
        }
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): componentInfo
        flag (0x2L): initial binding
    flag mapping end*/
}
