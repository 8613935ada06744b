/*
 * Applies the header's text, divider visibility and appearance to a LinearLayout root, a divider
 * View and a TextView. Each setter stores its value, sets one bit in mDirtyFlags under the lock
 * and requests a rebind. executeBindings later takes and clears the bits and updates only the
 * views whose inputs changed. The initial-binding bit forces every update on the first pass, and
 * appearance updates are skipped while the appearance is null.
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

/**
 * Shows a group name in the bottom sheet, with a divider above it after the first group.
 */
public class ItemForm2SelectorComponentBottomSheetSectionHeaderBindingImpl extends ItemForm2SelectorComponentBottomSheetSectionHeaderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemForm2SelectorComponentBottomSheetSectionHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the three tagged views under root into an array; no view is looked up by id
        // alone, since sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemForm2SelectorComponentBottomSheetSectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears each view's lookup tag once it is captured; setRootTag then links this binding to
        // root so it can be found from that view later.
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything for a first pass, so the views receive their values even if no setter
        // has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones start value with only the initial-binding bit 0x8, which every
            // mask in executeBindings includes.
            mDirtyFlags = 0x8L;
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
        // Only the appearance id is routed here; any other id returns false without storing
        // anything.
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public void setShowDivider(boolean showDivider) {
        this.mShowDivider = showDivider;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Only this setter notifies property observers of the binding; the text and divider
        // setters just request a rebind.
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
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass sets a fresh bit and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        BottomSheetAppearance appearance = mAppearance;
        // Mask 0x9 is text or initial binding. For example, after only setShowDivider the flags
        // are 0x2, and 0x2 & 0x9 is 0, so the text is left alone.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, mText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Mask 0xa is showDivider or initial binding; GONE rather than INVISIBLE, so a hidden
            // divider takes no space.
            this.mboundView1.setVisibility(mShowDivider ? View.VISIBLE : View.GONE);
        }
        // Mask 0xc is appearance or initial binding; the divider view takes its color from the
        // appearance's border color, while the root gets the background color.
        if ((dirtyFlags & 0xcL) != 0 && appearance != null) {
            this.mboundView0.setBackgroundColor(appearance.getBackgroundColor());
            this.mboundView1.setBackgroundColor(appearance.getBorder().getColor());
            Form2Bindings.bindText(this.mboundView2, appearance.getSecondaryText());
        }
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): text
        flag (0x2L): showDivider
        flag (0x4L): appearance
        flag (0x8L): initial binding
    flag mapping end*/
}
