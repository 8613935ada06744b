/*
 * Turns a coupon feed fetched from the repository into display cells for the coupon screen, and
 * passes coupon use on to the repository. reloadData maps the feed's single result. For each entry
 * it waits for the repository's coupon, drops coupons that are unavailable or ended, and works out
 * visibility flags, colors, expiration text and used text from the coupon and the entry's parsed
 * category. Each derived value is posted into a YLCouponCell and its DesignConfig.
 * couponImageResourceId picks a fallback background from the coupon id, and the companion holds
 * fixed colors that each cell's DesignConfig receives.
 */
package li.yapp.sdk.features.coupon.domain.usecase

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import io.reactivex.Completable
import io.reactivex.Single
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.YLCouponData
import li.yapp.sdk.model.gson.YLCategoryList
import li.yapp.sdk.model.gson.YLLink

/**
 * Holds the Application so it can read string resources, parse entry categories and check
 * registration state, and holds the repository that supplies feeds and coupons.
 */
class YLCouponUseCase constructor(
    private val application: Application,
    private val repository: YLCouponRepository
) {
    /**
     * Uses the config map only when the application is a YLApplication whose config is present;
     * otherwise the map is empty.
     */
    private val appConfig = if (application is YLApplication) {
        application.getConfig()?.toMap() ?: emptyMap()
    } else {
        emptyMap<String, String>()
    }

    /**
     * Emits one YLCouponData per repository result. The cell list is empty when the feed, its
     * updated date or its category list is missing; title and id are still taken from the feed
     * whenever the feed itself exists.
     */
    fun reloadData(requestUrl: String): Single<YLCouponData> =
        repository
            .reloadData(requestUrl, emptyMap())
            .map { couponJSON ->
                val cellList = ArrayList<YLCouponCell>()
                val couponFeed = couponJSON.feed
                val updated: Date? = couponFeed?.updated
                val category: YLCategoryList? = couponFeed?.category

                // All three values are needed below: updated is passed to getCoupon, and category
                // decides the style flags.
                if (couponFeed != null && updated != null && category != null) {
                    val form = ArrayList<YLLink>()
                    val links = couponFeed.link
                    // Keeps only links whose rel is "alternate". The same list is handed to every
                    // cell built from this feed.
                    for (link in links) {
                        if (link._rel == "alternate") {
                            form.add(link)
                        }
                    }

                    // The style is read once per feed, so the favorite-button visibility is the
                    // same for all entries.
                    val style = YLCouponJSON.CouponStyle.getStyleFromCategories(category)

                    val entries = couponFeed.entry
                    if (entries != null) {
                        for (entry in entries) {
                            // blockingGet waits inside the map for each coupon in turn, so entries
                            // stay in feed order.
                            val coupon = repository.getCoupon(entry, updated).blockingGet()
                            // Coupons that are unavailable or already ended get no cell at all.
                            if (!coupon.isAvailable() || coupon.isEnd()) {
                                continue
                            }

                            // clientSideCategory
                            val clientSideCategory = entry.getParsedCategory(application)
                            val margin = clientSideCategory.margin

                            // image
                            val content = entry.content
                            // A null content or an empty src both give an empty URL, which
                            // switches the cell to the text-only layout.
                            val imageUrl = if (content != null && !TextUtils.isEmpty(content._src)) {
                                content._src
                            } else ""
                            val showImage =
                                if (TextUtils.isEmpty(imageUrl)) View.GONE else View.VISIBLE

                            // Computed for every coupon, but it is only shown when showAnImage is
                            // VISIBLE, which is exactly when there is no image URL.
                            val anImage = couponImageResourceId(coupon.getId())

                            val showAnImage =
                                if (TextUtils.isEmpty(imageUrl)) View.VISIBLE else View.GONE

                            // title
                            val title = if (entry.title != null) entry.title!! else ""
                            val titleColor = clientSideCategory.title_color
                            val titleNoImageColor = YLCouponUseCase.titleNoImageColor
                            val backgroundColor = clientSideCategory.background_color
                            // The title overlay appears only when there is both a title and an
                            // image; otherwise it is GONE.
                            val showTitle = if (TextUtils.isEmpty(title) || TextUtils.isEmpty(imageUrl)) {
                                View.GONE
                            } else View.VISIBLE

                            val favorableImageUrl = if (couponFeed.icon != null) couponFeed.icon!! else ""
                            // Derives the "off" icon by replacing a trailing .png, for example
                            // "star.png" becomes "star-selected.png". A URL without that suffix is
                            // left unchanged.
                            val favorableImageUrlOff = if (TextUtils.isEmpty(favorableImageUrl))
                                "" else favorableImageUrl.replaceFirst("\\.png\$".toRegex(), "-selected.png")
                            val showFavorite = if (style.has(4))
                                View.VISIBLE else View.GONE

                            // declare local variables
                            val isCountdown = clientSideCategory.countdown == 1
                            val isInCountdown = clientSideCategory.in_countdown == 1
                            val countdownLimitationSec = clientSideCategory.countdown_limitation_sec
                            var countdownRemainSec = clientSideCategory.countdown_remaining_sec
                            val isReusable = clientSideCategory.consumable == 1
                            // Chooses where the used state comes from. A countdown in progress
                            // trusts the client-side category, and a countdown not yet started
                            // trusts the coupon. When consumable is 1, either source saying used
                            // is enough. Any other coupon trusts the coupon alone.
                            val isUsed: Boolean = if (isCountdown) {
                                if (isInCountdown) {
                                    clientSideCategory.used
                                } else {
                                    coupon.isUsed()
                                }
                            } else if (isReusable) {
                                if (coupon.isUsed()) {
                                    true
                                } else {
                                    clientSideCategory.used
                                }
                            } else {
                                coupon.isUsed()
                            }

                            // expiration
                            val expirationLabel =
                                if (couponFeed.subtitle != null) couponFeed.subtitle!! else ""

                            // Whole days left. For example, 90061 seconds gives days 1, and below
                            // hours 1, minutes 1 and seconds 1.
                            val days = (countdownRemainSec / (60 * 60 * 24)).toInt()
                            var expiration: String
                            // Countdown text is used only while a countdown is running. With one
                            // or more days left it shows the day count, unless the limitation is
                            // -1 or lower, in which case the coupon's expired message is shown.
                            // With under a day left it shows hours, minutes and seconds.
                            expiration = if (isCountdown && isInCountdown) {
                                val hours = (countdownRemainSec / (60 * 60) % 24).toInt()
                                val minutes = (countdownRemainSec / 60 % 60).toInt()
                                val seconds = (countdownRemainSec % 60).toInt()

                                if (days > 0) {
                                    if (-1 < countdownLimitationSec) {
                                        application.getString(
                                            R.string.coupon_remain_days,
                                            days
                                        )
                                    } else {
                                        coupon.getExpiredMessage() ?: ""
                                    }
                                } else {
                                    application.getString(
                                        R.string.coupon_remain_hours,
                                        hours,
                                        minutes,
                                        seconds
                                    )
                                }
                            } else {
                                coupon.getExpiredMessage() ?: ""
                            }

                            // Flags a coupon as short on time in two cases. One is a REMAIN coupon
                            // whose getRemain is under 86,400,000, a day counted in milliseconds.
                            // The other is a running countdown with under 86,400 seconds left, the
                            // same day counted in seconds.
                            val isShortTime: Boolean =
                                (coupon.getType() == YLCoupon.Type.REMAIN && coupon.getRemain() < 60 * 60 * 24 * 1000)
                                        || (isCountdown && isInCountdown && countdownRemainSec < 60 * 60 * 24)
                            val expirationDateColor = if (isShortTime) {
                                COLOR_EXPIRATION_DATE_SHORT_TIME
                            } else COLOR_EXPIRATION_DATE


                            // used
                            val usedDate = if (isUsed) {
                                val format =
                                    application.getString(R.string.coupon_used_date_format)
                                val dateFormat = SimpleDateFormat(format)
                                dateFormat.format(Date(coupon.getLastUsedDate()))
                            } else ""

                            val usedLabel = if (couponFeed.state != null && couponFeed.state!!.usedText != null) couponFeed.state!!.usedText!! else ""
                            val expiredLabel = if (couponFeed.state != null && couponFeed.state!!.expiredText != null) couponFeed.state!!.expiredText!! else ""
                            // INVISIBLE rather than GONE keeps the used area's space in the layout
                            // when the coupon is unused.
                            val showUsed = if (isUsed) View.VISIBLE else View.INVISIBLE

                            // registration
                            val showRegistration: Boolean = clientSideCategory.registration_required

                            // A used coupon always gets the used mask. An unused coupon that needs
                            // registration gets the registration mask only while the user is not
                            // registered. 0 means no mask, which hides the mask view.
                            val maskColor: Int = when {
                                isUsed -> usedMaskColor
                                showRegistration -> if (!YLDefaultManager(application).getRegistered()) registrationMaskColor else 0
                                else -> 0
                            }
                            val showMask = if (maskColor != 0) View.VISIBLE else View.GONE
                            // The registration prompt follows the same conditions as the
                            // registration mask, so the two always appear together.
                            val showRegistrationView = if (!isUsed
                                && showRegistration
                                && !YLDefaultManager(application).getRegistered()
                            ) View.VISIBLE else View.GONE

                            // links
                            val linkList = ArrayList<YLLink>()
                            if (entry.link != null) {
                                linkList.addAll(entry.link!!)
                            }
                            // A cell always gets a link object, an empty YLLink when the entry has
                            // none.
                            val firstLink = linkList.firstOrNull() ?: YLLink()

                            // limits
                            if (isCountdown && isInCountdown && -1 == countdownLimitationSec && days > 0) {
                                countdownRemainSec = -1
                            }

                            // Each cell gets its own DesignConfig. The fixed colors go into the
                            // constructor, and the per-entry and derived colors are posted
                            // afterwards.
                            val designConfig = YLCouponCell.DesignConfig(
                                COLOR_EXPIRATION_DATE,
                                COLOR_EXPIRATION_DATE_SHORT_TIME,
                                usedMaskColor,
                                registrationMaskColor
                            )
                            designConfig.getTitleBackgroundColor().postValue(backgroundColor)
                            designConfig.getTitleColor().postValue(titleColor)
                            designConfig.getTitleNoImageColor().postValue(titleNoImageColor)
                            designConfig.getExpirationBackgroundColor().postValue(expirationBackgroundColor)
                            designConfig.getExpirationLabelColor().postValue(COLOR_EXPIRATION_LABEL)
                            designConfig.getExpirationDateColor().postValue(expirationDateColor)
                            designConfig.getUsedLabelColor().postValue(usedLabelColor)
                            designConfig.getUsedDateColor().postValue(usedDateColor)
                            designConfig.getMaskColor().postValue(maskColor)
                            designConfig.getRegistrationBackgroundColor().postValue(registrationBackgroundColor)
                            designConfig.getRegistrationMessageColor().postValue(registrationMessageColor)
                            designConfig.getRegistrationLinkColor().postValue(registrationLinkColor)

                            // The constructor takes the static data; the apply block posts the
                            // values computed above into the cell's observable fields.
                            val couponCell = YLCouponCell(
                                coupon,
                                margin,
                                favorableImageUrl,
                                favorableImageUrlOff,
                                isCountdown,
                                isInCountdown,
                                countdownRemainSec,
                                usedLabel,
                                expiredLabel,
                                showRegistration,
                                form,
                                firstLink,
                                designConfig
                            ).apply {
                                getImageUrl().postValue(imageUrl)
                                getImageVisibility().postValue(showImage)
                                getTextOnlyImageId().postValue(anImage)
                                getTextOnlyImageVisibility().postValue(showAnImage)
                                getTitle().postValue(title)
                                getTitleVisibility().postValue(showTitle)
                                getFavoriteVisibility().postValue(showFavorite)
                                getExpirationDateLabel().postValue(expirationLabel)
                                getExpirationDate().postValue(expiration)
                                getUsedDate().postValue(usedDate)
                                getUsedVisibility().postValue(showUsed)
                                getUsedLabelText().postValue(usedLabel)
                                getMaskVisibility().postValue(showMask)
                                getRegistrationVisibility().postValue(showRegistrationView)
                            }

                            cellList.add(couponCell)
                        }
                    }
                }

                // couponFeed is re-checked here because the cell-building branch may have been
                // skipped.
                YLCouponData(
                    cellList,
                    if (couponFeed != null) couponFeed.title else null,
                    if (couponFeed != null) couponFeed.id else null
                )
            }

    /**
     * クーポンの利用
     */
    fun useCoupon(couponId:String):Completable = repository.useCoupon(couponId)

    /**
     * 画像（背景）を取得
     */
    private fun couponImageResourceId(couponId: String?): Int {
        // IDの末尾から使う文字数
        val n = 8

        // Null ids keep the all-zero string. Ids of 8 or more characters use their last 8, and
        // shorter ids are padded on the left with '0', so "ab" becomes "000000ab".
        var id = "0".repeat(n)
        if (couponId != null) {
            val couponIdLength = couponId.length
            if (couponIdLength >= n) {
                id = couponId.substring(couponIdLength - n, couponIdLength)
            } else {
                val builder = StringBuilder(id).append(couponId)
                id = builder.substring(builder.length - n, builder.length)
            }
        }

        // ByteBuffer.long reads the first 8 bytes big-endian as the Random seed. This needs at
        // least 8 bytes, which 8 characters always give in the default encoding.
        val bytes = id.toByteArray()
        val buffer = ByteBuffer.wrap(bytes)
        val longValue = buffer.long
        val random = Random(longValue)
        // nextInt(5) yields 0 to 4. The value 0 falls to the else branch, which returns the first
        // drawable.
        return when (random.nextInt(5)) {
            1 -> R.drawable.bg_coupon_02
            2 -> R.drawable.bg_coupon_03
            3 -> R.drawable.bg_coupon_04
            4 -> R.drawable.bg_coupon_05
            else -> R.drawable.bg_coupon_01
        }
    }

    /**
     * Colors shared by every cell. The public ones are also visible outside this class.
     */
    companion object {
        private val logTag: String = YLCouponUseCase::class.java.simpleName

        private val titleNoImageColor: Int = Color.parseColor("#FFFFFFFF")
        private val expirationBackgroundColor: Int = Color.parseColor("#FFFFFFFF")
        val COLOR_EXPIRATION_LABEL: Int = Color.parseColor("#FF999999")
        val COLOR_EXPIRATION_DATE: Int = Color.parseColor("#FF333333")
        val COLOR_EXPIRATION_DATE_SHORT_TIME: Int = Color.parseColor("#FFFF0000")
        private val usedMaskColor: Int = Color.parseColor("#32000000")
        private val usedLabelColor: Int = Color.parseColor("#FF333333")
        private val usedDateColor: Int = Color.parseColor("#FF999999")
        private val registrationBackgroundColor: Int = Color.parseColor("#CCFFFFFF")
        private val registrationMaskColor: Int = Color.parseColor("#32000000")
        private val registrationMessageColor: Int = Color.parseColor("#FF666666")
        private val registrationLinkColor: Int = Color.parseColor("#FF333333")
    }
}
