/*
 * Drives the shop map screen from a YLShopMapViewModel through three observed LiveData
 * visibilities. setViewModel and any LiveData change set bit 0x1 of mDirtyFlags, invalidateAll
 * sets 0x2, and each then requests a rebind. executeBindings copies and clears the flags,
 * registers the view model's LiveData again in slots 0 to 2, and uses each Integer that is not
 * null as the visibility of map, emptyMessage or shopList.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * The map, the empty message and the shop pager follow the visibilities of the view model. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class FragmentShopMapBindingImpl extends FragmentShopMapBinding {

    /**
     * The root view at index 0; only its tag is touched here.
     */
    @NonNull
    private final View mboundView0;

    public FragmentShopMapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped: the root, then map, emptyMessage, shopList and detailCard at
        // indices 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private FragmentShopMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local slots, one for each visibility LiveData registered in executeBindings.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.map.setTag(null);
        this.emptyMessage.setTag(null);
        this.shopList.setTag(null);
        this.detailCard.setTag(null);

        setRootTag(root);
        // Leaves a pass pending from construction on, before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags, and nothing pending is lost, since the 0x3 test also accepts
            // 0x2 on its own.
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An id other than viewModel returns false, telling the caller this binding has no such
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.shop.presentation.viewmodel.YLShopMapViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopMapViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Marks the visibilities dirty; notifyPropertyChanged then reports BR.viewModel before
            // the rebind is queued.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Which slot fired is ignored: any one visibility change reapplies all three, and true
        // accepts the change.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set by a concurrent setViewModel from
            // being wiped before they are read.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.shop.presentation.viewmodel.YLShopMapViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<?> live0 = viewModel == null ? null : viewModel.getMapVisibility();
        // A null model registers null in each slot, dropping the observer on the previous model's
        // LiveData.
        updateLiveDataRegistration(0, live0);
        androidx.lifecycle.LiveData<?> live1 = viewModel == null ? null : viewModel.getEmptyMessageVisibility();
        updateLiveDataRegistration(1, live1);
        androidx.lifecycle.LiveData<?> live2 = viewModel == null ? null : viewModel.getShopListVisibility();
        updateLiveDataRegistration(2, live2);
        // Runs on either bit. For example, if getEmptyMessageVisibility posts View.GONE,
        // onFieldChange sets 0x1 and this block hides emptyMessage.
        if ((dirtyFlags & 0x3L) != 0) {
            Integer mapVisibility = (Integer) v(live0);
            Integer emptyMessageVisibility = (Integer) v(live1);
            Integer shopListVisibility = (Integer) v(live2);
            // Each Integer is used as a View visibility constant; null leaves that view as it is.
            if (mapVisibility != null) this.map.setVisibility(mapVisibility);
            if (emptyMessageVisibility != null) this.emptyMessage.setVisibility(emptyMessageVisibility);
            if (shopListVisibility != null) this.shopList.setVisibility(shopListVisibility);
        }
        if ((dirtyFlags & 0x2L) != 0) {

        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        // Reads the current value without observing it; a null LiveData gives null.
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
