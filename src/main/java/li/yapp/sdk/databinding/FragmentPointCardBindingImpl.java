/*
 * Uses the same flag scheme as the other bindings here: setters and changes of the observed info
 * LiveData set 0x1, invalidateAll sets 0x2, and executeBindings clears both and rebinds. On either
 * bit it paints the root from the background appearance. Once a card layout has loaded, it also
 * styles the card from the layout's entry appearance. Only a full rebind installs the close
 * listener, a single instance shared by the root view and the close button.
 */
package li.yapp.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;

/**
 * Gives the screen its background colour, the card its colour, image (blurred or with the glitter), corner radius and shadow from the loaded card; the close button and a tap outside the card close it. Any change of a variable or of an observed
 * LiveData rebinds the whole layout.
 */
public class FragmentPointCardBindingImpl extends FragmentPointCardBinding {

    @NonNull
    private final View mboundView0;

    public FragmentPointCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has 7 tagged views with the root at index 0. The 1 passed to super below is
        // the single LiveData slot, used for info.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private FragmentPointCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
            , (android.widget.Space) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (li.yapp.sdk.features.point2.presentation.view.customview.YLPointCardGlitterImageView) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.backgroundImagePager.setTag(null);
        this.backgroundPlayer.setTag(null);
        this.cardSpace.setTag(null);
        this.card.setTag(null);
        this.cardImage.setTag(null);
        this.close.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only viewModel is accepted. The background appearance must be set through its own
        // setter, and any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setBackgroundAppearance(@Nullable li.yapp.sdk.features.point2.domain.entity.BackgroundAppearance backgroundAppearance) {
        this.mBackgroundAppearance = backgroundAppearance;
        synchronized (this) {
            // Uses the same bit as the view model, so a new appearance reruns the whole value
            // block but not the listeners.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        li.yapp.sdk.features.point2.presentation.viewmodel.YLPointCardViewModel viewModel = mViewModel;
        li.yapp.sdk.features.point2.domain.entity.BackgroundAppearance backgroundAppearance = mBackgroundAppearance;
        androidx.lifecycle.LiveData<li.yapp.sdk.features.point2.domain.entity.PointCardLayout> info = viewModel == null ? null : viewModel.getInfo();
        // Re-registered on every pass, so a new or null view model moves or drops the observation
        // of info.
        updateLiveDataRegistration(0, info);
        if ((dirtyFlags & 0x3L) != 0) {
            // A null appearance keeps the previous background colour.
            if (backgroundAppearance != null) {
                getRoot().setBackgroundColor(backgroundAppearance.getColor());
            }
            li.yapp.sdk.features.point2.domain.entity.PointCardLayout layout = v(info);
            // Nothing about the card changes until info holds a layout; a null value leaves the
            // card as last bound.
            if (layout != null) {
                final li.yapp.sdk.features.point2.domain.entity.EntryAppearance appearance = layout.getEntry().getAppearance();
                this.card.setCardBackgroundColor(appearance.getColor());
                // Elevation is treated as dp and converted to pixels by the screen density, so 4
                // at density 2.0 gives 8 px.
                this.card.setCardElevation(appearance.getElevation() * this.card.getResources().getDisplayMetrics().density);
                // the corner radius is a share of the card's shorter side, known once it is laid out
                this.card.post(new Runnable() {
                    @Override
                    public void run() {
                        // The radius is the cornerRadius fraction of the shorter side, read when
                        // the post runs. A 300 by 200 card with 0.1 gets 20 px. Each rebind that
                        // has a layout posts a new run.
                        card.setRadius(Math.min(card.getWidth(), card.getHeight()) * appearance.getCornerRadius());
                    }
                });
                // Hands the entry's blur setting and image URL to setBlur for the card image.
                li.yapp.sdk.features.point2.presentation.view.YLPointCardContentFragmentKt.setBlur(this.cardImage, appearance.getBlur(), appearance.getImageUrl());
                this.cardImage.setGlitter(appearance.getGlitter());
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // A single listener serves both views. It calls the view model that is current at
            // click time and does nothing when that is null.
            View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewModel != null) mViewModel.onCloseClick();
                }
            };
            getRoot().setOnClickListener(close);
            this.close.setOnClickListener(close);
        }
    }

    @Nullable
    private static <T> T v(@Nullable LiveData<T> data) {
        return data == null ? null : data.getValue();
    }

    // dirty flags: 0x1 a variable or an observed LiveData changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
