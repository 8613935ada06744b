/*
 * Builds the display model for one coupon's detail screen from a feed loaded through the
 * repository, and exposes the use and countdown actions. reloadData fetches the feed, treats its
 * first entry as the coupon and the rest as information rows, blocks on the repository for the
 * stored coupon state and favorite flag, then derives colors, texts and visibilities into a
 * YLCouponDetailCell wrapped in YLCouponDetailData. Several values are posted to the cell and its
 * DesignConfig after construction instead of being passed in. shouldShowCountdown is used by both
 * reloadData and useCountdownCoupon for the countdown decision.
 */
package li.yapp.sdk.features.coupon.domain.usecase

import android.app.Application
import android.graphics.Color
import android.view.View
import io.reactivex.Completable
import io.reactivex.Single
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import li.yapp.sdk.R
import li.yapp.sdk.features.coupon.data.YLCouponDetailRepository
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.domain.YLCouponDetailData
import li.yapp.sdk.features.coupon.domain.YLCouponDetailInformationCell
import li.yapp.sdk.util.YLISO8601Date

/**
 * Keeps no mutable state of its own: the application supplies strings, dimensions and resources,
 * and the repository supplies the network feed, the stored coupon and the use call.
 */
class YLCouponDetailUseCase(private val application: Application, private val repository: YLCouponDetailRepository) {
    companion object {
        private val TAG = YLCouponDetailUseCase::class.java.simpleName
        /**
         * Fixed ARGB colors parsed once; several share the same value but are kept under separate
         * names for the places they are used.
         */
        private val DEFAULT_WHITE_TITLE_COLOR = Color.parseColor("#FFFFFFFF")
        private val DEFAULT_WHITE_BACKGROUND_COLOR = Color.parseColor("#FFFFFFFF")
        private val EXPIRED_TEXT_COLOR = Color.parseColor("#FFFF0000")
        private val DEFAULT_TEXT_COLOR = Color.parseColor("#FF333333")
        private val COUNTDOWN_ACTIVE_COLOR = Color.parseColor("#FF333333")
        private val COUNTDOWN_EXPIRED_COLOR = Color.parseColor("#FFFF0000")
        private val COUNTDOWN_TITLE_COLOR = Color.parseColor("#FF333333")
    }

    /**
     * Picks one of five placeholder backgrounds from a string, so the same feed id always gets the
     * same drawable. The string is left-padded with zeros and cut to its last eight characters,
     * e.g. "abc" becomes "00000abc" and "abcdefghij" becomes "cdefghij"; those bytes seed
     * java.util.Random, whose first nextInt(5) selects the image.
     */
    private fun getCouponImageResourceId(salt: String?): Int {
        // ByteBuffer#getLong() のサイズ(8)分だけを取り出す(足りない場合は先頭を"0"で埋める)
        val partialId = if (salt == null) {
            "00000000"
        } else {
            ("00000000" + salt).takeLast(Long.SIZE_BYTES)
        }
        // The encoded bytes are read from the start as one big-endian long; if the text holds
        // multi-byte characters the array is longer than eight bytes and only the first eight
        // count.
        val nextInt = ByteBuffer.wrap(partialId.toByteArray()).long
                .run { Random(this) }
                .nextInt(5)
        // nextInt(5) yields 0 to 4, so each possible value has its own branch.
        return when (nextInt) {
            0 -> R.drawable.bg_coupon_01
            1 -> R.drawable.bg_coupon_02
            2 -> R.drawable.bg_coupon_03
            3 -> R.drawable.bg_coupon_04
            4 -> R.drawable.bg_coupon_05
            else -> R.drawable.bg_coupon_01
        }
    }

