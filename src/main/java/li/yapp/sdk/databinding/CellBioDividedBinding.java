/*
 * Gives typed access to the views of the two-column free-layout cell and its YLBioDividedCell, and
 * inflates or binds R.layout.cell_bio_divided. The subclass implements setCell. The video slot is
 * a stub proxy rather than a view, so it must be inflated before its content exists.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;

/**
 * Views and cell of the two-column free-layout cell, image beside text (cell_bio_divided).
 */
public abstract class CellBioDividedBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout accessoryContainer;

    @NonNull
    public final android.widget.ImageView accessoryImage;

    @NonNull
    public final android.widget.TextView accessoryText;

    @NonNull
    public final com.joooonho.SelectableRoundedImageView backgroundImageOnce;

    @NonNull
    public final android.widget.TextView body;

    @NonNull
    public final li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout border;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout dividedContainer;

    @NonNull
    public final android.widget.FrameLayout imageContainer;

    @NonNull
    public final android.widget.LinearLayout textContainer;

    @NonNull
    public final android.widget.TextView title;

    /**
     * The video view and its binding exist only after the stub is inflated. Until then
     * isInflated() is false and getRoot() is null.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy video;

    @Bindable
    protected li.yapp.sdk.features.freelayout.data.YLBioDividedCell mCell;

    /**
     * Eleven views arrive in order from the subclass's mapped bindings array. Swapping two
     * arguments of the same type, such as title and body, would still compile but would bind the
     * wrong view.
     */
    protected CellBioDividedBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout accessoryContainer, android.widget.ImageView accessoryImage, android.widget.TextView accessoryText, com.joooonho.SelectableRoundedImageView backgroundImageOnce, android.widget.TextView body, li.yapp.sdk.features.freelayout.view.customview.YLBorderLayout border, androidx.constraintlayout.widget.ConstraintLayout dividedContainer, android.widget.FrameLayout imageContainer, android.widget.LinearLayout textContainer, android.widget.TextView title, androidx.databinding.ViewStubProxy video) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accessoryContainer = accessoryContainer;
        this.accessoryImage = accessoryImage;
        this.accessoryText = accessoryText;
        this.backgroundImageOnce = backgroundImageOnce;
        this.body = body;
        this.border = border;
        this.dividedContainer = dividedContainer;
        this.imageContainer = imageContainer;
        this.textContainer = textContainer;
        this.title = title;
        this.video = video;
    }

    public abstract void setCell(@Nullable li.yapp.sdk.features.freelayout.data.YLBioDividedCell cell);

    @Nullable
    public li.yapp.sdk.features.freelayout.data.YLBioDividedCell getCell() {
        return mCell;
    }

    @NonNull
    public static CellBioDividedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes a null component rather than the default DataBindingComponent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.cell_bio_divided, root, attachToRoot, null);
    }

    @NonNull
    public static CellBioDividedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's own root layout parameters are discarded.
        return inflate(inflater, null, false);
    }

    public static CellBioDividedBinding bind(@NonNull View view) {
        // The cast assumes the view came from cell_bio_divided.
        return (CellBioDividedBinding) bind(null, view, R.layout.cell_bio_divided);
    }
}
