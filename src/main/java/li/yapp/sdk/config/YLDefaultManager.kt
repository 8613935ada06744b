/*
 * Stores the SDK's per-install values in the default SharedPreferences and exposes them as typed
 * properties and helpers. Every key comes from the sealed Item class. Reads go through
 * getValueOrSetDefault, which writes the default back when a key is absent. Writes go through
 * storeValue, which deletes the key for null or empty values and then notifies every registered
 * ValueUpdateListener. Some values are JSON text held in one string, such as the per-SKU ADID list
 * and the geofence IDs, while loaded welcome URLs use a string set written outside storeValue.
 */
package li.yapp.sdk.config

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import java.util.UUID
import li.yapp.sdk.support.YLCrashlytics
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("unused", "ConstantConditionIf", "ObsoleteSdkInt")
class YLDefaultManager constructor(val context: Context) {

    companion object {
        /**
         * Created by the first getInstance call and reused after that; later context arguments are
         * ignored.
         */
        private var instance: YLDefaultManager? = null
        const val UDID_VERSION = "3"
        private val TAG = YLDefaultManager::class.java.simpleName
        const val KEY_DEBUG_API_HOST = "DEBUG_API_HOST"
        const val KEY_DEBUG_ENDPOINT_INDEX = "DEBUG_ENDPOINT_INDEX"

        @JvmStatic
        fun getInstance(context: Context): YLDefaultManager {
            var tempInstance = instance
            if (tempInstance == null) {
                tempInstance = YLDefaultManager(context)
                instance = tempInstance
            }
            return tempInstance
        }
    }

    /**
     * Returns the stored string when the key exists; otherwise it stores defaultValue and returns
     * it. Because storeValue deletes empty values, an empty default is never kept, and the same
     * write and listener call happen again on the next read.
     */
    private fun getValueOrSetDefault(item: Item, defaultValue: String?): String? {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        var value = sp.getString(item.keyString, null)
        if (value != null) {
            return value
        } else {
            value = defaultValue
            storeValue(item, value)
        }
        return value
    }

