/*
 * Concrete binding for fragment_coupon_detail that turns the view model's coupon cell into view
 * state at two levels. setViewModel sets flag 0x1, and a change of any of the 14 observed LiveData
 * sets its own bit through onFieldChange; both paths request a rebind. executeBindings snapshots
 * and clears the flags and re-registers every LiveData against the current view model, cell and
 * design config. When the model or cell changed, it then reinstalls the click listeners and runs
 * bindCell, and it applies each LiveData value whose own bit, or bit 0x1 or 0x2, is set. Each of
 * the five click listeners carries an id that _internalCallbackOnClick maps to a view model
 * handler.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell;
import li.yapp.sdk.features.coupon.presentation.viewmodel.YLCouponDetailViewModel;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.support.YLGlideSupport;

/**
 * Shows the view model's coupon detail cell: the image or background with the title, the detail
 * title, the expiration or used date, the countdown, the confirmation texts and the use button,
 * in the cell's colours. It observes the cell and the LiveData a use or countdown changes, and
 * only rebinds the views that depend on what changed, so that the fragment's animations of the
 * use button keep their state. Taps go to the view model.
 */
public class FragmentCouponDetailBindingImpl extends FragmentCouponDetailBinding implements OnClickListener.Listener {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings places the view with each of these ids into the given slot of the 34-slot
        // array.
        sViewsWithIds.put(R.id.scroll, 28);
        sViewsWithIds.put(R.id.favorite, 29);
        sViewsWithIds.put(R.id.confirmation_container, 30);
        sViewsWithIds.put(R.id.confirmation_title_container, 31);
        sViewsWithIds.put(R.id.confirmation_use, 32);
        sViewsWithIds.put(R.id.information, 33);
    }

    @NonNull
    private final ImageView resourceImage;
    @NonNull
    private final TextView resourceTitle;
    @NonNull
    private final TextView imageTitle;
    @NonNull
    private final TextView detailTitle;
    @NonNull
    private final LinearLayout expirationContainer;
    @NonNull
    private final ImageView countdownImage;
    @NonNull
    private final TextView countdownTitle;
    @NonNull
    private final TextView countdownRemain;
    @NonNull
    private final TextView couponCode;
    @NonNull
    private final TextView confirmationTitle;
    @NonNull
    private final TextView confirmationSubtitle;
    @NonNull
    private final TextView confirmationText;
    @NonNull
    private final TextView cancelButton;
    @NonNull
    private final TextView startDateWait;
    @NonNull
    private final ImageView close;
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback4;
    @NonNull
    private final View.OnClickListener mCallback5;
    /**
     * Last URL handed to Glide for the countdown image. It starts null, so the first non-empty URL
     * always loads, and rebinding a cell with the same URL does not reload the image.
     */
    @Nullable
    private String mLoadedCountdownImageUrl;

    public FragmentCouponDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 slots, numbered 0 to 33, which the constructor below unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }

    private FragmentCouponDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 observed LiveData: the view model's cell, 11 of the cell, 2 of its design config
        super(bindingComponent, root, 14
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.view.View) bindings[32]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (li.yapp.sdk.view.custom.YLLottieSwitchView) bindings[29]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (android.widget.ScrollView) bindings[28]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.TextView) bindings[24]
            );
        // Clears the tag of every mapped view, skipping empty slots, before setRootTag stores this
        // binding on the root.
        for (Object view : bindings) {
            if (view != null) ((View) view).setTag(null);
        }
        this.resourceImage = (ImageView) bindings[2];
        this.resourceTitle = (TextView) bindings[3];
        this.imageTitle = (TextView) bindings[4];
        this.detailTitle = (TextView) bindings[5];
        this.expirationContainer = (LinearLayout) bindings[6];
        this.countdownImage = (ImageView) bindings[12];
        this.countdownTitle = (TextView) bindings[13];
        this.countdownRemain = (TextView) bindings[14];
        this.couponCode = (TextView) bindings[16];
        this.confirmationTitle = (TextView) bindings[19];
        this.confirmationSubtitle = (TextView) bindings[20];
        this.confirmationText = (TextView) bindings[21];
        this.cancelButton = (TextView) bindings[22];
        this.startDateWait = (TextView) bindings[26];
        this.close = (ImageView) bindings[27];
        setRootTag(root);
        // Each listener's number is the sourceId that _internalCallbackOnClick switches on.
        // executeBindings sets them as 1 favorite, 2 copy, 3 cancel, 4 use and 5 close.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 5);
        // Flag 0x1 lies inside the 0x3 mask, so the first pass installs the listeners, and once a
        // cell is present it also runs bindCell and every per-field update.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all flags with 0x1 alone. That bit already forces every view to rebind,
            // because changed() includes it in every mask.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((YLCouponDetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable YLCouponDetailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 makes the next pass re-register all LiveData against the new model and
            // rebind everything.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * A change of the observed LiveData number localFieldId marks flag 1 << (localFieldId + 1).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other fieldId is ignored and reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                // For example, the cell LiveData (field 0) marks 0x2, the countdown remain text
                // (field 9) marks 0x400, and the countdown time colour (field 13) marks 1L << 14,
                // the highest bit used.
                mDirtyFlags |= 1L << (localFieldId + 1);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock, so a LiveData change that arrives
        // during the pass sets bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLCouponDetailViewModel viewModel = mViewModel;
        // Every pass re-observes all 14 LiveData in field order, so the observers move to the new
        // instances when the model, cell or design config is replaced. A missing source is passed
        // as null and yields a null value.
        YLCouponDetailCell cell = observe(0, viewModel != null ? viewModel.getCouponData() : null);
        // design stays null when there is no cell, so fields 12 and 13 observe null as well.
        YLCouponDetailCell.DesignConfig design = cell != null ? cell.getDesignConfig() : null;
        Integer closeVisibility = observe(1, cell != null ? cell.getCloseVisibility() : null);
        Integer expirationContainerVisibility = observe(2, cell != null ? cell.getExpirationContainerVisibility() : null);
        String expirationDateText = observe(3, cell != null ? cell.getExpirationDate() : null);
        String usedDateText = observe(4, cell != null ? cell.getUsedDate() : null);
        String usedLabelText = observe(5, cell != null ? cell.getUsedLabelText() : null);
        Integer useButtonVisibility = observe(6, cell != null ? cell.getUseButtonVisibility() : null);
        Float useButtonAlpha = observe(7, cell != null ? cell.getUseButtonAlpha() : null);
        Float useButtonElevation = observe(8, cell != null ? cell.getUseButtonElevation() : null);
        String countdownRemainText = observe(9, cell != null ? cell.getCountdownRemain() : null);
        Integer countdownVisibility = observe(10, cell != null ? cell.getCountdownVisibility() : null);
        Integer startDateWaitTextVisibility = observe(11, cell != null ? cell.getStartDateWaitTextVisibility() : null);
        Integer expirationDateColor = observe(12, design != null ? design.getExpirationDateColor() : null);
        Integer countdownTimeColor = observe(13, design != null ? design.getCountdownTimeColor() : null);

        // The 0x3 mask covers a new view model and a new cell value. For example, a countdown
        // change that sets only 0x400 skips this block and bindCell, so only countdownRemain's
        // text is rewritten below and the other views keep their current state.
        if ((dirtyFlags & 0x3L) != 0) {
            this.favorite.setOnClickListener(mCallback1);
            this.copyContainer.setOnClickListener(mCallback2);
            this.cancelButton.setOnClickListener(mCallback3);
            this.useButton.setOnClickListener(mCallback4);
            this.close.setOnClickListener(mCallback5);
            // With a model but no cell yet, only the listeners are installed.
            if (cell != null) {
                bindCell(cell);
            }
        }
        // Without a cell no per-field values are applied, and the views keep whatever the layout
        // or an earlier pass gave them.
        if (cell == null) {
            return;
        }
        // Each line applies one LiveData when its own bit or 0x3 is set. visibility() and the null
        // checks skip a null value, so the view keeps its previous state.
        if (changed(dirtyFlags, 1)) visibility(this.close, closeVisibility);
        if (changed(dirtyFlags, 2)) visibility(this.expirationContainer, expirationContainerVisibility);
        if (changed(dirtyFlags, 3)) TextViewBindingAdapter.setText(this.expirationDate, expirationDateText);
        // The colour comes from design field 12, separate from the text's field 3, so either can
        // change on its own.
        if (changed(dirtyFlags, 12) && expirationDateColor != null) this.expirationDate.setTextColor(expirationDateColor);
        if (changed(dirtyFlags, 4)) TextViewBindingAdapter.setText(this.expirationUsedDate, usedDateText);
        if (changed(dirtyFlags, 5)) TextViewBindingAdapter.setText(this.expirationUsedLabel, usedLabelText);
        if (changed(dirtyFlags, 6)) visibility(this.useButton, useButtonVisibility);
        // Alpha and elevation change without touching the colour or enabled state that bindCell
        // sets.
        if (changed(dirtyFlags, 7) && useButtonAlpha != null) this.useButton.setAlpha(useButtonAlpha);
        if (changed(dirtyFlags, 8) && useButtonElevation != null) this.useButton.setElevation(useButtonElevation);
        if (changed(dirtyFlags, 9)) TextViewBindingAdapter.setText(this.countdownRemain, countdownRemainText);
        if (changed(dirtyFlags, 13) && countdownTimeColor != null) this.countdownRemain.setTextColor(countdownTimeColor);
        // The container's visibility is separate from the countdown text, so a text change alone
        // does not show or hide it.
        if (changed(dirtyFlags, 10)) visibility(this.countdownContainer, countdownVisibility);
        if (changed(dirtyFlags, 11)) visibility(this.startDateWait, startDateWaitTextVisibility);
    }

    /**
     * What is fixed once the cell is loaded.
     */
    private void bindCell(YLCouponDetailCell cell) {
        // Expects the cell's design config, detail title and countdown image URL to be non-null,
        // since all three are dereferenced without checks.
        YLCouponDetailCell.DesignConfig design = cell.getDesignConfig();
        this.image.setVisibility(cell.getImageVisibility());
        this.resourceImage.setImageResource(cell.getImageResource());
        // The resource image and resourceTitle share the cell's image resource visibility.
        this.resourceImage.setVisibility(cell.getImageResourceVisibility());
        TextViewBindingAdapter.setText(this.resourceTitle, cell.getImageTitle());
        this.resourceTitle.setTextColor(design.getImageTitleColor());
        this.resourceTitle.setVisibility(cell.getImageResourceVisibility());
        // The same image title feeds both resourceTitle and imageTitle, each with its own colour
        // and visibility.
        TextViewBindingAdapter.setText(this.imageTitle, cell.getImageTitle());
        this.imageTitle.setTextColor(design.getTitleTextColor());
        this.imageTitle.setBackgroundColor(design.getTitleBackgroundColor());
        this.imageTitle.setVisibility(cell.getImageTitleVisibility());
        this.favorite.setVisibility(cell.getFavoriteVisibility());
        TextViewBindingAdapter.setText(this.detailTitle, cell.getDetailTitle());
        this.detailTitle.setTextColor(design.getDetailTitleColor());
        // An empty detail title gives GONE, and any other text gives VISIBLE.
        this.detailTitle.setVisibility(cell.getDetailTitle().isEmpty() ? View.GONE : View.VISIBLE);
        this.expirationDateLabel.setTextColor(design.getDetailCaptionColor());
        // The expiration label and date share the used-date visibility; the date's text and colour
        // are set from LiveData in executeBindings.
        this.expirationDateLabel.setVisibility(cell.getUsedDateVisibility());
        this.expirationDate.setVisibility(cell.getUsedDateVisibility());
        this.expirationUsedLabel.setTextColor(design.getUsedDateCaptionColor());
        // The used label and the used date share the used-label visibility.
        this.expirationUsedLabel.setVisibility(cell.getUsedLabelVisibility());
        this.expirationUsedDate.setTextColor(design.getUsedDateColor());
        this.expirationUsedDate.setVisibility(cell.getUsedLabelVisibility());
        String countdownImageUrl = cell.getCountdownImageUrl();
        // An empty URL loads nothing and keeps whatever image is shown. A URL equal to the last
        // loaded one is skipped, so repeated cell rebinds do not restart the load.
        if (!countdownImageUrl.isEmpty() && !countdownImageUrl.equals(mLoadedCountdownImageUrl)) {
            // Recorded before the load starts, so the same URL is not requested again even if this
            // load does not complete.
            mLoadedCountdownImageUrl = countdownImageUrl;
            YLGlideSupport.with(this.countdownImage.getContext()).fitCenter(countdownImageUrl, this.countdownImage);
        }
        this.countdownImage.setVisibility(cell.getCountdownImageVisibility());
        TextViewBindingAdapter.setText(this.countdownTitle, cell.getCountdownText());
        this.countdownTitle.setTextColor(design.getCountdownTextColor());
        this.countdownTitle.setVisibility(cell.getCountdownTitleVisibility());
        TextViewBindingAdapter.setText(this.couponCode, cell.getCouponCode());
        // The copy area's visibility follows the coupon code visibility, while couponCode only
        // receives the text.
        this.copyContainer.setVisibility(cell.getCouponCodeVisibility());
        this.couponContainer.setVisibility(cell.getAvailableVisibility());
        this.useContainer.setVisibility(cell.getUsingDateVisibility());
        TextViewBindingAdapter.setText(this.confirmationTitle, cell.getConfirmationTitle());
        // All three confirmation texts use the same confirmation text colour.
        this.confirmationTitle.setTextColor(design.getConfirmationTextColor());
        TextViewBindingAdapter.setText(this.confirmationSubtitle, cell.getConfirmationSubtitle());
        this.confirmationSubtitle.setTextColor(design.getConfirmationTextColor());
        TextViewBindingAdapter.setText(this.confirmationText, cell.getConfirmationText());
        this.confirmationText.setTextColor(design.getConfirmationTextColor());
        TextViewBindingAdapter.setText(this.cancelButton, cell.getCancelButtonCaption());
        this.cancelButton.setTextColor(design.getCancelButtonColor());
        this.useButton.setBackgroundColor(design.getUseButtonColor());
        // The enabled state comes from the cell; visibility, alpha and elevation come from
        // LiveData in executeBindings.
        this.useButton.setEnabled(cell.getUseButtonEnabled());
        TextViewBindingAdapter.setText(this.useCouponButtonText, cell.getUseButtonCaption());
        this.useCouponButtonText.setTextColor(design.getUseButtonCaptionColor());
        // Shows the same caption as useCouponButtonText, but in the confirmation title colour.
        TextViewBindingAdapter.setText(this.useButtonText, cell.getUseButtonCaption());
        this.useButtonText.setTextColor(design.getConfirmationTitleColor());
    }

    /**
     * Whether the view model or its cell changed (flags 0x1, 0x2) or the LiveData number
     * localFieldId did.
     */
    private static boolean changed(long dirtyFlags, int localFieldId) {
        // For example, field 9 gives the mask 0x3 | 0x400 = 0x403, so a new model, a new cell or a
        // countdown text change all return true.
        return (dirtyFlags & (0x3L | 1L << (localFieldId + 1))) != 0;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> data) {
        // Registers before reading, so that slot localFieldId observes this instance from now on
        // in place of any earlier one.
        updateLiveDataRegistration(localFieldId, data);
        // A null source yields null, which callers treat as nothing to apply.
        return data != null ? data.getValue() : null;
    }

    private static void visibility(View view, @Nullable Integer value) {
        // null leaves the view's visibility unchanged.
        if (value != null) view.setVisibility(value);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        YLCouponDetailViewModel viewModel = mViewModel;
        // With no view model, a tap does nothing.
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.onFavoriteClick();
                break;
            case 2:
                viewModel.onCopyClick();
                break;
            case 3:
                viewModel.onNotUseClick();
                break;
            case 4:
                viewModel.onUseClick();
                break;
            // Covers sourceId 5, the close button, and any other id.
            default:
                viewModel.onCloseClick();
                break;
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): viewModel, or initial binding
        flag (1L << (n + 1)): the observed LiveData n (0 the view model's cell, 1-11 the cell's,
            12-13 its design config's)
    flag mapping end*/
}
