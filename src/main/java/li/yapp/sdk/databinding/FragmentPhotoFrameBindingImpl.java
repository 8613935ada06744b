/*
 * Runs a dirty-flag scheme. Setters and LiveData callbacks set bit 0x1, invalidateAll sets 0x2,
 * and each leads to a rebind that ends in executeBindings. executeBindings snapshots and clears
 * the flags and re-registers the five LiveData values of the current view model in slots 0 to 4.
 * Then, on either bit, it applies the frame URL, the camera or picture mode visibilities, the two
 * optional visibilities and the library button margin. Only bit 0x2 installs the click listeners,
 * which call whatever view model is current at click time.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * The camera mode shows the preview, the frame list, the library and shutter buttons; the picture mode shows the picture to trim, rotate, save and share. The chosen frame lies over both. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class FragmentPhotoFrameBindingImpl extends FragmentPhotoFrameBinding {

    @NonNull
    private final View mboundView0;

    /**
     * mapBindings collects the 14 tagged views of the layout into an array indexed by tag number,
     * with the root at index 0.
     */
    public FragmentPhotoFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, null));
    }

    private FragmentPhotoFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 reserves one LiveData observer slot for each value read in executeBindings,
        // matching updateLiveDataRegistration ids 0 to 4.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (li.yapp.sdk.features.photoframe.presentation.view.customview.YLAutoFitTextureView) bindings[5]
            , (li.yapp.sdk.view.custom.YLTrimmingImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (View) bindings[0];
        // Clearing the tags removes the layout's binding markers, which mapBindings used to find
        // each view.
        this.mboundView0.setTag(null);
        this.closeButton.setTag(null);
        this.backButton.setTag(null);
        this.changeCameraButton.setTag(null);
        this.picturePreview.setTag(null);
        this.cameraPreview.setTag(null);
        this.trimmingPreview.setTag(null);
        this.frameImage.setTag(null);
        this.overlayImage.setTag(null);
        this.frameList.setTag(null);
        this.libraryButton.setTag(null);
        this.shutterButton.setTag(null);
        this.rotateButton.setTag(null);
        this.saveAndShareButton.setTag(null);

        // Stores this binding on the root so that bind() and DataBindingUtil can find it later.
        setRootTag(root);
        // Starts with 0x2 so the first executeBindings both sets the values and installs the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Since 0x2 lies inside the 0x3 mask, this alone makes the
            // next pass run both blocks.
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter, LiveData change or invalidateAll until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only viewModel is known here. Other ids return false, and an object of the wrong type
        // fails the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.photoframe.presentation.viewmodel.YLPhotoFrameViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.photoframe.presentation.viewmodel.YLPhotoFrameViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 reruns only the value block. The listeners need no rebuild because they read
            // mViewModel when clicked.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of the bindable viewModel property hear of the change.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // A change in any of the five observed LiveData values marks the same bit, whatever
            // localFieldId it comes from. Returning true makes the library request a rebind.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change arriving while views are
            // being set marks a new bit and brings another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.photoframe.presentation.viewmodel.YLPhotoFrameViewModel viewModel = mViewModel;
        // Registration runs on every pass regardless of the flags. A new view model therefore
        // swaps the observed LiveData, and a null one unregisters all five slots.
        androidx.lifecycle.LiveData<?> live0 = viewModel == null ? null : viewModel.getSelectedFrameUrl();
        updateLiveDataRegistration(0, live0);
        androidx.lifecycle.LiveData<?> live1 = viewModel == null ? null : viewModel.isCameraMode();
        updateLiveDataRegistration(1, live1);
        androidx.lifecycle.LiveData<?> live2 = viewModel == null ? null : viewModel.getChangeCameraButtonVisibility();
        updateLiveDataRegistration(2, live2);
        androidx.lifecycle.LiveData<?> live3 = viewModel == null ? null : viewModel.getFrameVisibility();
        updateLiveDataRegistration(3, live3);
        androidx.lifecycle.LiveData<?> live4 = viewModel == null ? null : viewModel.getPreviewIconLeftMargin();
        updateLiveDataRegistration(4, live4);
        // Either bit runs this block, so a full rebind also refreshes the values.
        if ((dirtyFlags & 0x3L) != 0) {
            String frameUrl = (String) v(live0);
            // A null or empty URL leaves whatever image frameImage already shows; nothing clears
            // it.
            if (frameUrl != null && !frameUrl.isEmpty()) {
                com.bumptech.glide.Glide.with(this.frameImage.getContext()).load(frameUrl).into(this.frameImage);
            }
            // Only an explicit FALSE means picture mode; a null value or a missing view model
            // counts as camera mode. For example, isCameraMode holding null gives cameraMode true,
            // so closeButton, frameList, libraryButton and shutterButton are VISIBLE and the four
            // picture mode views are GONE.
            boolean cameraMode = !Boolean.FALSE.equals(v(live1));
            int cameraModeVisibility = cameraMode ? View.VISIBLE : View.GONE;
            int pictureModeVisibility = cameraMode ? View.GONE : View.VISIBLE;
            this.closeButton.setVisibility(cameraModeVisibility);
            // INVISIBLE keeps the preview's size in the layout while the picture mode views are
            // shown.
            this.cameraPreview.setVisibility(cameraMode ? View.VISIBLE : View.INVISIBLE);
            this.frameList.setVisibility(cameraModeVisibility);
            this.libraryButton.setVisibility(cameraModeVisibility);
            this.shutterButton.setVisibility(cameraModeVisibility);
            this.backButton.setVisibility(pictureModeVisibility);
            this.trimmingPreview.setVisibility(pictureModeVisibility);
            this.rotateButton.setVisibility(pictureModeVisibility);
            this.saveAndShareButton.setVisibility(pictureModeVisibility);
            Integer changeCameraButtonVisibility = (Integer) v(live2);
            Integer frameVisibility = (Integer) v(live3);
            // These LiveData values are View visibility constants and are applied as they are. A
            // null value keeps the current visibility.
            if (changeCameraButtonVisibility != null) this.changeCameraButton.setVisibility(changeCameraButtonVisibility);
            if (frameVisibility != null) this.frameImage.setVisibility(frameVisibility);
            // The Float margin is cut to whole pixels by intValue, so 12.7 becomes a start margin
            // of 12. A null value leaves the margin unchanged. setLayoutParams is called again so
            // the new margin gets laid out.
            Float previewIconLeftMargin = (Float) v(live4);
            if (previewIconLeftMargin != null) {
                android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) this.libraryButton.getLayoutParams();
                params.setMarginStart(previewIconLeftMargin.intValue());
                this.libraryButton.setLayoutParams(params);
            }
        }
        // Listeners are built only on a full rebind, never on a plain value change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click with no view model set does nothing.
                    if (mViewModel != null) mViewModel.onClickCloseButton();
                }
            });
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onClickBackButton();
                }
            });
            this.changeCameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onChangeCameraButton();
                }
            });
            this.libraryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onClickLibraryButton();
                }
            });
            this.shutterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onClickShutterButton();
                }
            });
            this.rotateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onClickRotateButton();
                }
            });
            this.saveAndShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onClickSaveAndShareButton();
                }
            });
        }

    }


    /**
     * Returns the current value, or null both for a missing LiveData and for one whose value is
     * unset.
     */
    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
