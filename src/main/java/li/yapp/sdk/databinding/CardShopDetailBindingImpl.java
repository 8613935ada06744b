/*
 * Keeps the shop detail card's views in step with a YLShopDetailCardViewModel through a dirty-flag
 * cycle. setViewModel, invalidateAll and LiveData callbacks in onFieldChange set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object lock, re-registers 14 LiveData slots on the current view model and copies texts, colours
 * and visibilities onto the views. The route button listener is attached only on a full rebind.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Shows the shop's head in the card colours and the parts the view model makes visible; the route button goes to the view model. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class CardShopDetailBindingImpl extends CardShopDetailBinding {

    @NonNull
    private final View mboundView0;

    public CardShopDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 15 tagged views into an array: slot 0 is the root, and slots 1
        // to 14 are the named views passed to the parent constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, null));
    }

    private CardShopDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observer slots and must match the LiveData ids 0 to 13 registered in
        // executeBindings.
        super(bindingComponent, root, 14
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (li.yapp.sdk.view.custom.YLLottieSwitchView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[11]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.card.setTag(null);
        this.scroll.setTag(null);
        this.shopLocationContainer.setTag(null);
        this.shopName.setTag(null);
        this.shopSubInfo.setTag(null);
        this.category.setTag(null);
        this.distance.setTag(null);
        this.favoriteContainer.setTag(null);
        this.favoriteImage.setTag(null);
        this.buttonContainer.setTag(null);
        this.routeButton.setTag(null);
        this.imageList.setTag(null);
        this.progress.setTag(null);
        this.detailContainer.setTag(null);

        // Registering the root lets a later lookup on this view return the binding. invalidateAll
        // then replaces the all-ones start value with 0x2, so the first pass also wires the route
        // button.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so any pending 0x1 is dropped; the 0x3 test in
            // executeBindings accepts 0x2 just as well.
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.shop.presentation.viewmodel.YLShopDetailCardViewModel) variable);
        }
        else {
            // False tells the caller that this layout has no variable with that id. A value of the
            // wrong type for viewModel fails at the cast with ClassCastException instead.
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopDetailCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Only 0x1 is set, so the next pass rebinds texts and colours but keeps the existing
            // route listener, which reads mViewModel when clicked anyway.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings instead of running it, so several setter calls
        // in a row cost one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Every observed LiveData maps to the same bit, so a new value in any slot (slot 0,
            // the shop name, for example) rereads all 14 values; returning true asks for that
            // rebind.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a change that arrives
            // mid-pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.shop.presentation.viewmodel.YLShopDetailCardViewModel viewModel = mViewModel;
        // Registration runs before the flag test on every pass, so replacing or clearing the view
        // model moves the observers off the old LiveData. A null view model unregisters every
        // slot.
        androidx.lifecycle.LiveData<?> live0 = viewModel == null ? null : viewModel.getShopName();
        updateLiveDataRegistration(0, live0);
        androidx.lifecycle.LiveData<?> live1 = viewModel == null ? null : viewModel.getShopAddress();
        updateLiveDataRegistration(1, live1);
        androidx.lifecycle.LiveData<?> live2 = viewModel == null ? null : viewModel.getCategory();
        updateLiveDataRegistration(2, live2);
        androidx.lifecycle.LiveData<?> live3 = viewModel == null ? null : viewModel.getDistance();
        updateLiveDataRegistration(3, live3);
        androidx.lifecycle.LiveData<?> live4 = viewModel == null ? null : viewModel.getBackgroundColor();
        updateLiveDataRegistration(4, live4);
        androidx.lifecycle.LiveData<?> live5 = viewModel == null ? null : viewModel.getTitleColor();
        updateLiveDataRegistration(5, live5);
        androidx.lifecycle.LiveData<?> live6 = viewModel == null ? null : viewModel.getSubTitleColor();
        updateLiveDataRegistration(6, live6);
        androidx.lifecycle.LiveData<?> live7 = viewModel == null ? null : viewModel.getCategoryColor();
        updateLiveDataRegistration(7, live7);
        androidx.lifecycle.LiveData<?> live8 = viewModel == null ? null : viewModel.getDistanceColor();
        updateLiveDataRegistration(8, live8);
        androidx.lifecycle.LiveData<?> live9 = viewModel == null ? null : viewModel.getFavoriteVisibility();
        updateLiveDataRegistration(9, live9);
        androidx.lifecycle.LiveData<?> live10 = viewModel == null ? null : viewModel.getProgressVisibility();
        updateLiveDataRegistration(10, live10);
        androidx.lifecycle.LiveData<?> live11 = viewModel == null ? null : viewModel.getButtonContainerVisibility();
        updateLiveDataRegistration(11, live11);
        androidx.lifecycle.LiveData<?> live12 = viewModel == null ? null : viewModel.getImageListVisibility();
        updateLiveDataRegistration(12, live12);
        androidx.lifecycle.LiveData<?> live13 = viewModel == null ? null : viewModel.getDetailVisibility();
        updateLiveDataRegistration(13, live13);
        // 0x3 accepts both kinds of request: after construction the flags are 0x2, after
        // setViewModel they are 0x1, and either one enters this block.
        if ((dirtyFlags & 0x3L) != 0) {
            // The casts expect String values; any other type throws ClassCastException here, and a
            // null value clears the text.
            this.shopName.setText((String) v(live0));
            this.shopSubInfo.setText((String) v(live1));
            this.category.setText((String) v(live2));
            this.distance.setText((String) v(live3));
            Integer backgroundColor = (Integer) v(live4);
            Integer titleColor = (Integer) v(live5);
            Integer subTitleColor = (Integer) v(live6);
            Integer categoryColor = (Integer) v(live7);
            Integer distanceColor = (Integer) v(live8);
            // A null colour skips the call, so the view keeps the colour from the layout or from
            // an earlier pass.
            if (backgroundColor != null) this.card.setCardBackgroundColor(backgroundColor);
            if (titleColor != null) this.shopName.setTextColor(titleColor);
            if (subTitleColor != null) this.shopSubInfo.setTextColor(subTitleColor);
            if (categoryColor != null) this.category.setTextColor(categoryColor);
            if (distanceColor != null) this.distance.setTextColor(distanceColor);
            Integer favoriteVisibility = (Integer) v(live9);
            Integer progressVisibility = (Integer) v(live10);
            Integer buttonContainerVisibility = (Integer) v(live11);
            Integer imageListVisibility = (Integer) v(live12);
            Integer detailVisibility = (Integer) v(live13);
            // Visibilities follow the same rule: a null value leaves the view's current visibility
            // untouched.
            if (favoriteVisibility != null) this.favoriteContainer.setVisibility(favoriteVisibility);
            if (progressVisibility != null) this.progress.setVisibility(progressVisibility);
            if (buttonContainerVisibility != null) this.buttonContainer.setVisibility(buttonContainerVisibility);
            if (imageListVisibility != null) this.imageList.setVisibility(imageListVisibility);
            if (detailVisibility != null) this.detailContainer.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.routeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the field at click time rather than the local viewModel,
                    // so it follows a later setViewModel and ignores clicks while the field is
                    // null.
                    if (mViewModel != null) mViewModel.onRouteButtonClick();
                }
            });
        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        // A null LiveData, as happens with a null view model, gives null rather than an exception.
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
