/*
 * Turns the use case's notification stream into LiveData of cells and points each cell's callback
 * at this view model, so that taps on a cell come back here and are passed on to the navigator or
 * to the screen's Callback. reloadData runs the use case reload on the default dispatcher and
 * reports the outcome to the Callback on the main dispatcher. Opening a notification checks its
 * read state with RxJava before sending the open event. The screen must set callback, and tabUrl
 * if it has one, before results arrive, because any call made while callback is null is skipped.
 */
package li.yapp.sdk.features.notification.presentaion.viewmodel

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.InvocationTargetException
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features.notification.domain.entity.YLNotificationCell
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLNotificationViewModel(
    private val navigator: YLFragmentNavigator,
    private val useCase: YLNotificationUseCase,
    private val application: Application,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel(), YLNotificationCell.YLNotificationViewModelCallback {

    companion object {
        private val TAG: String = YLNotificationViewModel::class.java.simpleName
    }

    var callback: Callback? = null
    var tabUrl: String? = null

    /**
     * Each emitted list first checks connectivity. When offline, a warning is launched on
     * viewModelScope, but the cells are still returned. Each cell is copied with this view model
     * as its callback, so cell actions reach redirect and the other overrides below.
     */
    val cells: LiveData<List<YLNotificationCell>> = useCase.notifications.asLiveData(Dispatchers.Default).map {
        if (!YLNetworkUtil.isOnline(application)) {
            viewModelScope.launch { callback?.showNetworkWarning() }
        }
        // 通知一覧が更新されたら ViewModelCallback を更新する
        it.map { cell ->
            cell.copy(callback = this)
        }
    }

    fun reloadData() {
        viewModelScope.launch {
            withContext(defaultDispatcher) {
                val result = useCase.reloadData()
                if (result is DataResult.Success) {
                    // With no tabUrl the screen is sent with a null title. Otherwise the tab name
                    // is looked up while still on the default dispatcher, and only then does the
                    // code switch to the main dispatcher.
                    if (tabUrl == null) {
                        withContext(mainDispatcher) {
                            callback?.sendScreen((result as DataResult.Success).data, null)
                        }
                    } else {
                        val tabName: String? = useCase.findTabName(tabUrl!!)
                        withContext(mainDispatcher) {
                            callback?.sendScreen((result as DataResult.Success).data, tabName)
                        }
                    }
                } else if (result is DataResult.Failure) {
                    // A failure is logged with its throwable, and then the only thing the screen
                    // sees is an error snackbar.
                    Log.e(TAG, "[reloadData][error] error.message=" + (result as DataResult.Failure).throwable.message, (result as DataResult.Failure).throwable)
                    withContext(mainDispatcher) {
                        callback?.showErrorSnackbar()
                    }
                }
            }
        }
    }

    /**
     * These overrides are what the cells call, and they hand the link or URI straight to the
     * navigator.
     */
    override fun redirect(link: YLLink) {
        navigator.redirect(link)
    }

    override fun startActivityWithActionView(uri: Uri) {
        navigator.startActivityWithActionView(uri)
    }

    override fun sendEventForNotificationOpen(id: String, summary: String?, date: Date) {
        // The read lookup runs on the io scheduler, and the flatMap runs on the main thread, so
        // callback is called there. An unread id sends the open event and then marks itself read.
        // An id already read yields Single.just(false) and sends nothing. Errors are only logged.
        useCase.isReadNotification(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { isRead ->
                val result: Single<Boolean> =
                    if (!isRead) {
                        callback?.sendEventForNotificationOpen(summary, date)
                        useCase.setReadNotification(id)
                    } else {
                        return@flatMap Single.just(false)
                    }
                return@flatMap result
            }
            .subscribe(
                { },
                { error ->
                    Log.e(TAG, "[sendEventForNotificationOpen][isReadNotification][error] error.message=" + error.message, error)
                }
            )
    }

    override fun sendEventForNotificationDetail(summary: String?, date: Date) {
        callback?.sendEventForNotificationDetail(summary, date)
    }

    /**
     * The screen implements this interface. showNetworkWarning, showErrorSnackbar and sendScreen
     * are delivered through viewModelScope or mainDispatcher, while the two event methods run on
     * whatever thread calls them.
     */
    interface Callback {
        fun showNetworkWarning()
        fun showErrorSnackbar()
        fun sendScreen(id: String, title: String?)
        fun sendEventForNotificationOpen(summary: String?, date: Date)
        fun sendEventForNotificationDetail(summary: String?, date: Date)
    }

    class Factory(
        private val navigator: YLFragmentNavigator,
        private val useCase: YLNotificationUseCase,
        private val application: Application,
        private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
        private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    ) : ViewModelProvider.NewInstanceFactory() {

        companion object {
            private val TAG: String = Factory::class.java.simpleName
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (YLNotificationViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // The reflective lookup needs a public constructor that takes these five
                    // parameter types in this order. Note that mainDispatcher is passed before
                    // defaultDispatcher to match the view model's constructor, even though this
                    // Factory declares them the other way round.
                    return modelClass.getConstructor(YLFragmentNavigator::class.java, YLNotificationUseCase::class.java, Application::class.java, CoroutineDispatcher::class.java, CoroutineDispatcher::class.java).newInstance(navigator, useCase, application, mainDispatcher, defaultDispatcher)
                } catch (e: NoSuchMethodException) {
                    // Each reflection failure is wrapped in a RuntimeException that names the
                    // requested class.
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            // Classes that are not YLNotificationViewModel or a subclass of it fall back to
            // NewInstanceFactory's no-argument creation.
            return super.create(modelClass)
        }
    }

}
