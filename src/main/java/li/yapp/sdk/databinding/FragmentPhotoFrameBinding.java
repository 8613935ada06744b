/*
 * Declares the binding for the fragment_photo_frame layout: final references to its thirteen bound
 * views, a nullable view model slot, and static factories that either inflate the layout or attach
 * to a view already inflated from it. Each short factory fills in DataBindingUtil's default
 * component and forwards to its deprecated overload, which is the one that names
 * R.layout.fragment_photo_frame. The subclass supplies setViewModel and the rebind logic. The
 * views are handed in through the constructor once and are never reassigned.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * Binding of the photo frame screen: the camera preview, the picture with its frame, the frame list and the buttons.
 */
public abstract class FragmentPhotoFrameBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView closeButton;

    @NonNull
    public final android.widget.TextView backButton;

    @NonNull
    public final android.widget.TextView changeCameraButton;

    @NonNull
    public final android.widget.FrameLayout picturePreview;

    /**
     * The subclass's executeBindings sets this INVISIBLE rather than GONE outside camera mode, so
     * it keeps its place in the layout.
     */
    @NonNull
    public final li.yapp.sdk.features.photoframe.presentation.view.customview.YLAutoFitTextureView cameraPreview;

    @NonNull
    public final li.yapp.sdk.view.custom.YLTrimmingImageView trimmingPreview;

    @NonNull
    public final android.widget.ImageView frameImage;

    @NonNull
    public final android.widget.ImageView overlayImage;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView frameList;

    @NonNull
    public final android.widget.TextView libraryButton;

    @NonNull
    public final android.widget.TextView shutterButton;

    @NonNull
    public final android.widget.TextView rotateButton;

    @NonNull
    public final android.widget.TextView saveAndShareButton;

    /**
     * Null until setViewModel runs. The subclass's click listeners and executeBindings read it and
     * treat null as having no view model: clicks do nothing and bound values come out null.
     */
    @Bindable
    protected li.yapp.sdk.features.photoframe.presentation.viewmodel.YLPhotoFrameViewModel mViewModel;

    protected FragmentPhotoFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView closeButton, android.widget.TextView backButton, android.widget.TextView changeCameraButton, android.widget.FrameLayout picturePreview, li.yapp.sdk.features.photoframe.presentation.view.customview.YLAutoFitTextureView cameraPreview, li.yapp.sdk.view.custom.YLTrimmingImageView trimmingPreview, android.widget.ImageView frameImage, android.widget.ImageView overlayImage, androidx.recyclerview.widget.RecyclerView frameList, android.widget.TextView libraryButton, android.widget.TextView shutterButton, android.widget.TextView rotateButton, android.widget.TextView saveAndShareButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.changeCameraButton = changeCameraButton;
        this.picturePreview = picturePreview;
        this.cameraPreview = cameraPreview;
        this.trimmingPreview = trimmingPreview;
        this.frameImage = frameImage;
        this.overlayImage = overlayImage;
        this.frameList = frameList;
        this.libraryButton = libraryButton;
        this.shutterButton = shutterButton;
        this.rotateButton = rotateButton;
        this.saveAndShareButton = saveAndShareButton;
    }

    /**
     * Stores the view model, marks the binding dirty and schedules a rebind. Passing null drops
     * the old model's LiveData observations on the next rebind.
     */
    public abstract void setViewModel(@Nullable li.yapp.sdk.features.photoframe.presentation.viewmodel.YLPhotoFrameViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.photoframe.presentation.viewmodel.YLPhotoFrameViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentPhotoFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate path ends here. The component is passed through to the library, and the result
     * is typed by the layout id.
     */
    @NonNull
    @Deprecated
    public static FragmentPhotoFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentPhotoFrameBinding>inflateInternal(inflater, R.layout.fragment_photo_frame, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add the returned root
     * itself.
     */
    @NonNull
    public static FragmentPhotoFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must have been inflated from fragment_photo_frame.
     */
    public static FragmentPhotoFrameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPhotoFrameBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentPhotoFrameBinding) bind(component, view, R.layout.fragment_photo_frame);
    }
}
