/*
 * Gson models for the drill-down attribute response. The root holds one child_query_params object
 * listing colors and sizes, each keyed by id and name; colors add an image URL and sizes add a
 * description.
 */
package li.yapp.sdk.features.ecconnect.data.api

import com.google.gson.annotations.SerializedName

/**
 * ドリルダウン(詳細絞り込み)の属性値レスポンス
 */
data class ChildQueryParamsResponse(
    @SerializedName("child_query_params")
    val childQueryParams: ChildQueryParamsInfo
) {
    data class ChildQueryParamsInfo(
        /** 色 */
        @SerializedName("colors")
        val colors: List<Color>,
        /** サイズ */
        @SerializedName("sizes")
        val sizes: List<Size>
    ) {
        data class Color(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("image_url")
            val imageUrl: String
        )
        /**
         * description is deserialized here, but ChildQueryParamsMapper does not copy it into the
         * list items.
         */
        data class Size(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("description")
            val description: String
        )
    }
}
