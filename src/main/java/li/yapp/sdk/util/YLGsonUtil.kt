/*
 * Builds one Gson lazily on first use and shares it. Its only custom adapter writes Date values as
 * ISO 8601 text with a colon offset, and reads them back by trying the colon form first and then
 * the form without one. An empty string reads as a null date, and text that neither form accepts
 * makes the whole parse fail.
 */
package li.yapp.sdk.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The Gson that reads and writes the API's JSON. Dates are ISO 8601 with a zone
 * ("2020-01-02T03:04:05+09:00", "...Z" or "+0900").
 */
object YLGsonUtil {
    private val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(Date::class.java, DateAdapter()).create()
    }

    @JvmStatic
    fun gson(): Gson = gson

    private class DateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {
        /**
         * Each call makes a new formatter, because SimpleDateFormat keeps mutable state and is not
         * thread-safe to share.
         */
        private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

        /**
         * XX accepts offsets such as "+0900" or "Z", whereas XXX needs "+09:00" or "Z".
         */
        private fun basicFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXX", Locale.US)

        override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(format().format(src))

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
            val text = json.asString
            // An empty string gives a null date instead of a parse error.
            if (text.isEmpty()) return null
            try {
                return try {
                    format().parse(text)
                } catch (e: ParseException) {
                    basicFormat().parse(text)
                }
            } catch (e: ParseException) {
                // The message is the rejected text, and the cause is the second format's failure.
                throw JsonParseException(text, e)
            }
        }
    }
}
