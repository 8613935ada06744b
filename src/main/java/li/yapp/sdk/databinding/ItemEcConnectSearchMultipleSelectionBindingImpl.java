/*
 * Binds one row of a multiple-selection search list: a title, an optional icon loaded from a URL,
 * and a check image tinted with a color. setInfo and setAppearance store their objects, set a
 * dirty bit and ask for a rebind. executeBindings later reads the bits, pulls values only from the
 * objects whose bit is set, and pushes them into the views. Bits 0x1 and 0x2 track the two
 * variables and 0x4 forces a full pass, so the constructor's invalidateAll makes the first pass
 * fill every view.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;

public class ItemEcConnectSearchMultipleSelectionBindingImpl extends ItemEcConnectSearchMultipleSelectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemEcConnectSearchMultipleSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four view slots are mapped from the layout. The private constructor's casts show what
        // they hold: 0 the container, 1 the icon, 2 the title and 3 the check.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemEcConnectSearchMultipleSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.check.setTag(null);
        this.iconImage.setTag(null);
        this.itemContainer.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit 0x4, which both masks in executeBindings include, so the
        // first pass writes all views even if neither variable has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids fall through and return false, so the caller can tell that the
        // variable does not belong to this layout.
        if (BR.info == variableId) {
            setInfo((li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo.ListItem) variable);
        }
        else if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance.List) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo.ListItem Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Only the info bit is set here, so the next pass refreshes the icon and title but
            // leaves the check tint alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }
    public void setAppearance(@Nullable li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance.List Appearance) {
        this.mAppearance = Appearance;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs while views are
        // being written marks its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int infoIconImageVisibility = 0;
        java.lang.String infoIconImageUrl = null;
        li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo.ListItem Info = mInfo;
        java.lang.String infoTitle = null;
        int AppearanceSelectedCheckIconColor = 0;
        li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance.List Appearance = mAppearance;

        // 0x5 covers the info bit and the full-rebind bit. Example: after only setAppearance,
        // dirtyFlags is 0x2, and 0x2 & 0x5 is 0, so the info getters are not called.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null info the defaults stay: visibility 0, which is View.VISIBLE, and a
                // null URL and title, and these are still applied below.
                if (Info != null) {
                    // read info.iconImageVisibility
                    infoIconImageVisibility = Info.getIconImageVisibility();
                    // read info.iconImageUrl
                    infoIconImageUrl = Info.getIconImageUrl();
                    // read info.title
                    infoTitle = Info.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null appearance leaves the tint color at 0, which is then passed to setTint as
                // is.
                if (Appearance != null) {
                    // read appearance.selectedCheckIconColor
                    AppearanceSelectedCheckIconColor = Appearance.getSelectedCheckIconColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            li.yapp.sdk.view.binding.ImageViewBindingAdapterKt.setTint(this.check, AppearanceSelectedCheckIconColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.iconImage.setVisibility(infoIconImageVisibility);
            li.yapp.sdk.view.binding.YLBindingAdapterKt.loadImage(this.iconImage, infoIconImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, infoTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): appearance
        flag 2 (0x4L): null
    flag mapping end*/
}
