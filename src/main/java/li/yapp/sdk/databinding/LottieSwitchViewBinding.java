/*
 * Holds the two Lottie animation views of the lottie_switch_view layout. It creates the binding
 * either by inflating that layout or by attaching to a view already inflated from it. The fields
 * are set once in the constructor, so a binding always refers to the same pair of views.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import li.yapp.sdk.R;

/**
 * Binding of YLLottieSwitchView's two animations, one for each state.
 */
public abstract class LottieSwitchViewBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView switchOffIcon;
    @NonNull
    public final LottieAnimationView switchOnIcon;

    protected LottieSwitchViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LottieAnimationView switchOffIcon, LottieAnimationView switchOnIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchOffIcon = switchOffIcon;
        this.switchOnIcon = switchOnIcon;
    }

    @NonNull
    public static LottieSwitchViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing null as the component means no DataBindingComponent is used for this binding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.lottie_switch_view, root, attachToRoot, null);
    }

    public static LottieSwitchViewBinding bind(@NonNull View view) {
        return (LottieSwitchViewBinding) bind(null, view, R.layout.lottie_switch_view);
    }
}
