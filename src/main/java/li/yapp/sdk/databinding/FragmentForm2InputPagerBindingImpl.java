/*
 * Keeps the views of the form's step-by-step input screen in step with a Form2ViewModel and two
 * appearance objects. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. Changes of the three observed LiveData values arrive through onFieldChange and set bits
 * 0 to 2. executeBindings takes and clears the flags under the lock, then runs only the blocks
 * whose mask meets a set bit; a title change, for example, re-reads the LiveData values but leaves
 * the button styling alone. The close, back and next listeners are attached once, on the initial
 * binding, and read the view model when tapped.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import java.util.List;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance;
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance;
import li.yapp.sdk.features.form2.presentation.view.binding.ViewBindingAdapterKt;
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel;

/**
 * Binds the input pages: the page title and the next button label follow the view model's live
 * data, the step indicator counts its pages, the rest follows the input screen appearance.
 */
public class FragmentForm2InputPagerBindingImpl extends FragmentForm2InputPagerBinding {

    /**
     * Maps the view ids that carry no binding expression to their slots, 10 to 16, in the array
     * built by mapBindings; slots 0 to 9 hold the tagged views read in the constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 10);
        sViewsWithIds.put(R.id.bottom_sheet_dummy, 11);
        sViewsWithIds.put(R.id.bottom_sheet, 12);
        sViewsWithIds.put(R.id.bottom_sheet_touch_region, 13);
        sViewsWithIds.put(R.id.bottom_sheet_content, 14);
        sViewsWithIds.put(R.id.bottom_sheet_pager, 15);
        sViewsWithIds.put(R.id.keyboard_accessory_view_container, 16);
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView7;

    /**
     * Collects the 17 views of the layout into one array, indexed as the tagged slots and
     * sViewsWithIds give, and hands it to the private constructor.
     */
    public FragmentForm2InputPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    /**
     * Passes 3 as the count of observed fields, one for each LiveData registered in
     * executeBindings, with the views taken from their fixed slots.
     */
    private FragmentForm2InputPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (View) bindings[11]
            , (View) bindings[8]
            , (androidx.viewpager2.widget.ViewPager2) bindings[15]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (View) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (FrameLayout) bindings[16]
            , (li.yapp.sdk.features.form2.presentation.view.customview.Form2IndicatorView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[10]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The tags served only to locate these views during mapBindings; clearing them leaves each
        // view's tag free for other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.bottomSheetKnob.setTag(null);
        this.bottomSheetTabs.setTag(null);
        this.btnNext.setTag(null);
        this.btnPrev.setTag(null);
        this.pageIndicator.setTag(null);
        setRootTag(root);
        // Marks the initial binding so that the first executeBindings runs every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the flags; bit 0x80 alone is enough, because every mask in
            // executeBindings includes it.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including one set by a LiveData change that has not been
            // bound yet.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for a variable id this layout does not declare, so the caller can tell the
        // value was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((Form2ViewModel) variable);
        } else if (BR.appearance == variableId) {
            setAppearance((InputScreenAppearance) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable Form2ViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 makes the LiveData block re-read and re-register the new view model's title,
            // label and pages, and makes the indicator block follow.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setAppearance(@Nullable InputScreenAppearance appearance) {
        this.mAppearance = appearance;
        synchronized(this) {
            // Bit 0x10 drives the indicator, title styling, close button and button blocks; it is
            // also in mask 0x9f, so pages is read before the indicator count uses it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.appearance);
        super.requestRebind();
    }
    @Override
    public void setFromListOrConfirm(boolean fromListOrConfirm) {
        // Stored without a property change notice; bit 0x20 reruns only the visibility block.
        this.mFromListOrConfirm = fromListOrConfirm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }
    @Override
    public void setBottomSheetAppearance(@Nullable BottomSheetAppearance bottomSheetAppearance) {
        this.mBottomSheetAppearance = bottomSheetAppearance;
        synchronized(this) {
            // Bit 0x40 matches only the bottom sheet block.
            mDirtyFlags |= 0x40L;
        }
        super.requestRebind();
    }

    /**
     * Fields 0, 1 and 2 are the view model's title, next button label and pages.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only whole-value changes (BR._all) of fields 0 to 2; a new pages list on field
        // 2, for example, sets 1L << 2 = 0x4, which reruns the LiveData and indicator blocks.
        if (localFieldId < 0 || localFieldId > 2 || fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // binding sets a fresh bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so every block of this pass uses the same values.
        Form2ViewModel viewModel = mViewModel;
        InputScreenAppearance appearance = mAppearance;
        boolean fromListOrConfirm = mFromListOrConfirm;
        BottomSheetAppearance bottomSheetAppearance = mBottomSheetAppearance;
        String title = null;
        String nextButtonLabel = null;
        List<?> pages = null;

        // Mask 0x9f covers bits 0 to 4 and the initial binding. With no view model all three
        // values are null, which clears both texts and gives the indicator a count of 0.
        if ((dirtyFlags & 0x9fL) != 0) {
            LiveData<String> titleLiveData = viewModel != null ? viewModel.getTitle() : null;
            LiveData<String> nextButtonLabelLiveData = viewModel != null ? viewModel.getNextButtonLabel() : null;
            LiveData<? extends List<?>> pagesLiveData = viewModel != null ? viewModel.getPages() : null;
            // Registration by field index ties each LiveData to its bit; registering a different
            // or null LiveData for an index replaces what was observed there.
            updateLiveDataRegistration(0, titleLiveData);
            updateLiveDataRegistration(1, nextButtonLabelLiveData);
            updateLiveDataRegistration(2, pagesLiveData);
            title = titleLiveData != null ? titleLiveData.getValue() : null;
            nextButtonLabel = nextButtonLabelLiveData != null ? nextButtonLabelLiveData.getValue() : null;
            pages = pagesLiveData != null ? pagesLiveData.getValue() : null;
            TextViewBindingAdapter.setText(this.mboundView1, title);
            TextViewBindingAdapter.setText(this.mboundView7, nextButtonLabel);
        }
        // Mask 0x9c reacts to pages, view model, appearance and the initial binding, but not to
        // title or label changes; a list of 4 pages sets the count to 4, and a null list sets 0.
        if ((dirtyFlags & 0x9cL) != 0) {
            this.pageIndicator.setAppearance(appearance != null ? appearance.getIndicator() : null);
            this.pageIndicator.setCount(pages != null ? pages.size() : 0);
        }
        // Skipped while appearance is null, so the views keep whatever the layout or an earlier
        // pass gave them.
        if ((dirtyFlags & 0xb0L) != 0 && appearance != null) {
            Form2Bindings.bindText(this.mboundView1, appearance.getTitle());
            this.mboundView2.setTextColor(appearance.getCloseButtonTextColor());
            // The close button shows only when the appearance enables it for step mode and the
            // screen was not reached from the list or confirm screen; otherwise it is GONE and
            // takes no space.
            this.mboundView2.setVisibility(appearance.getShowCloseButtonForStepMode() && !fromListOrConfirm ? View.VISIBLE : View.GONE);
            // The step indicator follows the same rule, using showIndicator.
            this.pageIndicator.setVisibility(appearance.getShowIndicator() && !fromListOrConfirm ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.mboundView5, appearance.getBackButtonString());
            // The back and next buttons are each styled together with their label view; the back
            // label text is set just before.
            Form2Bindings.bindButton(this.btnPrev, this.mboundView5, appearance.getBackButton());
            Form2Bindings.bindButton(this.btnNext, this.mboundView7, appearance.getNextButton());
        }
        // Needs both a matching bit (0x40 or the initial binding) and a non-null bottom sheet
        // appearance; the knob gets its shape and the tabs their selected indicator colour.
        if ((dirtyFlags & 0xc0L) != 0 && bottomSheetAppearance != null) {
            ViewBindingAdapterKt.setBackgroundShape(this.bottomSheetKnob, bottomSheetAppearance.getKnob(), null);
            this.bottomSheetTabs.setSelectedTabIndicatorColor(bottomSheetAppearance.getSelectedTabBackground());
        }
        // Listeners are attached once. They read mViewModel at tap time, so a later setViewModel
        // takes effect without re-attaching, and a tap does nothing while the view model is null.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView2.setOnClickListener(v -> {
                if (mViewModel != null) mViewModel.close();
            });
            this.btnPrev.setOnClickListener(v -> {
                if (mViewModel != null) mViewModel.moveToPrevScreen(true);
            });
            this.btnNext.setOnClickListener(v -> {
                if (mViewModel != null) mViewModel.moveToNextScreen();
            });
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x80
     * before any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.nextButtonLabel
        flag 2 (0x4L): viewModel.pages
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): appearance
        flag 5 (0x20L): fromListOrConfirm
        flag 6 (0x40L): bottomSheetAppearance
        flag 7 (0x80L): initial binding
    flag mapping end*/
}
