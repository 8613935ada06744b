package li.yapp.sdk.features.point2.presentation.viewmodel

import android.app.Application
import android.util.Log
import android.webkit.CookieManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.features.point2.data.YLPointCardRepository
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.domain.value.LinkStyle

/**
 * The point card: loads the card of [url] for the member (from the network, else from the cache),
 * hands its parts to the views, asks for the login while the member is not authorized, opens the
 * components' links and raises the screen brightness while the card is shown.
 */
class YLPointCardViewModel(
    application: Application,
    private val repository: YLPointCardRepository,
    private val cookieManager: CookieManager,
) : AndroidViewModel(application), LifecycleEventObserver {

    companion object {
        private val TAG = YLPointCardViewModel::class.java.simpleName
    }

    /**
     * Loading asks the screen for a load (it measures the card first); an error keeps the default
     * look.
     */
    sealed class State {
        object Loading : State()
        data class Loaded(val info: PointCardLayout) : State()
        data class Error(val info: PointCardLayout) : State()
    }

    sealed class Screen {
        data class NotLoggedIn(val authInfo: PointCardLayout.AuthenticationInfo, val errorMessage: String) : Screen()
        data class FullScreen(val link: PointCardLayout.Link) : Screen()
        data class BottomSheet(val link: PointCardLayout.Link) : Screen()
        data class Exit(val immediately: Boolean) : Screen()
    }

    /**
     * The mode of a card that is not a normal one. An offline card (read from the cache) has the
     * server's error message as its title, or none when the device is offline.
     */
    sealed class Mode {
        data class Offline(val title: String) : Mode()
        object Maintenance : Mode()
        object Demo : Mode()
    }

    enum class BrightnessState {
        Default, High
    }

    sealed class Layout {
        object Portrait : Layout()
        object Hybrid : Layout()
        object Landscape : Layout()
    }

    /**
     * reloadData reads url and sizeFactor, so set them before calling it.
     */
    var url = ""
    /**
     * Null loads the card with a factor of 1.
     */
    var sizeFactor: Float? = null
    private var inTabBar = false
    private var shown = false
    private var loadJob: Job? = null

    /**
     * Starts as Loading, so the screen asks for the first load.
     */
    val state: LiveData<State> = MutableLiveData(State.Loading)
    val screen: LiveData<Screen> = MutableLiveData()
    val mode: LiveData<Mode> = MutableLiveData()
    val brightnessState: LiveData<BrightnessState> = MutableLiveData(BrightnessState.Default)

    /**
     * The loaded card.
     */
    val info: LiveData<PointCardLayout> = MutableLiveData()

    /**
     * An UNKNOWN design gives a null layout.
     */
    val layout: LiveData<Layout?> = Transformations.map(info) {
        when (it.entry.cardDesign) {
            CardDesign.PORTRAIT -> Layout.Portrait
            CardDesign.HYBRID -> Layout.Hybrid
            CardDesign.LANDSCAPE -> Layout.Landscape
            CardDesign.UNKNOWN -> null
        }
    }
    val firstGroup: LiveData<PointCardLayout.Group?> = Transformations.map(info) { it.entry.firstGroup }
    val secondGroup: LiveData<PointCardLayout.Group?> = Transformations.map(info) { it.entry.secondGroup }
    val thirdGroup: LiveData<PointCardLayout.Group?> = Transformations.map(info) { it.entry.thirdGroup }
    val barcode: LiveData<PointCardLayout.Barcode> = Transformations.map(info) { it.entry.barcodeContent.barcode }
    val qrCode: LiveData<PointCardLayout.Barcode> = Transformations.map(info) { it.entry.barcodeContent.qrCode }

    fun setInTabBar(inTabBar: Boolean) {
        this.inTabBar = inTabBar
    }

    /**
     * Loads the card; a card in a scroll menu counts as shown only while its page is visible.
     */
    fun reloadData(isScrollMenuChild: Boolean, isVisibleToUser: Boolean) {
        // Set before the load, so brightness and screen tracking after it happen only for a shown
        // card.
        shown = !isScrollMenuChild || isVisibleToUser
        // Cancels the earlier load, so an older response cannot overwrite a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val member = YLDefaultManager.getInstance(getApplication()).externalMemberId
            val card = try {
                repository.getPointCardLayout(url, member, sizeFactor ?: 1f)
            } catch (e: CancellationException) {
                // Rethrown, so a cancelled load ends without being reported as an error.
                throw e
            } catch (e: Exception) {
                // On failure only state changes, to Error with a default layout; info, mode and
                // screen keep their earlier values.
                Log.e(TAG, "[reloadData] e.message=${e.message}", e)
                (state as MutableLiveData).value = State.Error(PointCardLayout())
                return@launch
            }
            // Cookies are stored before info and state change, so observers of the new card
            // already find them in the cookie manager.
            card.cookies.forEach { cookieManager.setCookie(it.url, it.value) }
            (info as MutableLiveData).value = card
            (state as MutableLiveData).value = State.Loaded(card)
            // NORMAL and UNKNOWN set mode to null, which clears an earlier offline, maintenance or
            // demo mode.
            when (card.mode) {
                li.yapp.sdk.features.point2.domain.value.Mode.OFFLINE -> Mode.Offline(card.error.messageFromFederatedServer)
                li.yapp.sdk.features.point2.domain.value.Mode.MAINTENANCE -> Mode.Maintenance
                li.yapp.sdk.features.point2.domain.value.Mode.DEMO -> Mode.Demo
                else -> null
            }.let { (mode as MutableLiveData).value = it }
            // The card is still Loaded; the login is asked for on top of it with the server's
            // message.
            if (!card.authenticationInfo.isAuthorized) {
                (screen as MutableLiveData).value = Screen.NotLoggedIn(card.authenticationInfo, card.error.messageFromFederatedServer)
            }
            // A card of a hidden scroll-menu page neither raises brightness nor sends screen
            // tracking.
            if (shown) {
                (brightnessState as MutableLiveData).value = BrightnessState.High
                YLAnalytics.sendScreenTrackingForPointCard2(getApplication(), card.screenTracking.name, card.screenTracking.id)
            }
        }
    }

    /**
     * A login that did not succeed closes a card of its own screen; the card of a tab stays.
     */
    fun finishLogin(success: Boolean, isMainActivity: Boolean) {
        (screen as MutableLiveData).value =
            if (!success && !inTabBar && !isMainActivity) Screen.Exit(true) else null
    }

    /**
     * After the full screen or the bottom sheet closes, the same link can be opened again.
     */
    fun onClosedFullScreenAndBottomSheet() {
        (screen as MutableLiveData).value = null
    }

    /**
     * The tap event is sent before the link opens.
     */
    fun onCellClick(component: PointCardLayout.Component) {
        YLAnalytics.sendEventForPointCard2LinkTap(getApplication(), component.eventTracking.category, component.eventTracking.label)
        (screen as MutableLiveData).value = when (component.link.style) {
            LinkStyle.BOTTOM_SHEET -> Screen.BottomSheet(component.link)
            else -> Screen.FullScreen(component.link)
        }
    }

    /**
     * The close button, or a tap outside the card, closes the card, unless it is a tab's card.
     */
    fun onCloseClick() {
        // A tab's card has no exit, so the click does nothing there.
        if (!inTabBar) {
            (screen as MutableLiveData).value = Screen.Exit(false)
        }
    }

    fun resetBrightness() {
        // Cleared, so a later ON_RESUME does not raise brightness until reloadData marks the card
        // shown again.
        shown = false
        (brightnessState as MutableLiveData).value = BrightnessState.Default
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Resume raises brightness only for a shown card that has loaded; pause always lowers
            // it.
            Lifecycle.Event.ON_RESUME -> if (shown && info.value != null) {
                (brightnessState as MutableLiveData).value = BrightnessState.High
            }
            Lifecycle.Event.ON_PAUSE -> (brightnessState as MutableLiveData).value = BrightnessState.Default
            else -> {
                // do nothing.
            }
        }
    }
}
