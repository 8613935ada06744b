/*
 * Stores analytics events and screen views in a local table and uploads them later through
 * WorkManager. The event and screen tracking methods build a payload and pass it to sendRequest.
 * sendRequest saves the payload as JSON with a timestamp. Under a process-wide mutex, it enqueues
 * a network-constrained one-time Worker only when no work with the Worker tag is still pending.
 * The Worker deletes rows older than two days, sends up to 50 of the oldest rows one at a time,
 * and deletes each row once it is sent. Screen tracking remembers the previous screen so each
 * screen view records where it came from.
 */
package li.yapp.sdk.analytics

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import li.yapp.sdk.analytics.constants.YLAnalyticsScreen
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.api.YLAnalyticsService
import li.yapp.sdk.model.database.YLYappliAnalyticsData
import li.yapp.sdk.model.database.YLYappliAnalyticsData_Schema
import li.yapp.sdk.model.gson.YLAnalyticsRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@TargetApi(Build.VERSION_CODES.N)
class YLYappliAnalytics constructor(
    application: Application,
    private val gson: Gson,
    private val ormaDatabase: OrmaDatabase
) {
    private val tag = YLYappliAnalytics::class.java.simpleName
    private val appContext = application.applicationContext

    /**
     * Null until the first screen view or a clear, and sent as the source screen of the next
     * screen view.
     */
    var prevScreenName: String? = null
    var prevScreenNameId: String? = null

    suspend fun sendRequest(data: YLAnalyticsRequest.Data) {
        ormaDatabase.insertIntoYLYappliAnalyticsData(
            YLYappliAnalyticsData().also {
                it.dataJson = gson.toJson(data)
                it.timestamp = dateFormat.format(Date())
            }
        )
        // If another call holds the lock, this call skips scheduling, but its row is already
        // stored and stays in the table for a later upload.
        if (sendMutex.tryLock()) {
            try {
                val workManager = WorkManager.getInstance(appContext)
                // Enqueue a new upload only when no earlier upload work is still pending.
                val isWorkFinished = withContext(Dispatchers.Main) {
                    // Bridges LiveData to a suspend call. observeForever must run on the main
                    // thread. The observer removes itself after the first list, so the
                    // continuation is resumed only once.
                    suspendCoroutine<Boolean> { continuation ->
                        val workInfoList = workManager.getWorkInfosByTagLiveData(Worker::class.java.name)
                        val observer = object : Observer<List<WorkInfo>> {
                            override fun onChanged(infos: List<WorkInfo>) {
                                // True when no tagged work exists or every entry is succeeded,
                                // failed or cancelled; any enqueued, blocked or running entry
                                // gives false.
                                continuation.resume(infos.isEmpty() || infos.all { workInfo ->
                                    workInfo.state.isFinished
                                })
                                workInfoList.removeObserver(this)
                            }
                        }
                        workInfoList.observeForever(observer)
                    }
                }
                if (isWorkFinished) {
                    workManager.enqueue(
                        OneTimeWorkRequest.Builder(Worker::class.java)
                            .addTag(Worker::class.java.name)
                            .setConstraints(
                                Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .build()
                    )
                }
            } finally {
                // Runs even if the coroutine is cancelled while waiting or enqueue throws, so
                // later calls can take the lock again.
                sendMutex.unlock()
            }
        }
    }

    fun clearPrevScreenData(){
        // Uses empty strings rather than null, so the next screen view sends "" as its source.
        prevScreenName = ""
        prevScreenNameId = ""
    }
    suspend fun sendEventTracking(
        screen: YLAnalyticsScreen,
        category: String?,
        action: String?,
        label: String? = null,
        value: Long? = null
    ) {
        // Unlike the screen name fields, category and action may stay null, while a missing label
        // becomes "".
        val data = YLAnalyticsRequest.Data(
            eventCategory = category,
            eventAction = action,
            eventLabel = label ?: "",
            eventValue = value
        )

        sendRequest(data)
    }

    suspend fun sendScreenTracking(screen: YLAnalyticsScreen, name: String?, screenNameId: String?) {
        val data = YLAnalyticsRequest.Data(
            screenName = name ?: "",
            screenNameId = screenNameId ?: "",
            sourceScreenName = prevScreenName,
            sourceScreenNameId = prevScreenNameId
        )

        // The previous screen is updated only after sendRequest returns, so this request carries
        // the earlier screen. If sendRequest throws, the previous screen stays unchanged.
        sendRequest(data).also {
            prevScreenName = name ?: ""
            prevScreenNameId = screenNameId ?: ""
        }
    }

    internal class Worker(
        private val appContext: Context,
        params: WorkerParameters,
        private val defaultManager: YLDefaultManager,
        private val activationCodeManager: YLActivationCodeManager,
        private val ormaDatabase: OrmaDatabase,
        private val api: YLAnalyticsService,
        private val adIdManager: YLAdIDManager
    ) : CoroutineWorker(appContext, params) {
        private val tag = YLYappliAnalytics::class.java.simpleName

        /**
         * Falls back to "" when the package has no versionName.
         */
        private val appVersion = appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""

        override suspend fun doWork(): Result {
            var failure = false
            // Cutoff is now minus 1000*60*60*24*2 = 172,800,000 ms, formatted like the stored
            // timestamps so the delete compares strings in the same layout.
            val timestampLimit = dateFormat.format(Date().apply {
                time -= 1000L * 60L * 60L * 24L * 2L
            })

            ormaDatabase.deleteFromYLYappliAnalyticsData()
                .where("${YLYappliAnalyticsData_Schema.INSTANCE.timestamp.escapedName} < ?", timestampLimit)
                .execute()
            // At most 50 rows per run, oldest id first; any remaining rows wait for a later
            // worker.
            val dataList = ormaDatabase.selectFromYLYappliAnalyticsData()
                .orderByIdAsc()
                .limit(50L)
                .toList()
            for (data in dataList) {
                val request = YLAnalyticsRequest(
                    udid = defaultManager.udid,
                    sku = defaultManager.sku,
                    activationCode = activationCodeManager.activationCode ?: "",
                    data = data.dataJson,
                    timestamp = data.timestamp,
                    os = "Android",
                    osVersion = Build.VERSION.RELEASE,
                    applicationVersion = appVersion,
                    idfa = adIdManager.getAndRefreshIfNone(appContext) ?: ""
                )
                try {
                    // Each row is sent as its own request and deleted only after the call returns,
                    // so a failed row stays queued.
                    api.sendTrankingInfo(request)
                    ormaDatabase.deleteFromYLYappliAnalyticsData()
                        .idEq(data.id)
                        .execute()
                } catch (e: Exception) {
                    // Stops at the first failure and leaves later rows untouched. Result.failure
                    // is not retried by WorkManager, so the rows wait for the next enqueue from
                    // sendRequest.
                    failure = true
                    break
                }
            }
            return if (failure) Result.failure() else Result.success()
        }
    }

    companion object {
        /**
         * Lives in the companion, so all instances in the process share one lock.
         */
        private val sendMutex = Mutex()
        /**
         * Produces second-precision local time with a numeric offset such as +09:00.
         */
        private val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            Locale.US
        )
    }
}
