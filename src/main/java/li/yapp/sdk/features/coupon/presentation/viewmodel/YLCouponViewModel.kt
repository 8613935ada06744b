package li.yapp.sdk.features.coupon.presentation.viewmodel

import android.app.Application
import android.util.Log
import android.util.Pair
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.features.coupon.domain.YLCouponCell
import li.yapp.sdk.features.coupon.domain.usecase.YLCouponUseCase
import li.yapp.sdk.util.YLNetworkUtil

class YLCouponViewModel(
    application: Application,
    private val useCase: YLCouponUseCase
) : AndroidViewModel(application), YLCouponCell.Callback {

    companion object {

        private val TAG: String = YLCouponViewModel::class.java.simpleName
    }

    // MutableLiveData
    val cells = MutableLiveData<List<YLCouponCell>>()

    /**
     * Starts hidden so the "no coupons" view does not appear before the first reload has finished.
     */
    val noCouponVisibility = MutableLiveData<Int>().apply {
        value = View.GONE
    }

    // Not LiveData
    var requestUrl: String? = null
    /**
     * Not LiveData, so the hosting screen must set and clear it itself; every call goes through ?.
     * so a missing callback is silently skipped.
     */
    var callback: Callback? = null

    var feedTitle: String? = null

    var inAnimation = false

    /**
     * Timers are stopped when the view goes away so they no longer update cells that are off
     * screen.
     */
    fun onDestroyView() {

        // Stop the countdown of every cell
        cells.value?.let {
            for (cell in it) {
                cell.stopCountdown()
            }
        }
    }

    fun reloadData() {

        // Whether we are online
        val isOnline = YLNetworkUtil.isOnline(getApplication<Application>())

        requestUrl?.let {

            // The online check runs before the request starts, so the warning reflects the state
            // at call time and is shown even when data still arrives.
            useCase
                .reloadData(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->

                        if (!isOnline) {

                            // Show a warning that it is not online
                            callback?.showNetworkWarning()
                        }

                        // The title is kept so that favorite events sent later from switchFavorite
                        // can use it as their category.
                        feedTitle = data.title

                        // Show or hide a view saying coupons could not be found
                        noCouponVisibility.value = if (data.cells.isEmpty()) View.VISIBLE else View.GONE

                        // Stop the timer once because the coupon list will be updated in the following process independently of the timer
                        cells.value?.let { values ->
                            for (cell in values) {
                                cell.stopCountdown()
                            }
                        }

                        // Whether the coupon list has changed. If there is no change, only the existing cells are updated
                        var miss = true
                        cells.value?.let { values ->
                            if (values.size == data.cells.size) {

                                // If the number of coupons is the same, check whether the IDs are the same. If they are out of order, they will also be judged to be changed
                                miss = false
                                for (i in values.indices) {
                                    // Cells are compared by position, so the same IDs in a
                                    // different order still count as a change and the whole list
                                    // is replaced.
                                    if (values[i].coupon.id != data.cells[i].coupon.id) {
                                        miss = true
                                    }
                                }
                            }
                        }

                        // The list is replaced when there were no cells yet or when the count or
                        // any ID differs; otherwise the existing cell objects are kept and only
                        // their values are refreshed.
                        if (miss) {

                            // If there is no data, or the data has changed, overwrite the coupon list
                            for (value in data.cells) {

                                // Receive click events because the cell button needs to be touched
                                value.callback = this
                                // Each new cell gets its own countdown here because every old
                                // cell's timer was already stopped above, whether or not the list
                                // is replaced.
                                value.startCountdown(getApplication<Application>())
                            }

                            // Update the coupon list. If the lists are overwritten, the LiveData is also notified
                            this.cells.value = data.cells

                        } else {

                            // If there is data and no differences were found in the coupon list, update only the UI parts that can change.
                            cells.value?.let { values ->
                                for (i in values.indices) {

                                    // Update UI parts
                                    YLCouponCell.Companion.copyParam(data.cells[i], values[i])

                                    // Restart the timer to match the downloaded coupon data
                                    values[i].startCountdown(getApplication<Application>())
                                }
                            }
                        }

                        // The screen is reported after every successful reload, including reloads
                        // that only refresh existing cells.
                        callback?.sendScreen(data.title, data.id)
                    },
                    { error ->
                        Log.e(TAG, "[reloadData][error] error.message=${error.message}", error)
                        // Only a snackbar is shown on failure; cells, title and empty-state
                        // visibility keep their previous values.
                        callback?.showErrorSnackbar()
                    }
                )
        }
    }

    /**
     * Switch favorites
     *
     * @param cell cell associated with the button that was tapped
     */
    override fun switchFavorite(cell: YLCouponCell) {

        // Retrieves the current favorite status and inverts it
        cell.coupon.isFavorite
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isFavorite ->

                    // Store the inverted favorite status
                    cell.coupon.setFavorite(!isFavorite)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                            },
                            { error ->
                                Log.e(TAG, "[coupon][error] error.message=${error.message}", error)

                                // If an error occurred, revert the favorite status and refresh the favorites
                                cell.coupon.setFavorite(isFavorite)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            // Favorites are refreshed whether or not the revert
                                            // succeeds, so the tab always re-reads the stored
                                            // state after a failed change.
                                            callback?.updateFavorites()
                                        },
                                        {
                                            callback?.updateFavorites()
                                        }
                                    )
                                // This message is shown right away, without waiting for the revert
                                // to finish.
                                callback?.showFavoriteErrorMessage()
                            }
                        )

                    // Send hits only from non-favorites to favorites
                    if (!isFavorite) {
                        // The event is sent as soon as the new status is requested, before it is
                        // known whether storing it succeeded.
                        callback?.sendFavoriteEvent(feedTitle, cell.coupon.getId())
                    }
                },
                { error ->
                    Log.e(TAG, "[coupon][error] error=$error", error)
                }
            )
    }

    /**
     * Resolve the coupon (move to the coupon detail screen)
     *
     * @param v shared element
     * @param cell cell that was tapped
     */
    override fun redirect(v: View?, cell: YLCouponCell) {

        // Ignore further taps while the transition is running
        if (inAnimation) {
            // This flag is only set here; it stays set until something outside this method clears
            // it, so all taps are ignored until then.
            return
        }

        if (cell.needsRegistration) {

            // Cells that need registration send unregistered users to registration instead of the
            // detail screen, and the transition is not started.
            if (!YLDefaultManager(getApplication<Application>()).getRegistered()) {
                callback?.startRegistrationActivity(cell)
                return
            }
        }

        // Nothing happens without a shared element view or a link; in that case the flag is not
        // set, so later taps are still accepted.
        if (v != null && !cell.link._href.isNullOrEmpty()) {
            inAnimation = true
            callback?.startTransitionAnimation(v, cell)
        }
    }

    /**
     * Use the coupon
     *
     * @param cell cell that was tapped
     */
    override fun useCoupon(cell: YLCouponCell) {

        // The coupon will be used at the time of tapping
        val currentDate = Date()

        // The coupon is marked used locally first, so the UI changes right away even if the API
        // report below fails.
        cell.coupon.apply {
            setUsed(true)
            setLastusedDate(currentDate)
        }

        // Update the used date
        cell.usedDate.value = SimpleDateFormat(getApplication<Application>().getString(R.string.coupon_used_date_format)).format(currentDate)

        // Display the "Used" tag
        cell.usedVisibility.value = View.VISIBLE

        // Change "Used" to "Expired"
        cell.usedLabelText.value = cell.expiredText

        // Gray out the image
        cell.maskVisibility.value = View.VISIBLE
        // The mask keeps its own colour value, so the used colour is copied into it to grey out
        // the image.
        cell.designConfig.maskColor.value = cell.designConfig.maskUsedColor

        // If it is not a countdown coupon, issue an API request to report that the coupon has been used
        if (!cell.isCountdownCoupon) {

            // A missing ID is sent as an empty string rather than skipping the request. Failures
            // are only logged, so the coupon stays marked as used on the device.
            useCase
                .useCoupon(cell.coupon.getId() ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                    },
                    { error ->
                        Log.e(TAG, "[useCoupon][error] error.message=${error.message}", error)
                    }
                )
        }
    }

    /**
     * Callbacks to the hosting screen
     */
    interface Callback {
        fun sendScreen(title: String?, id: String?)

        /**
         * Show a warning that it is not online
         */
        fun showNetworkWarning()

        /**
         * Show a snackbar that communication with the server has failed
         */
        fun showErrorSnackbar()

        /**
         * Update your favorites tab
         */
        fun updateFavorites()

        /**
         * Report favorites
         *
         * @param category category
         * @param label label to be measured
         */
        fun sendFavoriteEvent(category: String?, label: String?)

        /**
         * Display an error message indicating that the favorite settings have failed
         */
        fun showFavoriteErrorMessage()

        /**
         * Start the registration screen
         *
         * @param cell corresponding cell
         */
        fun startRegistrationActivity(cell: YLCouponCell)

        /**
         * Resolve the coupon (move to the coupon detail screen)
         *
         * @param v shared element
         * @param cell cell that was tapped
         */
        fun startTransitionAnimation(v: View, cell: YLCouponCell)

        /**
         * Resolve the coupon (move to the coupon detail screen)
         *
         * @param cell the cell that was tapped
         * @param sharedElements Listing elements to be shared
         */
        fun showCouponDetail(cell: YLCouponCell, vararg sharedElements: Pair<View, String>)
    }
}
