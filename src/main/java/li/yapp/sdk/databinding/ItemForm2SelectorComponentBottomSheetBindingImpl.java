/*
 * Renders one choice of a select bottom sheet. Background and divider colours and both text styles
 * come from a BottomSheetAppearance, the name and description come from the choice item, and a
 * selected choice's name is recoloured. Setters mark dirty bits and request a rebind.
 * executeBindings consumes the bits and runs a style block, an item block and a divider block,
 * each only when its mask overlaps them. The style and item blocks each need only their own
 * variable to be non-null, so either can run without the other.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;

/**
 * Shows one choice of the bottom sheet, in the selected colour when it is selected.
 */
public class ItemForm2SelectorComponentBottomSheetBindingImpl extends ItemForm2SelectorComponentBottomSheetBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No id lookups; the root, divider, name and description sit in slots 0 to 3 by binding
        // tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemForm2SelectorComponentBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ItemForm2SelectorComponentBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 lies in all three masks (0x17, 0x11 and 0x18), so it triggers every block.
            mDirtyFlags = 0x10L;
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
        // Only item and appearance are accepted by id; the selected and divider flags need their
        // own setters.
        if (BR.item == variableId) {
            setItem((li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo.Item) variable);
        }
        else if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(@Nullable li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo.Item item) {
        this.mItem = item;
        synchronized(this) {
            // Bit 0x1 is in both masks 0x17 and 0x11, so a new item resets its texts and also
            // restyles the row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }
    @Override
    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
        synchronized(this) {
            // Bit 0x4 is only in the style mask. For example, setIsSelected(true) alone gives
            // flags 0x4, which restyles (0x4 & 0x17) but leaves the texts (0x4 & 0x11 = 0) and the
            // divider (0x4 & 0x18 = 0) untouched.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    @Override
    public void setShowDivider(boolean showDivider) {
        this.mShowDivider = showDivider;
        synchronized(this) {
            // Bit 0x8 reaches only the divider block.
            mDirtyFlags |= 0x8L;
        }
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
        SelectComponentInfo.Item item = mItem;
        BottomSheetAppearance appearance = mAppearance;
        // Runs on item changes too, not only on appearance or selection changes, and is skipped
        // while appearance is null.
        if ((dirtyFlags & 0x17L) != 0 && appearance != null) {
            this.mboundView0.setBackgroundColor(appearance.getBackgroundColor());
            this.mboundView1.setBackgroundColor(appearance.getBorder().getColor());
            Form2Bindings.bindText(this.mboundView2, appearance.getText());
            // The selected colour is set after bindText, so it is the last colour applied to the
            // name. An unselected choice gets no colour here beyond what bindText applies.
            if (mIsSelected) {
                this.mboundView2.setTextColor(appearance.getSelectedTextColor());
            }
            Form2Bindings.bindText(this.mboundView3, appearance.getSecondaryText());
        }
        // Skipped while item is null. Bit 0x2 is absent from this mask, so a new appearance alone
        // does not reset the texts.
        if ((dirtyFlags & 0x11L) != 0 && item != null) {
            TextViewBindingAdapter.setText(this.mboundView2, item.getName());
            TextViewBindingAdapter.setText(this.mboundView3, item.getDescription());
            // An empty description hides its line.
            this.mboundView3.setVisibility(item.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Divider visibility depends only on showDivider and is applied on the initial pass or
        // when that flag changes.
        if ((dirtyFlags & 0x18L) != 0) {
            this.mboundView1.setVisibility(mShowDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * All bits are set at first, then replaced by 0x10 in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): item
        flag (0x2L): appearance
        flag (0x4L): isSelected
        flag (0x8L): showDivider
        flag (0x10L): initial binding
    flag mapping end*/
}
