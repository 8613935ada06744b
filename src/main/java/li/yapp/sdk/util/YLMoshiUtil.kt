/*
 * Serializes and parses JSON through one shared Moshi instance, which is built once when this
 * object is first used. That instance carries a date adapter, a category-list adapter and Kotlin
 * reflection support. The fromJson/toJson pairs take either a Class or a reflective Type, the
 * latter for generic shapes such as parameterized lists, and each looks up its adapter on the
 * shared instance. The two getter methods instead build a fresh Moshi on every call with only
 * Kotlin reflection support, so Date and YLCategoryList get no custom handling there.
 */
package li.yapp.sdk.util

import android.util.Log
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLCategoryList

object YLMoshiUtil {
    @JvmField
    var moshi: Moshi
    init {
        val builder = Moshi.Builder()
        // The custom adapters are added before the reflective factory, so Moshi consults them
        // first for Date and YLCategoryList.
        builder.add(DateTimeAdapter())
        builder.add(YLCategoryListAdapter())
        //Kotlin対応
        builder.add(KotlinJsonAdapterFactory())

        moshi = builder.build()
    }

    @JvmStatic
    fun <T> fromJson(value: String, type: Class<T>): T? {
        val jsonAdapter = moshi.adapter(type)
        return jsonAdapter.fromJson(value)
    }

    @JvmStatic
    fun <T> toJson(instance: T, type: Class<T>): String {
        val jsonAdapter = moshi.adapter(type)
        return jsonAdapter.toJson(instance)
    }

    fun <T> getJsonAdapter(type: Class<T>): JsonAdapter<T> {
        val moshiBuilder = Moshi.Builder()
        moshiBuilder.add(KotlinJsonAdapterFactory())
        val moshi = moshiBuilder.build()

        return moshi.adapter(type)
    }

    fun <T> getListJsonAdapter(type : Class<T>): JsonAdapter<List<T>> {
        // MutableList and List share the java.util.List class at runtime, so this type fits the
        // returned JsonAdapter<List<T>>.
        val listMyData = Types.newParameterizedType(MutableList::class.java, type)

        val moshiBuilder = Moshi.Builder()
        moshiBuilder.add(KotlinJsonAdapterFactory())
        val moshi = moshiBuilder.build()

        return moshi.adapter(listMyData)
    }

    @JvmStatic
    fun <T> fromJson(value: String, type : Type): T? {
        val jsonAdapter = moshi.adapter<T>(type)
        return jsonAdapter.fromJson(value)
    }

    @JvmStatic
    fun <T> toJson(instance: T, type: Type): String {
        val jsonAdapter = moshi.adapter<T>(type)
        return jsonAdapter.toJson(instance)
    }

    class DateTimeAdapter {
        /**
         * Parsing and formatting share this one formatter, and formatting writes the offset in RFC
         * 822 form, such as +0900.
         */
        var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)

        @FromJson
        fun fromJson(dateString: String): Date? {
            try {
                // SimpleDateFormat keeps mutable state, so parse and format are serialized on this
                // adapter; an unparsable string is logged and becomes null instead of failing the
                // whole read.
                return synchronized(this) { sdf.parse(dateString) }
            } catch (e: ParseException) {
                Log.e("YLMoshiUtil", "[fromJson][sdf] e.message=" + e.message, e)
            }
            return null
        }

        @ToJson
        fun toJson(date: Date): String {
            return synchronized(this) { sdf.format(date) }
        }
    }

    class YLCategoryListAdapter {
        @FromJson
        fun listFromJson(category: List<YLCategory>): YLCategoryList {
            val ylCategoryList = YLCategoryList()
            ylCategoryList.addAll(category)
            return ylCategoryList
        }

        @ToJson
        fun listToJson(list: YLCategoryList): List<YLCategory> {
            val resultList = ArrayList<YLCategory>()
            resultList.addAll(list)
            return resultList
        }
    }
}
