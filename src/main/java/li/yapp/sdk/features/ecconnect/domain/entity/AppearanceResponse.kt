/*
 * Holds appearance settings for eight views, read from JSON by Gson, where each SerializedName
 * annotation ties a property to its snake_case key.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import com.google.gson.annotations.SerializedName

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo

/**
 * Gson fills these properties by reflection, so a key missing from the JSON is not rejected by
 * Kotlin's non-null types.
 */
data class AppearanceResponse (
    @SerializedName("list_view")         val listViewAppearance: AppearanceInfo,
    @SerializedName("detail_view")       val detailViewAppearance: AppearanceInfo,
    @SerializedName("search_view")       val searchViewAppearance: AppearanceInfo,
    @SerializedName("search_category_view")  val searchCategoryViewAppearance: AppearanceInfo,
    @SerializedName("search_brand_view")     val searchBrandViewAppearance: AppearanceInfo,
    @SerializedName("search_color_view")     val searchColorViewAppearance: AppearanceInfo,
    @SerializedName("search_size_view")      val searchSizeViewAppearance: AppearanceInfo,
    @SerializedName("search_freeword_view")  val searchFreeWordAppearance: AppearanceInfo
)
