/*
 * Styles a select input from its SelectComponentInfo.Appearance: the outer margin, the padding and
 * background of the selected-items container, and the text style of the messages. A read-only flag
 * controls whether the container can take focus in touch mode. Setters mark dirty bits and request
 * a rebind. executeBindings then runs the appearance block, the read-only block and a one-time
 * message setup, according to which bits are set.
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
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.binding.ViewBindingAdapterKt;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;

/**
 * Shows a select input's frame, margins and message styles; the selected items are added by the item.
 */
public class ItemForm2SelectorComponentBindingImpl extends ItemForm2SelectorComponentBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No id lookups; the four views come from binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemForm2SelectorComponentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ItemForm2SelectorComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the error message, slot 1 the info message and slot 2 the selected-items
        // container, matching the superclass constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.errorMessage.setTag(null);
        this.infoMessage.setTag(null);
        this.selectedItems.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is in all three masks (0x6, 0x5 and 0x4), so on its own it stands for a full
            // rebind.
            mDirtyFlags = 0x4L;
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
        // Only appearance is accepted by id; the read-only flag must be set through setReadonly.
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo.Appearance) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setReadonly(boolean readonly) {
        this.mReadonly = readonly;
        synchronized(this) {
            // Bit 0x1 is only in mask 0x5. For example, setReadonly(true) alone gives flags 0x1,
            // which updates focusability but restyles nothing.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo.Appearance appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so field changes are never handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock so a setter running during binding schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SelectComponentInfo.Appearance appearance = mAppearance;
        // Skipped while appearance is null. The read-only block below still runs, since it does
        // not depend on the appearance.
        if ((dirtyFlags & 0x6L) != 0 && appearance != null) {
            Form2Bindings.bindMargin(this.mboundView0, appearance.getMargin());
            Form2Bindings.bindPadding(this.selectedItems, appearance.getElementPadding());
            ViewBindingAdapterKt.setBackgroundShape(this.selectedItems, appearance.getBackground(), null);
            // The error view's text style comes from the appearance's error settings.
            Form2Bindings.bindText(this.errorMessage, appearance.getError().getText());
            Form2Bindings.bindText(this.infoMessage, appearance.getError().getText());
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A read-only input cannot take focus in touch mode; an editable one can.
            this.selectedItems.setFocusableInTouchMode(!mReadonly);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on the initial pass, once for each message view.
            TextViewBindingAdapterKt.setGoneIfEmpty(this.errorMessage, true);
            TextViewBindingAdapterKt.setGoneIfEmpty(this.infoMessage, true);
        }
    }

    /**
     * All bits are set at first, then replaced by 0x4 in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): readonly
        flag (0x2L): appearance
        flag (0x4L): initial binding
    flag mapping end*/
}
