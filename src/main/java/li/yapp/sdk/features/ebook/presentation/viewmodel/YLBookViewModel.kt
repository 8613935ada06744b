/*
 * Loads a book series through the use case and routes the result to the screen. A series with
 * exactly one cell opens that book's detail at once. Any other series goes to layoutData, which
 * selectBook later reads to open the chosen cell. Navigation, errors and tracking reach the view
 * only through the Callback, so setCallback must be called before results arrive.
 */
package li.yapp.sdk.features.ebook.presentation.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.SoftReference

import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.features.ebook.domain.usecase.YLBookUseCase
import li.yapp.sdk.model.gson.YLLink

class YLBookViewModel(private val useCase: YLBookUseCase) : ViewModel() {

    companion object {
        private val TAG = YLBookViewModel::class.java.simpleName
    }

    /**
     * Held softly, so the view may be collected while loads run; each use checks for null.
     */
    private var callback: SoftReference<Callback>? = null
    private var disposable: Disposable? = null

    var navigationTitle = ""

    val layoutData = MutableLiveData<YLBookSeriesData>()

    fun getCallback(): Callback? = callback?.get()
    fun setCallback(listener: Callback?) {
        // Passing null still stores a reference, and getCallback then returns null.
        callback = SoftReference(listener)
    }

    public override fun onCleared() {
        super.onCleared()
        disposable?.takeUnless { it.isDisposed }?.dispose()
    }

    fun reloadData(url: String) {
        // Drops any earlier request so only the latest URL's result is delivered.
        disposable?.takeUnless { it.isDisposed }?.dispose()
        disposable = useCase.reloadData(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    Log.d(TAG, "[reloadData][success] bookData=$it")

                    // One cell means auto-navigation with skipThis true, and layoutData keeps its
                    // old value.
                    if (it.cells.size == 1) {
                        getCallback()?.let { callback ->
                            val link = it.cells[0].link
                            // An empty navigationTitle falls back to the series title, then to ""
                            // if that is null.
                            val title = navigationTitle.takeIf { it.isNotEmpty() } ?: it.title
                            callback.moveBookDetail(link, title ?: "", true)
                        }
                    } else {
                        layoutData.postValue(it)
                    }

                    // Runs for both the single-book and the list case.
                    getCallback()?.sendScreenTracking(it.title ?: "", it.feedId)
                },
                Consumer {
                    Log.e(TAG, "[reloadData][error] e.message=${it.message}", it)
                    getCallback()?.showReloadDataError()
                }
            )
    }

    fun selectBook(position: Int) {
        // Does nothing before a list has loaded or when position is at or past the cell count.
        layoutData.value?.takeIf { position < it.cells.size }?.let {
            getCallback()?.let { callback ->
                val link = it.cells[position].link
                val title = navigationTitle.takeIf { it.isNotEmpty() } ?: it.title
                callback.moveBookDetail(link, title ?: "", false)
            }
        }
    }

    interface Callback {
        /**
         * 本の詳細画面へ遷移する
         * @param link 選択本の遷移先Link
         * @param title ナビゲーションタイトル
         * @param skipThis 一覧に本が1冊しかなく自動で遷移する場合はtrue
         */
        fun moveBookDetail(link: YLLink?, title: String, skipThis: Boolean)

        fun showReloadDataError()

        // アナリティクス関連
        fun sendScreenTracking(title: String?, id: String?)
    }
}
