/*
 * Holds one coupon's display state for the coupon list. It keeps fixed facts from the constructor,
 * LiveData fields the cell observes, and a DesignConfig of colours. A reload builds new cells, and
 * Companion.copyParam moves their values into the cells already shown, so existing observers keep
 * working. startCountdown lowers countdownRemainSec once a second on the main thread and rewrites
 * expirationDate; its interval keeps ticking until stopCountdown disposes it. Taps go to the
 * Callback set through setCallback.
 */
package li.yapp.sdk.features.coupon.domain;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import li.yapp.sdk.R;
import li.yapp.sdk.model.gson.YLLink;

/**
 * One coupon of the coupon list: the coupon, what its cell shows (as LiveData, so that a use or a
 * running countdown shows at once) and the links it opens.
 */
public class YLCouponCell {

    /**
     * What a tap on the cell does; the list's view model.
     */
    public interface Callback {
        void switchFavorite(YLCouponCell cell);

        void redirect(View v, YLCouponCell cell);

        void useCoupon(YLCouponCell cell);
    }

    /**
     * The cell's colours.
     */
    public static class DesignConfig {
        /**
         * Fixed at construction; a countdown under a day pushes expirationDateShortTimeColor into
         * expirationDateColor.
         */
        private final int expirationDateDefaultColor;
        private final int expirationDateShortTimeColor;
        private final int maskUsedColor;
        private final int maskRegistrationColor;

        /**
         * These colours start without a value until something sets them; copyFrom copies a missing
         * value over as null.
         */
        private final MutableLiveData<Integer> titleBackgroundColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> titleColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> titleNoImageColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> expirationBackgroundColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> expirationLabelColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> expirationDateColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> usedLabelColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> usedDateColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> maskColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> registrationBackgroundColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> registrationMessageColor = new MutableLiveData<>();
        private final MutableLiveData<Integer> registrationLinkColor = new MutableLiveData<>();

        public DesignConfig(int expirationDateDefaultColor, int expirationDateShortTimeColor, int maskUsedColor, int maskRegistrationColor) {
            this.expirationDateDefaultColor = expirationDateDefaultColor;
            this.expirationDateShortTimeColor = expirationDateShortTimeColor;
            this.maskUsedColor = maskUsedColor;
            this.maskRegistrationColor = maskRegistrationColor;
        }

        public int getExpirationDateDefaultColor() {
            return expirationDateDefaultColor;
        }

        public int getExpirationDateShortTimeColor() {
            return expirationDateShortTimeColor;
        }

        public int getMaskUsedColor() {
            return maskUsedColor;
        }

        public int getMaskRegistrationColor() {
            return maskRegistrationColor;
        }

        public MutableLiveData<Integer> getTitleBackgroundColor() {
            return titleBackgroundColor;
        }

        public MutableLiveData<Integer> getTitleColor() {
            return titleColor;
        }

        public MutableLiveData<Integer> getTitleNoImageColor() {
            return titleNoImageColor;
        }

        public MutableLiveData<Integer> getExpirationBackgroundColor() {
            return expirationBackgroundColor;
        }

        public MutableLiveData<Integer> getExpirationLabelColor() {
            return expirationLabelColor;
        }

        public MutableLiveData<Integer> getExpirationDateColor() {
            return expirationDateColor;
        }

        public MutableLiveData<Integer> getUsedLabelColor() {
            return usedLabelColor;
        }

        public MutableLiveData<Integer> getUsedDateColor() {
            return usedDateColor;
        }

        public MutableLiveData<Integer> getMaskColor() {
            return maskColor;
        }

        public MutableLiveData<Integer> getRegistrationBackgroundColor() {
            return registrationBackgroundColor;
        }

        public MutableLiveData<Integer> getRegistrationMessageColor() {
            return registrationMessageColor;
        }

        public MutableLiveData<Integer> getRegistrationLinkColor() {
            return registrationLinkColor;
        }

        /**
         * Copies values, not the LiveData objects, so observers bound to this config stay bound;
         * only copyParam calls it.
         */
        private void copyFrom(DesignConfig from) {
            // setValue works only on the main thread, so copyParam has to run there too.
            titleBackgroundColor.setValue(from.titleBackgroundColor.getValue());
            titleColor.setValue(from.titleColor.getValue());
            titleNoImageColor.setValue(from.titleNoImageColor.getValue());
            expirationBackgroundColor.setValue(from.expirationBackgroundColor.getValue());
            expirationLabelColor.setValue(from.expirationLabelColor.getValue());
            expirationDateColor.setValue(from.expirationDateColor.getValue());
            usedLabelColor.setValue(from.usedLabelColor.getValue());
            usedDateColor.setValue(from.usedDateColor.getValue());
            maskColor.setValue(from.maskColor.getValue());
            registrationBackgroundColor.setValue(from.registrationBackgroundColor.getValue());
            registrationMessageColor.setValue(from.registrationMessageColor.getValue());
            registrationLinkColor.setValue(from.registrationLinkColor.getValue());
        }
    }

