/*
 * Keeps the portrait card's views in step with its view model. setViewModel, invalidateAll and
 * updates of the watched info LiveData only set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes the flags under the lock and re-registers the info LiveData as local
 * field 0. It writes visibility, corner radius and pin code to the barcode, pin code and QR code
 * views. Both code images read the same appearance in the same pass, so they always share one
 * corner radius.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Shows the card's codes (hidden when the card has none of that kind) with the card's corner radius, and the pin code when the card shows it; the groups and the code images are filled by the content fragment. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class FragmentPointCardPortraitBindingImpl extends FragmentPointCardPortraitBinding {

    @NonNull
    private final View mboundView0;

    public FragmentPointCardPortraitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the root, and 1 to 6 are the views in the order the superclass
        // takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private FragmentPointCardPortraitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.joooonho.SelectableRoundedImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.joooonho.SelectableRoundedImageView) bindings[6]
            );
        this.mboundView0 = (View) bindings[0];
        // Binding tags are cleared once each view sits in its slot.
        this.mboundView0.setTag(null);
        this.firstContainer.setTag(null);
        this.secondContainer.setTag(null);
        this.thirdContainer.setTag(null);
        this.barcode.setTag(null);
        this.pinCode.setTag(null);
        this.qrCode.setTag(null);

        // Lets a later bind on this root return this binding.
        setRootTag(root);
        // Replaces the all-ones start value with the full-rebind flag 0x2, so the first pass
        // writes every view.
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
        // Only BR.viewModel belongs to this layout. A false result tells the caller the id is
        // unknown here, and a value of the wrong type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // executeBindings asks the new view model for getInfo() and moves the LiveData
            // registration over, so the old view model's LiveData stops driving this card.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are reset before the views are written, so a change during the pass raises
            // a flag again and leads to another pass.
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<li.yapp.sdk.features.point2.domain.entity.PointCardLayout> info = viewModel == null ? null : viewModel.getInfo();
        // Updates from this LiveData reach onFieldChange only while a lifecycle owner is set.
        updateLiveDataRegistration(0, info);
        // Example: after the constructor the flags are 0x2, and 0x2 & 0x3 = 2, so the first pass
        // enters. After a LiveData update the flags are 0x1, and the pass enters as well.
        if ((dirtyFlags & 0x3L) != 0) {
            li.yapp.sdk.features.point2.domain.entity.PointCardLayout layout = v(info);
            // With no view model, no LiveData, or no value yet, nothing is written and the views
            // keep their previous state.
            if (layout != null) {
                li.yapp.sdk.features.point2.domain.entity.PointCardLayout.BarcodeContent content = layout.getEntry().getBarcodeContent();
                li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Barcode code = content.getBarcode();
                // A barcode type without a format hides the image with GONE, so it takes no space.
                this.barcode.setVisibility(code.getType().getFormat() != null ? View.VISIBLE : View.GONE);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setCornerRadiusPercent(this.barcode, content.getAppearance().getCornerRadius());
                this.pinCode.setText(code.getPinCode());
                this.pinCode.setVisibility(code.getPinCodeVisibility() ? View.VISIBLE : View.GONE);
                // The QR code is hidden with GONE when its type has no format. This is decided
                // apart from the barcode, so a card can show one code, both, or neither.
                this.qrCode.setVisibility(content.getQrCode().getType().getFormat() != null ? View.VISIBLE : View.GONE);
                li.yapp.sdk.view.binding.YLBindingAdapterKt.setCornerRadiusPercent(this.qrCode, content.getAppearance().getCornerRadius());
            }
        }
    }

    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
