/*
 * Binds one color-variation row to a YLEcConnectVariationCell. On each bind it sets the frame
 * image and its tint from the cell, and it forwards clicks on the root to the cell. The cell's
 * values are plain getters with no LiveData, so the views update only when setItem or
 * invalidateAll marks the row dirty.
 */
package li.yapp.sdk.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

public class CellEcConnectColorVariationItemBindingImpl extends CellEcConnectColorVariationItemBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Two views have ids but no binding tag, so this table gives their slots in the bindings
        // array: 2 and 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.variation_image, 2);
        sViewsWithIds.put(R.id.no_stock_image, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public CellEcConnectColorVariationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0, tagged frame 1, and the two id-only views 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private CellEcConnectColorVariationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable slots, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.variationFrame.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new li.yapp.sdk.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 is a new item and 0x2 is a full invalidation.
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
            // Mask 0x3 includes 0x1, so a new item triggers a re-read and rewrite of the frame.
            // The click listener is not reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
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
            mDirtyFlags = 0;
        }
        int itemFrameColor = 0;
        li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell item = mItem;
        int itemFrameSrc = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // With no item, both the frame resource and the color stay 0.
                if (item != null) {
                    // read item.frameColor
                    itemFrameColor = item.getFrameColor();
                    // read item.frameSrc
                    itemFrameSrc = item.getFrameSrc();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            li.yapp.sdk.view.binding.YLBindingAdapterKt.setImageResourceId(this.variationFrame, itemFrameSrc);
            // setImageTintList exists only from API 21. On older devices the frame keeps its
            // untinted image.
            if(getBuildSdkInt() >= 21) {
                // A frame color of 0 is a fully transparent color int.
                variationFrame.setImageTintList(ColorStateList.valueOf(itemFrameColor));
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectVariationCell item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;



        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.onVariationClick();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
