/*
 * Dagger module that collects worker factories into a map keyed by worker class and exposes them
 * as one WorkerFactory. Each @IntoMap provider names its worker class through WorkerKey.
 * provideWorkerFactory receives the whole map as Provider values and hands it to
 * WorkerModuleWorkerFactory.
 */
package li.yapp.sdk.di

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import dagger.MapKey
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Provider
import kotlin.reflect.KClass
import li.yapp.sdk.analytics.YLYappliAnalytics
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.api.YLRetrofitModule

/**
 * The workers that WorkManager creates through the application's configuration, each by its own
 * factory.
 */
@Module
class WorkerModule {

    @Provides
    fun provideWorkerFactory(
        providers: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<WorkerFactory>>
    ): WorkerFactory = WorkerModuleWorkerFactory(providers)

    /** The upload worker of the app's own analytics. */
    @Provides
    @IntoMap
    @WorkerKey(YLYappliAnalytics.Worker::class)
    fun provideYappliAnalyticsWorkerFactory(application: Application): WorkerFactory = object : WorkerFactory() {
        // workerClassName is not consulted: every call builds a YLYappliAnalytics.Worker and runs
        // OrmaDatabase.builder(appContext).build() again for it.
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
            YLYappliAnalytics.Worker(
                appContext,
                workerParameters,
                YLDefaultManager.getInstance(appContext),
                YLActivationCodeManager.getInstance(appContext),
                OrmaDatabase.builder(appContext).build(),
                YLRetrofitModule.provideYLAnalyticsService(application),
                YLAdIDManager.getInstance()
            )
    }
}

/** The worker class under which a factory goes into the map of [WorkerModule.provideWorkerFactory]. */
@MapKey
annotation class WorkerKey(val value: KClass<out ListenableWorker>)
