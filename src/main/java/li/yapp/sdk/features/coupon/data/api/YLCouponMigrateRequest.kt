package li.yapp.sdk.features.coupon.data.api

import com.google.gson.annotations.SerializedName
import org.joda.time.format.ISODateTimeFormat

/**
 * One coupon use kept on the device, sent to the backend (`api/device/migrate_coupon_usage`) so
 * that the backend keeps it from then on: the coupon's id (urn), when it was opened and when it
 * was last used.
 */
data class YLCouponMigrateRequest(
    val urn: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("last_used_at") val lastUsedAt: String
) {
    /**
     * Dates go out in whole seconds, millis dropped, in the default time zone with its offset. For
     * example, 1500 in UTC gives 1970-01-01T00:00:01Z.
     */
    companion object {
        /**
         * A stored date (milliseconds) as the ISO 8601 text the request carries.
         */
        @JvmStatic
        fun convertParamDate(time: Long): String = ISODateTimeFormat.dateTimeNoMillis().print(time)
    }
}
