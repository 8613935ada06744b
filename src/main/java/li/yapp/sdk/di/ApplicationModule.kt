/*
 * Supplies app-wide dependencies to the Dagger graph, each built from the Application or Context
 * the graph already holds, or from a static accessor. None of these providers is scoped, so every
 * injection calls the method again. OrmaHandler, OrmaDatabase and both location clients are
 * therefore constructed anew each time, while CookieManager and YLDefaultManager are obtained
 * through getInstance.
 */
package li.yapp.sdk.di

import android.accounts.AccountManager
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.res.Resources
import android.webkit.CookieManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.SettingsClient
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.database.OrmaHandler

@Module
class ApplicationModule {

    @Provides
    fun customApplication(application: Application): YLApplication {
        // The cast throws ClassCastException when the application object is not a YLApplication.
        return application as YLApplication
    }

    @Provides
    fun provideGson(): Gson = YLRetrofitModule.provideGson()


    @Provides
    fun provideOrmaDatabase(context: Context): OrmaHandler {
        return OrmaHandler(context)
    }

    @Provides fun provideResources(context: Context): Resources {
        return context.resources
    }

    @Provides
    fun provideOrma(context: Context): OrmaDatabase = OrmaDatabase.builder(context).build()

    @Provides
    fun provideCookieManager(): CookieManager {
        return CookieManager.getInstance()
    }

    //*** FusedLocationProviderClient *********************************
    @Provides
    fun provideFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
        return FusedLocationProviderClient(context)
    }

    @Provides
    fun provideSettingsClient(context: Context): SettingsClient {
        return SettingsClient(context)
    }

    //*** other SystemService ************************************************
    @Provides
    fun accountManager(context: Context): AccountManager {
        // getSystemService can return null. requireNotNull turns that into an
        // IllegalArgumentException at injection time, rather than a later null dereference.
        return requireNotNull(context.getSystemService(AccountManager::class.java))
    }

    @Provides
    fun downloadManager(context: Context): DownloadManager {
        return requireNotNull(context.getSystemService(DownloadManager::class.java))
    }

    @Provides
    fun provideYLDefaultManager(context: Context): YLDefaultManager {
        return YLDefaultManager.getInstance(context)
    }
}
