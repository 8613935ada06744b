/*
 * Binds one YLEcConnectVariationCell to a size-variation chip. The selected flag switches between
 * a selection frame and a type frame, and the variation's text fills typeText. setItem marks dirty
 * bit 0x1, invalidateAll sets the full-rebind bit 0x2, and executeBindings takes a snapshot of the
 * flags and clears them before writing the views. A click on the root calls onVariationClick on
 * whichever item is bound at that moment.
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
import li.yapp.sdk.generated.callback.OnClickListener;

public class CellEcConnectSizeVariationItemBindingImpl extends CellEcConnectSizeVariationItemBinding implements OnClickListener.Listener {

    /**
     * The two no-stock images are found by id at slots 4 and 5. Slots 0 to 3 come from tagged
     * views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        final SparseIntArray _views = new SparseIntArray();
        _views.put(R.id.no_stock_default_image, 4);
        _views.put(R.id.no_stock_active_image, 5);
        sViewsWithIds = _views;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public CellEcConnectSizeVariationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array, with the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private CellEcConnectSizeVariationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order: 5, 4, 3, 2, 1. This must match the
        // layout or a cast fails.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the lookup tags on the root and the three views bound below.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectFrame.setTag(null);
        this.typeFrame.setTag(null);
        this.typeText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Ensures the first pass runs and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. Bit 0x2 satisfies both the 0x3 mask and the 0x2 mask.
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
        // Other ids return false. A value of the wrong type fails in the cast.
        if (BR.item == variableId) {
            setItem((li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORing keeps a pending full-rebind bit, so the listener is still attached on the
            // first pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so field changes never request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setItem arriving during the write schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell item = mItem;
        java.lang.String itemVariationText = null;
        boolean itemSelected = false;
        li.yapp.sdk.features.ecconnect.domain.entity.components.ProductInfo.Variation itemVariation = null;
        int itemSelectedViewVISIBLEViewINVISIBLE = 0;
        int itemSelectedViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves selected false and variation null.
                if (item != null) {
                    // read item.selected
                    itemSelected = item.isSelected();
                    // read item.variation
                    itemVariation = item.getVariation();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSelected) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // read (item.selected) ? (View.VISIBLE) : (View.INVISIBLE)
                itemSelectedViewVISIBLEViewINVISIBLE = ((itemSelected) ? (View.VISIBLE) : (View.INVISIBLE));
                // read (item.selected) ? (View.GONE) : (View.VISIBLE)
                itemSelectedViewGONEViewVISIBLE = ((itemSelected) ? (View.GONE) : (View.VISIBLE));

                // A null variation leaves the text null, so typeText is cleared.
                if (itemVariation != null) {
                    // read item.variation.text
                    itemVariationText = itemVariation.getText();
                }
        }

        // Example: selected true shows selectFrame and removes typeFrame with GONE. When selected
        // is false, or the item is null, selectFrame is INVISIBLE but keeps its space, and
        // typeFrame is VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.selectFrame.setVisibility(itemSelectedViewVISIBLEViewINVISIBLE);
            this.typeFrame.setVisibility(itemSelectedViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, itemVariationText);
        }
        // Attached only on a full rebind because the click reads mItem when it happens.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // A click with no bound item does nothing. The clicked view is not passed to
        // onVariationClick, and sourceId is ignored because only one callback exists.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.onVariationClick();
        }
    }
    // dirty flags: 0x1 item, 0x2 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
