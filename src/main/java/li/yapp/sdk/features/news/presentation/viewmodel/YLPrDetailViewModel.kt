/*
 * Backs a PR detail screen: reloadData runs the use case's reload on an IO thread, then on the
 * main thread warns when offline, sends screen tracking and publishes new cells through the cells
 * LiveData. The view model passes itself to the use case and implements the bio cell callbacks.
 * Cell actions therefore come back here and go on to the fragment navigator or to the Callback
 * supplied by the screen. All reload subscriptions share one CompositeDisposable, which is cleared
 * in onCleared, and the nested Factory builds the view model reflectively from its three
 * constructor arguments.
 */
package li.yapp.sdk.features.news.presentation.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationTargetException

import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioPrDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.features.news.domain.usecase.YLPrDetailUseCase
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLPrDetailViewModel (
    private val useCase: YLPrDetailUseCase
    , private val navigator: YLFragmentNavigator
    , private val callback: Callback
): ViewModel()
        , YLBioNormalCell.YLBioNormalViewModelCallback
        , YLBioPrDividedCell.YLBioDividedViewModelCallback
        , YLBioSearchBarCell.YLBioSearchBarViewModelCallback
        , YLBioCarouselCell.YLBioCarouselViewModelCallback {

    companion object {
        private val tag = YLPrDetailViewModel::class.java.simpleName
    }

    // Screen-side actions the view model asks for: screen tracking, error and offline messages,
    // keyboard hiding and history taps.
    interface Callback {
        fun sendScreenTrackingForPrMaster(title: String, id: String)
        fun sendScreenTrackingForPrMasterWithContentName(contentName: String, id: String, tabName: String)
        fun showReloadDataError()
        fun showNetworkWarning()
        fun hideSoftwareKeyboard(searchView: View)
        fun historyItemClick()
    }

    // Overwritten on each reloadData call; the success handler reads the parameter captured by its
    // lambda, which shadows this field.
    private var entryLinks: List<YLLink>? = null
    val cells = MutableLiveData<List<YLBioCell>>()
    private val compositeDisposable = CompositeDisposable()

    fun reloadData(context: Context?, link: YLLink, entryLinks: List<YLLink>?) {
        Log.d(tag, "[reloadData] link=$link entryLinks=$entryLinks")

        this.entryLinks = entryLinks
        // Connectivity is sampled once, before the request starts; a null context counts as
        // offline, so the warning is shown once a load succeeds.
        val isOnline = context?.let { YLNetworkUtil.isOnline(it) } ?: false
        // Each call adds another subscription to the composite; an earlier reload still in flight
        // is not cancelled.
        compositeDisposable.add(useCase.reloadData(link, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { prData ->
                    Log.d(tag, "[reloadData][success] prData=$prData")

                    if (!isOnline) {
                        callback.showNetworkWarning()
                    }

                    // Tracking depends on the entry link count: none sends nothing, exactly one
                    // sends the plain PR master event, and two or more also pass the current
                    // link's title as the tab name. The isNullOrEmpty check guards the !! below.
                    if (entryLinks.isNullOrEmpty().not()) {
                        if (entryLinks!!.size == 1) {
                            callback.sendScreenTrackingForPrMaster(prData.title, prData.id)
                        } else {
                            callback.sendScreenTrackingForPrMasterWithContentName(prData.title, prData.id, link._title)
                        }
                    }

                    // Cells are published only when the use case marks the data as updated, so
                    // unchanged data leaves the current list and its observers untouched.
                    if (prData.hasUpdate) {
                        cells.value = prData.cells
                    }
                }
                , { error ->
                    Log.e(tag, "[reloadData][error] e.message=${error.message}", error)
                    // On failure the previous cells stay in place; only the error message is
                    // shown.
                    callback.showReloadDataError()
                }))
    }

    override fun onCleared() {
        // Disposes every reload subscription so no result is delivered to a cleared view model.
        compositeDisposable.clear()
        super.onCleared()
    }

    override fun redirect(link: YLLink) {
        Log.d(tag, "[redirect] link=$link")
        navigator.redirect(link)
    }

    override fun redirectFromSearchEntry(link: YLLink, defaultHref: String, searchText: String) {
        Log.d(tag, "[redirectFromSearchEntry] link=$link, defaultHref=$defaultHref, searchText=$searchText")
        navigator.redirect(link)
        // The history key is the url query parameter of defaultHref; for example "x?url=abc"
        // yields "abc". Navigation has already happened whether or not history is saved.
        val defaultEntryLink = Uri.parse(defaultHref).getQueryParameter("url")

        // History is saved only when both the search text and that parameter are non-blank; a
        // missing parameter gives null and skips saving.
        if (searchText.isNotBlank() && defaultEntryLink != null && defaultEntryLink.isNotBlank()) {
            useCase.historySave(defaultEntryLink, searchText)
        }
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        Log.d(tag, "[hideSoftwareKeyboard] searchView=$searchView")
        callback.hideSoftwareKeyboard(searchView)
    }

    override fun historyItemClick() {
        callback.historyItemClick()
    }

    // Lets ViewModelProvider pass in the use case, navigator and callback, which the default
    // no-argument creation cannot supply.
    class Factory(
        private val useCase: YLPrDetailUseCase
        , private val navigator: YLFragmentNavigator
        , private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val tag = Factory::class.java.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            Log.d(tag, "create modelClass=$modelClass")

            // For YLPrDetailViewModel or a subclass, it needs a public constructor taking exactly
            // these three parameter types, and each reflection failure is rethrown as a
            // RuntimeException naming the class. Any other class falls back to
            // NewInstanceFactory's no-argument creation.
            return if (YLPrDetailViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    modelClass.getConstructor(
                        YLPrDetailUseCase::class.java
                        , YLFragmentNavigator::class.java
                        , Callback::class.java
                    ).newInstance(
                        useCase
                        , navigator
                        , callback
                    )
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            } else {
                super.create(modelClass)
            }
        }
    }
}