    private fun storeValue(item: Item, value: String?) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sp.edit()
        // Null and empty both delete the key, so a later read falls back to whatever default that
        // caller passes.
        if (value == null || value.isEmpty()) editor.remove(item.keyString)
        else editor.putString(item.keyString, value)
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()
        // Listeners run in insertion order after every write, including default writes triggered
        // by reads.
        for (listener in valueUpdateListeners) listener.onValueUpdate(item, value)
    }

    interface ValueUpdateListener {
        fun onValueUpdate(item: Item, value: String?)
    }

    val valueUpdateListeners = mutableListOf<ValueUpdateListener>()

    /**
     * Each subtype fixes one preference key; LastNotificationTime builds a key per type and id,
     * e.g. type push with id 7 gives YLLastNotificationTime-push:7.
     */
    sealed class Item(val keyString: String) {
        object Email : Item("YLEmail")
        object UDID : Item("YLUDID")
        object UDID_2 : Item("YLUDID_2")
        object UDID_3 : Item("YLUDID_3")
        object SKU : Item("YLSKU")
        object UUID : Item("YLUUID")
        object ADID : Item("YLADID")
        object KarteId : Item("YLKARTEID")
        object Registered : Item("registered") // register completed status
        object Referrer : Item("referrer")
        class LastNotificationTime(type: String, id: String) :
            Item("YLLastNotificationTime-$type:$id")

        object ActivationCode : Item("YLActivationCode")
        object GeofenceIds : Item("DEFAULTS_GEOFENCE_REQUEST_IDS") // ジオフェンスID
        object LoadedWelcomeUrls : Item("LoadedWelcomeURLs") // ロード済みのURL
        object ExternalMemberId : Item("EXTERNAL_MEMBER_ID") // 外部会員ID
        object Locale : Item("LOCALE_CODE")
    }

    /**
     * Empty means no code has been chosen; YLActivationCodeManager then falls back to its bundled
     * code.
     */
    var activationCode: String
        get() = getValueOrSetDefault(Item.ActivationCode, "") ?: ""
        set(activationCode) {
            storeValue(Item.ActivationCode, activationCode)
        }

    var karteId: String
        get() = getValueOrSetDefault(Item.KarteId, "") ?: ""
        set(karteId) {
            storeValue(Item.KarteId, karteId)
        }

    var email: String?
        get() = getValueOrSetDefault(Item.Email, null)
        set(email) {
            storeValue(Item.Email, email)
        }

    // externalMemberId がない場合は空文字を返す
    var externalMemberId: String
        get() = getValueOrSetDefault(Item.ExternalMemberId, "") ?: ""
        set(externalMemberId) {
            storeValue(Item.ExternalMemberId, externalMemberId)
        }

    /**
     * Removes every key in the default preferences, including keys not listed in Item, without
     * notifying listeners.
     */
    fun removeAll() {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sp.edit()
        editor.clear()
        editor.apply()
    }

    fun getLastNotificationTime(type: String, id: String): Long {
        // An absent entry stores the default 0 and returns 0.
        return getValueOrSetDefault(Item.LastNotificationTime(type, id), "0")?.toLong() ?: 0
    }

    fun setLastNotificationTime(type: String, id: String, currentTime: Long) {
        storeValue(
            Item.LastNotificationTime(type, id),
            currentTime.toString()
        )
    }

    /**
     * The stored value is JSON shaped like {"adids":[{"sku":...,"adid":...}]}. The method returns
     * the adid of the first entry whose sku matches, or an empty string when there is no stored
     * JSON, no array or no match.
     */
    fun getADID(sku: String): String {
        try {
            val json = getValueOrSetDefault(Item.ADID, null)
            if (TextUtils.isEmpty(json)) {
                return ""
            } else {
                val jsonObject = JSONObject(json!!)
                if (!jsonObject.has("adids")) {
                    return ""
                }
                val adids = jsonObject.getJSONArray("adids")
                val length = adids.length()
                for (i in 0 until length) {
                    val adid = adids.getJSONObject(i)
                    // Entries missing either field are skipped instead of throwing.
                    if (!adid.has("sku") || !adid.has("adid")) {
                        continue
                    }
                    val s = adid.getString("sku")
                    if (s != null && s == sku) {
                        return adid.getString("adid")
                    }
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON is logged with the UUID and UDID; getUUID(false) may create and store
            // a UUID here. The method then falls through to return an empty string.
            YLCrashlytics.log("[getADID]")
            YLCrashlytics.log("[UUID] " + getUUID(false))
            YLCrashlytics.log("[UDID] " + udid)
            YLCrashlytics.log("[ADID] null")
            YLCrashlytics.sendException(context, e)
        }
        return ""
    }

    fun setADID(sku: String, adid: String) {
        try {
            val json = getValueOrSetDefault(Item.ADID, null)
            // Starts from an empty object when nothing is stored yet.
            val jsonObject = if (TextUtils.isEmpty(json)) {
                JSONObject()
            } else {
                JSONObject(json!!)
            }
            val adids = if (jsonObject.has("adids")) {
                jsonObject.getJSONArray("adids")
            } else {
                val tmp = JSONArray()
                // The new array is attached before it is filled; later appends still appear in
                // jsonObject because it holds the same array.
                jsonObject.put("adids", tmp)
                tmp
            }
            var bUpdate = false
            val length = adids.length()
            // Every entry with a matching sku gets the new adid, and a new entry is appended only
            // if none matched. E.g. with [{sku:A,adid:1}], setADID("B","2") appends a second
            // entry, while setADID("A","3") rewrites the first.
            for (i in 0 until length) {
                val adid_old = adids.getJSONObject(i)
                if (!adid_old.has("sku")) {
                    continue
                }
                val s = adid_old.getString("sku")
                if (s != null && s == sku) {
                    adid_old.put("adid", adid)
                    bUpdate = true
                }
            }
            if (!bUpdate) {
                val adid_new = JSONObject()
                adid_new.put("sku", sku)
                adid_new.put("adid", adid)
                adids.put(adid_new)
            }
            storeValue(Item.ADID, jsonObject.toString())
        } catch (e: JSONException) {
            YLCrashlytics.log("[setADID]")
            val strUUID = getUUID(false)
            YLCrashlytics.log("[UUID] $strUUID")
            YLCrashlytics.log("[UDID] $udid")
            // This adid is the method argument, not a stored value.
            YLCrashlytics.log("[ADID] $adid")
            YLCrashlytics.sendException(context, e)
        }
    }

    var sku: String
        get() = getValueOrSetDefault(Item.SKU, "") ?: ""
        set(sku) {
            storeValue(Item.SKU, sku)
        }

    var udid: String
        get() {
            // Android O 未満では android_id に固定のサフィックスを付けて保存する
            var udid = getValueOrSetDefault(Item.UDID_3, null)
            // Once stored, the value is returned as is, so a value saved before an OS upgrade
            // keeps its suffix. A null ANDROID_ID becomes empty text, which storeValue does not
            // keep, so the value is derived again on the next read.
            if (udid == null || udid.isEmpty()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    udid = Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    ) ?: ""
                    udid = "$udid,28bf3fd237c4a68d60cf8eaecdee32c5"
                    storeValue(Item.UDID_3, udid)
                } else {
                    udid = Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    ) ?: ""
                    storeValue(Item.UDID_3, udid)
                }
            }
            return udid
        }
        set(value) {
            storeValue(Item.UDID_3, value)
        }

    /**
     * With forceGenerate a new random UUID replaces the stored one; otherwise the stored UUID is
     * returned, after one is created and stored if none exists.
     */
    fun getUUID(forceGenerate: Boolean): String {
        // you must specify an argument!
        if (forceGenerate) {
            val uuid = UUID.randomUUID().toString()
            storeValue(Item.UUID, uuid)
            return uuid
        } else {
            var uuid = getValueOrSetDefault(Item.UUID, "") ?: ""
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString()
                storeValue(Item.UUID, uuid)
            }
            return uuid
        }
    }

    fun getOldUDID(): String? {
        // Returns the legacy UDID, or UDID_2 when UDID is absent. A UDID equal to the fixed
        // constant below is rewritten once as 1,<constant>,<random UUID> and stored, so later
        // calls return that stored form.
        var ret = getValueOrSetDefault(Item.UDID, null)
        if (ret == null) return getValueOrSetDefault(Item.UDID_2, null)
        else if (ret == "31dabd51455476fb3d667963c6d0d7eb") {
            ret = "1,${ret},${UUID.randomUUID()}"
            storeValue(Item.UDID, ret)
        }
        return ret
    }

    fun setRegistered() {
        storeValue(Item.Registered, "1")
    }

    fun getRegistered(): Boolean {
        // An absent flag is stored as 0 and reads as false; only the exact string 1 counts as
        // registered.
        return getValueOrSetDefault(Item.Registered, "0") == "1"
    }

    var referrer: String
        get() = getValueOrSetDefault(Item.Referrer, "") ?: ""
        set(referrer) {
            storeValue(Item.Referrer, referrer)
        }

    fun setGeofenceIds(geofenceIds: List<String>) {
        val item = Item.GeofenceIds
        val jsonArray = JSONArray()
        for (id in geofenceIds) jsonArray.put(id)
        // An empty list is stored as the text [], which is kept because it is not empty text.
        storeValue(item, jsonArray.toString())
    }

    fun getGeofenceIds(): List<String> {
        val item = Item.GeofenceIds

        val ret = ArrayList<String>()
        // The [] default keeps the first read parseable. Malformed text is logged, and the list
        // holds only entries read before the failure.
        val jsonText = getValueOrSetDefault(item, "[]")
        try {
            val jsonArray = JSONArray(jsonText)
            for (i in 0 until jsonArray.length()) {
                ret.add(jsonArray.getString(i))
            }
        } catch (e: JSONException) {
            Log.e(TAG, "[getStringArray][jsonArray] e.message=${e.message}", e)
        }

        return ret
    }

    val loadedWelcomeUrl: Set<String>
        get() = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(Item.LoadedWelcomeUrls.keyString, null)
            ?: setOf()

    fun addLoadedWelcomeUrl(value: String) {
        val item = Item.LoadedWelcomeUrls
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // A URL that is already in the set causes no write. Writes here skip storeValue, so
        // ValueUpdateListeners are not told.
        val set: MutableSet<String> = sp.getStringSet(item.keyString, HashSet())!!
        if (!set.contains(value)) {
            sp.edit().remove(item.keyString).apply()
            set.add(value)
            sp.edit().putStringSet(item.keyString, set).apply()
        }
    }

    /**
     * YLActivationCodeManager.checkChangeLocale sets this to the activation code found for the
     * device locale.
     */
    var local: String
        get() = getValueOrSetDefault(Item.Locale, "") ?: ""
        set(value) {
            storeValue(Item.Locale, value)
        }
}
