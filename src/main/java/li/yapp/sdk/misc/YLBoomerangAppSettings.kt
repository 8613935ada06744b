/*
 * Wipes locally kept user data when the stored activation code matches one of the codes in the
 * before_activation_codes array resource. Preferences, web form autofill entries, search and
 * barcode histories, a notification log database, the temp cache directory and the HTTP cache are
 * cleared in turn, while the referrer is kept. The history deletions are started on the io
 * scheduler and not awaited, so removeSettings returns before they finish.
 */
package li.yapp.sdk.misc

import android.accounts.AccountManager
import android.app.Application
import android.content.Context

import androidx.core.content.ContextCompat

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers

import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
import li.yapp.sdk.core.presentation.extension.clearTmpCacheDir
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryLocalDataSource
import li.yapp.sdk.features.news.data.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.util.YLAppcapsuleUtil

object YLBoomerangAppSettings {
    /**
     * Resolves to this object's own simple class name through an anonymous object's enclosing
     * class.
     */
    private val TAG: String = (object{}.javaClass.enclosingClass).simpleName

    /**
     * 各種設定を削除する
     */
    fun removeSettings(application: Application) {
        val activationCodes = application.resources.getStringArray(R.array.before_activation_codes)
        // An empty array means no code counts as old, so nothing is removed.
        if(activationCodes.isEmpty()) {
            return
        }

        val defaultManager = YLDefaultManager.getInstance(application)
        val currentActivationCode = defaultManager.activationCode
        // Only an exact match of the current code starts the cleanup; otherwise the method ends
        // without changes.
        if (activationCodes.contains(currentActivationCode)) {

            removeSharedPreferences(defaultManager) // 独自SharedPreferences削除

            YLAppcapsuleUtil.removeSharedPreferences(application)

            removeAutoComplete(application)

            val database = EntryPointAccessors.fromApplication(application.applicationContext, ApplicationEntryPoint::class.java)
                .orma()
            // Each subscribe() call only starts the deletion on the io scheduler, and its
            // completion is not waited for.
            YLBarcodeReaderHistoryLocalDataSource(database, Dispatchers.IO) // バーコード読み取り履歴削除
                .deleteAll()
                .subscribeOn(Schedulers.io())
                .subscribe()
            EntryPointAccessors.fromApplication(application.applicationContext, ApplicationEntryPoint::class.java) // フリーワード検索履歴削除
                .ecConnectFreeWordSearchRepository().deleteAll()
            YLPrSearchHistoryLocalDataSource(database) // PRニュース検索履歴削除
                .deleteAll()
                .subscribeOn(Schedulers.io())
                .subscribe()
            YLSearchBarHistoryLocalDataSource(database) // 検索バー履歴削除
                .deleteAll()
                .subscribeOn(Schedulers.io())
                .subscribe()
            application.deleteDatabase("notification_log.sqlite") // notification_log.sqliteを削除

            application.clearTmpCacheDir()

            // Builds a client through the module to reach its cache; if the client has no cache,
            // nothing is evicted.
            YLRetrofitModule.provideOkHttpClient(application).cache?.evictAll() // cacheを削除

            return
        }
    }

    /**
     * 独自SharedPreferencesの削除
     */
    private fun removeSharedPreferences(defaultManager: YLDefaultManager) {
        // The referrer is read before removeAll and written back afterwards, so it survives the
        // wipe.
        val referrer = defaultManager.referrer
        defaultManager.removeAll()
        defaultManager.referrer = referrer
    }

    /**
     * Webフォームの自動入力情報を削除する
     */
    private fun removeAutoComplete(context: Context) {
        // When no AccountManager service is returned, the autofill data is left in place.
        ContextCompat.getSystemService(context, AccountManager::class.java)?.also { accountManager ->
            WebFormAutoCompleteRepository(
                context = context,
                accountManager = accountManager,
            ).removeAll()
        }
    }
}
