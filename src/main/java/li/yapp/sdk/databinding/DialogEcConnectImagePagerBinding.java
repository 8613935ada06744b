/*
 * Declares the image pager dialog's views: a close button, a lockable view pager for the images
 * and a circle indicator for the current page. Static helpers inflate the layout or wrap an
 * existing view. There is no bindable variable, so callers wire the pager, the indicator and the
 * close action.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import li.yapp.sdk.core.presentation.view.customview.YLAnimationImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLLockableViewPager;
import me.relex.circleindicator.CircleIndicator;

/**
 * What the data-binding compiler would generate for dialog_ec_connect_image_pager.xml: its views and variables.
 */
public abstract class DialogEcConnectImagePagerBinding extends ViewDataBinding {

    @NonNull
    public final YLAnimationImageButton close;

    @NonNull
    public final YLLockableViewPager imagePager;

    @NonNull
    public final CircleIndicator indicator;

    /**
     * Arguments come in field order (close, pager, indicator), not in the order the views are
     * mapped, so the subclass passes its slots out of numeric order.
     */
    protected DialogEcConnectImagePagerBinding(Object _bindingComponent, View _root, int _localFieldCount, YLAnimationImageButton close, YLLockableViewPager imagePager, CircleIndicator indicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.imagePager = imagePager;
        this.indicator = indicator;
    }

    /**
     * With attachToRoot true the inflated view is added to root; otherwise root only supplies
     * layout parameters.
     */
    @NonNull
    public static DialogEcConnectImagePagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_ec_connect_image_pager, root, attachToRoot, null);
    }

    /**
     * Inflates without a parent and without attaching, leaving the caller to add the root view.
     */
    @NonNull
    public static DialogEcConnectImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_ec_connect_image_pager, null, false, null);
    }

    /**
     * Expects a view inflated from dialog_ec_connect_image_pager; the cast fails for any other
     * layout.
     */
    public static DialogEcConnectImagePagerBinding bind(@NonNull View view) {
        return (DialogEcConnectImagePagerBinding) bind(null, view, R.layout.dialog_ec_connect_image_pager);
    }
}
