/*
 * Shows one selected item: a group-name TextView, an item TextView and a remove button inside a
 * LinearLayout. Each of the four setters stores its value, sets its own dirty bit under the lock
 * and requests a rebind. executeBindings swaps the bits out and updates only the views tied to
 * changed inputs. The remove button depends on both the appearance and the read-only flag, so a
 * change to either reruns that block. The group-name view is set to hide when empty only on an
 * initial pass.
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
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;

/**
 * Shows one selected item of a select input, with its group name when it is the first of its group.
 */
public class ItemForm2SelectorComponentSelectedBindingImpl extends ItemForm2SelectorComponentSelectedBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemForm2SelectorComponentSelectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects four tagged views; index 3 is the remove button, which is handed to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ItemForm2SelectorComponentSelectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Clears the tags on all four views, the button included, before the root is linked to
        // this binding.
        this.btnRemove.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the initial-binding bit 0x10, which every mask in executeBindings
            // includes.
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
        // Only the appearance id is handled here. The group name, text and read-only flag are set
        // through their own setters; any other id returns false.
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo.Appearance) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setGroupName(@Nullable String groupName) {
        this.mGroupName = groupName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    @Override
    public void setReadonly(boolean readonly) {
        this.mReadonly = readonly;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo.Appearance appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Only this setter notifies property observers; the other three just request a rebind.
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
            // Swapping under the lock lets a setter called during this pass leave its bit for the
            // next pass.
            mDirtyFlags = 0;
        }
        SelectComponentInfo.Appearance appearance = mAppearance;
        // Mask 0x11 is group name or initial binding, so a change of text alone (0x2) leaves the
        // group label untouched.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mGroupName);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, mText);
        }
        // Mask 0x1c covers readonly, appearance and initial binding. For example,
        // setReadonly(true) gives flags 0x4, and 0x4 & 0x1c is nonzero, so the button is
        // re-evaluated. If the appearance is still null, nothing here runs and the button keeps
        // its previous state.
        if ((dirtyFlags & 0x1cL) != 0 && appearance != null) {
            Form2Bindings.bindText(this.mboundView1, appearance.getGroup());
            Form2Bindings.bindText(this.mboundView2, appearance.getText());
            this.btnRemove.setTextColor(appearance.getClearButtonColor());
            // Shown only when the appearance enables the clear button and the row is not
            // read-only; otherwise GONE, so it takes no space.
            this.btnRemove.setVisibility(appearance.getEnableClearButton() && !mReadonly ? View.VISIBLE : View.GONE);
        }
        // Runs only on passes that carry the initial-binding bit, set by the constructor or a
        // later invalidateAll; no setter sets 0x10.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapterKt.setGoneIfEmpty(this.mboundView1, true);
        }
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): groupName
        flag (0x2L): text
        flag (0x4L): readonly
        flag (0x8L): appearance
        flag (0x10L): initial binding
    flag mapping end*/
}