    /**
     * The private constructor means copyParam is only ever called statically.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Puts what a reloaded cell shows into the cell on screen (same coupon), so that the list
         * keeps its cells.
         */
        public static void copyParam(YLCouponCell from, YLCouponCell to) {
            // Of the plain fields only coupon and countdownRemainSec move; final fields such as
            // isInCountdown, the texts, the links and margin keep the target's values.
            to.coupon = from.coupon;
            // A countdown running on either cell is neither stopped nor restarted here; a later
            // startCountdown on the target uses the copied seconds.
            to.countdownRemainSec = from.countdownRemainSec;
            to.imageUrl.setValue(from.imageUrl.getValue());
            to.imageVisibility.setValue(from.imageVisibility.getValue());
            to.textOnlyImageId.setValue(from.textOnlyImageId.getValue());
            to.textOnlyImageVisibility.setValue(from.textOnlyImageVisibility.getValue());
            to.title.setValue(from.title.getValue());
            to.titleVisibility.setValue(from.titleVisibility.getValue());
            to.favoriteVisibility.setValue(from.favoriteVisibility.getValue());
            to.expirationDateLabel.setValue(from.expirationDateLabel.getValue());
            to.expirationDate.setValue(from.expirationDate.getValue());
            to.usedDate.setValue(from.usedDate.getValue());
            to.usedVisibility.setValue(from.usedVisibility.getValue());
            to.usedLabelText.setValue(from.usedLabelText.getValue());
            to.maskVisibility.setValue(from.maskVisibility.getValue());
            to.registrationVisibility.setValue(from.registrationVisibility.getValue());
            // The values go into the target's own config object, which stays the one its observers
            // watch.
            to.designConfig.copyFrom(from.designConfig);
        }
    }

    /**
     * Not final, because copyParam replaces it on reload.
     */
    private YLCoupon coupon;
    private final int margin;
    private final String favorableImageUrl;
    private final String favorableImageUrlOff;
    private final boolean isCountdownCoupon;
    private final boolean isInCountdown;
    /**
     * Lowered by each countdown tick and overwritten by copyParam.
     */
    private int countdownRemainSec;
    private final String usedText;
    private final String expiredText;
    private final boolean needsRegistration;
    private final List<YLLink> registrationLinks;
    private final YLLink link;
    private final DesignConfig designConfig;

    /**
     * Null until setCallback is called.
     */
    private Callback callback;
    /**
     * The running countdown's subscription; null when none runs.
     */
    private Disposable countdown;

    /**
     * These start without a value; within this class only copyParam sets them, apart from
     * expirationDate, which the countdown also writes.
     */
    private final MutableLiveData<String> imageUrl = new MutableLiveData<>();
    private final MutableLiveData<Integer> imageVisibility = new MutableLiveData<>();
    private final MutableLiveData<Integer> textOnlyImageId = new MutableLiveData<>();
    private final MutableLiveData<Integer> textOnlyImageVisibility = new MutableLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<Integer> titleVisibility = new MutableLiveData<>();
    private final MutableLiveData<Integer> favoriteVisibility = new MutableLiveData<>();
    private final MutableLiveData<String> expirationDateLabel = new MutableLiveData<>();
    private final MutableLiveData<String> expirationDate = new MutableLiveData<>();
    private final MutableLiveData<String> usedDate = new MutableLiveData<>();
    private final MutableLiveData<Integer> usedVisibility = new MutableLiveData<>();
    private final MutableLiveData<String> usedLabelText = new MutableLiveData<>();
    private final MutableLiveData<Integer> maskVisibility = new MutableLiveData<>();
    private final MutableLiveData<Integer> registrationVisibility = new MutableLiveData<>();

    /**
     * Everything is stored as given, unchecked; a null designConfig fails only when copyParam or a
     * tick under a day reaches it.
     */
    public YLCouponCell(YLCoupon coupon, int margin, String favorableImageUrl, String favorableImageUrlOff,
                        boolean isCountdownCoupon, boolean isInCountdown, int countdownRemainSec,
                        String usedText, String expiredText, boolean needsRegistration,
                        List<YLLink> registrationLinks, YLLink link, DesignConfig designConfig) {
        this.coupon = coupon;
        this.margin = margin;
        this.favorableImageUrl = favorableImageUrl;
        this.favorableImageUrlOff = favorableImageUrlOff;
        this.isCountdownCoupon = isCountdownCoupon;
        this.isInCountdown = isInCountdown;
        this.countdownRemainSec = countdownRemainSec;
        this.usedText = usedText;
        this.expiredText = expiredText;
        this.needsRegistration = needsRegistration;
        this.registrationLinks = registrationLinks;
        this.link = link;
        this.designConfig = designConfig;
    }

    /**
     * Counts a running countdown down each second on the expiration line; nothing for other
     * coupons nor for a countdown of a day or more with no length given (-1).
     */
    public void startCountdown(Context context) {
        // Disposes any earlier subscription first, so repeated calls never leave two intervals
        // ticking on one cell.
        stopCountdown();
        // Returns for coupons that are not countdown coupons, are not counting now, or have 0 or
        // fewer seconds left.
        if (!isCountdownCoupon || !isInCountdown || countdownRemainSec <= 0) {
            return;
        }
        // The lambda keeps the application context, not the given one, for as long as the
        // subscription lives.
        Context appContext = context.getApplicationContext();
        // The first tick arrives one second after subscribing; interval emits on the computation
        // scheduler, and observeOn moves each tick to the main thread, where setValue is allowed.
        countdown = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // Counting goes by ticks, not clock time, so a stopped and restarted countdown
                    // resumes from the remaining value, and time spent stopped is not subtracted.
                    countdownRemainSec--;
                    if (countdownRemainSec <= 0) {
                        // Clamped at zero; the tick that reaches zero still writes the hours text
                        // with zeros below, and no further tick arrives because the subscription
                        // is disposed.
                        countdownRemainSec = 0;
                        stopCountdown();
                    }
                    // A day is 86400 s, using integer division. Example: 90061 s gives days 1 and
                    // the days text; 3725 s gives days 0, then hours 1, minutes 2, seconds 5.
                    int days = countdownRemainSec / (60 * 60 * 24);
                    if (days > 0) {
                        expirationDate.setValue(appContext.getString(R.string.coupon_remain_days, days));
                    } else {
                        // The hours wrap at 24, which never bites here because days is 0, so hours
                        // stay below 24.
                        expirationDate.setValue(appContext.getString(R.string.coupon_remain_hours,
                                countdownRemainSec / (60 * 60) % 24, countdownRemainSec / 60 % 60, countdownRemainSec % 60));
                        // The colour switches once the time left is under a day; nothing here
                        // switches it back.
                        designConfig.expirationDateColor.setValue(designConfig.expirationDateShortTimeColor);
                    }
                });
    }

    public void stopCountdown() {
        // Calling it twice, or with nothing running, just leaves countdown null.
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
        }
        countdown = null;
    }

    /**
     * May be a different coupon object than the constructor's, since copyParam replaces it.
     */
    public YLCoupon getCoupon() {
        return coupon;
    }

    public int getMargin() {
        return margin;
    }

    public String getFavorableImageUrl() {
        return favorableImageUrl;
    }

    public String getFavorableImageUrlOff() {
        return favorableImageUrlOff;
    }

    public boolean isCountdownCoupon() {
        return isCountdownCoupon;
    }

    public boolean isInCountdown() {
        return isInCountdown;
    }

    /**
     * Changes every second while a countdown runs.
     */
    public int getCountdownRemainSec() {
        return countdownRemainSec;
    }

    public String getUsedText() {
        return usedText;
    }

    public String getExpiredText() {
        return expiredText;
    }

    public boolean getNeedsRegistration() {
        return needsRegistration;
    }

    public List<YLLink> getRegistrationLinks() {
        return registrationLinks;
    }

    public YLLink getLink() {
        return link;
    }

    public DesignConfig getDesignConfig() {
        return designConfig;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * These return the LiveData objects themselves, so callers can set values as well as observe
     * them.
     */
    public MutableLiveData<String> getImageUrl() {
        return imageUrl;
    }

    public MutableLiveData<Integer> getImageVisibility() {
        return imageVisibility;
    }

    public MutableLiveData<Integer> getTextOnlyImageId() {
        return textOnlyImageId;
    }

    public MutableLiveData<Integer> getTextOnlyImageVisibility() {
        return textOnlyImageVisibility;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    public MutableLiveData<Integer> getTitleVisibility() {
        return titleVisibility;
    }

    public MutableLiveData<Integer> getFavoriteVisibility() {
        return favoriteVisibility;
    }

    public MutableLiveData<String> getExpirationDateLabel() {
        return expirationDateLabel;
    }

    public MutableLiveData<String> getExpirationDate() {
        return expirationDate;
    }

    public MutableLiveData<String> getUsedDate() {
        return usedDate;
    }

    public MutableLiveData<Integer> getUsedVisibility() {
        return usedVisibility;
    }

    public MutableLiveData<String> getUsedLabelText() {
        return usedLabelText;
    }

    public MutableLiveData<Integer> getMaskVisibility() {
        return maskVisibility;
    }

    public MutableLiveData<Integer> getRegistrationVisibility() {
        return registrationVisibility;
    }
}
