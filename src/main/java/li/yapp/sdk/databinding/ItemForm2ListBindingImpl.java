/*
 * Binds one form input's row on the list screen from a ListScreenAppearance: the input's name as
 * the title, required and multiple-selection badges, an edit link, the current value and the error
 * text. Each setter stores its variable, ORs its bit into mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears the flags, and redoes only the blocks whose bit mask
 * overlaps them. The content block needs both componentInfo and appearance to be set, while the
 * click listener and the error view's empty handling do not depend on them. The constructor ends
 * with invalidateAll, so the first pass runs every block.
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
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance;
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo;
import li.yapp.sdk.features.form2.presentation.view.binding.ViewBindingAdapterKt;
import li.yapp.sdk.view.binding.TextViewBindingAdapterKt;

/**
 * Shows one input on the list and confirm screen: its name, labels, value and edit link in the list appearance.
 */
public class ItemForm2ListBindingImpl extends ItemForm2ListBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only the sub-components container is found by its id, and mapBindings puts it in slot 7
        // of the bindings array; the other slots come from the binding tags the layout carries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sub_components, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ItemForm2ListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are mapped and the filled array is handed to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ItemForm2ListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 and 7 go to the superclass, which keeps them in its own fields. The local field
        // count is 0 because no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once its slot is read, because the tag only served to
        // locate the view during mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.errorMessage.setTag(null);
        // Ties this binding to the root view so a later lookup on that view can find it.
        setRootTag(root);
        // Sets the initial-binding bit so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns instead of ORing: 0x10 is part of all three masks in executeBindings,
            // so any narrower pending bits are already covered.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, until executeBindings has consumed the last
            // change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only appearance can be set by variable id and any other id returns false. componentInfo,
        // isSubComponent and the click listener have to be set through their own setters.
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setComponentInfo(@Nullable li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo componentInfo) {
        this.mComponentInfo = componentInfo;
        synchronized(this) {
            // Bit 0x1 is only in the content mask 0x17, so a new componentInfo redraws the row's
            // texts and badges but leaves the click listener alone.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Appearance is the only variable here that notifies property observers before the rebind
        // request.
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }
    @Override
    public void setIsSubComponent(boolean isSubComponent) {
        // Bit 0x4 feeds the content mask, so changing this flag recomputes the three visibilities
        // that depend on it.
        this.mIsSubComponent = isSubComponent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized(this) {
            // Bit 0x8 is only in mask 0x18. For example, setComponentInfo plus setOnClickListener
            // gives flags 0x9, which runs the content block (0x9 & 0x17 = 0x1) and the listener
            // block (0x9 & 0x18 = 0x8).
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a setter called during binding sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputComponentInfo componentInfo = mComponentInfo;
        ListScreenAppearance appearance = mAppearance;
        boolean isSubComponent = mIsSubComponent;
        // If either componentInfo or appearance is null, this block is skipped and the views keep
        // what they last showed. Setting the missing one later sets its bit and runs the block.
        if ((dirtyFlags & 0x17L) != 0 && componentInfo != null && appearance != null) {
            // Computed once, then used both as the value text and to decide whether the value line
            // is shown.
            String displayText = componentInfo.getDisplayText(getRoot().getContext());
            Form2Bindings.bindMargin(this.mboundView0, appearance.getItemMargin());
            Form2Bindings.bindPadding(this.mboundView0, appearance.getItemPadding());
            TextViewBindingAdapter.setText(this.mboundView1, componentInfo.getName());
            Form2Bindings.bindText(this.mboundView1, appearance.getItemTitle());
            // The title size for inputs without a value is only set here. When the input has a
            // value, the size is not touched and stays as bindText or an earlier pass left it.
            if (!componentInfo.hasValue()) {
                this.mboundView1.setTextSize(appearance.getItemTitleSizeForNoValue());
            }
            // Badges appear only on top-level inputs; for example, a required input with
            // isSubComponent true gets View.GONE for its required badge.
            this.mboundView2.setVisibility(componentInfo.getRequired() && !isSubComponent ? View.VISIBLE : View.GONE);
            Form2Bindings.bindText(this.mboundView2, appearance.getItemLabelRequiredText());
            ViewBindingAdapterKt.setBackgroundShape(this.mboundView2, appearance.getItemLabelRequiredBackground(), null);
            this.mboundView3.setVisibility(componentInfo.getMultipleSelection() && !isSubComponent ? View.VISIBLE : View.GONE);
            Form2Bindings.bindText(this.mboundView3, appearance.getItemLabelMultipleText());
            ViewBindingAdapterKt.setBackgroundShape(this.mboundView3, appearance.getItemLabelMultipleBackground(), null);
            TextViewBindingAdapter.setText(this.mboundView4, appearance.getEditButtonTextString());
            Form2Bindings.bindText(this.mboundView4, appearance.getEditButtonText());
            // The edit link is hidden for read-only inputs and for sub-components alike.
            this.mboundView4.setVisibility(!componentInfo.getReadonly() && !isSubComponent ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.mboundView5, displayText);
            Form2Bindings.bindText(this.mboundView5, appearance.getItemInputValue());
            // An empty display text hides the value line entirely instead of showing a blank.
            this.mboundView5.setVisibility(displayText.isEmpty() ? View.GONE : View.VISIBLE);
            Form2Bindings.bindText(this.errorMessage, appearance.getError().getText());
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The listener covers the whole row and is reapplied on the initial pass or when a new
            // listener is set. A null listener removes any previous one.
            this.mboundView0.setOnClickListener(mOnClickListener);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Applied only on the initial pass, so the error view's empty-text behaviour is set up
            // a single time.
            TextViewBindingAdapterKt.setGoneIfEmpty(this.errorMessage, true);
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x10
     * before any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): componentInfo
        flag (0x2L): appearance
        flag (0x4L): isSubComponent
        flag (0x8L): onClickListener
        flag (0x10L): initial binding
    flag mapping end*/
}
