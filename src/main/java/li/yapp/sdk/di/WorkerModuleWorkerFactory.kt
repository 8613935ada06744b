/*
 * A WorkManager WorkerFactory that picks a per-worker factory from a map keyed by worker class and
 * delegates creation to it. When a class has no entry, it returns null, and WorkManager falls back
 * to its default way of creating the worker.
 */
package li.yapp.sdk.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

class WorkerModuleWorkerFactory(
    private val providers: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<WorkerFactory>>
) : WorkerFactory() {

    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        // Class.forName throws ClassNotFoundException for a name that cannot be loaded, rather
        // than returning null.
        val provider = providers[Class.forName(workerClassName)]
        val factory = provider?.get()
        return factory?.createWorker(appContext, workerClassName, workerParameters)
    }
}
