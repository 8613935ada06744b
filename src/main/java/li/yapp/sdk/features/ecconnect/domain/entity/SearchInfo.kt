/*
 * Bundles a search's base URL, tab bar id, query params and appearance into one value.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import li.yapp.sdk.features.ecconnect.data.api.SearchAppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo

/**
 * Parcelize generates the Parcel code, so each property type must itself be parcelable.
 */
@Parcelize
data class SearchInfo(
    val baseUrl : String,
    val tabBarId: String,
    val queryParams : QueryParamInfo,
    val currentParams : SearchParam,
    val appearanceResponse : SearchAppearanceResponse,
) : Parcelable
