/*
 * Applies top and bottom margins from an InputAddressComponentInfo.Appearance to the root
 * LinearLayout of an address input item. setAppearance sets bit 0x1 and invalidateAll sets 0x2,
 * and either bit makes executeBindings reread the margin and apply it. The inner standard_field
 * layout is only located and passed to the base class.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;

public class ItemForm2InputAddressComponentBindingImpl extends ItemForm2InputAddressComponentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // standard_field is listed by id so that it takes slot 1, which the constructor casts to
        // LinearLayout.
        sViewsWithIds.put(li.yapp.sdk.R.id.standard_field, 1);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ItemForm2InputAddressComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root LinearLayout kept as mboundView0, and 1 is standard_field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemForm2InputAddressComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // Only BR.appearance is accepted; any other id returns false.
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo.Appearance) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo.Appearance Appearance) {
        this.mAppearance = Appearance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and reset under the lock, so an appearance set during this pass
            // schedules another one.
            mDirtyFlags = 0;
        }
        int appearanceMarginTop = 0;
        li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo.Appearance appearance = mAppearance;
        li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance appearanceMargin = null;
        int appearanceMarginBottom = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // Two null checks guard the chain: a null appearance or a null margin leaves both
                // margins at 0, and 0 is then applied.
                if (appearance != null) {
                    // read appearance.margin
                    appearanceMargin = appearance.getMargin();
                }


                if (appearanceMargin != null) {
                    // read appearance.margin.bottom
                    appearanceMarginBottom = appearanceMargin.getBottom();
                    // read appearance.margin.top
                    appearanceMarginTop = appearanceMargin.getTop();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Start and end are passed as null, while top and bottom get values. Example: margin
            // top 8 and bottom 16 gives setMarginRelative(root, null, 8, null, 16).
            li.yapp.sdk.view.binding.YLBindingAdapterKt.setMarginRelative(this.mboundView0, null, appearanceMarginTop, null, appearanceMarginBottom);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appearance
        flag 1 (0x2L): null
    flag mapping end*/
}
