/*
 * Keeps a coupon list cell's views in step with a YLCouponCell whose fields are LiveData: 14 on
 * the cell and 12 on its design config. Every executeBindings registers all 26 LiveData again, so
 * the observers follow the current cell, then writes each view whose own LiveData bit or the cell
 * bit 0x1 is set. A LiveData change sets its own bit through onFieldChange; setCell and
 * invalidateAll set 0x1, which rewrites every view and also sets the card margin and both click
 * listeners. Taps reach _internalCallbackOnClick, which hands the cell to its callback.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.features.coupon.domain.YLCouponCell;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.support.YLGlideSupport;

/**
 * Shows a coupon cell: its image (or a background with the title when it has none), title,
 * expiration, used state, mask and registration prompt, in the cell's colours. It observes the
 * cell's LiveData, so a use or a countdown shows at once. A tap on the card opens the coupon, a tap
 * on the heart switches the favorite.
 */
public class CellCouponListBindingImpl extends CellCouponListBinding implements OnClickListener.Listener {

    /**
     * Views that have ids but no expressions of their own: the card goes to binding slot 15 and
     * the favorite to 16, after the slots of the bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 15);
        sViewsWithIds.put(R.id.favorite, 16);
    }

    @NonNull
    private final View mask;
    @NonNull
    private final LinearLayout expirationContainer;
    @NonNull
    private final TextView expirationLabel;
    @NonNull
    private final TextView expirationDate;
    @NonNull
    private final TextView usedLabel;
    @NonNull
    private final TextView usedDate;
    @NonNull
    private final LinearLayout registrationContainer;
    @NonNull
    private final TextView registrationMessage;
    @NonNull
    private final TextView registrationLink;
    /**
     * Listener for the card with source id 1; mCallback2 is the favorite's with source id 2. Both
     * are made once and set again on each cell change.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * The URL last handed to Glide, so a rebind with the same URL does not load the image again;
     * it is only written when a load starts.
     */
    @Nullable
    private String mLoadedImageUrl;

