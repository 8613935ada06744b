/*
 * Binds a ProductSummaryInfo to the related-item cell by writing only its brand name and name into
 * the two tagged TextViews. setItem stores the item, sets dirty bit 0x1 and schedules a rebind,
 * and invalidateAll sets bit 0x2. executeBindings applies both texts when either bit is set. The
 * thumbnail, price and tax views are only located by id and receive no values here, and there is
 * no click handling.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

public class CellEcConnectRelatedItemBindingImpl extends CellEcConnectRelatedItemBinding  {

    /**
     * The thumbnail, price and tax views are found by id at slots 3 to 5. Slots 0 to 2 come from
     * tagged views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        final SparseIntArray _views = new SparseIntArray();
        _views.put(R.id.thumbnail, 3);
        _views.put(R.id.price, 4);
        _views.put(R.id.tax, 5);
        sViewsWithIds = _views;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CellEcConnectRelatedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped: the root at 0, the two bound texts at 1 and 2, and the id-located
        // views at 3 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private CellEcConnectRelatedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the layout, or a cast fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the lookup tags on the views that were found through them.
        this.brandName.setTag(null);
        this.itemName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the texts are filled even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone still passes the 0x3 test in executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false. A value that is not a ProductSummaryInfo fails in
        // the cast.
        if (BR.item == variableId) {
            setItem((li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORing keeps a pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observed field ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a concurrent setItem schedules a fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo item = mItem;
        java.lang.String itemBrandName = null;
        java.lang.String itemName = null;

        // A null item leaves both strings null, so both TextViews are set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.brandName
                    itemBrandName = item.getBrandName();
                    // read item.name
                    itemName = item.getName();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.brandName, itemBrandName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, itemName);
        }
    }
    // dirty flags: 0x1 item, 0x2 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
