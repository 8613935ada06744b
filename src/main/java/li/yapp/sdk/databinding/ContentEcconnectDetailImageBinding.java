/*
 * Declares the image area of the EC connect detail screen: a favorite switch, an image pager with
 * a circle indicator and left and right arrows, a comment text, and a bindable
 * YLEcConnectDetailViewModel. setViewModel is abstract; the subclass stores the model, marks every
 * flag dirty and rebinds the favorite switch from it. inflate and bind go through
 * content_ecconnect_detail_image with a null binding component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import li.yapp.sdk.R;
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectDetailViewModel;
import li.yapp.sdk.view.custom.YLLottieSwitchView;
import me.relex.circleindicator.CircleIndicator;

/**
 * What the data-binding compiler would generate for content_ecconnect_detail_image.xml: its views and variables.
 */
public abstract class ContentEcconnectDetailImageBinding extends ViewDataBinding {

    /**
     * Lottie switch whose on state and click listener the subclass takes from the view model.
     */
    @NonNull
    public final YLLottieSwitchView favorite;

    @NonNull
    public final TextView imageComment;

    @NonNull
    public final CircleIndicator imageIndicator;

    /**
     * Typed as ViewPager; the subclass passes a YLLockableViewPager here.
     */
    @NonNull
    public final ViewPager imagePager;

    @NonNull
    public final ImageView leftArrow;

    @NonNull
    public final ImageView rightArrow;

    /**
     * Null until setViewModel stores a model, and again after setViewModel(null).
     */
    @Bindable
    protected YLEcConnectDetailViewModel mViewModel;

    protected ContentEcconnectDetailImageBinding(Object _bindingComponent, View _root, int _localFieldCount, YLLottieSwitchView favorite, TextView imageComment, CircleIndicator imageIndicator, ViewPager imagePager, ImageView leftArrow, ImageView rightArrow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favorite = favorite;
        this.imageComment = imageComment;
        this.imageIndicator = imageIndicator;
        this.imagePager = imagePager;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    public abstract void setViewModel(@Nullable YLEcConnectDetailViewModel viewModel);

    @Nullable
    public YLEcConnectDetailViewModel getViewModel() {
        // Returns the model last passed to setViewModel, which may be null.
        return mViewModel;
    }

    @NonNull
    public static ContentEcconnectDetailImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_image, root, attachToRoot, null);
    }

    @NonNull
    public static ContentEcconnectDetailImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without a binding component.
        return ViewDataBinding.inflateInternal(inflater, R.layout.content_ecconnect_detail_image, null, false, null);
    }

    public static ContentEcconnectDetailImageBinding bind(@NonNull View view) {
        // Looks up the binding for an inflated content_ecconnect_detail_image root.
        return (ContentEcconnectDetailImageBinding) bind(null, view, R.layout.content_ecconnect_detail_image);
    }
}
