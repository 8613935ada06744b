package li.yapp.sdk.features.coupon.domain

import android.view.View
import androidx.lifecycle.MutableLiveData
import java.util.Date
import li.yapp.sdk.R
import li.yapp.sdk.util.YLISO8601Date

/**
 * A coupon's detail as its screen shows it. What a use or a countdown changes on screen is
 * LiveData; the rest is fixed when the detail is loaded. Before it is loaded, a cell with only the
 * image and title that the list passed on is shown.
 */
class YLCouponDetailCell(
    val coupon: YLCoupon?,
    val margin: Int = 0,
    val imageUrl: String = "",
    val imageVisibility: Int = View.GONE,
    val imageResource: Int = R.drawable.bg_coupon_01,
    val imageResourceVisibility: Int = View.GONE,
    val imageTitle: String = "",
    val imageTitleVisibility: Int = View.GONE,
    val favoriteVisibility: Int = View.GONE,
    val expiration: YLISO8601Date? = null,
    val detailTitle: String = "",
    /** The expiration date line; hidden once the coupon is used. */
    val usedDateVisibility: Int = View.GONE,
    /** The use button's card; shown while the coupon can be used. */
    val usingDateVisibility: Int = View.GONE,
    val isCouponUsed: Boolean = false,
    /** The used (or expired) label and the used date. */
    val usedLabelVisibility: Int = View.GONE,
    /** The use area; hidden once the coupon has ended. */
    val availableVisibility: Int = View.GONE,
    val confirmationTitle: String = "",
    val confirmationSubtitle: String = "",
    val confirmationText: String = "",
    val useButtonCaption: String = "",
    val cancelButtonCaption: String = "",
    val isCountdown: Boolean = false,
    val isCountdownStarted: Boolean = false,
    val actionUseDate: Date? = null,
    val countdownTime: Int = -1,
    val countdownRemainTime: Int = 0,
    val nowDate: Date? = null,
    val countdownImageUrl: String = "",
    val countdownImageVisibility: Int = View.GONE,
    val countdownTextVisibility: Int = View.GONE,
    val countdownText: String = "",
    val countdownTitleVisibility: Int = View.GONE,
    val isQrCoupon: Boolean = false,
    val useButtonEnabled: Boolean = true,
    val designConfig: DesignConfig
) {
    /** The code that the copy button copies; none unless the coupon has one. */
    var couponCode: String? = null
    /**
     * Set after construction, unlike the values above; the code and barcode views start hidden.
     */
    var couponCodeVisibility: Int = View.GONE
    var barcodeVisibility: Int = View.GONE

    /**
     * Unlike the constructor values, these can change while the detail is shown. Each holds no
     * value until first set, so observers get nothing before then.
     */
    val closeVisibility = MutableLiveData<Int>()
    val expirationContainerVisibility = MutableLiveData<Int>()
    val expirationDate = MutableLiveData<String>()
    val usedDate = MutableLiveData<String>()
    val usedLabelText = MutableLiveData<String>()
    val useButtonVisibility = MutableLiveData<Int>()
    /**
     * These are floats, the types a view's alpha and elevation take.
     */
    val useButtonAlpha = MutableLiveData<Float>()
    val useButtonElevation = MutableLiveData<Float>()
    val countdownRemain = MutableLiveData<String>()
    val countdownVisibility = MutableLiveData<Int>()
    val startDateWaitTextVisibility = MutableLiveData<Int>()

    /**
     * The detail's colours.
     */
    class DesignConfig(
        val confirmationTitleColor: Int = 0,
        val titleBackgroundColor: Int = 0,
        val titleTextColor: Int = 0,
        val imageTitleColor: Int = 0,
        val confirmationNoticeColor: Int = 0,
        val detailTitleColor: Int = 0,
        val detailTextColor: Int = 0,
        val expirationShortDateColor: Int = 0,
        val usedDateCaptionColor: Int = 0,
        val usedDateColor: Int = 0,
        val useButtonColor: Int = 0,
        val useButtonCaptionColor: Int = 0,
        val confirmationTextColor: Int = 0,
        val cancelButtonColor: Int = 0,
        val countdownTextColor: Int = 0,
        val countdownCopyColor: Int = 0,
        val countdownActiveColor: Int = 0,
        val countdownShortTimeColor: Int = 0,
        val detailCaptionColor: Int = 0
    ) {
        /** The expiration's colour with a day or more left. */
        val expirationLongDateColor: Int
            get() = detailTextColor

        // The only colours that can change while shown. They start unset, unlike the Int colours
        // above, which default to 0.
        val expirationDateColor = MutableLiveData<Int>()
        val countdownTimeColor = MutableLiveData<Int>()
    }
}
