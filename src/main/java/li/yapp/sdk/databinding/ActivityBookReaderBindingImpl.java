/*
 * Binds the book reader screen to a YLBookReaderViewModel and to a separately set loaded-state
 * object. The constructor maps fourteen views and then calls invalidateAll, which sets flag 0x2
 * and requests the first binding pass. executeBindings reads and clears the flags. It re-registers
 * the view model's four LiveData as local fields 0 to 3 and writes the title, progress, page
 * label, button visibility, buy label and recommended cover. setViewModel, setLoadedData and
 * onFieldChange all raise flag 0x1. Only the 0x2 pass attaches the recommend button's click
 * listener.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Shows the loaded book's title and recommended cover, the page label, and the buttons the view model asks for; the recommendation button opens the recommended book. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class ActivityBookReaderBindingImpl extends ActivityBookReaderBinding {

    @NonNull
    private final View mboundView0;

    public ActivityBookReaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 slots are the root plus thirteen child views, placed in bindings[0..13] in the
        // order the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, null));
    }

    private ActivityBookReaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 4: the four LiveData slots that executeBindings registers (0
        // page label, 1 recommend visibility, 2 buy visibility, 3 buy label).
        super(bindingComponent, root, 4
            , (com.jfeinstein.jazzyviewpager.JazzyViewPager) bindings[1]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[2]
            , (eightbitlab.com.blurview.BlurView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.ProgressBar) bindings[13]
            );
        this.mboundView0 = (View) bindings[0];
        // Each view's tag is cleared once mapBindings has found the view and placed it in the
        // bindings array.
        this.mboundView0.setTag(null);
        this.viewPager.setTag(null);
        this.recommendFrame.setTag(null);
        this.recommendBackground.setTag(null);
        this.recommendImage.setTag(null);
        this.header.setTag(null);
        this.closeButton.setTag(null);
        this.title.setTag(null);
        this.pageLabel.setTag(null);
        this.footer.setTag(null);
        this.seekBar.setTag(null);
        this.recommendButton.setTag(null);
        this.buyButton.setTag(null);
        this.progressBar.setTag(null);

        setRootTag(root);
        // Starting with flag 0x2 makes the first pass attach the click listener as well as write
        // every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is replaced by 0x2. executeBindings
            // tests 0x3 for the values, so they are still all written.
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than BR.viewModel returns false without storing the value. The loaded data
        // reaches this binding only through setLoadedData.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's viewModel property are told of the change; setLoadedData
        // sends no such notification.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLoadedData(@Nullable li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Loaded loadedData) {
        this.mLoadedData = loadedData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change to any of the four LiveData sets the same 0x1 bit, whichever slot fired.
        // Returning true lets the base class schedule a rebind.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock. A change that arrives during this pass sets
        // a flag again and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel viewModel = mViewModel;
        li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookReaderViewModel.State.Loaded loadedData = mLoadedData;
        androidx.lifecycle.LiveData<String> pagePositionLabel = viewModel == null ? null : viewModel.getPagePositionLabel();
        // Registration is redone on every pass, so swapping the view model moves observation to
        // the new LiveData. A null view model unregisters the slot.
        updateLiveDataRegistration(0, pagePositionLabel);
        androidx.lifecycle.LiveData<Boolean> showRecommendButton = viewModel == null ? null : viewModel.getShowRecommendButton();
        updateLiveDataRegistration(1, showRecommendButton);
        androidx.lifecycle.LiveData<Boolean> showBuyButton = viewModel == null ? null : viewModel.getShowBuyButton();
        updateLiveDataRegistration(2, showBuyButton);
        androidx.lifecycle.LiveData<String> buyButtonLabel = viewModel == null ? null : viewModel.getBuyButtonLabel();
        updateLiveDataRegistration(3, buyButtonLabel);
        // The 0x3 mask covers both flags, so every pass with any flag rewrites all views. For
        // example, a LiveData change sets 0x1, 0x1 & 0x3 = 1, and everything is rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData.RecommendBook recommendBook = loadedData == null ? null : loadedData.getRecommendBook();
            this.title.setText(loadedData == null ? null : loadedData.getTitle());
            // The spinner stays visible until loaded data is set, then disappears.
            this.progressBar.setVisibility(loadedData == null ? View.VISIBLE : View.GONE);
            this.pageLabel.setText(v(pagePositionLabel));
            // Boolean.TRUE.equals treats a null value (no view model, or a LiveData with no value
            // yet) as false, so the button is hidden.
            this.recommendButton.setVisibility(Boolean.TRUE.equals(v(showRecommendButton)) ? View.VISIBLE : View.GONE);
            this.buyButton.setVisibility(Boolean.TRUE.equals(v(showBuyButton)) ? View.VISIBLE : View.GONE);
            this.buyButton.setText(v(buyButtonLabel));
            // The cover is loaded only when a recommended book exists; otherwise the image view
            // keeps whatever it showed before.
            if (recommendBook != null) {
                li.yapp.sdk.support.YLGlideSupport.with(this.recommendImage.getContext()).fitCenter(recommendBook.getImageUrl(), this.recommendImage);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener looks up mViewModel at click time, so a later view model swap takes
            // effect without reattaching it.
            this.recommendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onRecommendBookClicked();
                }
            });
        }
    }

    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        // Returns null both for a missing LiveData and for one that holds no value yet.
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
