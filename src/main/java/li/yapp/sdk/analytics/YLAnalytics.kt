/*
 * Routes screen views and events from UI code to several analytics back ends: the Yappli analytics
 * client, Google Analytics, KARTE, Repro and AppsFlyer. The public entry points build a category,
 * action and label, or a screen title and id, and pass them to a few private funnels. For events
 * these are trackEventWithDate and sendEventToAllTrackers; for screens they are
 * sendScreenTrackingForYappli, sendScreenTrackingToTrackers, trackKarteScreenView and
 * trackReproViewContent. Yappli sends run as coroutines on this object's own supervisor scope; the
 * other trackers run on the caller's thread unless an entry point wraps the work in an RxJava
 * Completable on the io scheduler. One Yappli client, created when the object is first used, is
 * shared by all methods, including the previous-screen data they read or clear.
 */
package li.yapp.sdk.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import io.reactivex.CompletableOnSubscribe
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import li.yapp.sdk.analytics.constants.YLAnalyticsAction
import li.yapp.sdk.analytics.constants.YLAnalyticsCategory
import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.support.YLAppsFlyer
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLRepro
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLISO8601Date
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext

/**
 * Yapp 内で分析に必要な処理を一手に引き受けるクラスです。<br>
 * ScreenTracking、EventTracking ともにこのクラスを経由して各トラッカーへ送信します。
 */
