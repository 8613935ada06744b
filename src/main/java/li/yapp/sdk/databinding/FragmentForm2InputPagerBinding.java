/*
 * Holds twelve view references and four bindable variables: the view model, the input-screen
 * appearance, a boolean flag and the bottom-sheet appearance. Each getter returns whatever the
 * matching abstract setter, implemented by a subclass, last stored; this class never reads the
 * variables itself. There are two distinct ViewPager2 fields, viewPager and bottomSheetPager.
 * Instances come from inflating or binding through the library base class with this layout id.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance;
import li.yapp.sdk.features.form2.presentation.view.customview.Form2IndicatorView;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binding of the input pages: the title, the step indicator, the pager, the previous and next buttons, the bottom sheet of choices and the keyboard accessory.
 */
public abstract class FragmentForm2InputPagerBinding extends ViewDataBinding {

    @NonNull
    public final MotionLayout bottomSheet;

    @NonNull
    public final LinearLayout bottomSheetContent;

    @NonNull
    public final View bottomSheetDummy;

    @NonNull
    public final View bottomSheetKnob;

    @NonNull
    public final ViewPager2 bottomSheetPager;

    @NonNull
    public final TabLayout bottomSheetTabs;

    @NonNull
    public final View bottomSheetTouchRegion;

    @NonNull
    public final LinearLayout btnNext;

    @NonNull
    public final LinearLayout btnPrev;

    @NonNull
    public final FrameLayout keyboardAccessoryViewContainer;

    @NonNull
    public final Form2IndicatorView pageIndicator;

    @NonNull
    public final ViewPager2 viewPager;

    @Bindable
    protected Form2ViewModel mViewModel;

    @Bindable
    protected InputScreenAppearance mAppearance;

    /**
     * A primitive boolean, so it starts false rather than null and getFromListOrConfirm never
     * returns null.
     */
    @Bindable
    protected boolean mFromListOrConfirm;

    @Bindable
    protected BottomSheetAppearance mBottomSheetAppearance;

    /**
     * Takes twelve views in field order. Several share a type: two ViewPager2, three LinearLayout
     * (btnNext, btnPrev, bottomSheetContent) and three plain View. A wrong order therefore still
     * compiles but wires, say, btnNext to btnPrev.
     */
    protected FragmentForm2InputPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, MotionLayout bottomSheet, LinearLayout bottomSheetContent, View bottomSheetDummy, View bottomSheetKnob, ViewPager2 bottomSheetPager, TabLayout bottomSheetTabs, View bottomSheetTouchRegion, LinearLayout btnNext, LinearLayout btnPrev, FrameLayout keyboardAccessoryViewContainer, Form2IndicatorView pageIndicator, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheet = bottomSheet;
        this.bottomSheetContent = bottomSheetContent;
        this.bottomSheetDummy = bottomSheetDummy;
        this.bottomSheetKnob = bottomSheetKnob;
        this.bottomSheetPager = bottomSheetPager;
        this.bottomSheetTabs = bottomSheetTabs;
        this.bottomSheetTouchRegion = bottomSheetTouchRegion;
        this.btnNext = btnNext;
        this.btnPrev = btnPrev;
        this.keyboardAccessoryViewContainer = keyboardAccessoryViewContainer;
        this.pageIndicator = pageIndicator;
        this.viewPager = viewPager;
    }

    /**
     * Implemented by a subclass. Null is accepted, and getViewModel returns whatever this setter
     * last stored.
     */
    public abstract void setViewModel(@Nullable Form2ViewModel viewModel);

    @Nullable
    public Form2ViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setAppearance(@Nullable InputScreenAppearance appearance);

    @Nullable
    public InputScreenAppearance getAppearance() {
        return mAppearance;
    }

    /**
     * Takes a primitive, so unlike the other setters it cannot clear the value, only set it to
     * true or false.
     */
    public abstract void setFromListOrConfirm(boolean fromListOrConfirm);

    public boolean getFromListOrConfirm() {
        return mFromListOrConfirm;
    }

    /**
     * Separate from setAppearance: that one covers the input screen and this one the bottom sheet,
     * so each can be set or left null on its own.
     */
    public abstract void setBottomSheetAppearance(@Nullable BottomSheetAppearance bottomSheetAppearance);

    @Nullable
    public BottomSheetAppearance getBottomSheetAppearance() {
        return mBottomSheetAppearance;
    }

    @NonNull
    public static FragmentForm2InputPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_form2_input_pager, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentForm2InputPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and attachToRoot false, so the returned root is not yet in any
        // hierarchy.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_form2_input_pager, null, false, null);
    }

    public static FragmentForm2InputPagerBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout; the base-class result is cast to this
        // type.
        return (FragmentForm2InputPagerBinding) bind(null, view, R.layout.fragment_form2_input_pager);
    }
}
