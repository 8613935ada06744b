/*
 * Loads a free-layout screen's cells through the use case and publishes them, with a brightness
 * value, as LiveData for the view. It also acts as the callback for normal, divided, search-bar
 * and carousel cells, turning their events into navigation, search-history saves and calls on the
 * view's CallBack. reloadData runs the use case's Rx stream on the io scheduler and handles
 * results on the main thread. onResume starts two coroutine collectors that reload whenever
 * saved-favorites or advance-coupon events arrive, and onPause cancels them, so onResume must run
 * before the first onPause.
 */
package li.yapp.sdk.features.freelayout

import android.app.Application
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.exception.YLException
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLBioViewModel(
    application: Application,
    private val navigator: YLFragmentNavigator,
    private val useCase: YLBioUseCase
) : AndroidViewModel(application),
    YLBioNormalCell.YLBioNormalViewModelCallback,
    YLBioDividedCell.YLBioDividedViewModelCallback,
    YLBioSearchBarCell.YLBioSearchBarViewModelCallback,
    YLBioCarouselCell.YLBioCarouselViewModelCallback{

    /**
     * create looks up a constructor taking Application, YLFragmentNavigator and YLBioUseCase by
     * reflection, so it only works for view model classes with exactly that constructor; any other
     * class makes getConstructor throw NoSuchMethodException.
     */
    class Factory(
        private val application: Application,
        private val navigator: YLFragmentNavigator,
        private val useCase: YLBioUseCase
    ) : ViewModelProvider.Factory {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            Log.d(TAG, "[create] modelClass=$modelClass")
            return modelClass.getConstructor(
                Application::class.java,
                YLFragmentNavigator::class.java,
                YLBioUseCase::class.java
            ).newInstance(this.application, this.navigator, this.useCase)
        }
    }

    /**
     * Implemented by the view side; every call here goes through callBack?, so while no CallBack
     * is attached these UI notifications are silently dropped.
     */
    interface CallBack {
        fun showErrorSnackbar(message: String)
        fun showNetworkWarning()
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun sendScreen(title: String, id: String)
        fun hideSoftwareKeyboard(searchView: View)
        fun historyItemClick()
    }

    /**
     * reloadData does nothing while this is null, so it must be set before the first reload.
     */
    var tabbarLink: YLLink? = null

    /**
     * Created in onResume and cancelled in onPause; calling onPause before any onResume throws
     * UninitializedPropertyAccessException because the lateinit is unset.
     */
    private lateinit var savedFavoritesScope: CoroutineScope

    private lateinit var reloadAdvanceCouponScope: CoroutineScope

    /**
     * cells.value == nullは初回のみtrueになる
     */
    var cells: MutableLiveData<List<YLBioCell>> = MutableLiveData()
    var brightness: MutableLiveData<Int> = MutableLiveData()
    var title = ""
    var id = ""
    /**
     * Set to true after a search history entry is saved and passed to the use case on the next
     * reload; only the success handler resets it, so after an error it stays true for the
     * following attempt.
     */
    private var forceReload = false
    var callBack: CallBack? = null

    fun onPause() {
        savedFavoritesScope.cancel()
        reloadAdvanceCouponScope.cancel()
    }

    /**
     * Each collector runs on Dispatchers.Default, so reloadData is called off the main thread; its
     * Rx chain still delivers results on the main thread.
     */
    fun onResume() {
        savedFavoritesScope = CoroutineScope(Dispatchers.Default)
        savedFavoritesScope.launch {
            EventSingleton.savedFavorites.events.collect {
                reloadData()
            }
        }

        reloadAdvanceCouponScope = CoroutineScope(Dispatchers.Default)
        reloadAdvanceCouponScope.launch {
            EventSingleton.reloadAdvanceCoupon.events.collect {
                reloadData()
            }
        }
    }

    override fun redirect(link: YLLink) {
        Log.d(TAG, "[redirect] link=$link")
        navigator.redirect(link)
    }

    /**
     * Navigation always happens first; history is saved only when searchText is not blank and
     * defaultHref has a url query parameter, e.g. a defaultHref ending in ?url=shop gives url
     * "shop" and saves ("shop", searchText).
     */
    override fun redirectFromSearchEntry(link: YLLink, defaultHref: String, searchText: String) {
        Log.d(TAG, "[redirectFromSearchEntry] link=$link, defaultHref=$defaultHref, searchText=$searchText")
        navigator.redirect(link)
        val url = Uri.parse(defaultHref).getQueryParameter("url")
        if (searchText.isNotBlank()) {
            if (url.isNullOrBlank()) {
                // defaultHrefからquery parameter urlの値を取得できない場合は履歴を保存しない
            } else {
                useCase.historySave(url, searchText)
                forceReload = true
            }
        }
    }

    fun reloadData() {
        val context: Application = getApplication()
        // Connectivity is sampled once before the request, and the warning is shown only after the
        // result arrives.
        val online = YLNetworkUtil.isOnline(context)
        tabbarLink?.let { tabbarLink: YLLink ->
            if (cells.value == null) {
                // The loading dialog is shown only for the first load, while no cell list has been
                // published yet.
                callBack?.showLoadingDialog()
            }
            useCase
                .reloadData(tabbarLink, forceReload, callback = this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        Log.d(TAG, "[reloadData][success] cells=${data.cells} brightness=${data.brightness}")
                        if (!online) {
                            callBack?.showNetworkWarning()
                        }
                        forceReload = false
                        title = data.title
                        id = data.id
                        callBack?.sendScreen(title, id)
                        // Each recognised cell gets this view model as its callback so its clicks
                        // and searches come back to redirect, redirectFromSearchEntry and the
                        // other overrides; other cell types are left unchanged.
                        data.cells.forEach {
                            when(it) {
                                is YLBioNormalCell -> it.callback = this
                                is YLBioDividedCell -> it.callback = this
                                is YLBioSearchBarCell -> it.callback = this
                                is YLBioCarouselCell -> it.callback = this
                                else -> {}
                            }
                        }
                        // Cells are published before brightness, so observers may briefly see the
                        // new cells with the previous brightness.
                        cells.value = data.cells
                        brightness.value = data.brightness
                        callBack?.hideLoadingDialog()
                    },
                    { error ->
                        Log.e(TAG, "[reloadData][error] error.message=${error.message}", error)
                        val application = getApplication<YLApplication>()
                        // The exception's own message is shown only for a YLException while the
                        // application is in preview mode, and only when that message is not null;
                        // all other errors show the generic no-data string.
                        val message =
                            if (error is YLException && application.isPreview) {
                                error.getMessage(application) ?: application.getString(R.string.no_data_found)
                            }
                            else {
                                application.getString(R.string.no_data_found)
                            }
                        callBack?.showErrorSnackbar(message)
                        callBack?.hideLoadingDialog()
                    },
                    {
                        Log.d(TAG, "[reloadData][complete]")
                        if (!online) {
                            callBack?.showNetworkWarning()
                        }
                        // Resends the title and id kept from the last successful load, which are
                        // still empty strings if none has succeeded yet.
                        callBack?.sendScreen(title, id)
                        callBack?.hideLoadingDialog()
                    }
                )
        }
    }

    /**
     * Forwarded unchanged to the view; nothing happens if no CallBack is attached.
     */
    override fun historyItemClick() {
        callBack?.historyItemClick()
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        Log.d(TAG, "[hideSoftwareKeyboard] searchView=$searchView")
        callBack?.hideSoftwareKeyboard(searchView)
    }

    companion object {
        private val TAG = YLBioViewModel::class.java.simpleName
    }
}
