/*
 * Holds ten views of the navigation_bar layout and builds the binding by inflating the layout or
 * by binding an existing view. The views are the card and colour layers of the background, the
 * background and title images, the two title texts, the debug icon, the left and right containers
 * and the outer container. The fields are final and set once in the constructor, so the binding
 * keeps pointing at the views it was created with. Both inflate overloads and bind pass
 * navigation_bar as the layout and null as the component.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import li.yapp.sdk.R;

/**
 * Binding of the navigation bar: its views, which YLNavigationBar fills in code.
 */
public abstract class NavigationBarBinding extends ViewDataBinding {
    @NonNull
    public final CardView backgroundContainer;
    @NonNull
    public final FrameLayout backgroundColorLayout;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final TextView centerContentTitleText;
    @NonNull
    public final ImageView debugIcon;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final FrameLayout navigationBarContainer;
    @NonNull
    public final LinearLayout rightContainer;
    @NonNull
    public final ImageView titleImage;
    @NonNull
    public final TextView titleText;

    /**
     * Only stores the views it is given and does no lookup itself, so the caller decides which
     * view lands in each field.
     */
    protected NavigationBarBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView backgroundContainer, FrameLayout backgroundColorLayout,
            ImageView backgroundImage, TextView centerContentTitleText, ImageView debugIcon, LinearLayout leftContainer,
            FrameLayout navigationBarContainer, LinearLayout rightContainer, ImageView titleImage, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundContainer = backgroundContainer;
        this.backgroundColorLayout = backgroundColorLayout;
        this.backgroundImage = backgroundImage;
        this.centerContentTitleText = centerContentTitleText;
        this.debugIcon = debugIcon;
        this.leftContainer = leftContainer;
        this.navigationBarContainer = navigationBarContainer;
        this.rightContainer = rightContainer;
        this.titleImage = titleImage;
        this.titleText = titleText;
    }

    @NonNull
    public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.navigation_bar, root, attachToRoot, null);
    }

    /**
     * Shorthand for inflating with no parent and without attaching, so the caller must add the
     * returned root to a hierarchy itself.
     */
    @NonNull
    public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.navigation_bar, null, false, null);
    }

    public static NavigationBarBinding bind(@NonNull View view) {
        return (NavigationBarBinding) bind(null, view, R.layout.navigation_bar);
    }
}
