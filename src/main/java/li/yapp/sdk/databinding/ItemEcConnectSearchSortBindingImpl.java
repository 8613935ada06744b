/*
 * Binds the sort section's header: executeBindings sets the title's text, size, weight and color
 * from a SearchSortInfo. The radio group is only located and passed to the base class; nothing
 * here binds it. setInfo sets bit 0x1 and invalidateAll sets 0x2, and either bit makes the next
 * pass rewrite the whole title.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;

public class ItemEcConnectSearchSortBindingImpl extends ItemEcConnectSearchSortBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // sort_group is listed here by id so that it takes slot 2 in the bindings array, which the
        // constructor casts to MultiLineRadioGroup.
        sViewsWithIds.put(li.yapp.sdk.R.id.sort_group, 2);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemEcConnectSearchSortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root ConstraintLayout kept as mboundView0, 1 is the title and 2 is
        // the sort group.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemEcConnectSearchSortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (li.yapp.sdk.features.ecconnect.presentation.view.customview.MultiLineRadioGroup) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root is kept in its own field because the base class constructor takes only the
        // group and the title.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only BR.info is accepted; any other id returns false.
        if (BR.info == variableId) {
            setInfo((li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSortInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSortInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags inside the lock keeps a setInfo that arrives during this pass
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoTitle = null;
        int infoTitleWeight = 0;
        int infoTitleColor = 0;
        float infoGetTitleSize = 0;
        li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSortInfo info = mInfo;
        android.content.res.Resources resources = null;

        // 0x3 covers both bits, so any pending change rewrites every title property. With a null
        // info the text is null and size, weight and color are 0, and those values are still
        // applied.
        if ((dirtyFlags & 0x3L) != 0) {

                resources = getRoot().getContext().getResources();
                if (info != null) {
                    // read info.title
                    infoTitle = info.getTitle();
                    // read info.titleWeight
                    infoTitleWeight = info.getTitleWeight();
                    // read info.titleColor
                    infoTitleColor = info.getTitleColor();
                    // read info.getTitleSize(resources)
                    infoGetTitleSize = info.getTitleSize(resources);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, infoTitle);
            // The size is applied in pixels, using the value info computed from the Resources read
            // above.
            this.title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) infoGetTitleSize);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTypeFace(this.title, infoTitleWeight);
            li.yapp.sdk.view.binding.TextViewBindingAdapterKt.setTextColor(this.title, infoTitleColor, null, null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
}
