/*
 * Loads AR image content for one screen and hands it to the view: reloadData asks the use case for
 * data at requestUrl and publishes the content list through contents. It also reports the screen
 * name, load errors and close taps through the CallBack. requestUrl and callBack must be set
 * before reloadData is called. Factory builds the ViewModel reflectively around a single use case.
 */
package li.yapp.sdk.features.ar.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageContent
import li.yapp.sdk.features.ar.domain.usecase.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.features.ar.presentation.view.YLARCoreAugmentedImageFragment

/**
 * ARCoreの画像ARビューModel
 * @param useCase データ提供先
 */
class YLARCoreAugmentedImageViewModel(private val useCase: YLARCoreAugmentedImageUseCase) :
    ViewModel() {

    /**
     * The tag is the fragment's simple name, so this ViewModel's log lines appear under the
     * fragment's tag.
     */
    companion object {
        /** ログタグ */
        private val TAG = YLARCoreAugmentedImageFragment::class.java.simpleName
    }

    /**
     * リクエストURL
     */
    var requestUrl: String? = null
    /**
     * スクリーン名
     */
    private var screenName: String? = null
    /**
     * id
     */
    private var id: String? = null
    /**
     * コールバック
     */
    var callBack: CallBack? = null

    /**
     * ARの情報
     */
    var contents: MutableLiveData<List<YLARCoreAugmentedImageContent>> = MutableLiveData()

    /**
     * Close Buttonタップ時のイベント
     */
    fun onCloseButtonClick() {
        // With no callback set, the close tap does nothing.
        callBack?.finish()
    }

    /**
     * データを取得し、更新する
     */
    fun reloadData() {
        // A null requestUrl skips the request entirely, so neither contents nor the callback is
        // touched.
        requestUrl?.let {
            // The load runs on the io scheduler and results come back on the main thread, which
            // LiveData's value setter requires. The third handler, run on completion without a
            // value, resends the screen name kept from an earlier successful load, if any.
            useCase.reloadData(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { arCoreAugmentedImageData ->
                        id = arCoreAugmentedImageData.id
                        // The screen is reported only when the loaded screen name is non-null,
                        // while id may be null.
                        screenName = arCoreAugmentedImageData.screenName
                        screenName?.let { callBack?.sendScreen(it, id) }
                        contents.value = arCoreAugmentedImageData.contents
                    },
                    { error ->
                        Log.e(TAG, "[reloadData][error] error.message=${error.message}", error)
                        // On failure, contents keeps its previous value and the view decides how
                        // to show the error.
                        callBack?.showReloadDataError(error)
                    },
                    { screenName?.let { callBack?.sendScreen(it, id) } })
        }

    }

    /**
     * ViewModelインスタンス生成
     */
    class Factory(private val useCase: YLARCoreAugmentedImageUseCase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested class must have a public constructor taking exactly the use case, or
            // getConstructor throws NoSuchMethodException.
            return modelClass.getConstructor(YLARCoreAugmentedImageUseCase::class.java)
                .newInstance(useCase)
        }
    }

    interface CallBack {
        /**
         * 終了
         */
        fun finish()

        /**
         * スクリーン名を送信する
         * @param screenName スクリーン名
         * @param id ID
         */
        fun sendScreen(screenName: String, id: String?)

        /**
         * データの更新失敗時に通知
         * @param error エラー
         */
        fun showReloadDataError(error: Throwable)
    }
}
