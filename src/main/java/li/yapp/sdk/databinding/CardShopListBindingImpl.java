/*
 * Binds a YLShopListCardViewModel to the shop list card with the same dirty-flag cycle as the
 * detail card. Setters and LiveData callbacks set bits; executeBindings takes them under the lock,
 * re-registers 11 LiveData slots and writes the views. Besides texts, colours and visibilities, it
 * loads the shop photo with Glide from a URL held in LiveData. It wires no listeners, so a full
 * rebind and a normal change do the same work.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Shows the shop's name, address, category, distance and photo in the card colours. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class CardShopListBindingImpl extends CardShopListBinding {

    @NonNull
    private final View mboundView0;

    public CardShopListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eight mapped views: slot 0 is the root, and slots 1 to 7 are the card's named
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }

    private CardShopListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 observer slots, matching the LiveData ids 0 to 10 registered in executeBindings.
        super(bindingComponent, root, 11
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (li.yapp.sdk.view.custom.YLLottieSwitchView) bindings[7]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.card.setTag(null);
        this.image.setTag(null);
        this.shopName.setTag(null);
        this.shopSubInfo.setTag(null);
        this.category.setTag(null);
        this.distance.setTag(null);
        this.favoriteImage.setTag(null);

        setRootTag(root);
        // Replaces the all-ones start value with 0x2, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Unknown ids return false. For viewModel, a value that is not a YLShopListCardViewModel
        // throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListCardViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // All 11 slots share bit 0x1, so a new distance value, for example, rereads every value
        // and starts the image load again.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing the flags in the same locked step keeps changes that arrive during the pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListCardViewModel viewModel = mViewModel;
        // Registering before the flag test moves the observers to the new view model's LiveData on
        // each pass. With no view model, every slot is unregistered and all values read as null.
        androidx.lifecycle.LiveData<?> live0 = viewModel == null ? null : viewModel.getShopName();
        updateLiveDataRegistration(0, live0);
        androidx.lifecycle.LiveData<?> live1 = viewModel == null ? null : viewModel.getShopSubInfo();
        updateLiveDataRegistration(1, live1);
        androidx.lifecycle.LiveData<?> live2 = viewModel == null ? null : viewModel.getCategory();
        updateLiveDataRegistration(2, live2);
        androidx.lifecycle.LiveData<?> live3 = viewModel == null ? null : viewModel.getDistance();
        updateLiveDataRegistration(3, live3);
        androidx.lifecycle.LiveData<?> live4 = viewModel == null ? null : viewModel.getImageUrl();
        updateLiveDataRegistration(4, live4);
        androidx.lifecycle.LiveData<?> live5 = viewModel == null ? null : viewModel.getBackgroundColor();
        updateLiveDataRegistration(5, live5);
        androidx.lifecycle.LiveData<?> live6 = viewModel == null ? null : viewModel.getTitleColor();
        updateLiveDataRegistration(6, live6);
        androidx.lifecycle.LiveData<?> live7 = viewModel == null ? null : viewModel.getSubTitleColor();
        updateLiveDataRegistration(7, live7);
        androidx.lifecycle.LiveData<?> live8 = viewModel == null ? null : viewModel.getDistanceColor();
        updateLiveDataRegistration(8, live8);
        androidx.lifecycle.LiveData<?> live9 = viewModel == null ? null : viewModel.getFavoriteVisibility();
        updateLiveDataRegistration(9, live9);
        androidx.lifecycle.LiveData<?> live10 = viewModel == null ? null : viewModel.getDistanceVisibility();
        updateLiveDataRegistration(10, live10);
        if ((dirtyFlags & 0x3L) != 0) {
            String shopName = (String) v(live0);
            String shopSubInfo = (String) v(live1);
            String category = (String) v(live2);
            String distance = (String) v(live3);
            String imageUrl = (String) v(live4);
            // Null texts clear the views. The casts throw ClassCastException if a LiveData holds a
            // value that is not a String.
            this.shopName.setText(shopName);
            this.shopSubInfo.setText(shopSubInfo);
            this.category.setText(category);
            this.distance.setText(distance);
            // A null or empty URL never reaches Glide. The else branch cancels any request still
            // bound to the image and empties it, so the card neither keeps nor later receives an
            // earlier photo.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                com.bumptech.glide.Glide.with(this.image.getContext()).load(imageUrl).into(this.image);
            } else {
                com.bumptech.glide.Glide.with(this.image.getContext()).clear(this.image);
                this.image.setImageDrawable(null);
            }
            Integer backgroundColor = (Integer) v(live5);
            Integer titleColor = (Integer) v(live6);
            Integer subTitleColor = (Integer) v(live7);
            Integer distanceColor = (Integer) v(live8);
            Integer favoriteVisibility = (Integer) v(live9);
            Integer distanceVisibility = (Integer) v(live10);
            // Null colours and visibilities skip their call and leave the view as the layout or an
            // earlier pass set it.
            if (backgroundColor != null) this.card.setCardBackgroundColor(backgroundColor);
            if (titleColor != null) this.shopName.setTextColor(titleColor);
            // The sub-title colour also colours the category text; this card reads no separate
            // category colour.
            if (subTitleColor != null) {
                this.shopSubInfo.setTextColor(subTitleColor);
                this.category.setTextColor(subTitleColor);
            }
            if (distanceColor != null) this.distance.setTextColor(distanceColor);
            if (favoriteVisibility != null) this.favoriteImage.setVisibility(favoriteVisibility);
            if (distanceVisibility != null) this.distance.setVisibility(distanceVisibility);
        }
        if ((dirtyFlags & 0x2L) != 0) {

        }

    }


    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        // Returns null both for a missing LiveData and for one that has no value yet.
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
