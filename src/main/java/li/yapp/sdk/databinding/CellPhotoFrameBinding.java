/*
 * Wraps the cell_photo_frame layout: the frame image, a selection mark view and a bindable
 * YLPhotoFrameCell. Every inflate and bind path ends in the deprecated overloads that take a
 * binding component; the other overloads pass DataBindingUtil's default component.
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
 * Binding of a frame of the photo frame list.
 */
public abstract class CellPhotoFrameBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView frameImage;

    @NonNull
    public final android.view.View selectedMark;

    /**
     * Set by the subclass's setCell; null until then.
     */
    @Bindable
    protected li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell mCell;

    protected CellPhotoFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView frameImage, android.view.View selectedMark) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameImage = frameImage;
        this.selectedMark = selectedMark;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell cell);

    @Nullable
    public li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellPhotoFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellPhotoFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is passed through as given, so a caller can supply its own binding
        // adapters for this one instance.
        return ViewDataBinding.<CellPhotoFrameBinding>inflateInternal(inflater, R.layout.cell_photo_frame, root, attachToRoot, component);
    }

    @NonNull
    public static CellPhotoFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached; the default component still applies through the
        // three-argument form.
        return inflate(inflater, null, false);
    }

    public static CellPhotoFrameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellPhotoFrameBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from cell_photo_frame.
        return (CellPhotoFrameBinding) bind(component, view, R.layout.cell_photo_frame);
    }
}
