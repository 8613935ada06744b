/*
 * Binds a name-input row made of a standard field and a kana field inside a root layout. The only
 * value written to a view is the root's top and bottom margin, taken from the appearance.
 * setAppearance marks bit 0x1 and schedules a rebind. executeBindings takes and clears the flags,
 * then writes the margins when appearance changed or on a full rebind. The constructor maps the
 * views and calls invalidateAll, so the margins are set on the first pass.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.MarginAppearance;
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo;
import li.yapp.sdk.view.binding.YLBindingAdapterKt;

public class ItemForm2InputNameComponentBindingImpl extends ItemForm2InputNameComponentBinding {

    /**
     * standard_field goes to slot 1 and kana_field to slot 2, neither of which has a binding
     * expression.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.standard_field, 1);
        sViewsWithIds.put(R.id.kana_field, 2);
    }
    public final LinearLayout rootLayout;
    // state field
    public long mDirtyFlags = -1;
    public ItemForm2InputNameComponentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root in slot 0 and the two fields in slots 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemForm2InputNameComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit, included in the 0x3 mask that executeBindings tests.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the appearance variable is accepted; any other id returns false.
        if (BR.appearance == variableId) {
            setAppearance((InputNameComponentInfo.Appearance) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppearance(InputNameComponentInfo.Appearance Appearance) {
        // Stores the appearance, sets bit 0x1 and schedules a rebind.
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
        long dirtyFlags;
        // Takes and zeroes the flags under the lock, so a setter called meanwhile marks its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputNameComponentInfo.Appearance appearance = mAppearance;
        // dirty bits: 0x1 appearance, 0x2 full rebind
        long appearanceFlags = dirtyFlags & 0x3L;
        // Starts at 0 because only a non-null margin assigns it, while marginBottom is set on
        // every path.
        int marginTop = 0;
        int marginBottom;
        if (appearanceFlags != 0L) {
            MarginAppearance margin;
            if (appearance != null) {
                margin = appearance.getMargin();
            } else {
                margin = null;
            }
            // For example, a margin with top 8 and bottom 16 leads to setMarginRelative(root,
            // null, 8, null, 16). A null appearance or margin gives 0 for both.
            if (margin != null) {
                marginBottom = margin.getBottom();
                marginTop = margin.getTop();
            } else {
                marginBottom = 0;
            }
        } else {
            marginBottom = 0;
        }
        // batch finished
        if (appearanceFlags != 0L) {
            // Runs only when appearance changed or on a full rebind; start and end are passed as
            // null.
            YLBindingAdapterKt.setMarginRelative(this.rootLayout, null, marginTop
                    , null, marginBottom);
        }
    }
}
