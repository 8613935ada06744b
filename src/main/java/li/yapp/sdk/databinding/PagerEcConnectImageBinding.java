/*
 * Holds the single YLExpandGestureImageView of pager_ec_connect_image. It creates the binding by
 * inflating that layout or by binding a view already inflated from it. The field is final and set
 * once from the constructor argument.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;
import li.yapp.sdk.view.custom.YLExpandGestureImageView;

/**
 * What the data-binding compiler would generate for pager_ec_connect_image.xml: its views and variables.
 */
public abstract class PagerEcConnectImageBinding extends ViewDataBinding {

    @NonNull
    public final YLExpandGestureImageView itemImage;

    protected PagerEcConnectImageBinding(Object _bindingComponent, View _root, int _localFieldCount, YLExpandGestureImageView itemImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImage = itemImage;
    }

    @NonNull
    public static PagerEcConnectImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.pager_ec_connect_image, root, attachToRoot, null);
    }

    @NonNull
    public static PagerEcConnectImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller adds the returned root to
        // its own container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.pager_ec_connect_image, null, false, null);
    }

    public static PagerEcConnectImageBinding bind(@NonNull View view) {
        // The cast relies on the view having been inflated from pager_ec_connect_image.
        return (PagerEcConnectImageBinding) bind(null, view, R.layout.pager_ec_connect_image);
    }
}
