/*
 * Wraps the cell_point_card layout: an outer FrameLayout, a CardView for the box, an image, a text
 * and a LinearLayout row for points, with two bindable values, a YLPointCardViewModel and a
 * PointCardLayout.Component. CellPointCardBindingImpl draws the views from the component; both
 * setters are abstract here and the getters return the stored values. Non-deprecated inflate and
 * bind use DataBindingUtil's default component; the deprecated ones take an explicit one.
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
 * A component of a point card group (cell_point_card): its box (margin, padding, colour, corners, shadow) with its image, its text, and the row that a point value is written into.
 */
public abstract class CellPointCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout cellContainer;
    /**
     * The box whose margin, padding, colour, elevation and corner radius CellPointCardBindingImpl
     * takes from the component's appearance.
     */
    @NonNull
    public final androidx.cardview.widget.CardView contentContainer;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.TextView text;
    /**
     * CellPointCardBindingImpl sets only its visibility and gravity.
     */
    @NonNull
    public final android.widget.LinearLayout pointContainer;
    @Bindable
    protected li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel mViewModel;
    /**
     * Null until setComponent runs; while it is null, CellPointCardBindingImpl leaves every view
     * as it is.
     */
    @Bindable
    protected li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Component mComponent;
    protected CellPointCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout cellContainer, androidx.cardview.widget.CardView contentContainer, android.widget.ImageView image, android.widget.TextView text, android.widget.LinearLayout pointContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellContainer = cellContainer;
        this.contentContainer = contentContainer;
        this.image = image;
        this.text = text;
        this.pointContainer = pointContainer;
    }

    /**
     * CellPointCardBindingImpl routes BR.viewModel from setVariable to this setter.
     */
    public abstract void setViewModel(@Nullable li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel);

    @Nullable
    public li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Must be called directly: setVariable in CellPointCardBindingImpl routes no id here.
     */
    public abstract void setComponent(@Nullable li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Component component);

    @Nullable
    public li.yapp.sdk.features.point2.domain.entity.PointCardLayout.Component getComponent() {
        return mComponent;
    }

    @NonNull
    public static CellPointCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CellPointCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The given component is passed straight on to inflation.
        return ViewDataBinding.<CellPointCardBinding>inflateInternal(inflater, R.layout.cell_point_card, root, attachToRoot, component);
    }

    @NonNull
    public static CellPointCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CellPointCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CellPointCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from cell_point_card.
        return (CellPointCardBinding) bind(component, view, R.layout.cell_point_card);
    }
}
