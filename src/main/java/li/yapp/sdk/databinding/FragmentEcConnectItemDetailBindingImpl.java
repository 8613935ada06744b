/*
 * Binds the item detail screen to a detail view model. The header text follows the name of the
 * product held in the view model's itemData LiveData. Taps on the cart button and on the buy
 * button container are forwarded to the view model. The setter and the LiveData observer only set
 * bits in mDirtyFlags; executeBindings takes and clears them, reads the name again and attaches
 * the listeners on a full rebind. The click callbacks read mViewModel at tap time and do nothing
 * while it is null.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

public class FragmentEcConnectItemDetailBindingImpl extends FragmentEcConnectItemDetailBinding implements li.yapp.sdk.generated.callback.OnClickListener.Listener {

    /**
     * Maps ids of views that have no binding expressions to fixed array slots 4 to 9. mapBindings
     * can then collect them along with the tagged views in slots 0 to 3.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_container, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.detail_container, 6);
        sViewsWithIds.put(R.id.buy_button_background, 7);
        sViewsWithIds.put(R.id.buy_button, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
    }
    // dirty flags
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final li.yapp.sdk.view.custom.YLBlockTouchConstraintLayout mboundView0;
    // listeners
    @NonNull
    public final android.view.View.OnClickListener mCallback7;
    @NonNull
    public final android.view.View.OnClickListener mCallback6;

    public FragmentEcConnectItemDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: four tagged views plus the six id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FragmentEcConnectItemDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for itemData. Slots are 0 root, 1
        // headerText, 2 cartButton, 3 buyButtonContainer, then header container, scroll view,
        // detail container, buy button background, buy button and progress bar in slots 4 to 9.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[9]
            , (li.yapp.sdk.view.custom.YLScrollViewWithListener) bindings[5]
            );
        // Only the tagged views in slots 0 to 3 have their tags cleared; the id-mapped views are
        // not touched.
        this.buyButtonContainer.setTag(null);
        this.cartButton.setTag(null);
        this.headerText.setTag(null);
        this.mboundView0 = (li.yapp.sdk.view.custom.YLBlockTouchConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new li.yapp.sdk.generated.callback.OnClickListener(this, 2);
        mCallback6 = new li.yapp.sdk.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 itemData value changed, 0x2 viewModel set, 0x4 full rebind.
                // Mask 0x7 covers all three.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable this layout accepts. Any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemData((androidx.lifecycle.MutableLiveData<li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemData(androidx.lifecycle.MutableLiveData<li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo> ItemData, int fieldId) {
        // An itemData change arrives as BR._all and sets 0x1, which reruns the header text read
        // and write.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel viewModel = mViewModel;
        java.lang.String itemDataName = null;
        androidx.lifecycle.MutableLiveData<li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo> itemData = null;
        li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo itemDataGetValue = null;

        // Any bit rereads the name. If the view model, its LiveData or the current product is
        // missing, the name stays null and the header text is set to null.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read viewModel.itemData
                    itemData = (viewModel != null) ? viewModel.getItemData() : null;
                    // read viewModel.itemData.getValue()
                    itemDataGetValue = (itemData != null) ? itemData.getValue() : null;
                    // read viewModel.itemData.getValue().name
                    itemDataName = (itemDataGetValue != null) ? itemDataGetValue.getName() : null;

                    // Moves the slot 0 observer onto the current itemData, or drops it when there
                    // is none.
                    updateLiveDataRegistration(0, itemData);

        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full rebind. The callbacks look up mViewModel when tapped, so a
            // later setViewModel needs no new listeners.
            this.buyButtonContainer.setOnClickListener(mCallback7);
            this.cartButton.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, itemDataName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The tapped view is passed on to the view model.
                    viewModel.onClickBuyButton(((android.view.View) callbackArg_0));
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.openCartWeb();
                }
                break;
            }
        }
    }
    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 reruns the itemData read, so the observer and the header follow the new view
            // model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
