/*
 * Fills a text component from a TextComponentInfo: a margin on the FrameLayout root, and padding,
 * text, text style and background shape on its TextView. setComponentInfo stores the info, sets
 * bit 0x1 and requests a rebind. executeBindings applies every property together whenever that bit
 * or the initial-binding bit is set. A null component info leaves the views unchanged.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.binding.ViewBindingAdapterKt;

/**
 * Shows a text component: its content, text style, margins, paddings and background.
 */
public class ItemForm2TextComponentBindingImpl extends ItemForm2TextComponentBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemForm2TextComponentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects two tagged views: the FrameLayout root and its TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ItemForm2TextComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Queues a first pass so the text is filled once the component info is set.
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
        // Only BR.componentInfo is accepted; for any other id the result stays false and nothing
        // is stored.
        boolean variableSet = true;
        if (BR.componentInfo == variableId) {
            setComponentInfo((li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setComponentInfo(@Nullable li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo componentInfo) {
        this.mComponentInfo = componentInfo;
        synchronized(this) {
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
            // Swapping under the lock keeps a bit set by a concurrent setter for the next pass.
            mDirtyFlags = 0;
        }
        TextComponentInfo componentInfo = mComponentInfo;
        // Mask 0x3 is component info or initial binding. The appearance is read without a null
        // check, so it must be non-null whenever the info is.
        if ((dirtyFlags & 0x3L) != 0 && componentInfo != null) {
            TextComponentInfo.Appearance appearance = componentInfo.getAppearance();
            // The margin goes on the frame and the padding on the text view. The background shape
            // set below therefore covers the padded area but not the margin.
            Form2Bindings.bindMargin(this.mboundView0, appearance.getMargin());
            Form2Bindings.bindPadding(this.mboundView1, appearance.getPadding());
            TextViewBindingAdapter.setText(this.mboundView1, componentInfo.getText());
            Form2Bindings.bindText(this.mboundView1, appearance.getText());
            ViewBindingAdapterKt.setBackgroundShape(this.mboundView1, appearance.getBackgroundShape(), null);
        }
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): componentInfo
        flag (0x2L): initial binding
    flag mapping end*/
}