    // region coupon detail
    fun reloadData(requestUrl: String): Single<YLCouponDetailData> {
        // Errors from the repository surface as errors of the returned Single; every exception
        // thrown inside map below also becomes an error carrying the localized message.
        return repository.reloadData(requestUrl, emptyMap())
                .map {
                    val couponDetailJSON: YLCouponDetailJSON = it
                    // フィードを取得
                    val commonFeed = couponDetailJSON.feed
                            ?: throw Exception(application.getString(R.string.no_data_found))
                    // クーポンのエントリを取得
                    val content = commonFeed.entry
                            ?: throw Exception(application.getString(R.string.no_data_found))
                    // An entry list that is present but empty is rejected the same way as a
                    // missing one, because index 0 is read next.
                    if (content.isEmpty()) {
                        throw Exception(application.getString(R.string.no_data_found))
                    }
                    val couponEntry = content[0]

                    // The first entry describes the coupon itself; entries from index 1 on become
                    // information rows, so a single-entry feed yields no rows.
                    val informations = if (content.size > 1) {
                        content.subList(1, content.size)
                    } else {
                        emptyList()
                    }

                    // blockingGet waits on the repository's Single inside this map, so the stored
                    // coupon is read on whatever thread runs the map; an error there is thrown and
                    // ends the chain.
                    val coupon = repository.getCoupon(commonFeed).blockingGet()

                    // クーポンが有効かどうか判定
                    if (!coupon.isAvailable()) {
                        throw Exception(application.getString(R.string.coupon_already_disabled))
                    }

                    // Category data is parsed from both the feed and the coupon entry: the feed's
                    // drives colors, countdown and used state, the entry's drives the image
                    // background and title colors.
                    val feedCategory = commonFeed.getParsedCategory(application)
                    val couponCategory = couponEntry.getParsedCategory(application)
                    // A feed without categories has no style and is rejected; the style checks
                    // below for 2, 4 and 64 decide the use button, the favorite button and the QR
                    // flag.
                    val couponStyle = commonFeed.category?.run { YLCouponJSON.CouponStyle.getStyleFromCategories(this) }
                            ?: throw Exception(application.getString(R.string.no_data_found))

                    val imageUrl = couponEntry.contentImageUrl
                    // Exactly one of the remote image and the placeholder is shown: an empty URL
                    // hides the image and shows the placeholder.
                    val imageVisibility = if (imageUrl.isEmpty()) View.GONE else View.VISIBLE
                    val imageRandomValue = getCouponImageResourceId(commonFeed.id)
                    val imageRandomVisibility = if (imageUrl.isEmpty()) View.VISIBLE else View.GONE
                    val imageBackgroundColor = couponCategory.background_color
                    val imageText = couponEntry.title ?: ""
                    val imageTextColor = couponCategory.title_color
                    val imageTextDefaultColor = DEFAULT_WHITE_TITLE_COLOR
                    // The title overlay appears only on a remote image and only with a non-empty
                    // title; over the placeholder it stays hidden.
                    val imageTextVisibility = if (imageText.isNotEmpty() && imageUrl.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // Also blocks until the repository answers.
                    val isFavorite = coupon.isFavorite().blockingGet()
                    val favoriteBtnVisibility = if (couponStyle.has(4)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Feed category flags are integers and only the value 1 counts as set.
                    val isCountdownCoupon = feedCategory.countdown == 1
                    val isCountdownStarted = feedCategory.in_countdown == 1
                    val currentCoupon = feedCategory.consumable == 1
                    // The source of "used" depends on the coupon kind: a countdown coupon whose
                    // countdown has started trusts the feed's used flag, one not yet started
                    // trusts the stored coupon; a consumable coupon is used if either says so; any
                    // other coupon uses only the stored state.
                    val isCouponUsed = if (isCountdownCoupon) {
                        if (isCountdownStarted) {
                            feedCategory.used
                        } else {
                            coupon.isUsed()
                        }
                    } else if (currentCoupon) {
                        if (coupon.isUsed()) {
                            true
                        } else {
                            feedCategory.used
                        }
                    } else {
                        coupon.isUsed()
                    }

                    // Keeps the tint's RGB but scales its alpha to a fifth, truncated: an opaque
                    // tint with alpha 255 becomes alpha 51.
                    val tintColor = Color.argb(
                            (Color.alpha(feedCategory.tint_color) * 0.2).toInt(),
                            Color.red(feedCategory.tint_color),
                            Color.green(feedCategory.tint_color),
                            Color.blue(feedCategory.tint_color)
                    )
                    val detailTitle = commonFeed.subtitle ?: ""
                    val detailTitleColor = feedCategory.detail_title_color
                    val displayExpiredMessage = coupon.expiredMessage ?: ""
                    val detailTextColor = feedCategory.detail_text_color
                    val expirationDateShortTimeColor = YLCouponUseCase.COLOR_EXPIRATION_DATE_SHORT_TIME
                    // 残り1日未満の場合は有効期限の色を変える
                    val displayExpiredMessageColor =
                            if (coupon.type == YLCoupon.Type.REMAIN && coupon.remain / 86400000 <= 0L) {
                                expirationDateShortTimeColor
                            } else {
                                detailTextColor
                            }
                    val usedDateVisibility = if (isCouponUsed) View.GONE else View.VISIBLE
                    // The using date shows only while the coupon is unused and not ended;
                    // usedLabelVisibility below is its exact opposite, so one of the two is always
                    // visible.
                    val usingDateVisibility = if (!isCouponUsed && !coupon.isEnd()) View.VISIBLE else View.GONE
                    val lastUsedDateCaptionColor = feedCategory.detail_text_color
                    // The used date prefers the locally recorded usage time; if only the feed
                    // marks the coupon used, its action_use_time is formatted instead, and a
                    // missing time gives an empty string.
                    val lastUsedDate = if (isCouponUsed) {
                        SimpleDateFormat(application.getString(R.string.coupon_used_date_format)).run {
                            if (coupon.isUsed()) {
                                format(Date(coupon.lastUsedDate))
                            } else {
                                feedCategory.action_use_time?.date?.run { format(this) } ?: ""
                            }
                        }
                    } else {
                        ""
                    }
                    val usedDateColor = feedCategory.detail_title_color
                    val usedLabelVisibility = if (!isCouponUsed && !coupon.isEnd()) View.GONE else View.VISIBLE
                    val availableVisibility = if (coupon.isEnd()) View.GONE else View.VISIBLE
                    // An ended coupon shows the feed's expired text, otherwise its used text;
                    // missing state or text gives an empty string.
                    val usedLabelText = (if (coupon.isEnd()) {
                        commonFeed.state?.expiredText
                    } else {
                        commonFeed.state?.usedText
                    }) ?: ""

                    val confirmTitle = commonFeed.confirm?.useText ?: ""
                    val confirmTitleColor = DEFAULT_WHITE_BACKGROUND_COLOR
                    val confirmDialogTitle = commonFeed.confirm?.title ?: ""
                    val confirmDialogSubtitle = commonFeed.confirm?.summaryTitle ?: ""
                    val confirmDialogText = commonFeed.confirm?.summary ?: ""
                    val confirmDialogTextColor = DEFAULT_TEXT_COLOR
                    val confirmDialogNegativeButtonDefaultColor = EXPIRED_TEXT_COLOR
                    val actionUseDate = feedCategory.action_use_time?.date
                    val countdownTime = feedCategory.countdown_limitation_sec
                    val countdownRemainTime = feedCategory.countdown_remaining_sec
                    val current = feedCategory.now_time?.date
                    // Formats the remaining seconds with one of two string resources. Example:
                    // 90061 seconds gives days 1 and the days format; 3725 seconds gives days 0,
                    // hours 1, minutes 2, seconds 5 and the hours format. Hours wrap at 24 because
                    // whole days are split off first.
                    val countdownTimeLabel = run {
                        val countdownRemainSecond = countdownRemainTime
                        val days = countdownRemainSecond / 86400
                        val hours = (countdownRemainSecond / 3600 % 24)
                        val minutes = (countdownRemainSecond / 60 % 60)
                        val seconds = (countdownRemainSecond % 60)

                        if (days > 0) {
                            application.getString(R.string.coupon_detail_countdown_timer_days, days)
                        } else {
                            application.getString(R.string.coupon_detail_countdown_timer_hours, hours, minutes, seconds)
                        }
                    }
                    val countdownActiveColor = COUNTDOWN_ACTIVE_COLOR
                    val countdownExpiredColor = COUNTDOWN_EXPIRED_COLOR
                    // Zero still counts as active; only a negative remaining time switches to the
                    // expired color.
                    val countdownTimeColor = if (countdownRemainTime >= 0) countdownActiveColor else countdownExpiredColor
                    val countdownImageUrl = commonFeed.countdown?.content?._src ?: ""
                    val countdownImageVisibility = if (countdownImageUrl.isEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    val countdownText = commonFeed.countdown?.title ?: ""
                    val countdownTextColor = COUNTDOWN_TITLE_COLOR
                    val countdownTitleVisibility = if (countdownText.isEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // The countdown caption needs both an image URL and a title, while
                    // countdownTitleVisibility needs only the title.
                    val countdownTextVisibility = if (countdownImageUrl.isNotEmpty() && countdownText.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val countdownDefaultColor = feedCategory.tint_color
                    val isQrCoupon = couponStyle.has(64)
                    // The countdown image and title visibilities fill the barcode and coupon code
                    // parameters of shouldShowCountdown here.
                    val shouldShowCountdown = shouldShowCountdown(countdownImageVisibility, countdownTitleVisibility,
                            isQrCoupon, countdownTime, feedCategory.expiration)
                    // Outside a started, unused countdown the area is INVISIBLE and keeps its
                    // layout space; inside one it is shown or removed according to
                    // shouldShowCountdown.
                    val countdownVisibility = if (isCountdownCoupon && isCountdownStarted && !isCouponUsed) {
                        if (shouldShowCountdown) View.VISIBLE else View.GONE
                    } else {
                        View.INVISIBLE
                    }
                    val useButtonColor = feedCategory.tint_color
                    val useButtonCaptionColor = feedCategory.tint_text_color
                    // The use button is hidden when the coupon is used or its style lacks 2; a
                    // started countdown with time still left also hides it when
                    // shouldShowCountdown returns false. All other cases show it.
                    val useButtonVisibility = if (isCouponUsed) {
                        View.GONE
                    } else {
                        if (couponStyle.has(2)) {
                            if (isCountdownCoupon && isCountdownStarted && countdownRemainTime > 0
                                    && !shouldShowCountdown) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        } else {
                            View.GONE
                        }
                    }
                    val useButtonConfirmCancelButtonCaption = commonFeed.confirm?.cancelText ?: ""
                    val useButtonAlpha: Float
                    val useButtonElevation: Float
                    val startDateWaitTextVisibility: Int
                    val useButtonEnable: Boolean
                    // An out-of-term coupon keeps its button but dims it to 30% alpha, drops its
                    // elevation, disables it and shows the start-date wait text.
                    if (coupon.isOutOfTerm()) {
                        useButtonAlpha = 0.3f
                        useButtonElevation = 0.0f
                        startDateWaitTextVisibility = View.VISIBLE
                        useButtonEnable = false
                    } else {
                        useButtonElevation = application.resources.getDimension(R.dimen.coupon_detail_use_button_elevation)
                        useButtonAlpha = 1.0f
                        startDateWaitTextVisibility = View.GONE
                        useButtonEnable = true
                    }
                    val detailCaptionColor = feedCategory.detail_text_color
                    // Each extra entry becomes a row in the feed's detail colors; an empty title
                    // or summary hides only that part of the row.
                    val informationCellList = informations.map { entry ->
                        val title = entry.title ?: ""
                        val description = entry.summary ?: ""
                        YLCouponDetailInformationCell(
                                title,
                                feedCategory.detail_title_color,
                                if (title.isEmpty()) View.GONE else View.VISIBLE,
                                description,
                                feedCategory.detail_text_color,
                                if (description.isEmpty()) View.GONE else View.VISIBLE
                        )
                    }

                    // Arguments are positional, so their order must match the DesignConfig
                    // constructor.
                    val designConfig = YLCouponDetailCell.DesignConfig(
                            confirmTitleColor,
                            imageBackgroundColor,
                            imageTextColor,
                            imageTextDefaultColor,
                            tintColor,
                            detailTitleColor,
                            detailTextColor,
                            expirationDateShortTimeColor,
                            lastUsedDateCaptionColor,
                            usedDateColor,
                            useButtonColor,
                            useButtonCaptionColor,
                            confirmDialogTextColor,
                            confirmDialogNegativeButtonDefaultColor,
                            countdownTextColor,
                            countdownDefaultColor,
                            countdownActiveColor,
                            countdownExpiredColor,
                            detailCaptionColor
                    )
                    // These two colors are set by posting after construction, not through
                    // constructor arguments.
                    designConfig.expirationDateColor.postValue(displayExpiredMessageColor)
                    designConfig.countdownTimeColor.postValue(countdownTimeColor)

                    // Also positional; the order must match the YLCouponDetailCell constructor.
                    val couponCell = YLCouponDetailCell(
                            coupon,
                            feedCategory.margin,
                            imageUrl,
                            imageVisibility,
                            imageRandomValue,
                            imageRandomVisibility,
                            imageText,
                            imageTextVisibility,
                            favoriteBtnVisibility,
                            feedCategory.expiration,
                            detailTitle,
                            usedDateVisibility,
                            usingDateVisibility,
                            isCouponUsed,
                            usedLabelVisibility,
                            availableVisibility,
                            confirmDialogTitle,
                            confirmDialogSubtitle,
                            confirmDialogText,
                            confirmTitle,
                            useButtonConfirmCancelButtonCaption,
                            isCountdownCoupon,
                            isCountdownStarted,
                            actionUseDate,
                            countdownTime,
                            countdownRemainTime,
                            current,
                            countdownImageUrl,
                            countdownImageVisibility,
                            countdownTextVisibility,
                            countdownText,
                            countdownTitleVisibility,
                            isQrCoupon,
                            useButtonEnable,
                            designConfig
                    )
                    // The remaining display state is posted to the cell's own holders; the
                    // expiration container is always made visible here.
                    couponCell.expirationContainerVisibility.postValue(View.VISIBLE)
                    couponCell.expirationDate.postValue(displayExpiredMessage)
                    couponCell.usedDate.postValue(lastUsedDate)
                    couponCell.usedLabelText.postValue(usedLabelText)
                    couponCell.useButtonVisibility.postValue(useButtonVisibility)
                    couponCell.useButtonAlpha.postValue(useButtonAlpha)
                    couponCell.countdownRemain.postValue(countdownTimeLabel)
                    couponCell.countdownVisibility.postValue(countdownVisibility)
                    couponCell.startDateWaitTextVisibility.postValue(startDateWaitTextVisibility)
                    couponCell.useButtonElevation.postValue(useButtonElevation)

                    // The favorite state, the coupon cell, the information rows, and the feed's
                    // title and id form the result.
                    YLCouponDetailData(
                            isFavorite,
                            couponCell,
                            informationCellList,
                            commonFeed.title,
                            commonFeed.id
                    )
                }
    }

    /**
     * Recomputes only the countdown visibility of an existing cell, passing its barcode and coupon
     * code visibilities, QR flag, countdown limit and expiration to shouldShowCountdown; unlike
     * reloadData it yields only VISIBLE or GONE, never INVISIBLE.
     */
    fun useCountdownCoupon(couponData: YLCouponDetailCell) {
        couponData.countdownVisibility.postValue(if (shouldShowCountdown(couponData.barcodeVisibility,
                        couponData.couponCodeVisibility, couponData.isQrCoupon,
                        couponData.countdownTime, couponData.expiration)) {
            View.VISIBLE
        } else {
            View.GONE
        })
    }

    /**
     * Returns false only when all of these hold: neither visibility argument is VISIBLE, the
     * coupon is not QR, countdownTime is -1, and at least one full day remains until
     * expiration.to. Otherwise it returns true.
     */
    fun shouldShowCountdown(barcodeVisibility: Int, couponCodeVisibility: Int, isQrCoupon: Boolean,
                            countdownTime: Int, expiration: YLISO8601Date?): Boolean {
        // バーコードが表示されているか
        val isSimulatorTest = (barcodeVisibility == View.VISIBLE)

        // クーポンコードが表示されているか
        val isJanCode = (couponCodeVisibility == View.VISIBLE)

        // カウントダウン時間が設定されていないか
        val isCountDownCoupon = countdownTime == -1

        // 有効期限まで1日以上あるか
        val current = Date().time
        // A missing expiration becomes -1, which makes the remaining time negative, so hasOneDay
        // is false and the method returns true.
        val expire = expiration?.to?.date?.time ?: -1L
        val remainSecond = ((expire - current) / 1000).toInt()
        // Integer division: 36 hours left gives 129600 seconds and 129600 / 86400 = 1, so
        // hasOneDay is true; 23 hours left gives 0.
        val hasOneDay = (remainSecond / 86400) >= 1

        // カウントダウン表示を表示するかどうか判定
        return isSimulatorTest || isQrCoupon || isJanCode || !isCountDownCoupon || !hasOneDay
    }

    /**
     * Delegates straight to the repository and returns its Completable unchanged, with no state
     * kept here.
     */
    fun useCoupon(couponId: String): Completable {
        return repository.useCoupon(couponId)
    }
    // endregion
}
