/*
 * Holds seven view references and two bindable variables, an appearance and a view model. A
 * subclass implements their setters, and the getters return the stored fields. Instances come from
 * inflating the form layout, with or without a parent, or from binding a view that is already
 * inflated.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import com.airbnb.lottie.LottieAnimationView;
import eightbitlab.com.blurview.BlurView;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binding of the form screen: the background, the container of the form's screens and the progress views.
 */
public abstract class FragmentForm2Binding extends ViewDataBinding {

    @NonNull
    public final View backgroundColor;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final FrameLayout formContentRoot;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final LottieAnimationView progressBar;

    @NonNull
    public final LottieAnimationView progressBarBlur;

    @NonNull
    public final BlurView progressBlur;

    /**
     * Both variables start null. Each getter reports only what its setter last stored, and the two
     * are set independently, so one may be null while the other is not.
     */
    @Bindable
    protected FormLayoutInfo.Appearance mAppearance;

    @Bindable
    protected Form2ViewModel mViewModel;

    /**
     * Views arrive in field order. The two Lottie views share a type, so passing them swapped
     * would compile but exchange progressBar and progressBarBlur.
     */
    protected FragmentForm2Binding(Object _bindingComponent, View _root, int _localFieldCount, View backgroundColor, ImageView backgroundImage, FrameLayout formContentRoot, FragmentContainerView fragmentContainer, LottieAnimationView progressBar, LottieAnimationView progressBarBlur, BlurView progressBlur) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.formContentRoot = formContentRoot;
        this.fragmentContainer = fragmentContainer;
        this.progressBar = progressBar;
        this.progressBarBlur = progressBarBlur;
        this.progressBlur = progressBlur;
    }

    /**
     * Null is allowed; how a null appearance affects the views is up to the subclass.
     */
    public abstract void setAppearance(@Nullable FormLayoutInfo.Appearance appearance);

    @Nullable
    public FormLayoutInfo.Appearance getAppearance() {
        return mAppearance;
    }

    public abstract void setViewModel(@Nullable Form2ViewModel viewModel);

    @Nullable
    public Form2ViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentForm2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_form2, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentForm2Binding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view with no parent, so the caller attaches it, for example as a fragment's
        // root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_form2, null, false, null);
    }

    public static FragmentForm2Binding bind(@NonNull View view) {
        return (FragmentForm2Binding) bind(null, view, R.layout.fragment_form2);
    }
}
