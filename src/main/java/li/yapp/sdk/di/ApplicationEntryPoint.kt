/*
 * Each of the eight accessors returns the application component's binding for its type. Calling an
 * accessor once an implementation is obtained takes the place of a constructor parameter.
 */
package li.yapp.sdk.di

import android.webkit.CookieManager
import com.google.gson.Gson
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.features.ecconnect.data.YLEcConnectFreeWordSearchRepository
import li.yapp.sdk.features_y4c.auth.AuthenticationManager
import li.yapp.sdk.model.YLNotifier
import li.yapp.sdk.rx.request.RequestCacheObservable
import okhttp3.OkHttpClient

/**
 * The application component's bindings for classes that Hilt does not inject
 * (EntryPointAccessors.fromApplication).
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApplicationEntryPoint {
    fun okHttpClient(): OkHttpClient
    fun requestCacheObservable(): RequestCacheObservable
    fun authenticationManager(): AuthenticationManager
    fun gson(): Gson
    fun notifier(): YLNotifier
    /**
     * Returns the core.data.db OrmaDatabase that ApplicationModule supplies through provideOrma,
     * not the OrmaHandler from provideOrmaDatabase.
     */
    fun orma(): OrmaDatabase
    fun ecConnectFreeWordSearchRepository(): YLEcConnectFreeWordSearchRepository
    fun cookieManager(): CookieManager
}