object YLAnalytics : CoroutineScope {
    /**
     * Parent job of every coroutine this object launches. Because it is a SupervisorJob, one
     * failed Yappli send does not cancel the other sends in flight. Cancelling it through dispose
     * stops all coroutine-based sends for good, because this object cannot be recreated.
     */
    private val scopeJob: CompletableJob = SupervisorJob()
    /**
     * The scope used by the bare launch calls in this object. Work runs on Dispatchers.Default, so
     * Yappli sends never block the calling UI thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + scopeJob

    const val NAVIGATION_TITLE = "NAVIGATION_TITLE"

    /**
     * Evaluated once, during object initialisation. It stays null below Android N, or if
     * YLApplication.getInstance() returns null at that moment. Every use below goes through ?., so
     * with no client the previous-screen getters return null and the clear calls do nothing. Each
     * client gets its own OrmaDatabase built from the application context.
     */
    internal val yappliAnalytics: YLYappliAnalytics? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            YLApplication.getInstance()?.let {
                YLYappliAnalytics(
                    it,
                    YLRetrofitModule.provideGson(),
                    OrmaDatabase.builder(it.applicationContext).build()
                )
            }
        } else {
            null
        }

    /**
     * Returns the screen name the Yappli client holds as the previous screen, or null when the
     * client does not exist.
     */
    @JvmStatic
    fun getSourceScreenName(): String? {
        return yappliAnalytics?.prevScreenName
    }

    /**
     * Same lookup as getSourceScreenName, but returns the stored id of the previous screen rather
     * than its name.
     */
    @JvmStatic
    fun getSourceScreenNameId(): String? {
        return yappliAnalytics?.prevScreenNameId
    }

    /**
     * Lets legal-detail screens reset the previous-screen data, so the next Yappli screen log has
     * no source screen.
     */
    @JvmStatic
    fun clearScreenTrackingLogForLegalDetail() {
        yappliAnalytics?.clearPrevScreenData()
    }

    //
    // イベント送信
    //

    /**
     * コルーチンで Yappli の分析にイベントを送信します。
     */
    private fun launchSendEvent(
        context: Context,
        eventTracking: YLAnalyticsEventTracking,
        category: String,
        action: String,
        label: String? = null,
        date: Date? = null,
        value: Long? = null
    ) = launch {
        // Calls the context-based sendEventToAllTrackers overload, which takes an event date and
        // label, inside a coroutine on this object's scope. This lets callers that hold only a
        // Context send an event without an Activity. The returned Job is what the public wrappers
        // built on this method return.
        sendEventToAllTrackers(
            eventDate = date,
            eventLabel = label,
            event = eventTracking,
            category = category,
            action = action,
            context = context
        )
    }

    /**
     * アクティビティを指定して、イベントトラッキングの送信を簡単にするためのメソッドです。
     * ログは Yappli、Google Analytics、KARTE、Repro、Appsflyer に集計されます。
     */
    internal fun sendEventForActivity(
        activity: Activity,
        eventTracking: YLAnalyticsEventTracking,
        category: String,
        action: String,
        label: String? = null,
        date: Date? = null,
        value: Long? = null
    ) {
        // Uses only activity.application, so no Activity reference is kept after this call
        // returns.
        trackEventWithDate(
            activity.application,
            eventTracking, category, action, date, label, value
        )
    }

    /**
     * Application を指定して、イベントトラッキングの送信を簡単にするためのメソッドです。
     * 主に Activity が利用できない場合に利用します。
     * 日付と値は送信されません。
     */
    private fun sendEventForApplication(
        application: Application,
        eventTracking: YLAnalyticsEventTracking,
        category: String,
        action: String,
        label: String? = null,
        date: Date? = null,
        value: Long? = null
    ) {
        // Always passes null for the date and the value, so trackEventWithDate builds no date
        // prefix and no "value" entry, and AppsFlyer receives an empty value string.
        trackEventWithDate(application, eventTracking, category, action, null, label, null)
    }

    /**
     * A null category becomes "", and sendEventForActivity sends it anyway: unlike
     * sendEventIfValid, there is no emptiness check here.
     */
    @JvmStatic
    fun sendEventForCouponMasterFavorite(activity: Activity, category: String?, label: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.COUPON_MASTER_FAVORITE, category ?: "", YLAnalyticsAction.BUTTON_FAVORITE.value, label)
    }

    /**
     * Same as sendEventForCouponMasterFavorite, but with the coupon-detail tracking constant.
     */
    @JvmStatic
    fun sendEventForCouponDetailFavorite(activity: Activity, category: String?, label: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.COUPON_DETAIL_FAVORITE, category ?: "", YLAnalyticsAction.BUTTON_FAVORITE.value, label)
    }

    /**
     * The first of three sendEventForCouponDetailUse overloads, chosen by argument types. This one
     * uses the COUPON_DETAIL_TAP tracking constant with the fixed coupon category.
     */
    @JvmStatic
    fun sendEventForCouponDetailUse(activity: Activity, label: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.COUPON_DETAIL_TAP, YLAnalyticsCategory.COUPON.value, YLAnalyticsAction.BUTTON_USE.value, label)
    }

    /**
     * Overload for callers with only a Context. It goes through launchSendEvent, so it returns a
     * Job and the send runs asynchronously on the Default dispatcher.
     */
    @JvmStatic
    fun sendEventForCouponDetailUse(context: Context, label: String?) =
        launchSendEvent(
            context,
            YLAnalyticsEventTracking.COUPON_DETAIL_TAP,
            YLAnalyticsCategory.COUPON.value,
            YLAnalyticsAction.BUTTON_USE.value,
            label
        )

    /**
     * The three-argument overload records COUPON_DETAIL_SWIPE with a caller-supplied category, not
     * the tap event. A null category becomes "".
     */
    @JvmStatic
    fun sendEventForCouponDetailUse(activity: Activity, category: String?, label: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.COUPON_DETAIL_SWIPE, category ?: "", YLAnalyticsAction.BUTTON_USE.value, label)
    }

    /**
     * The Form2 events all go through sendEventForApplication, so none of them carries a date or a
     * value.
     */
    @JvmStatic
    fun sendEventForForm2RegisterButtonTapped(application: Application, category: String, label: String) {
        sendEventForApplication(application, YLAnalyticsEventTracking.FORM2, category, YLAnalyticsAction.REGISTER_BUTTON_TAPPED.value, label)
    }

    fun sendEventForForm2Close(application: Application, category: String, label: String) {
        sendEventForApplication(application, YLAnalyticsEventTracking.FORM2, category, YLAnalyticsAction.CLOSE.value, label)
    }

    @JvmStatic
    fun sendEventForForm2NewInput(application: Application, category: String, label: String) {
        sendEventForApplication(application, YLAnalyticsEventTracking.FORM2, category, YLAnalyticsAction.NEW_INPUT.value, label)
    }

    @JvmStatic
    fun sendEventForForm2EditInput(application: Application, category: String, label: String) {
        sendEventForApplication(application, YLAnalyticsEventTracking.FORM2, category, YLAnalyticsAction.EDIT_INPUT.value, label)
    }

    @JvmStatic
    fun sendEventForForm2NextButtonTapped(application: Application, category: String, label: String) {
        sendEventForApplication(application, YLAnalyticsEventTracking.FORM2, category, YLAnalyticsAction.NEXT_BUTTON_TAPPED.value, label)
    }

    @JvmStatic
    fun sendEventForForm2PrevButtonTapped(application: Application, category: String, label: String) {
        sendEventForApplication(application, YLAnalyticsEventTracking.FORM2, category, YLAnalyticsAction.PREV_BUTTON_TAPPED.value, label)
    }

    @JvmStatic
    fun sendEventForForm2SkipRegisterButtonTapped(application: Application, category: String, label: String) {
        sendEventForApplication(application, YLAnalyticsEventTracking.FORM2, category, YLAnalyticsAction.SKIP_REGISTER_BUTTON_TAPPED.value, label)
    }

    /**
     * Point-card link taps also go through sendEventForApplication, so no date or value is
     * attached.
     */
    fun sendEventForPointCard2LinkTap(application: Application, category: String, label: String) {
        sendEventForApplication(application, YLAnalyticsEventTracking.POINT_CARD2_LINK, category, YLAnalyticsAction.POINT_CARD2_LINK.value, label)
    }

    /**
     * Builds its label from the event's screen name plus a fixed suffix.
     */
    @JvmStatic
    fun sendEventStampCardComplete(
        activity: Activity,
        eventObject: YLAnalyticsEvent?
    ) {
        // With a null eventObject or screen name, the label is just the suffix. For example,
        // screenName "Stamp A" gives "Stamp A完了", while null gives "完了".
        val screenName = eventObject?.screenName ?: ""
        val label = screenName + "完了"
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.STAMP_CARD_COMPLETE,
            YLAnalyticsCategory.STAMP.value,
            YLAnalyticsAction.COMPLETE.value,
            label
        )
    }

    /**
     * Sent through launchSendEvent, so it needs only a Context and returns a Job.
     */
    @JvmStatic
    fun sendEventStampCardPrizeDetail(
        context: Context,
        eventObject: YLAnalyticsEvent?
    ) {
        // A missing label becomes "?". For example, label "3" gives "3個目の特典詳細", and null gives
        // "?個目の特典詳細".
        val label = (eventObject?.label ?: "?") + "個目の特典詳細"
        launchSendEvent(
            context,
            YLAnalyticsEventTracking.STAMP_CARD_RECEIPT,
            YLAnalyticsCategory.STAMP.value,
            YLAnalyticsAction.PRIZE_DETAIL.value,
            label
        )
    }

    /**
     * Sends nothing when eventObject is null, or when its category or action is null.
     */
    @JvmStatic
    fun sendEventForGPSCheckin(activity: Activity, eventObject: YLAnalyticsEvent?) {
        // The `return` statements in this lambda are non-local returns from
        // sendEventForGPSCheckin, which is allowed because also is inline.
        eventObject
            ?.also { eventObject ->
                // 以下の項目が不正な場合は、何もしない
                val category = eventObject.category ?: return
                val action = eventObject.action ?: return

                // Parses the value as a base-10 Long. Text that is not a number, or is out of the
                // Long range, gives null, and the event is still sent without a value. For
                // example, "15" gives 15 and "abc" gives null.
                val value: Long? = eventObject.value?.toLongOrNull(10)

                // The date argument is null, so the label is sent without a date prefix.
                sendEventForActivity(activity, YLAnalyticsEventTracking.CHECK_IN, category, action, eventObject.label, null, value)
            }
    }

    /**
     * Same labelling as sendEventStampCardPrizeDetail, but with the display suffix, and sent
     * synchronously through the Activity path.
     */
    @JvmStatic
    fun sendEventStampCardPrizeDisplay(
        activity: Activity,
        eventObject: YLAnalyticsEvent?
    ) {
        // For example, label "2" gives "2個目の特典表示".
        val label = (eventObject?.label ?: "?") + "個目の特典表示"
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.STAMP_CARD_INCENTIVE,
            YLAnalyticsCategory.STAMP.value,
            YLAnalyticsAction.PRIZE_DISPLAY.value,
            label
        )
    }

    /**
     * Sent from a Context through launchSendEvent, so it runs asynchronously and returns a Job.
     */
    @JvmStatic
    fun sendEventGeoPushNotify(
        context: Context,
        label: String?
    ) = launchSendEvent(
        context,
        YLAnalyticsEventTracking.GEOFENCE_SEND,
        YLAnalyticsCategory.GEOFENCE.value,
        YLAnalyticsAction.NOTIFY.value,
        label
    )

    /**
     * The date is passed on, so trackEventWithDate puts the formatted date in front of the label
     * for Yappli, Google Analytics and AppsFlyer.
     */
    @JvmStatic
    fun sendEventGeoPushOpen(
        activity: Activity,
        message: String?,
        date: Date,
        id: String?
    ) {
        // Joins the message and the id with a fixed separator only when an id exists; otherwise
        // the label is just the message. For example, message "Sale" with id "42" gives
        // "Sale#@sep@#42", and a null message with id "42" gives "#@sep@#42".
        val labelIds = id?.let {
            (message ?: "") + "#@sep@#" + it
        } ?: message

        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.GEOFENCE_OPEN,
            YLAnalyticsCategory.GEOFENCE.value,
            YLAnalyticsAction.NOTIFY_OPEN.value,
            labelIds,
            date
        )
    }

    /**
     * Passes the date, so the label gets the Tokyo-time date prefix built in trackEventWithDate.
     */
    @JvmStatic
    fun sendEventPushDetail(
        activity: Activity,
        label: String?,
        date: Date
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.PUSH_TAP_DETAIL,
            YLAnalyticsCategory.PUSH.value,
            YLAnalyticsAction.NOTIFY_DETAIL.value,
            label,
            date
        )
    }

    /**
     * Goes through sendEventForApplication, so no date prefix or value is sent, even though the
     * push events that take an Activity include one.
     */
    @JvmStatic
    fun sendEventPushNotify(
        application: Application,
        label: String?
    ) {
        sendEventForApplication(
            application,
            YLAnalyticsEventTracking.PUSH_NOTIF_CENTER,
            YLAnalyticsCategory.PUSH.value,
            YLAnalyticsAction.NOTIFY.value,
            label
        )
    }

    /**
     * Same as sendEventPushDetail, but with the dialog-close tracking constant and action.
     */
    @JvmStatic
    fun sendEventPushClose(
        activity: Activity,
        label: String?,
        date: Date
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.PUSH_DIALOG_CLOSE,
            YLAnalyticsCategory.PUSH.value,
            YLAnalyticsAction.NOTIFY_CLOSE.value,
            label,
            date
        )
    }

    /**
     * Same label building as sendEventGeoPushOpen, sent with the push-dialog tracking constant.
     */
    @JvmStatic
    fun sendEventPushOpen(
        activity: Activity,
        message: String?,
        date: Date,
        id: String?
    ) {
        // For example, message "Hi" with id "7" gives "Hi#@sep@#7", and a null id leaves just
        // "Hi".
        val labelIds = id?.let {
            (message ?: "") + "#@sep@#" + it
        } ?: message
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.PUSH_DIALOG,
            YLAnalyticsCategory.PUSH.value,
            YLAnalyticsAction.NOTIFY_OPEN.value,
            labelIds,
            date
        )
    }

    /**
     * Dated event with the HISTORY category. Here the NOTIFICATION tracking constant goes with the
     * history-detail action.
     */
    @JvmStatic
    fun sendEventForNotificationDetail(
        activity: Activity,
        label: String?,
        date: Date
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.NOTIFICATION,
            YLAnalyticsCategory.HISTORY.value,
            YLAnalyticsAction.HISTORY_DETAIL.value,
            label,
            date
        )
    }

    /**
     * Pairs the HISTORY tracking constant with the history-open action, and passes the date for
     * the label prefix.
     */
    @JvmStatic
    fun sendEventForNotificationOpen(
        activity: Activity,
        label: String?,
        date: Date
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.HISTORY,
            YLAnalyticsCategory.HISTORY.value,
            YLAnalyticsAction.HISTORY_OPEN.value,
            label,
            date
        )
    }

    /**
     * A null category or action becomes "" and is still sent, because this path does no emptiness
     * check.
     */
    @JvmStatic
    fun sendEventForPhotoDetailToolbar(
        activity: Activity,
        category: String?,
        action: String?
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.PHOTO_DETAIL,
            category ?: "",
            action ?: ""
        )
    }

    /**
     * Same null handling as the photo-detail toolbar event: "" replaces null, and the event is
     * sent anyway.
     */
    @JvmStatic
    fun sendEventForProductDetailAction(
        activity: Activity,
        category: String?,
        action: String?
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.PRODUCT_DETAIL_ACTION_TAP,
            category ?: "",
            action ?: ""
        )
    }

    /**
     * Null category or action become "", while a null label stays null and is left out of the
     * KARTE and Repro maps.
     */
    @JvmStatic
    fun sendEventForProductDetailButton(
        activity: Activity,
        category: String?,
        action: String?,
        label: String?
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.PRODUCT_DETAIL_OTHER_TAP,
            category ?: "",
            action ?: "",
            label
        )
    }

    /**
     * Same shape as sendEventForProductDetailButton, with the product-detail call tracking
     * constant.
     */
    @JvmStatic
    fun sendEventForProductDetailCall(
        activity: Activity,
        category: String?,
        action: String?,
        label: String?
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.PRODUCT_DETAIL_CALL,
            category ?: "",
            action ?: "",
            label
        )
    }

    /**
     * Same shape again, with the product-detail inquiry tracking constant.
     */
    @JvmStatic
    fun sendEventForProductDetailInquire(
        activity: Activity,
        category: String?,
        action: String?,
        label: String?
    ) {
        sendEventForActivity(
            activity,
            YLAnalyticsEventTracking.PRODUCT_DETAIL_INFO_TAP,
            category ?: "",
            action ?: "",
            label
        )
    }

    /**
     * Goes through sendEventIfValid, so nothing is sent when the category is null or empty; the
     * action here is a fixed non-empty constant value.
     */
    @JvmStatic
    fun sendEventForPhotoFrameLibrary(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(
            activity, YLAnalyticsEventTracking.PHOTO_FRAME_LIBRARY,
            category, YLAnalyticsAction.LIBRARY.value, label
        )
    }

    @JvmStatic
    fun sendEventForPhotoFrameShare(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(
            activity, YLAnalyticsEventTracking.PHOTO_FRAME_SHARE,
            category, YLAnalyticsAction.SHARE.value, label
        )
    }

    @JvmStatic
    fun sendEventForPhotoFrameTakePicture(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(
            activity, YLAnalyticsEventTracking.PHOTO_FRAME_TAKE_PICTURE,
            category, YLAnalyticsAction.TAKE_PICTURE.value, label
        )
    }

    @JvmStatic
    fun sendEventForArRecognition(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(
            activity, YLAnalyticsEventTracking.AR_RECOGNITION,
            category, YLAnalyticsAction.RECOGNITION.value, label
        )
    }

    @JvmStatic
    fun sendEventForArTap(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(
            activity, YLAnalyticsEventTracking.AR_TAP,
            category, YLAnalyticsAction.TAP.value, label
        )
    }

    @JvmStatic
    fun sendEventForARSnapRecordVideo(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(
            activity, YLAnalyticsEventTracking.AR_SNAP_RECORD_VIDEO,
            category, YLAnalyticsAction.RECORD_VIDEO.value, label
        )
    }

    @JvmStatic
    fun sendEventForARSnapShare(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(
            activity, YLAnalyticsEventTracking.AR_SNAP_SHARE,
            category, YLAnalyticsAction.SHARE.value, label
        )
    }

    /**
     * The album title is the category, the track title is the label, and the enum's str text is
     * the action. A null or empty album title suppresses the event.
     */
    @JvmStatic
    fun sendEventForMusicPlayer(activity: Activity, albumTitle: String?, trackTitle: String?, event: MusicPlayerEvent) {
        sendEventIfValid(
            activity, YLAnalyticsEventTracking.MUSIC_PLAYER,
            albumTitle, event.str, trackTitle
        )
    }

    /**
     * The category and action are fixed constants, so only the label varies.
     */
    @JvmStatic
    fun sendEventForCodeReaderRead(activity: Activity, label: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.CODE_READER_READ, YLAnalyticsCategory.CODE_READER.value, YLAnalyticsAction.READ_SUCCESS.value, label)
    }

    /**
     * The book events turn null category and action into "" and skip the emptiness check.
     */
    @JvmStatic
    fun sendEventForBookDetailRead(activity: Activity, category: String?, action: String?, label: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.BOOK_DETAIL_READ, category ?: "", action ?: "", label)
    }

    @JvmStatic
    fun sendEventForBookDetailPurchase(activity: Activity, category: String?, action: String?, label: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.BOOK_DETAIL_BUY, category ?: "", action ?: "", label)
    }

    @JvmStatic
    fun sendEventForBookReaderShare(activity: Activity, category: String?, action: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.BOOK_READER_SHARE, category ?: "", action ?: "")
    }

    @JvmStatic
    fun sendEventForBookReaderPurchase(activity: Activity, category: String?, action: String?, label: String?) {
        sendEventForActivity(activity, YLAnalyticsEventTracking.BOOK_READER_BUY, category ?: "", action ?: "", label)
    }

    /**
     * Uses the screen-based sendEventToAllTrackers, which takes a YLAnalyticsScreen rather than an
     * event-tracking constant. It sends nothing if the category or action is null or empty.
     */
    @JvmStatic
    fun sendEventForShopButton(activity: Activity, category: String?, action: String?, label: String?) =
        sendEventToAllTrackers(
            activity = activity,
            eventTracking = YLAnalyticsScreen.SHOP_DETAIL,
            category = category,
            action = action,
            label = label
        )

    /**
     * The action is a fixed constant, so only a null or empty category can suppress this event.
     */
    @JvmStatic
    fun sendEventForShopMapDisplay(activity: Activity, category: String?, label: String?) =
        sendEventToAllTrackers(
            activity = activity,
            eventTracking = YLAnalyticsScreen.SHOP_MAP,
            category = category,
            action = YLAnalyticsAction.DISPLAY.value,
            label = label
        )

    /**
     * Same as the map-display event, but with the pin action.
     */
    @JvmStatic
    fun sendEventForShopMapPin(activity: Activity, category: String?, label: String?) =
        sendEventToAllTrackers(
            activity = activity,
            eventTracking = YLAnalyticsScreen.SHOP_MAP,
            category = category,
            action = YLAnalyticsAction.PIN.value,
            label = label
        )

    /**
     * The category gets the "（詳細）" suffix before the check, so the emptiness test in
     * sendEventToAllTrackers sees the suffixed string.
     */
    @JvmStatic
    fun sendEventForShopRouteButton(activity: Activity, category: String?, label: String?) =
        sendEventToAllTrackers(
            activity = activity,
            eventTracking = YLAnalyticsScreen.SHOP_DETAIL,
            category = category + "（詳細）",
            action = YLAnalyticsAction.ROUTE.value,
            label = label
        )

    /**
     * isFavorite defaults to false, so Kotlin callers that leave it out record the "OFF" action.
     */
    @JvmStatic
    fun sendEventForShopFavorite(activity: Activity, category: String?, label: String?, isFavorite: Boolean = false) {
        // Appends ON or OFF to the favourite action. For example, if FAVORITE.value were "fav",
        // true would give "favON".
        val action = YLAnalyticsAction.FAVORITE.value + if (isFavorite) "ON" else "OFF"
        sendEventIfValid(activity, YLAnalyticsEventTracking.SHOP_FAVORITE, category, action, label)
    }

    /**
     * Sent only when the category is non-empty; the login action is a fixed constant.
     */
    @JvmStatic
    fun sendEventForAuthLogin(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(activity, YLAnalyticsEventTracking.AUTH_LOGIN, category, YLAnalyticsAction.LOGIN.value, label)
    }

    @JvmStatic
    fun sendEventForAuthResetPassword(activity: Activity, category: String?, label: String?) {
        sendEventIfValid(activity, YLAnalyticsEventTracking.AUTH_RESET_PASSWORD, category, YLAnalyticsAction.RESET_PASSWORD.value, label)
    }

    /**
     * Work runs in the Ec subscriber on RxJava's io scheduler. The returned Disposable can cancel
     * it before it runs, but errors have no handler in this subscribe call.
     */
    fun sendEventForEcImageExpand(
        activity: Activity,
        category: String,
        action: String,
        label: String,
        value: Long? = null
    ) = CompletableCreate(
        EcImageExpandEventSubscriber(activity, category, action, label, value)
    ).subscribeOn(Schedulers.io()).subscribe()

    /**
     * Same Completable-on-io pattern as sendEventForEcImageExpand, with the colour-change
     * subscriber.
     */
    fun sendEventForEcColorChange(
        activity: Activity,
        category: String,
        action: String,
        label: String,
        value: Long? = null
    ) = CompletableCreate(
        EcColorChangeEventSubscriber(activity, category, action, label, value)
    ).subscribeOn(Schedulers.io()).subscribe()

    fun sendEventForEcSizeChange(
        activity: Activity,
        category: String,
        action: String,
        label: String,
        value: Long? = null
    ) = CompletableCreate(
        EcSizeChangeEventSubscriber(activity, category, action, label, value)
    ).subscribeOn(Schedulers.io()).subscribe()

    fun sendEventForEcAddCart(
        activity: Activity,
        category: String,
        action: String,
        label: String,
        value: Long? = null
    ) = CompletableCreate(
        EcAddCartEventSubscriber(activity, category, action, label, value)
    ).subscribeOn(Schedulers.io()).subscribe()

    fun sendEventForEcMoveCart(
        activity: Activity,
        category: String,
        action: String,
        label: String,
        value: Long? = null
    ) = CompletableCreate(
        EcMoveCartEventSubscriber(activity, category, action, label, value)
    ).subscribeOn(Schedulers.io()).subscribe()

    /**
     * 指定したカテゴリ、アクションが空でない場合にのみイベントを送信します。
     */
    private fun sendEventIfValid(
        activity: Activity,
        eventTracking: YLAnalyticsEventTracking,
        category: String?,
        action: String?,
        label: String?
    ) {
        // isNullOrEmpty smart-casts category and action to non-null inside this block, which is
        // what lets them be passed as String.
        if (!category.isNullOrEmpty() && !action.isNullOrEmpty()) {
            sendEventForActivity(
                activity,
                eventTracking,
                category,
                action,
                label
            )
        }
    }

    /**
     * 指定したカテゴリ、アクションが空でない場合に、スクリーンに紐づくイベントを
     * Yappli、Google Analytics、KARTE、Repro、Appsflyer に送信します。
     */
    private fun sendEventToAllTrackers(
        activity: Activity,
        eventTracking: YLAnalyticsScreen,
        category: String?,
        action: String?,
        label: String?
    ) {
        // Both checks must pass. For example, category "Shop" with action "" sends nothing to any
        // tracker.
        if (!category.isNullOrEmpty() && !action.isNullOrEmpty()) {
            val application = activity.application
            // Only the Yappli send is asynchronous; the Google Analytics, KARTE, Repro and
            // AppsFlyer calls below run on the caller's thread before the coroutine may have
            // started.
            launch {
                sendEventToYappliWithScreen(eventTracking, category, action, label)
            }

            // No value is passed to Google Analytics on this path.
            YLGoogleAnalytics.sendEvent(application, eventTracking, category, action, label, null)

            // A null label is left out of the map rather than sent as a null entry. KARTE and
            // Repro receive the same map, keyed by the screen's key.
            val nonNullParameter = mutableMapOf<String, String>()
            nonNullParameter["category"] = category
            nonNullParameter["action"] = action
            label?.also {
                nonNullParameter["label"] = label
            }
            YLKarteTracker.track(application, eventTracking.key, nonNullParameter)
            YLRepro.track(eventTracking.key, nonNullParameter)

            // A null label is sent to AppsFlyer as "", and the value is always "" here.
            YLAppsFlyer.sendEvent(application, category, action, label ?: "", "")
        }
    }

    /**
     * Yappli、Google Analytics、KARTE、Repro、Appsflyer にそれぞれ、指定されたログを出力します。
     * 日付がある場合は、ラベルの先頭に付与します。
     */
    private fun trackEventWithDate(
        application: Application,
        eventTracking: YLAnalyticsEventTracking,
        category: String,
        action: String,
        date: Date?,
        label: String?,
        value: Long?
    ) {
        // Formats the date with a slash separator in the Asia/Tokyo time zone, whatever the device
        // time zone is. With no date, eventDate stays null.
        val eventDate = date?.let { YLISO8601Date.getDateStringSeparateSlash(it, TimeZone.getTimeZone("Asia/Tokyo")) }
        // With a date, the label becomes the date, a space, then the label. For example, date "D"
        // with label "abc" gives "D abc", and with a null label gives "D " with a trailing space.
        // Without a date, the label is unchanged.
        val fullLabel = eventDate?.let { "$it ${label ?: ""}" } ?: label

        // The Yappli send is launched, not awaited, so it may finish after this method returns and
        // after the other trackers have been called.
        launch {
            sendEventToYappli(
                eventTracking,
                category,
                action,
                fullLabel,
                value
            )
        }

        // Google Analytics receives the date-prefixed label and the numeric value, under the
        // screen linked to the tracking constant.
        YLGoogleAnalytics.sendEvent(application, eventTracking.screen, category, action, fullLabel, value)

        // KARTE and Repro get the raw label, plus the formatted date as its own "date" key,
        // instead of the prefixed label. Keys whose values are null are left out.
        val nonNullParameter = mutableMapOf<String, Any>()
        nonNullParameter["category"] = category
        nonNullParameter["action"] = action
        label?.also {
            nonNullParameter["label"] = label
        }
        value?.also {
            nonNullParameter["value"] = value
        }
        eventDate?.also {
            nonNullParameter["date"] = it
        }

        YLKarteTracker.track(application, eventTracking.key, nonNullParameter)
        YLRepro.track(eventTracking.key, nonNullParameter)

        // AppsFlyer takes strings only, so a null label becomes "" and the value is turned into
        // text, or "" when absent. For example, value 5 gives "5".
        YLAppsFlyer.sendEvent(application, category, action, fullLabel ?: "", value?.toString() ?: "")
    }

    //
    // スクリーン送信
    //

    /**
     * Repro にスクリーン情報を送信します。
     */
    internal fun trackReproViewContent(
        eventName: String? = null,
        contentID: String? = null,
        productCategory: String? = null,
        others: Map<String, Any?>? = null
    ) {
        // Copies only the non-null entries of others; a null map gives an empty result.
        val nonNullParameter = mutableMapOf<String, Any>()
        others?.also {
            for ((key, value) in it) {
                value?.also { nonNullParameter.put(key, it) }
            }
        }
        // A null eventName is sent as "". Extras are sent as null rather than as an empty map when
        // no non-null entries remain.
        YLRepro.trackViewContent(
            eventName ?: "",
            contentID,
            productCategory,
            extras = if (nonNullParameter.isNotEmpty()) nonNullParameter else null
        )
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForProductMaster(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.PRODUCT_MASTER, title, id)

    /**
     * The suffixed title goes to every tracker. The id reaches only the Yappli send; Google
     * Analytics, AppsFlyer and KARTE get the title alone.
     */
    @JvmStatic
    fun sendScreenTrackingForShopSearch(activity: Activity, title: String?, id: String?) {
        val screenTitle = title + "（検索）"
        sendScreenTrackingForYappli(
            YLAnalyticsScreen.SHOP_MASTER, screenTitle, id
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.SHOP_MASTER, screenTitle)
        trackKarteScreenView(activity, YLAnalyticsScreen.SHOP_MASTER, screenTitle)
        // Repro receives the screen key as the event name and the suffixed title as the content
        // id.
        trackReproViewContent(YLAnalyticsScreen.SHOP_MASTER.key, screenTitle)
    }

    /**
     * Same four-step sequence as the shop search screen, but without a title suffix.
     */
    @JvmStatic
    fun sendScreenTrackingForShopDetail(activity: Activity, title: String?, id: String?) {
        sendScreenTrackingForYappli(
            YLAnalyticsScreen.SHOP_DETAIL, title, id
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.SHOP_DETAIL, title)
        trackKarteScreenView(activity, YLAnalyticsScreen.SHOP_DETAIL, title)
        trackReproViewContent(YLAnalyticsScreen.SHOP_DETAIL.key, title)
    }

    /**
     * Adds the map suffix to the title, then follows the same sequence as the shop search screen.
     */
    @JvmStatic
    fun sendScreenTrackingForShopMap(activity: Activity, title: String?, id: String?) {
        val screenTitle = title + "（マップ）"
        sendScreenTrackingForYappli(
            YLAnalyticsScreen.SHOP_MAP, screenTitle, id
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.SHOP_MAP, screenTitle)
        trackKarteScreenView(activity, YLAnalyticsScreen.SHOP_MAP, screenTitle)
        trackReproViewContent(YLAnalyticsScreen.SHOP_MAP.key, screenTitle)
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForVideoPlay(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.VIDEO_PLAY, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForVideoWindow(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.VIDEO_WINDOW, title, id)

    /**
     * Uses a fixed title and a fixed Yappli id, so callers pass only the Activity.
     */
    @JvmStatic
    fun sendScreenTrackingForCodeReaderHistory(activity: Activity) {
        sendScreenTrackingForYappli(
            screen = YLAnalyticsScreen.CODE_READER_HISTORY,
            title = "コードリーダー（履歴）",
            id = "urn:yappli:00000-00000000-400-CODEREADERHISTORY"
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.CODE_READER_HISTORY, "コードリーダー（履歴）")
        trackKarteScreenView(activity, YLAnalyticsScreen.CODE_READER_HISTORY, "コードリーダー（履歴）")
        trackReproViewContent(YLAnalyticsScreen.CODE_READER_HISTORY.key, "コードリーダー（履歴）")
    }

    /**
     * Same pattern as the code-reader history screen, with its own fixed title and id.
     */
    @JvmStatic
    fun sendScreenTrackingForCodeReader(activity: Activity) {
        sendScreenTrackingForYappli(
            screen = YLAnalyticsScreen.CODE_READER_START,
            title = "コードリーダー",
            id = "urn:yappli:00000-00000000-400-CODEREADER"
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.CODE_READER_START, "コードリーダー")
        trackKarteScreenView(activity, YLAnalyticsScreen.CODE_READER_START, "コードリーダー")
        trackReproViewContent(YLAnalyticsScreen.CODE_READER_START.key, "コードリーダー")
    }

    /**
     * The id goes only to Yappli; the other trackers get the title only.
     */
    @JvmStatic
    fun sendScreenTrackingForAR(activity: Activity, title: String?, id: String?) {
        sendScreenTrackingForYappli(
            screen = YLAnalyticsScreen.AR,
            title = title,
            id = id
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.AR, title)
        trackKarteScreenView(activity, YLAnalyticsScreen.AR, title)
        trackReproViewContent(YLAnalyticsScreen.AR.key, title)
    }

    @JvmStatic
    fun sendScreenTrackingForARSnap(activity: Activity, title: String?, id: String?) {
        sendScreenTrackingForYappli(
            screen = YLAnalyticsScreen.AR_SNAP,
            title = title,
            id = id
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.AR_SNAP, title)
        trackKarteScreenView(activity, YLAnalyticsScreen.AR_SNAP, title)
        trackReproViewContent(YLAnalyticsScreen.AR_SNAP.key, title)
    }

    @JvmStatic
    fun sendScreenTrackingForPhotoFrame(activity: Activity, title: String?, id: String?) {
        sendScreenTrackingForYappli(
            screen = YLAnalyticsScreen.PHOTO_FRAME,
            title = title,
            id = id
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.PHOTO_FRAME, title)
        trackKarteScreenView(activity, YLAnalyticsScreen.PHOTO_FRAME, title)
        trackReproViewContent(YLAnalyticsScreen.PHOTO_FRAME.key, title)
    }

    /**
     * The album title gets a list suffix, and the id goes only to Yappli.
     */
    @JvmStatic
    fun sendScreenTrackingForMusicList(activity: Activity, albumTitle: String?, id: String?) {
        val screenTitle = albumTitle + "（一覧）"
        sendScreenTrackingForYappli(
            screen = YLAnalyticsScreen.MUSIC,
            title = screenTitle,
            id = id
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.MUSIC, screenTitle)
        trackKarteScreenView(activity, YLAnalyticsScreen.MUSIC, screenTitle)
        // Repro receives the enum constant's name here rather than its key, which the shop and
        // code-reader screens use.
        trackReproViewContent(YLAnalyticsScreen.MUSIC.name, screenTitle)
    }

    /**
     * Joins the album and track with a hyphen. For example, "Album" and "Song" give "Album-Song".
     */
    @JvmStatic
    fun sendScreenTrackingForMusicPlayer(activity: Activity, albumTitle: String?, trackTitle: String?, id: String?) {
        val screenTitle = albumTitle + "-" + trackTitle
        sendScreenTrackingForYappli(
            screen = YLAnalyticsScreen.MUSIC_PLAYER,
            title = screenTitle,
            id = id
        )
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.MUSIC_PLAYER, screenTitle)
        trackKarteScreenView(activity, YLAnalyticsScreen.MUSIC_PLAYER, screenTitle)
        trackReproViewContent(YLAnalyticsScreen.MUSIC_PLAYER.name, screenTitle)
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForPRDetail(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.PR_DETAIL, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForProductDetail(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.PRODUCT_DETAIL, title, id)

    /**
     * Google Analytics, AppsFlyer and KARTE get both title and id, so a null title falls back to
     * the id in sendScreenTrackingToTrackers.
     */
    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForProductDetailSwipe(activity: Activity, title: String?, id: String? = null) {
        val screen = YLAnalyticsScreen.PRODUCT_DETAIL_SWIPE
        sendScreenTrackingForYappli(screen, title, id)
        sendScreenTrackingToTrackers(activity, screen, title, id)
        trackKarteScreenView(activity, screen, title, id)
        // Repro receives the id as the event name and "swipe_" plus the title as the content id.
        // For example, title "Shoes" gives "swipe_Shoes".
        trackReproViewContent(id, "swipe_" + (title ?: ""))
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForLegalMaster(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.LEGAL_MASTER, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForBookDetail(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.BOOK_DETAIL, title, id)

    /**
     * Takes a Context rather than an Activity, which sendScreenTrackingToAllTrackers accepts.
     */
    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForBookReader(context: Context, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(context, YLAnalyticsScreen.BOOK_READER, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForBookMaster(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.BOOK_MASTER, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForPhotoDetail(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.PHOTO_DETAIL, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForPhotoMaster(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.PHOTO_MASTER, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForPhotoAlbum(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.PHOTO_ALBUM, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForStampCard(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.STAMP_CARD_DETAIL, title, id)

    /**
     * Everything, including the Google Analytics and AppsFlyer calls, runs inside a coroutine on
     * the Default dispatcher, and the method returns that Job.
     */
    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForCouponCountdown(activity: Activity, title: String?, id: String? = null) =
        launch {
            // Yappli, Google Analytics and AppsFlyer log this under the BIO screen, while KARTE
            // logs it under COUPON_COUNT_DOWN. No Repro call is made.
            sendScreenTrackingForYappli(YLAnalyticsScreen.BIO, title, id)
            sendScreenTrackingToTrackers(
                activity,
                YLAnalyticsScreen.BIO,
                title,
                id
            )
            trackKarteScreenView(activity, YLAnalyticsScreen.COUPON_COUNT_DOWN, title, id)
        }

    /**
     * Like the countdown screen, the whole body runs in a coroutine and the method returns its
     * Job.
     */
    @JvmStatic
    fun sendScreenTrackingForCouponDetail(activity: Activity, title: String?, id: String?) = launch {
        val screen = YLAnalyticsScreen.COUPON_DETAIL_BASIC
        sendScreenTrackingForYappli(
            screen = screen,
            title = title,
            id = id
        )
        // The title is passed as null, so Google Analytics and AppsFlyer record the id as the
        // screen title, or "" if the id is also empty.
        sendScreenTrackingToTrackers(
            activity,
            screen,
            null,
            id
        )
        // KARTE gets only the id; the title is left out of its map.
        trackKarteScreenView(activity, screen, id = id)
        // Repro receives the id as the event name; a null id becomes "".
        trackReproViewContent(id)
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForCouponMaster(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(
            activity,
            YLAnalyticsScreen.COUPON_MASTER,
            title,
            id
        )

    /**
     * Yappli always gets the fixed "more" id below, while Google Analytics, AppsFlyer and KARTE
     * receive the caller's id.
     */
    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForMore(activity: Activity, title: String?, id: String? = null) {
        sendScreenTrackingForYappli(
            screen = YLAnalyticsScreen.MORE,
            title = title,
            id = "urn:yappli:00000-00000000-300"
        )
        sendScreenTrackingToTrackers(
            activity,
            YLAnalyticsScreen.MORE,
            title,
            id
        )
        trackKarteScreenView(activity, YLAnalyticsScreen.MORE, title, id)
        trackReproViewContent(YLAnalyticsScreen.MORE.key, title)
    }

    /**
     * Sends no Yappli screen log. It only clears the previous-screen data, so the next Yappli
     * screen log has no source screen.
     */
    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForPointsCard(activity: Activity, title: String?, id: String? = null) {
        yappliAnalytics?.clearPrevScreenData()
        sendScreenTrackingToTrackers(
            activity,
            YLAnalyticsScreen.MY_PAGE,
            title,
            id
        )
        trackKarteScreenView(activity, YLAnalyticsScreen.MY_PAGE, title, id)
        // Repro gets the id as the event name and the title as the content id.
        trackReproViewContent(id, title)
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForNotification(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(
            activity,
            YLAnalyticsScreen.NOTIFICATION,
            title,
            id
        )

    /**
     * Runs on RxJava's io scheduler. Both title and id get the popup suffix only when non-null, so
     * a null id stays null and does not become "（ポップアップ）".
     */
    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForPopupBio(activity: Activity, title: String?, id: String? = null) =
        CompletableCreate {
            val actualTitle = title?.let { it + "（ポップアップ）" }
            val actualId = id?.let { it + "（ポップアップ）" }
            sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.POPUP_BIO, actualTitle, actualId)
            // Signals completion once the synchronous tracker calls above have returned. The
            // Yappli part is still a separate coroutine launched by sendScreenTrackingForYappli.
            it.onComplete()
        }.subscribeOn(Schedulers.io()).subscribe()

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForBio(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.BIO, title, id)

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForPrMaster(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(activity, YLAnalyticsScreen.PR_MASTER, title, id)

    /**
     * Sends two views each to KARTE and Repro: one with the composite tab title, and one with the
     * raw title, id and content name.
     */
    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForPrMasterWithContentName(activity: Activity, contentName: String?, id: String? = null, title: String?) {
        // Prefers the content name and falls back to the id, then to "". Note that an empty id is
        // used as is.
        val final =
            if (contentName.isNullOrEmpty()) id ?: "" else contentName
        // For example, contentName "News" with title "Info" gives "News（Infoタブ）".
        val screenNameTitle = final + "（${title ?: ""}タブ）"
        sendScreenTrackingForYappli(screen = YLAnalyticsScreen.PR_MASTER, title = screenNameTitle, id = id)
        sendScreenTrackingToTrackers(activity, YLAnalyticsScreen.PR_MASTER, screenNameTitle)
        trackKarteScreenView(activity, YLAnalyticsScreen.PR_MASTER, screenNameTitle)
        trackReproViewContent(null, screenNameTitle)

        // The second KARTE view uses the raw title and id, plus a contentName entry that is
        // dropped when null.
        trackKarteScreenView(
            activity, YLAnalyticsScreen.PR_MASTER, title, id,
            mapOf(
                "contentName" to contentName
            )
        )
        // Null parts become "". For example, id "p1", contentName "News" and title "Info" give
        // event name "p1（Infoタブ）" and content id "News（Infoタブ）".
        trackReproViewContent(
            (id ?: "") + "（${title ?: ""}タブ）",
            (contentName ?: "") + "（${title ?: ""}タブ）"
        )
    }

    /**
     * Builds a "menu ＞ tab" title from whichever names are present, then sends extra KARTE and
     * Repro views that carry the raw content id and name.
     */
    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForScrollMenu(activity: Activity, contentName: String?, contentID: String?, title: String?, id: String? = null) {
        // An empty or null contentName falls back to contentID, and an empty or null title falls
        // back to id. Either one becomes "" when the fallback is null too.
        val menuName = if (contentName.isNullOrEmpty()) contentID ?: "" else contentName
        val tabName = if (title.isNullOrEmpty()) id ?: "" else title
        // For example, contentName "Menu" and title "Tab2" give "Menu ＞ Tab2".
        val screenTitle = "$menuName ＞ $tabName"
        val screen = YLAnalyticsScreen.SCROLL_MENU
        // The Yappli id is the content id and tab id joined by a colon; for example, "c1" and "t2"
        // give "c1:t2".
        sendScreenTrackingForYappli(screen, screenTitle, "$contentID:$id")
        sendScreenTrackingToTrackers(activity, screen, screenTitle)
        trackKarteScreenView(activity, screen, screenTitle)
        trackReproViewContent(null, screenTitle)
        val parameter = mapOf("contentID" to contentID, "contentName" to contentName)
        // The second KARTE view has no title or id, only the non-null entries of the parameter
        // map.
        trackKarteScreenView(activity, screen, others = parameter)
        // Here Repro receives the tab id as the event name and the content name as the content id,
        // plus both raw values as extras.
        trackReproViewContent(id, contentName, others = parameter)
    }

    fun sendScreenTrackingForAuth(activity: Activity, title: String?, id: String?) {
        sendScreenTrackingForYappli(
            YLAnalyticsScreen.AUTH,
            title,
            id
        )
        sendScreenTrackingToTrackers(
            activity,
            YLAnalyticsScreen.AUTH,
            title
        )
        trackKarteScreenView(activity, YLAnalyticsScreen.AUTH, title)
        trackReproViewContent(YLAnalyticsScreen.AUTH.key, title)
    }

    /**
     * Work runs in EcDetailScreenSubscriber on RxJava's io scheduler, and the method returns the
     * subscription's Disposable.
     */
    fun sendScreenTrackingForEcDetail(activity: Activity, title: String, id: String, screenNameId: String) =
        CompletableCreate(
            EcDetailScreenSubscriber(title, screenNameId, activity, id)
        ).subscribeOn(Schedulers.io()).subscribe()

    fun sendScreenTrackingForEcMaster(activity: Activity, title: String, id: String, screenNameId: String) =
        CompletableCreate(
            EcMasterScreenSubscriber(title, screenNameId, activity, id)
        ).subscribeOn(Schedulers.io()).subscribe()

    /**
     * Runs the Form2 screen subscriber on the io scheduler. It discards the Disposable, so callers
     * cannot cancel it.
     */
    fun sendScreenTrackingForForm2(context: Context, title: String, id: String) {
        CompletableCreate(Form2ScreenSubscriber(context, title, id)).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Takes an Application instead of an Activity. The id goes only to Yappli; the other trackers
     * get the title.
     */
    fun sendScreenTrackingForPointCard2(application: Application, title: String, id: String) {
        val screen = YLAnalyticsScreen.POINT_CARD2
        sendScreenTrackingForYappli(
            screen = screen,
            title = title,
            id = id
        )
        sendScreenTrackingToTrackers(
            application,
            screen,
            title
        )
        trackKarteScreenView(application, screen, title)
        trackReproViewContent(screen.key, title)
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForCustom1(
        activity: Activity,
        title: String?,
        id: String? = null,
        contentName: String?,
        url: String?,
        needYappliAnalytics: Boolean
    ) {
        // Title precedence is title, then id, then contentName. Empty title and id are skipped,
        // but an empty contentName is kept. For example, title "" with id "x" gives "x".
        val fixedTitle = title?.takeIf { it.isNotEmpty() } ?: id?.takeIf { it.isNotEmpty() } ?: contentName
        // The url is appended after " ＞ ". For example, fixed title "Page" with url "u" gives
        // "Page ＞ u".
        val screenTitle = (fixedTitle ?: "") + " ＞ " + url
        // When Yappli logging is not wanted, the previous-screen data is cleared instead, so a
        // later Yappli log does not name this screen as its source.
        if (needYappliAnalytics) {
            sendScreenTrackingForYappli(YLAnalyticsScreen.CUSTOM, screenTitle, id)
        } else {
            yappliAnalytics?.clearPrevScreenData()
        }
        sendScreenTrackingToTrackers(
            activity,
            YLAnalyticsScreen.CUSTOM,
            screenTitle
        )
        // KARTE gets the raw title and id, not the composite title, plus contentName and url; null
        // entries are dropped in trackKarteScreenView.
        val parameter = mutableMapOf<String, String?>()
        parameter["contentName"] = contentName
        parameter["url"] = url
        trackKarteScreenView(activity, YLAnalyticsScreen.CUSTOM, title, id, parameter)
        // Null parts become "". For example, id "c9", contentName "Shop" and url "u" give "c9 ＞ u"
        // and "Shop ＞ u".
        trackReproViewContent((id ?: "") + " ＞ " + (url ?: ""), (contentName ?: "") + " ＞ " + (url ?: ""))
    }

    /**
     * A web view screen named only by its url, under the CUSTOM screen.
     */
    @JvmStatic
    fun sendScreenTrackingForCustom2(
        activity: Activity,
        url: String?,
        needYappliAnalytics: Boolean
    ) {
        val screenTitle = "ウェブビュー ＞ " + url
        // The Yappli id is a fixed prefix with the url appended; with Yappli logging off, the
        // previous-screen data is cleared instead.
        if (needYappliAnalytics) {
            sendScreenTrackingForYappli(
                YLAnalyticsScreen.CUSTOM,
                screenTitle,
                "urn:yappli:00000-00000000-006-$url"
            )
        } else {
            yappliAnalytics?.clearPrevScreenData()
        }
        sendScreenTrackingToTrackers(
            activity,
            YLAnalyticsScreen.CUSTOM,
            screenTitle
        )
        val parameter = mutableMapOf<String, String?>()
        parameter["url"] = url
        // KARTE receives only the url entry, with no title or id.
        trackKarteScreenView(activity, YLAnalyticsScreen.CUSTOM, others = parameter)
        // Repro gets the url as the event name, with the url also sent as an extra.
        trackReproViewContent(url, others = parameter)
    }

    @JvmStatic
    fun sendScreenTrackingForIntroduction(activity: Activity, url: String) {
        val normalizeUrl = url.replace("https://${YLAPIUtil.endpoint(activity).host}/api/content", "")
        val screenTitle = "イントロ ＞ " + normalizeUrl
        // The Yappli id uses the shortened path, while KARTE below receives the full original url.
        sendScreenTrackingForYappli(YLAnalyticsScreen.INTRO, screenTitle, "urn:yappli:00000-00000000-006-$normalizeUrl")
        sendScreenTrackingToTrackers(
            activity,
            YLAnalyticsScreen.INTRO,
            screenTitle
        )
        val parameter = mutableMapOf<String, String?>()
        parameter["url"] = url
        trackKarteScreenView(activity, YLAnalyticsScreen.INTRO, others = parameter)
        trackReproViewContent(YLAnalyticsScreen.INTRO.key, screenTitle)
    }

    /**
     * Shortens the url the same way as the intro screen, but removes only "/api/content" from the
     * path, whatever the host, and then puts the query and fragment back.
     */
    @JvmStatic
    fun sendScreenTrackingForPointsCardUrl(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        // uri.path may be null, in which case the title is built from a null string.
        var uriString = uri.path?.replace("/api/content", "")
        val query = uri.query
        val fragment = uri.fragment
        if (query != null) {
            uriString = "$uriString?$query"
        }
        val screenTitle = "ポイントカード ＞ " + if (fragment != null) "$uriString#$fragment" else uriString
        // Like sendScreenTrackingForPointsCard, this sends no Yappli log and only clears the
        // previous-screen data.
        yappliAnalytics?.clearPrevScreenData()
        sendScreenTrackingToTrackers(
            activity,
            YLAnalyticsScreen.MY_PAGE,
            screenTitle
        )
        val parameter = mutableMapOf<String, String?>()
        parameter["url"] = url
        trackKarteScreenView(activity, YLAnalyticsScreen.MY_PAGE, others = parameter)
        trackReproViewContent(YLAnalyticsScreen.MY_PAGE.key, screenTitle)
    }

    @JvmStatic
    @JvmOverloads
    fun sendScreenTrackingForHome(activity: Activity, title: String?, id: String? = null) =
        sendScreenTrackingToAllTrackers(
            activity,
            YLAnalyticsScreen.HOME,
            title,
            id
        )

    /**
     * Identifies the user to KARTE only when a stored KARTE id exists; an empty id sends nothing.
     */
    fun sendUser(context: Context) {
        val id = YLDefaultManager.getInstance(context).karteId
        if (id.isNotEmpty()) {
            YLKarteTracker.identify(context, id)
        }
    }

    /**
     * Cancels the shared supervisor job. Coroutines launched afterwards on this scope are
     * cancelled straight away, so Yappli sends stop for the rest of the process. The RxJava-based
     * sends are not affected.
     */
    fun dispose() {
        scopeJob.cancel()
    }

    /**
     * KARTE に view イベントを送信します。null の値は送信しません。
     */
    internal fun trackKarteScreenView(
        context: Context,
        screen: YLAnalyticsScreen,
        title: String? = null,
        id: String? = null,
        others: Map<String, Any?>? = null
    ) {
        // Leaves out null title, id and others values. Entries from others are inserted last, so
        // an others key named "title" or "id" replaces the value set here.
        val nonNullParameter = mutableMapOf<String, Any>()
        title?.also { nonNullParameter["title"] = it }
        id?.also { nonNullParameter["id"] = it }
        others?.apply {
            for ((key, value) in this) {
                value?.apply { nonNullParameter[key] = this }
            }
        }

        // KARTE receives the screen's key as the view name.
        YLKarteTracker.view(
            context, screen.key,
            nonNullParameter
        )
    }

    /**
     * 指定された情報を元に、各トラッカーに画面遷移ログを送信します。
     * トラッカーは Google Analytics, Appsflyer です。
     */
    internal fun sendScreenTrackingToTrackers(
        context: Context,
        screen: YLAnalyticsScreen,
        title: String?,
        id: String? = null
    ) {
        // Uses the title if non-empty, then the id, then "". For example, title null with id "abc"
        // gives "abc", and both empty gives "".
        val screenTitle = if (!title.isNullOrEmpty()) {
            title
        } else if (!id.isNullOrEmpty()) {
            id
        } else {
            ""
        }

        YLGoogleAnalytics.sendGAScreenTracking(screen, screenTitle)
        YLAppsFlyer.sendScreenEvent(context, screenTitle)
    }

    /**
     * 指定された情報を元に、画面遷移ログを送信します。
     * 内部では、 Yappli の分析に対してのみ送信を行っています。
     */
    internal fun sendScreenTrackingForYappli(
        screen: YLAnalyticsScreen,
        title: String?,
        id: String?
    ) = launch {
        // A null id is sent as "". The coroutine is launched on this object's scope, so it does
        // not run once dispose has been called.
        sendScreenTrackingToYappli(title, id ?: "", screen)
    }

    /**
     * 各トラッカーに対して、 ScreenName 送信を一括で実施します。
     */
    internal fun sendScreenTrackingToAllTrackers(
        context: Context,
        screen: YLAnalyticsScreen,
        title: String?,
        id: String?
    ) {
        // The standard four-step screen send. Only the Yappli step is asynchronous; the other
        // three run on the caller's thread in this order.
        sendScreenTrackingForYappli(screen, title, id)
        sendScreenTrackingToTrackers(context, screen, title, id)
        trackKarteScreenView(context, screen, title, id)
        // Repro receives the id as the event name and the title as the content id.
        trackReproViewContent(id, title)
    }

    /**
     * Each str text is used as the action of a music player event in sendEventForMusicPlayer.
     */
    enum class MusicPlayerEvent(val str: String) {
        PLAY("再生"),
        PAUSE("一時停止"),
        NEXT_TRACK("曲送り"),
        PREVIOUS_TRACK("曲戻し"),
        FAST_FORWARD("早送り"),
        FAST_BACKWARD("早戻し")
    }
}
