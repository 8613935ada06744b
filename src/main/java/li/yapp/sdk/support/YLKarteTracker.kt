/*
 * Routes KARTE tracking calls through one shared tracker: each companion function loads a tracker
 * by reflection on first use and delegates to it. If the module class is absent or can't be built
 * as a YLKarteTracker, the base class is used instead, whose methods only log and whose isEnabled
 * returns false. getKarteId reads the KARTE id from the bootstrap federations, and sendEvent
 * flattens an analytics event into a values map before passing it to track.
 */
package li.yapp.sdk.support

import android.content.Context
import android.util.Log
import li.yapp.sdk.analytics.constants.YLAnalyticsEventTracking
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation
import kotlin.reflect.full.primaryConstructor

open class YLKarteTracker {
    companion object {
        val TAG: String = YLKarteTracker::class.java.simpleName

        const val FEDERATION_NAME = "karte"

        /**
         * Cached tracker filled by loadTracker; once set, every later call reuses it, including
         * the fallback base tracker.
         */
        private var instance : YLKarteTracker? = null

        fun isEnabled(context: Context) = loadTracker().isEnabled(context)

        /**
         * Returns the id of the first federation named FEDERATION_NAME, or an empty string when
         * there is none; extra matches are only logged.
         */
        fun getKarteId(bootstrapJson: YLBootstrapJSON): String {
            Log.d(TAG, "[getKarteId] bootstrapJson=$bootstrapJson")

            val karteJsons : List<YLFederation> = bootstrapJson.federations.filter { it.name == FEDERATION_NAME }

            return when {
                karteJsons.isEmpty() -> ""
                karteJsons.size > 1 -> {
                    Log.d(TAG, "[getKarteId] multiple karte ids=$karteJsons")
                    karteJsons[0].id
                }
                else -> karteJsons[0].id
            }
        }

        fun identify(context: Context, userID: String) = loadTracker().identify(context, userID)

        fun sendEvent(context: Context,
                      event: YLAnalyticsEventTracking,
                      category: String,
                      action: String,
                      date: String? = null,
                      label: String? = null,
                      value: Long? = null) {
            Log.d(TAG, "[sendEvent] context=$context, event=$event, category=$category, action=$action, date=$date, label=$label, value=$value")

            // Optional entries are added only when non-null; for example label "top" with value
            // and date both null sends the map {category, action, label=top}.
            track(context = context, name = event.key, values = ((mapOf("category" to category,
                                                                        "action" to action) +
                    (if (label != null) {
                        mapOf("label" to label)
                    } else {
                        mapOf()
                    })) +
                    (value?.let {
                        mapOf("value" to value)
                    } ?: mapOf())) +
                    (date?.let {
                        mapOf("data" to date)
                    } ?: mapOf()))
        }

        fun setup(context: Context) = loadTracker().setup(context)

        fun track(context: Context, name: String, values: Map<String, Any>) = loadTracker().track(context = context, name = name, values = values)

        fun view(context: Context, name: String, values: Map<String, Any>) = loadTracker().view(context = context, name = name, values = values)

        /**
         * KARTEモジュールが読み込めない場合は何もしないトラッカーを使用する
         */
        private fun loadTracker() : YLKarteTracker {
            if ( instance == null ) {
                instance = try {
                    val clazz = Class.forName("li.yapp.karte.YLKarteTrackerModule")
                    // A missing primary constructor, or one that builds something other than a
                    // YLKarteTracker, also falls back to the base tracker.
                    clazz.kotlin.primaryConstructor?.call() as? YLKarteTracker ?: YLKarteTracker()
                } catch (e : Exception ) {
                    // Any exception here, such as the class not being found, is logged and the
                    // base tracker is cached instead.
                    Log.d(TAG, e.message.toString())
                    YLKarteTracker()
                }
            }
            return instance!!
        }
    }

    open fun identify(context: Context, userID: String) {
        Log.d(TAG, "[identify] context=$context, userID=$userID")
    }

    open fun isEnabled(context: Context): Boolean {
        Log.d(TAG, "[isEnabled] context=$context")

        // The base tracker never reports itself enabled; only an overriding module subclass can
        // return true.
        return false
    }

    open fun setup(context: Context) {
        Log.d(TAG, "[setup] context=$context")
    }

    open fun track(context: Context, name: String, values: Map<String, Any>) {
        Log.d(TAG, "[track] context=$context, name=$name, values=$values")
    }

    open fun view(context: Context, name: String, values: Map<String, Any>) {
        Log.d(TAG, "[view] context=$context, name=$name, values=$values")
    }
}
