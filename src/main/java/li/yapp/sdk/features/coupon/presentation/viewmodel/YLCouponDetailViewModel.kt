/*
 * Backs a coupon detail screen. initViews publishes a placeholder cell built from values the
 * caller already has. reloadData then fetches the full coupon through the use case on an IO thread
 * and swaps the result into couponData on the main thread. Two Rx one-second tickers, one for the
 * expiration and one for the countdown, rewrite LiveData fields inside whatever cell couponData
 * holds at each tick. onDestroyView disposes both tickers. Use requests go through onUseClick,
 * onNotUseClick, useQrCoupon and useCoupon, and every UI effect or analytics call goes out through
 * the optional Callback.
 */
package li.yapp.sdk.features.coupon.presentation.viewmodel

import android.app.Application
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLCouponUsedEvent
import li.yapp.sdk.event.YLFavoriteSaveDoneEvent
import li.yapp.sdk.features.coupon.domain.YLCoupon
import li.yapp.sdk.features.coupon.domain.YLCouponDetailCell
import li.yapp.sdk.features.coupon.domain.YLCouponDetailInformationCell
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponDetailUseCase
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.util.YLStringUtil

class YLCouponDetailViewModel(
    application: Application,
    private val useCase: YLCouponDetailUseCase
) : AndroidViewModel(application) {

    companion object {
        private val TAG: String = YLCouponDetailUseCase::class.java.simpleName
    }

    /**
     * The cell being displayed. Timers and handlers read couponData.value at each use rather than
     * capturing it, so after reloadData replaces the cell they update the new one.
     */
    val couponData = MutableLiveData<YLCouponDetailCell>()
    val informationCells = MutableLiveData<List<YLCouponDetailInformationCell>>()
    /**
     * Tap guard for the use button. onUseClick clears it on every accepted tap. Within this class
     * it becomes true again only in reloadData or when useCoupon fails.
     */
    var useButtonEnabled: Boolean = true
    /**
     * The first accepted use tap only shows the confirmation and sets this. The next accepted tap
     * performs the use. onNotUseClick resets it.
     */
    private var confirmationShown: Boolean = false
    private var isQrCoupon: Boolean = false
    /**
     * Set by useQrCoupon to "<coupon id>-<fragment>" and used as the analytics label for QR
     * coupons.
     */
    private var qrCouponCode: String = ""
    private var isCountdown: Boolean = false
    private var isCountdownStarted: Boolean = false
    /**
     * Countdown length in seconds, taken from reloaded data. A value of zero or below makes
     * startCountdownCoupon derive the time from expirationTo instead. A value of -1 also keeps the
     * ticker off while a full day or more remains.
     */
    private var countdownTime = 0
    /**
     * Seconds left on the countdown ticker. The ticker decrements it once per second.
     */
    private var countdownRemainSeconds = 0
    private var countdownDisposable: Disposable? = null
    private var nowDate: Date? = null
    private var expirationTo: Date? = null
    private var expirationDisposable: Disposable? = null
    var requestUrl: String? = null
    var callback: Callback? = null
    private var feedTitle: String? = null
    var contentName: String? = null
    var skipResume = false
    var notNeedRequestCouponById = false
    /**
     * False while no cell is loaded as well as when the cell's imageUrl is empty.
     */
    val hasValidImageUrl: Boolean
        get() = !couponData.value?.imageUrl.isNullOrEmpty()

    /**
     * Does nothing when requestUrl is null. On success the order matters: the new cell must be in
     * couponData before startExpirationCountdown reads its coupon, and the countdown fields must
     * be copied before startCountdownCoupon runs. On error it only logs and shows a snackbar.
     */
    fun reloadData() {
        // Connectivity is sampled once, before the request. The warning shown after a successful
        // load therefore reflects the state at call time.
        val isOnline = YLNetworkUtil.isOnline(getApplication())
        requestUrl?.let {
            useCase.reloadData(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d(TAG, "[reloadData][success] data=$it")
                    if (!isOnline) {
                        callback?.showNetworkWarning()
                    }

                    feedTitle = it.title

                    // download again if ImageUrl was changed
                    val beforeImageUrl = couponData.value?.imageUrl
                    // The close button visibility decided by initViews is carried onto the fresh
                    // cell, so it survives the swap.
                    it.couponData.closeVisibility.value = couponData.value?.closeVisibility?.value
                    couponData.value = it.couponData

                    informationCells.value = it.informationCells

                    // 期限を表示
                    startExpirationCountdown()

                    // カウントダウン表示を反映
                    isCountdown = it.couponData.isCountdown
                    isCountdownStarted = it.couponData.isCountdownStarted
                    countdownTime = it.couponData.countdownTime
                    nowDate = it.couponData.nowDate
                    expirationTo = it.couponData.expiration?.to?.date
                    // Resumes an already running countdown with the remaining time from the data.
                    // Because isCountdownStarted is true, startCountdownCoupon skips its own
                    // calculation and only restarts the ticker.
                    if (isCountdown && isCountdownStarted && it.couponData.countdownRemainTime > 0) {
                        countdownRemainSeconds = it.couponData.countdownRemainTime
                        callback?.showCountdownCoupon()
                        startCountdownCoupon()
                    }

                    isQrCoupon = it.couponData.isQrCoupon
                    useButtonEnabled = it.couponData.useButtonEnabled
                    // Downloads only when the image is visible, has a URL and the URL differs from
                    // the previous cell's. If initViews already fetched the same URL, it is not
                    // fetched again.
                    if (it.couponData.imageVisibility == View.VISIBLE && it.couponData.imageUrl.isNotEmpty() && it.couponData.imageUrl != beforeImageUrl) {
                        callback?.downloadImage(it.couponData.imageUrl)
                    }
                    callback?.switchFavorite(it.isFavorite)
                    callback?.createViews()
                    callback?.sendScreen(it.title, it.id)
                }, {
                    Log.e(TAG, "[reloadData][error] error.message=${it.message}")
                    callback?.showErrorSnackbar()
                })
        }
    }

    /**
     * Builds a provisional cell from arguments known before loading. With no image URL the image
     * is hidden and the transition animation starts at once; otherwise the image download begins.
     * The resource image is shown only when a resource id is given and there is no URL. The title
     * is shown whenever there is a title and the resource image is not shown.
     */
    fun initViews(
        imageUrl: String?,
        imageResourceId: Int?,
        imageTitleColor: Int?,
        titleBackgroundColor: Int?,
        title: String?,
        titleColor: Int?,
        isFavorite: Boolean?,
        favoriteVisibility: Int?,
        closeVisibility: Int
    ) {
        val imageVisibility: Int
        if (imageUrl.isNullOrEmpty()) {
            imageVisibility = View.GONE

            callback?.startTransitionAnimation()
        } else {
            imageVisibility = View.VISIBLE

            callback?.downloadImage(url = imageUrl)
        }

        val imageResourceVisibility: Int
        val titleVisibility: Int
        if (imageResourceId != null && imageUrl.isNullOrEmpty()) {
            imageResourceVisibility = View.VISIBLE
            titleVisibility = View.GONE
        } else if (title.isNullOrEmpty()) {
            imageResourceVisibility = View.GONE
            titleVisibility = View.GONE
        } else {
            imageResourceVisibility = View.GONE
            titleVisibility = View.VISIBLE
        }

        // Favorite state is pushed only when the favorite button is visible. A null isFavorite
        // counts as false.
        if (favoriteVisibility != null && favoriteVisibility == View.VISIBLE) {
            callback?.switchFavorite(isFavorite = isFavorite == true)
        }

        val designConfig = YLCouponDetailCell.DesignConfig(
            imageTitleColor = imageTitleColor ?: 0,
            titleBackgroundColor = titleBackgroundColor ?: 0,
            titleTextColor = titleColor ?: 0
        )
        // Missing colors become 0, and a missing image resource falls back to bg_coupon_01.
        val cell = YLCouponDetailCell(
            coupon = YLCoupon(null, null, false, 0L, 0L, false),
            imageVisibility = imageVisibility,
            imageUrl = imageUrl ?: "",
            imageResource = imageResourceId ?: R.drawable.bg_coupon_01,
            imageResourceVisibility = imageResourceVisibility,
            imageTitleVisibility = titleVisibility,
            imageTitle = title ?: "",
            favoriteVisibility = favoriteVisibility ?: View.GONE,
            designConfig = designConfig
        )
        // Expiration, use button and countdown stay hidden until reloadData supplies real values.
        cell.expirationContainerVisibility.value = View.GONE
        cell.expirationDate.value = ""
        cell.usedDate.value = ""
        cell.useButtonVisibility.value = View.GONE
        cell.countdownRemain.value = ""
        cell.countdownVisibility.value = View.GONE
        cell.closeVisibility.value = closeVisibility
        couponData.value = cell
    }

    private fun sendUseEvent() {
        // The category prefers contentName, then feedTitle, then an empty string.
        val category = if (contentName.isNullOrEmpty()) feedTitle ?: "" else contentName!!
        // QR coupons are labelled with the scanned code and other coupons with the coupon id,
        // falling back to an empty string.
        val label = if (isQrCoupon) qrCouponCode else couponData.value?.coupon?.id ?: ""
        callback?.sendUseEvent(category, label)
    }

    private fun sendFavoriteEvent() {
        val category = if (contentName.isNullOrEmpty()) feedTitle ?: "" else contentName!!
        val label = couponData.value?.coupon?.id ?: ""
        callback?.sendFavoriteEvent(category, label)
    }

    /**
     * If the countdown has not started, first computes the remaining time and renders it once. It
     * uses countdownTime when positive, otherwise the seconds until expirationTo. If that
     * expiration is missing or past, it cancels the expiration ticker and returns without starting
     * a countdown. For example, expirationTo 90 s ahead gives 90: days 0, hours 0, minutes 1,
     * seconds 30, rendered with the hours string.
     */
    private fun startCountdownCoupon() {
        if (!isCountdownStarted) {
            var remainSeconds = countdownTime
            if (remainSeconds <= 0) {
                // MEMO: calculate timestamp only if remain time is 0 or below
                val now = Date().time
                // A missing expiration becomes -1, so the check below always returns early for it.
                val expiration = expirationTo?.time ?: -1

                if (now >= expiration) {
                    cancelExpirationCountdown()
                    return
                }

                remainSeconds = ((expiration - now) / 1000).toInt()
            }
            countdownRemainSeconds = remainSeconds

            // For example, 90061 s gives days 1, hours 1, minutes 1 and seconds 1. Since days is
            // above 0, only the days string is shown.
            val days = remainSeconds / 86400
            val hours = remainSeconds / 3600 % 24
            val minutes = remainSeconds / 60 % 60
            val seconds = remainSeconds % 60

            couponData.value?.countdownRemain?.value =
                if (days > 0) {
                    String.format(
                        getApplication<Application>().getString(R.string.coupon_detail_countdown_timer_days, days)
                    )
                } else {
                    String.format(
                        getApplication<Application>().getString(
                            R.string.coupon_detail_countdown_timer_hours,
                            hours,
                            minutes,
                            seconds
                        )
                    )
                }
        }
        // Disposes any earlier ticker so that two tickers never decrement the same counter.
        cancelCountdown()
        val lastDay = countdownRemainSeconds / 86400
        // Starts the ticker unless countdownTime is -1 and at least one full day remains. For
        // example, -1 with 100000 s left gives lastDay 1, so the days text stays static.
        if (countdownTime != -1 || (countdownTime == -1 && lastDay <= 0)) {
            countdownDisposable =
                Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // On reaching zero the ticker switches to the short-time color and
                        // disposes itself. The formatting below still runs for that tick, so the
                        // final display shows zero.
                        countdownRemainSeconds--
                        if (countdownRemainSeconds <= 0) {
                            couponData.value?.designConfig?.countdownTimeColor?.value =
                                couponData.value?.designConfig?.countdownShortTimeColor
                            cancelCountdown()
                        }

                        val days = countdownRemainSeconds / 86400
                        val hours = countdownRemainSeconds / 3600 % 24
                        val minutes = countdownRemainSeconds / 60 % 60
                        val seconds = countdownRemainSeconds % 60
                        couponData.value?.countdownRemain?.value =
                            if (days > 0) {
                                String.format(
                                    getApplication<Application>().getString(R.string.coupon_detail_countdown_timer_days, days)
                                )
                            } else {
                                String.format(
                                    getApplication<Application>().getString(
                                        R.string.coupon_detail_countdown_timer_hours,
                                        hours,
                                        minutes,
                                        seconds
                                    )
                                )
                            }
                    }, {
                        Log.e(TAG, "[countdownDisposable] error.message=${it.message}", it)
                    })
        }
    }

    /**
     * Disposal is skipped when there is no ticker or it is already disposed. The reference is
     * kept, so repeated calls do nothing further.
     */
    private fun cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable?.dispose()
        }
    }

    /**
     * Runs only for REMAIN coupons with a positive remain, which is treated as milliseconds
     * because each tick subtracts 1000. It always cancels the previous ticker first, and the first
     * display is shown immediately rather than after one second.
     */
    private fun startExpirationCountdown() {
        cancelExpirationCountdown()

        val coupon = couponData.value?.coupon
        if (coupon != null && coupon.type == YLCoupon.Type.REMAIN && coupon.remain > 0) {
            var remainTime = coupon.remain
            updateExpirationDisplay(remainTime)
            expirationDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    remainTime -= 1000
                    // Example: remain 2500 displays 2500, then 1500, then 500. The next tick gives
                    // -500, which stops the ticker without updating, so the last shown value is
                    // the 500 ms one, with 0 seconds.
                    if (remainTime < 0) {
                        cancelExpirationCountdown()
                    } else {
                        updateExpirationDisplay(remainTime)
                    }
                }, {
                    Log.e(TAG, "[expirationCountdownDisposable] error.message=${it.message}", it)
                })
        }
    }

    /**
     * Splits milliseconds into day, hour, minute and second fields. For example, 90061000 ms gives
     * 1, 1, 1, 1, shown with the day string and the long color. Under a day the hours string and
     * the short color are used.
     */
    private fun updateExpirationDisplay(time: Long) {
        val lastDay = time / (1000 * 60 * 60 * 24)
        val lastHour = time / (1000 * 60 * 60) % 24
        val lastMinute = time / (1000 * 60) % 60
        val lastSecond = time / 1000 % 60
        if (lastDay > 0) {
            couponData.value?.expirationDate?.value =
                getApplication<Application>().getString(R.string.coupon_detail_remain_day, lastDay, lastHour, lastMinute, lastSecond)
            couponData.value?.designConfig?.expirationDateColor?.value = couponData.value?.designConfig?.expirationLongDateColor
        } else {
            couponData.value?.expirationDate?.value =
                getApplication<Application>().getString(R.string.coupon_remain_hours, lastHour, lastMinute, lastSecond)
            couponData.value?.designConfig?.expirationDateColor?.value = couponData.value?.designConfig?.expirationShortDateColor
        }
    }

    private fun cancelExpirationCountdown() {
        if (expirationDisposable != null && !expirationDisposable!!.isDisposed) {
            expirationDisposable?.dispose()
        }
    }

    /**
     * Copies only when the cell has a coupon code, and shows the copy message only after copying.
     */
    fun onCopyClick() {
        couponData.value?.let {
            if (it.couponCode != null) {
                YLStringUtil.copyToClipboard(getApplication(), it.couponCode!!)
                callback?.showCopyMessage()
            }
        }
    }

    /**
     * Reads the stored favorite flag, then writes its inverse. On success, the favorite analytics
     * event is sent only when adding a favorite, and a save-done event is published on the shared
     * event bus. If the write fails, the toggle and the stored flag are set back to the old value
     * and an error is shown. If the initial read fails, the error is only logged.
     */
    fun onFavoriteClick() {
        couponData.value?.let { cell ->
            Log.d(TAG, "[switchFavorite] cell=$cell")
            cell.coupon?.isFavorite()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ isFav ->
                    Log.d(TAG, "[coupon][success] isFavorite=$isFav")
                    cell.coupon!!.setFavorite(!isFav)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (!isFav) {
                                sendFavoriteEvent()
                            }
                            viewModelScope.launch {
                                EventSingleton.savedFavorites.produceEvent(YLFavoriteSaveDoneEvent())
                            }
                        }, {
                            Log.e(TAG, "[coupon][error] error.message=${it.message}", it)

                            callback?.switchFavorite(isFav)
                            cell.coupon!!.setFavorite(isFav)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({}, { re: Throwable ->
                                    Log.e(TAG, "[coupon][error] error.message=${re.message}", re)
                                })
                            callback?.showFavoriteErrorMessage()
                        }
                        )
                }, {
                    Log.e(TAG, "[coupon][error] error=$it", it)
                })
        }
    }

    /**
     * Each accepted tap disables the button and marks the confirmation as shown. The first tap
     * opens the confirmation. A later accepted tap opens the QR reader for QR coupons, uses
     * countdown coupons directly here, and hands other coupons to callback.useCoupon.
     */
    fun onUseClick() {
        if (useButtonEnabled) {
            useButtonEnabled = false
            if (!confirmationShown) {
                callback?.showConfirmation()
            }
            else if (isQrCoupon) {
                callback?.showQrCodeReader()
            }
            else {
                if (isCountdown) {
                    useCoupon()
                }
                else {
                    callback?.useCoupon()
                }
            }
            confirmationShown = true
        }
    }

    /**
     * Hides the confirmation only if it was shown. Resetting the flag means the next accepted use
     * tap asks for confirmation again.
     */
    fun onNotUseClick() {
        if (confirmationShown) {
            callback?.hideConfirmation()
        }
        confirmationShown = false
    }

    fun onCloseClick() {
        callback?.finish()
    }

    /**
     * Stops both tickers so they no longer write into the cell once the view is gone.
     */
    fun onDestroyView() {
        cancelExpirationCountdown()
        cancelCountdown()
    }

    /**
     * Accepts a scanned URL only if it has a non-empty fragment and its path is a prefix of the
     * coupon id. For example, a URL with path /a/b and fragment XY matches id /a/b/c and yields
     * the code /a/b/c-XY. Otherwise the invalid QR message is shown and nothing is used.
     */
    fun useQrCoupon(url: String) {
        val uri = Uri.parse(url)
        val fragment = uri.fragment
        if (fragment.isNullOrEmpty()) {
            callback?.showInvalidQrMessage()
            return
        }

        val id = couponData.value?.coupon?.id
        val path = uri.path

        // NOTE: 内部URLとIDが一致しない場合は不正なQRコードとして処理
        if (path.isNullOrEmpty() || id == null || !id.startsWith(path)) {
            callback?.showInvalidQrMessage()
            return
        }

        qrCouponCode = "$id-$fragment"
        if (isCountdown) {
            useCoupon()
        }
        else {
            callback?.useCoupon()
        }
    }

    /**
     * Sends the use request with the coupon id, or an empty string when the id is null. On success
     * it marks the coupon used locally with the current time, branches on countdown versus normal
     * coupons, and shows the used date in the localized pattern. On failure it re-enables the use
     * button and shows an error.
     */
    fun useCoupon() {
        couponData.value?.let { cell ->
            cell.coupon?.let { coupon ->
                useCase.useCoupon(coupon.id ?: "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        sendUseEvent()
                        val usedDate = Date()

                        coupon.isUsed = true
                        coupon.setLastusedDate(usedDate)
                        if (isCountdown) {
                            callback?.useCountdownCoupon()
                            couponData.value?.let {
                                useCase.useCountdownCoupon(it)
                            }
                            // isCountdownStarted is not changed here, so startCountdownCoupon
                            // takes its first branch and derives the remaining time from
                            // countdownTime or expirationTo.
                            startCountdownCoupon()
                        } else {
                            callback?.showUsedCoupon()
                            // Non-countdown coupons publish a used event on the shared event bus
                            // from viewModelScope.
                            viewModelScope.launch {
                                EventSingleton.usedCoupon.produceEvent(YLCouponUsedEvent(coupon))
                            }
                        }
                        val formatter = SimpleDateFormat(
                            getApplication<Application>().getString(R.string.coupon_used_date_format)
                        )
                        couponData.value?.usedDate?.value = formatter.format(usedDate)
                    }, {
                        Log.e(
                            TAG,
                            "[useCoupon][error] error.message=${it.message}",
                            it
                        )

                        useButtonEnabled = true
                        callback?.showUseErrorMessage()
                    })
            }
        }
    }

    /**
     * Implemented by the view. All calls go through a nullable reference, so with no callback set
     * they are silently dropped.
     */
    interface Callback {
        fun startTransitionAnimation()

        fun downloadImage(url: String)

        fun createViews()

        fun switchFavorite(isFavorite: Boolean)

        fun showNetworkWarning()

        fun showErrorSnackbar()

        fun showCopyMessage()

        fun showFavoriteErrorMessage()

        fun showUsedCoupon()

        fun showQrCodeReader()

        fun showInvalidQrMessage()

        fun useCoupon()

        fun showUseErrorMessage()

        fun showConfirmation()

        fun hideConfirmation()

        fun finish()

        fun useCountdownCoupon()

        fun showCountdownCoupon()

        fun sendUseEvent(category: String?, label: String?)

        fun sendFavoriteEvent(category: String?, label: String?)

        fun sendScreen(title: String?, id: String?)
    }
}
