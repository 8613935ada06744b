/*
 * Sets up the default Firebase app and registers this device's push token with the API server.
 * `setup` must run first, because `senderId` and `sendToken` read the default Firebase app that it
 * creates. `sendToken` fetches the instance token asynchronously and checks that an activation
 * code is available. It then asks `buildRequestUrl` for a register URL built from the configured
 * endpoint and sends a GET through `RequestCacheObservable`, only logging the outcome.
 */
package li.yapp.sdk.support

import android.app.Application
import android.content.Context
import android.util.Log

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.iid.FirebaseInstanceId
import dagger.hilt.android.EntryPointAccessors

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil

import okhttp3.HttpUrl
import okhttp3.Request

object YLFirebase {
    private const val TAG = "YLFirebase"

    /**
     * Reads the default app, so it depends on `setup` having initialised it; a missing sender id
     * becomes an empty string rather than null.
     */
    val senderId: String get() = FirebaseApp.getInstance().options.gcmSenderId ?: ""

    fun setup(context: Context) {
        Log.d(TAG, "[initialize] context=$context")
        val applicationContext = context.applicationContext as Application
        val authenticationManager = EntryPointAccessors.fromApplication(applicationContext.applicationContext, ApplicationEntryPoint::class.java)
            .authenticationManager()
        // In preview mode or when authentication is enabled, no default app is created here, so
        // the other members then rely on one existing from elsewhere.
        if (!YLApplication.isPreview(context) && !authenticationManager.isAuthEnabled()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setGcmSenderId("000000000000")
                    .build()
            )
        }
    }

    // Fetches the FCM token and registers it with the API server.
    fun sendToken(context: Context, requestCacheObservable: RequestCacheObservable, activationCode: String? = null) {
        Log.d(TAG, "[sendToken] context=$context")
        // The completion listener runs asynchronously, so `sendToken` returns before any request
        // is made. Any failure is only logged and nothing is retried.
        FirebaseInstanceId.getInstance()?.instanceId
            ?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "[instanceId][onComplete] task=$task")
                    val token = task.result?.token
                    if (token.isNullOrEmpty()) {
                        Log.e(TAG, "[instanceId][onComplete] token=$token")
                        return@addOnCompleteListener
                    }
                    // A non-empty argument wins; an empty string falls back to the stored
                    // activation code, the same as passing null.
                    val code =
                        activationCode?.takeUnless { it.isEmpty() } ?: YLActivationCodeManager.getInstance(context)
                            .activationCode
                    // Registration is skipped entirely unless some activation code is available.
                    if (code.isNullOrEmpty()) {
                        Log.e(TAG, "[instanceId][onComplete] code=$code")
                        return@addOnCompleteListener
                    }
                    // A null result here means either the endpoint had no host or the token was
                    // empty.
                    val urlString = buildRequestUrl(context, token)
                    if (!urlString.isNullOrEmpty()) {
                        val request = Request.Builder().url(urlString).get()
                        // The network call runs on the IO scheduler and the result callbacks run
                        // on the main thread; both only log.
                        requestCacheObservable.create(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response ->
                                Log.d(TAG, "[sendToken][success] response=${response?.body}")
                            }, { throwable ->
                                Log.e(TAG, "[sendToken][error] throwable=${throwable?.message}")
                            })
                    } else {
                        Log.e(TAG, "[instanceId][onComplete] urlString=$urlString")
                    }
                } else {
                    val exception = task.exception
                    Log.e(TAG, "[instanceId][onComplete] task.exception.message=${exception?.message}", exception)
                }
            }
    }

    private fun buildRequestUrl(context: Context, token: String?): String? {
        Log.d(TAG, "[buildRequestUrl] context=$context")
        val endpoint = YLAPIUtil.endpoint(context)
        val scheme = endpoint.scheme
        val host = endpoint.host
        val port = endpoint.port

        val referrer = YLDefaultManager.getInstance(context).referrer

        // The host is checked before the token, and only the host failure is logged.
        if (host.isNullOrEmpty()) {
            Log.e(TAG, "[buildRequestUrl] undefined host")
            return null
        }
        if (token.isNullOrEmpty()) {
            return null
        }
        val urlBuilder = HttpUrl.Builder()
        urlBuilder.scheme(scheme)
        urlBuilder.host(host)
        urlBuilder.port(port)
        urlBuilder.addPathSegment("api")
        urlBuilder.addPathSegment("device")
        urlBuilder.addPathSegment("register")
        // The same token is sent under two parameter names.
        urlBuilder.addQueryParameter("token", token)
        urlBuilder.addQueryParameter("fcm_token", token)
        urlBuilder.addQueryParameter("type", "fcm")
        urlBuilder.addQueryParameter("sender_id", senderId)
        if (!referrer.isNullOrEmpty()) {
            urlBuilder.addQueryParameter("referrer", referrer)
        }
        return urlBuilder.build().toString()
    }
}
