/*
 * Activates the app against the server, either with an activation code that fetches api/tabbar or
 * with an email and password posted to api/app. Requests go through the RequestCacheObservable,
 * Gsonizer parses the response into the JSON model, and results arrive on the main thread. After a
 * request completes, a local broadcast tells listeners that the activation state changed.
 * defaultCenter must be called first, because it fills in the context and request source that both
 * methods use.
 */
package li.yapp.sdk.model

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.model.gson.fragmented.YLAppJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.Gsonizer
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

open class YLActivationCenter {
    /**
     * Both lateinit fields are set only by defaultCenter, so a center built any other way throws
     * on first access.
     */
    private lateinit var context: Context
    private lateinit var requestCacheObservable: RequestCacheObservable

    /**
     * Every construction, subclasses included, replaces the shared instance.
     */
    init {
        instance = this
    }

    /**
     * アクティベーションコードでアクティベートする。
     *
     * @param activationCode アクティベーションコード
     * @return アクティベーション結果
     */
    fun activateWithActivationCodeObservable(activationCode: String): Observable<YLTabbarJSON> {
        // The code is saved at call time, even if the returned Observable is never subscribed.
        YLActivationCodeManager.getInstance(context).activationCode = activationCode

        val url = YLAPIUtil.getAbsoluteUrl(context, "api/tabbar")
        return Observable.just(url)
                .subscribeOn(Schedulers.computation())
                .flatMap(
                        Function<String, ObservableSource<Response>>{
                        // The url captured above is used, and the emitted item is ignored.
                        return@Function requestCacheObservable.create(Request.Builder().url(url).get())
                    }
                )
                .map(Gsonizer(YLTabbarJSON::class.java))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { didFinishActivatingNotification() }
    }

    /**
     * email and password でアクティベートする。
     *
     * @param email    email
     * @param password password
     * @return アクティベーション結果
     */
    fun authorizeWithEmailObservable(email: String?, password: String?): Observable<YLAppJSON> {
        if (email == null || password == null) {
            // A missing email or password yields an Observable that fails with
            // IllegalArgumentException from YLActivationCenter7 instead of sending a request.
            return Observable.just<Any>(Unit)
                    .map(YLActivationCenter7(this))
        }

        val url = YLAPIUtil.getAbsoluteUrl(context, "api/app")
        return Observable.just(url)
                .subscribeOn(Schedulers.computation())
                .flatMap {
                        return@flatMap requestCacheObservable.create(Request.Builder()
                                .url(url)
                                .method("POST", FormBody.Builder()
                                        .add("email", email)
                                        .add("password", password)
                                        .build()))
                    }
                .map(Gsonizer(YLAppJSON::class.java))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { didFinishActivatingNotification() }
    }

    /**
     * アクティベート済みか否かの変更通知を送信する。
     */
    fun didFinishActivatingNotification() {
        // Both methods call this from doOnComplete, so it fires only when a request completes
        // without error. Receivers must register through LocalBroadcastManager for this action.
        val notification = Intent(didFinishActivatingNotification)
        LocalBroadcastManager.getInstance(context).sendBroadcast(notification)
    }

    companion object {

        private val TAG = YLActivationCenter::class.java.simpleName
        private val didFinishActivatingNotification = "YLActivationCenterDidFinishActivatingNotification"

        private var instance: YLActivationCenter? = null

        /**
         * 標準のアクティベーションセンターのインスタンスを返す。
         *
         * @return 標準のアクティベーションセンター
         */
        @JvmStatic
        fun defaultCenter(context: Context, requestCacheObservable: RequestCacheObservable): YLActivationCenter {
            if (instance == null) {
                instance = YLActivationCenter()
            }
            // Each call overwrites the context and request source on the one shared center, so the
            // latest caller's values apply to every holder.
            instance!!.context = context
            instance!!.requestCacheObservable = requestCacheObservable
            return instance as YLActivationCenter
        }
    }
}
