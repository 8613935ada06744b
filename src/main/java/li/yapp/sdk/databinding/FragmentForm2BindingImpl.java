/*
 * Applies a FormLayoutInfo.Appearance background colour to one view of a form screen. Its other
 * views, such as the background image, fragment container and progress indicators, are only mapped
 * from the layout. setAppearance sets dirty bit 0x1 and requests a rebind, and executeBindings
 * then takes and clears the bits and fills backgroundColor with the colour. setViewModel only
 * stores the model.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;

public class FragmentForm2BindingImpl extends FragmentForm2Binding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views have no binding expressions and get fixed slots 2 to 6; slots 0 and 1
        // are the tagged root and the background colour view.
        sViewsWithIds.put(R.id.background_image, 2);
        sViewsWithIds.put(R.id.fragment_container, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.progress_blur, 5);
        sViewsWithIds.put(R.id.progress_bar_blur, 6);
    }

    public FragmentForm2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 to 6, cover the root, the background colour view and the five id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentForm2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (eightbitlab.com.blurview.BlurView) bindings[5]
            );
        this.backgroundColor.setTag(null);
        this.formContentRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // With the initial bit 0x4 set, the 0x5 mask in executeBindings matches, so the colour
            // is applied on the first pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.appearance == variableId) {
            setAppearance((li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo.Appearance) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppearance(@Nullable li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo.Appearance Appearance) {
        this.mAppearance = Appearance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel ViewModel) {
        // Only the field is written: no dirty bit is set and no rebind is requested, and
        // executeBindings reads nothing from the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int appearanceBackgroundColor = 0;
        li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo.Appearance appearance = mAppearance;

        // 0x5 combines the appearance bit 0x1 with the initial bit 0x4; with a null appearance the
        // colour stays 0, which gives a ColorDrawable(0) background.
        if ((dirtyFlags & 0x5L) != 0) {
                if (appearance != null) {
                    // read appearance.backgroundColor
                    appearanceBackgroundColor = appearance.getBackgroundColor();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.backgroundColor.setBackground(new android.graphics.drawable.ColorDrawable((int) appearanceBackgroundColor));
        }
    }

    /**
     * The constructor's invalidateAll replaces this all-ones start value with 0x4; bit 1 is unused
     * because the view model never marks itself dirty.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appearance
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
