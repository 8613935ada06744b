/*
 * Sends the stored UUID together with the udid to a fixed endpoint. It does so only when the app's
 * sku resource equals one hard-coded value and a UUID preference already exists. The GET request
 * runs inside a Completable on the io scheduler, and the outcome is only logged on the main
 * thread, so the caller gets nothing back.
 */
package li.yapp.sdk.misc

import android.annotation.SuppressLint
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager

/**
 * amostyleに関するutil
 */
object YLAmostyleUtil {
    private val TAG = YLAmostyleUtil::class.java.simpleName

    /**
     * skuが14EA0758の場合は、udidとuuidを送信する
     */
    @SuppressLint("CheckResult")
    fun sendUuid(context: Context) {
        // Any other sku ends the call without a request.
        if ("14EA0758" != context.getString(R.string.sku)) {
            return
        }
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // Without a saved UUID nothing is sent, and getUuid reads the same key.
        if (!sp.contains("UUID")) {
            return
        }
        val udid = YLDefaultManager(context).udid
        val uuid = getUuid(context)
        val endpoint = "https://uuid-receiver.example/" + "14EA0758".lowercase(Locale.US) + "?udid=" + udid + "&uuid=" + uuid
        // UUIDを送信する。失敗時は5回まで再試行する
        Completable.create { emitter ->
            val con = URL(endpoint).openConnection() as HttpURLConnection
            con.setRequestMethod("GET")
            con.setConnectTimeout(3000)
            // Each attempt is bounded by a 3 s connect timeout and a 30 s read timeout.
            con.setReadTimeout(30000)
            try {
                con.connect()
                val statusCode = con.getResponseCode()
                // Any status outside 200–299, such as 304 or 500, is thrown so that retry starts a
                // new attempt. With retry(5) that is at most six tries before the error is logged.
                if (statusCode < 200 || 300 <= statusCode) {
                    throw Exception("エラー: status code=$statusCode")
                }
            } finally {
                // The connection is closed whether the attempt succeeds or fails.
                con.disconnect()
            }
            emitter.onComplete()
        }
            .retry(5)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { Log.d(TAG, "[sendUuid] UUID送信完了") },
                { e -> Log.e(TAG, "[sendUuid] UUID送信失敗", e) }
            )
    }

    /**
     * 保存されているUUIDを取得する。
     */
    private fun getUuid(context: Context): String? {
        val SharedPreferencesKeyUUID = "UUID"
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        return sp.getString(SharedPreferencesKeyUUID, null)
    }
}