    public CellCouponListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: 0 is the root, 1 to 14 are views with expressions, 15 and 16 are the
        // card and favorite from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private CellCouponListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 26 observed LiveData: 14 of the cell, 12 of its design config
        super(bindingComponent, root, 26
            , (androidx.cardview.widget.CardView) bindings[15]
            , (li.yapp.sdk.view.custom.YLLottieSwitchView) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        this.image.setTag(null);
        this.imageTitleBackground.setTag(null);
        this.imageTitleContainer.setTag(null);
        this.imageTitle.setTag(null);
        this.title.setTag(null);
        this.mask = (View) bindings[6];
        this.mask.setTag(null);
        this.expirationContainer = (LinearLayout) bindings[7];
        this.expirationContainer.setTag(null);
        this.expirationLabel = (TextView) bindings[8];
        this.expirationLabel.setTag(null);
        this.expirationDate = (TextView) bindings[9];
        this.expirationDate.setTag(null);
        this.usedLabel = (TextView) bindings[10];
        this.usedLabel.setTag(null);
        this.usedDate = (TextView) bindings[11];
        this.usedDate.setTag(null);
        this.registrationContainer = (LinearLayout) bindings[12];
        this.registrationContainer.setTag(null);
        this.registrationMessage = (TextView) bindings[13];
        this.registrationMessage.setTag(null);
        this.registrationLink = (TextView) bindings[14];
        this.registrationLink.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the first executeBindings has listeners to set.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 alone is a full rebind: changed() accepts it for every view, and it lets
            // executeBindings past its early return.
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
        if (BR.cell == variableId) {
            setCell((YLCouponCell) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCell(@Nullable YLCouponCell cell) {
        this.mCell = cell;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings rewrite every view from the new cell's
            // LiveData and set the margin and listeners again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cell);
        super.requestRebind();
    }

    /**
     * A change of the observed LiveData number localFieldId marks flag 1 << (localFieldId + 1).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change reported with BR._all marks a bit; any other field id returns false and no
        // rebind follows. Example: the LiveData at id 25 marks 1L << 26.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << (localFieldId + 1);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are taken and cleared together under the lock, so a LiveData change arriving
            // during the writes below sets a fresh bit and a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YLCouponCell cell = mCell;
        // A null cell gives a null design, and then every LiveData below is null.
        YLCouponCell.DesignConfig design = cell != null ? cell.getDesignConfig() : null;
        // Each observe call runs on every rebind, dirty or not, so the registration for each id
        // follows the current cell's LiveData.
        String imageUrl = observe(0, cell != null ? cell.getImageUrl() : null);
        Integer imageVisibility = observe(1, cell != null ? cell.getImageVisibility() : null);
        Integer textOnlyImageId = observe(2, cell != null ? cell.getTextOnlyImageId() : null);
        Integer textOnlyImageVisibility = observe(3, cell != null ? cell.getTextOnlyImageVisibility() : null);
        String titleText = observe(4, cell != null ? cell.getTitle() : null);
        Integer titleVisibility = observe(5, cell != null ? cell.getTitleVisibility() : null);
        Integer favoriteVisibility = observe(6, cell != null ? cell.getFavoriteVisibility() : null);
        String expirationDateLabel = observe(7, cell != null ? cell.getExpirationDateLabel() : null);
        String expirationDateText = observe(8, cell != null ? cell.getExpirationDate() : null);
        String usedDateText = observe(9, cell != null ? cell.getUsedDate() : null);
        Integer usedVisibility = observe(10, cell != null ? cell.getUsedVisibility() : null);
        String usedLabelText = observe(11, cell != null ? cell.getUsedLabelText() : null);
        Integer maskVisibility = observe(12, cell != null ? cell.getMaskVisibility() : null);
        Integer registrationVisibility = observe(13, cell != null ? cell.getRegistrationVisibility() : null);
        // Ids 14 to 25 are the design config's colours; with no design they yield null and the
        // colour setters leave the views as they are.
        Integer titleBackgroundColor = observe(14, design != null ? design.getTitleBackgroundColor() : null);
        Integer titleColor = observe(15, design != null ? design.getTitleColor() : null);
        Integer titleNoImageColor = observe(16, design != null ? design.getTitleNoImageColor() : null);
        Integer expirationBackgroundColor = observe(17, design != null ? design.getExpirationBackgroundColor() : null);
        Integer expirationLabelColor = observe(18, design != null ? design.getExpirationLabelColor() : null);
        Integer expirationDateColor = observe(19, design != null ? design.getExpirationDateColor() : null);
        Integer usedLabelColor = observe(20, design != null ? design.getUsedLabelColor() : null);
        Integer usedDateColor = observe(21, design != null ? design.getUsedDateColor() : null);
        Integer maskColor = observe(22, design != null ? design.getMaskColor() : null);
        Integer registrationBackgroundColor = observe(23, design != null ? design.getRegistrationBackgroundColor() : null);
        Integer registrationMessageColor = observe(24, design != null ? design.getRegistrationMessageColor() : null);
        Integer registrationLinkColor = observe(25, design != null ? design.getRegistrationLinkColor() : null);

        // Loads only a non-empty URL that differs from the last one loaded; a null or empty URL
        // leaves the previous image in place. Example: two rebinds with the same URL load once.
        if (changed(dirtyFlags, 0)) {
            if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals(mLoadedImageUrl)) {
                mLoadedImageUrl = imageUrl;
                YLGlideSupport.with(this.image.getContext()).fitXY(imageUrl, this.image);
            }
        }
        if (changed(dirtyFlags, 1)) visibility(this.image, imageVisibility);
        // A null or 0 resource id is skipped, so the background keeps its last image.
        if (changed(dirtyFlags, 2) && textOnlyImageId != null && textOnlyImageId != 0) {
            this.imageTitleBackground.setImageResource(textOnlyImageId);
        }
        if (changed(dirtyFlags, 3)) {
            // Background and title container share one visibility, so the text-only title shows or
            // hides as a unit.
            visibility(this.imageTitleBackground, textOnlyImageVisibility);
            visibility(this.imageTitleContainer, textOnlyImageVisibility);
        }
        if (changed(dirtyFlags, 4)) {
            // The same title text goes to both the text-only title and the main title.
            TextViewBindingAdapter.setText(this.imageTitle, titleText);
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        // The text-only title takes its colour from its own design LiveData (id 16), not from the
        // main title colour (id 15).
        if (changed(dirtyFlags, 16)) textColor(this.imageTitle, titleNoImageColor);
        if (changed(dirtyFlags, 5)) visibility(this.title, titleVisibility);
        if (changed(dirtyFlags, 15)) textColor(this.title, titleColor);
        if (changed(dirtyFlags, 14)) background(this.title, titleBackgroundColor);
        if (changed(dirtyFlags, 6)) visibility(this.favorite, favoriteVisibility);
        if (changed(dirtyFlags, 22)) background(this.mask, maskColor);
        if (changed(dirtyFlags, 12)) visibility(this.mask, maskVisibility);
        if (changed(dirtyFlags, 17)) background(this.expirationContainer, expirationBackgroundColor);
        if (changed(dirtyFlags, 7)) TextViewBindingAdapter.setText(this.expirationLabel, expirationDateLabel);
        if (changed(dirtyFlags, 18)) textColor(this.expirationLabel, expirationLabelColor);
        if (changed(dirtyFlags, 8)) TextViewBindingAdapter.setText(this.expirationDate, expirationDateText);
        if (changed(dirtyFlags, 19)) textColor(this.expirationDate, expirationDateColor);
        if (changed(dirtyFlags, 11)) TextViewBindingAdapter.setText(this.usedLabel, usedLabelText);
        if (changed(dirtyFlags, 20)) textColor(this.usedLabel, usedLabelColor);
        if (changed(dirtyFlags, 9)) TextViewBindingAdapter.setText(this.usedDate, usedDateText);
        if (changed(dirtyFlags, 21)) textColor(this.usedDate, usedDateColor);
        // Used label and used date share one visibility LiveData (id 10).
        if (changed(dirtyFlags, 10)) {
            visibility(this.usedLabel, usedVisibility);
            visibility(this.usedDate, usedVisibility);
        }
        if (changed(dirtyFlags, 13)) visibility(this.registrationContainer, registrationVisibility);
        if (changed(dirtyFlags, 23)) background(this.registrationContainer, registrationBackgroundColor);
        if (changed(dirtyFlags, 24)) textColor(this.registrationMessage, registrationMessageColor);
        if (changed(dirtyFlags, 25)) textColor(this.registrationLink, registrationLinkColor);
        // Everything after this point runs only for a new cell or a full rebind, since the margin
        // and listeners depend on no LiveData.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // A margin of 0 or less leaves the card's layout params untouched; the bottom margin is
        // never set here. Example: margin 8 sets start, top and end to 8.
        if (cell != null && cell.getMargin() > 0) {
            // The cast relies on the card's parent giving it MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.card.getLayoutParams();
            params.setMarginStart(cell.getMargin());
            params.topMargin = cell.getMargin();
            params.setMarginEnd(cell.getMargin());
            this.card.setLayoutParams(params);
        }
        // Listeners read mCell at tap time, so setting the same instances again is enough for a
        // new cell.
        this.card.setOnClickListener(mCallback1);
        this.favorite.setOnClickListener(mCallback2);
    }

    /**
     * Whether the cell changed (flag 0x1) or the LiveData number localFieldId did.
     */
    private static boolean changed(long dirtyFlags, int localFieldId) {
        // Example: localFieldId 4 tests 0x1 | 0x20 = 0x21, so the title text is written when the
        // cell or its title LiveData changed.
        return (dirtyFlags & (0x1L | 1L << (localFieldId + 1))) != 0;
    }

    private <T> T observe(int localFieldId, @Nullable LiveData<T> data) {
        // Registers data under localFieldId, replacing whatever LiveData was registered under that
        // id before.
        updateLiveDataRegistration(localFieldId, data);
        // A null LiveData, or one with no value yet, yields null.
        return data != null ? data.getValue() : null;
    }

    private static void visibility(View view, @Nullable Integer value) {
        // Null leaves the view as it is, so a LiveData without a value does not reset visibility;
        // the colour helpers below follow the same rule.
        if (value != null) view.setVisibility(value);
    }

    private static void textColor(TextView view, @Nullable Integer color) {
        if (color != null) view.setTextColor(color);
    }

    private static void background(View view, @Nullable Integer color) {
        if (color != null) view.setBackgroundColor(color);
    }

    /**
     * The cell is read at tap time; nothing happens while it or its callback is missing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        YLCouponCell cell = mCell;
        if (cell == null || cell.getCallback() == null) {
            return;
        }
        // Source id 1 is the card, which redirects with the tapped view and the cell; the only
        // other id, 2 from the favorite, switches the favorite.
        if (sourceId == 1) {
            cell.getCallback().redirect(callbackArg_0, cell);
        } else {
            cell.getCallback().switchFavorite(cell);
        }
    }

    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 0x1 before any
     * rebind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag (0x1L): cell, or initial binding
        flag (1L << (n + 1)): the observed LiveData n (0-13 the cell's, 14-25 its design config's)
    flag mapping end*/
}
