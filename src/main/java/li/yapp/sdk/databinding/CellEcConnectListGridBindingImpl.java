/*
 * Binds one YLEcConnectCell to the grid cell views. setItem stores the item, marks it dirty and
 * schedules a rebind. Later, executeBindings copies the item's title, subtitle, price, tax text,
 * favorite state, stock flag and lite flag onto the views. mDirtyFlags, guarded by
 * synchronized(this), records what changed: 0x1 means the item changed and 0x2 means a full
 * rebind. A click on the root layout goes through mCallback1 to _internalCallbackOnClick, which
 * forwards it to whichever item is bound at click time.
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

public class CellEcConnectListGridBindingImpl extends CellEcConnectListGridBinding implements OnClickListener.Listener {

    /**
     * Views located by id, each mapped to a fixed slot from 7 to 11 in the bindings array. Slots 0
     * to 6 come from the tagged views in the layout instead.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        final SparseIntArray _views = new SparseIntArray();
        _views.put(R.id.skeleton_image, 7);
        _views.put(R.id.item_image, 8);
        _views.put(R.id.new_icon, 9);
        _views.put(R.id.sale_icon, 10);
        _views.put(R.id.price_container, 11);
        sViewsWithIds = _views;
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Root click listener. It is created once in the constructor with this binding as its listener
     * and source id 1, and it is attached only on a full rebind.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public CellEcConnectListGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 12-slot array, slots 0 to 11. The private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private CellEcConnectListGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the layout. For example, slot 5 becomes favorite and slot 8
        // becomes itemImage; a mismatch fails with ClassCastException. A local field count of 0
        // means no observable fields are watched, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (li.yapp.sdk.view.custom.YLLottieSwitchView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags used to find the bound views so they do not stay on the views after
        // mapping.
        this.favorite.setTag(null);
        this.itemName.setTag(null);
        this.itemPrice.setTag(null);
        this.itemStock.setTag(null);
        this.itemSubName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.taxLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Forces the first bind. The field initializer left every dirty bit set, and invalidateAll
        // narrows that to the full-rebind bit before scheduling.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. Bit 0x2 alone satisfies both the 0x3 mask (all
                // item-backed views) and the 0x2 mask (click listener) in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the item variable; any other id returns false so the caller knows it was
        // not handled. A value of the wrong type fails with ClassCastException in the cast.
        if (BR.item == variableId) {
            setItem((li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORing keeps a pending full-rebind bit, so an item set before the first bind does not
            // skip attaching the click listener.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks about the new item right away. The views themselves
        // change only later, in executeBindings.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so a field change never causes a rebind here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. A setItem that arrives
        // while views are being written then sets fresh bits and schedules another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell item = mItem;
        java.lang.String itemTitle = null;
        boolean itemIsFavorite = false;
        boolean itemIsEcConnectLite = false;
        boolean itemHasStock = false;
        java.lang.String itemTaxText = null;
        java.lang.String itemPrice = null;
        java.lang.String itemSubTitle = null;
        int itemIsEcConnectLiteViewGONEViewVISIBLE = 0;
        int itemHasStockViewINVISIBLEViewVISIBLE = 0;

        // Either bit causes a full read. With a null item, every string stays null and both flags
        // stay false, so the texts are set to null and both favorite and itemStock end up VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.ecConnectLite
                    itemIsEcConnectLite = item.isEcConnectLite();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.hasStock
                    itemHasStock = item.getHasStock();
                    // read item.taxText
                    itemTaxText = item.getTaxText();
                    // read item.favorite
                    itemIsFavorite = item.isFavorite();
                    // read item.price
                    itemPrice = item.getPrice();
                    // read item.subTitle
                    itemSubTitle = item.getSubTitle();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsEcConnectLite) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasStock) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read (item.ecConnectLite) ? (View.GONE) : (View.VISIBLE)
                itemIsEcConnectLiteViewGONEViewVISIBLE = ((itemIsEcConnectLite) ? (View.GONE) : (View.VISIBLE));
                // read (item.hasStock) ? (View.INVISIBLE) : (View.VISIBLE)
                itemHasStockViewINVISIBLEViewVISIBLE = ((itemHasStock) ? (View.INVISIBLE) : (View.VISIBLE));
        }

        // Example: ecConnectLite true removes favorite with GONE. hasStock true hides itemStock
        // with INVISIBLE, which keeps its space in the layout.
        if ((dirtyFlags & 0x3L) != 0) {

            this.favorite.setVisibility(itemIsEcConnectLiteViewGONEViewVISIBLE);
            li.yapp.sdk.view.binding.YLBindingAdapterKt.setSwitchOn(this.favorite, itemIsFavorite);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemPrice, itemPrice);
            this.itemStock.setVisibility(itemHasStockViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSubName, itemSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxLabel, itemTaxText);
        }
        // The listener only needs attaching on a full rebind because it reads mItem at click time
        // instead of capturing it.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // Because mItem is read at click time, a click before any item is set, or after the item
        // is set to null, does nothing. sourceId is not checked because mCallback1 is the only
        // callback.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.onClickItem(callbackArg_0);
        }
    }
    // dirty flags: 0x1 item, 0x2 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
