/*
 * Carries the appearance settings of five search views across an Android Parcel. writeToParcel
 * writes each AppearanceInfo in turn and CREATOR reads them back in the same sequence, because a
 * Parcel has no field names and only position tells the values apart.
 */
package li.yapp.sdk.features.ecconnect.data.api

import android.os.Parcel
import android.os.Parcelable

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo

data class SearchAppearanceResponse(
    val searchView: AppearanceInfo,
    val searchCategoryView: AppearanceInfo,
    val searchBrandView: AppearanceInfo,
    val searchColorView: AppearanceInfo,
    val searchSizeView: AppearanceInfo
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nested value writes itself, so swapping two of these lines without swapping the
        // matching reads in createFromParcel would give one view's settings to another.
        searchView.writeToParcel(parcel, 0)
        searchCategoryView.writeToParcel(parcel, 0)
        searchBrandView.writeToParcel(parcel, 0)
        searchColorView.writeToParcel(parcel, 0)
        searchSizeView.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<SearchAppearanceResponse> {
        override fun createFromParcel(parcel: Parcel) = SearchAppearanceResponse(
            searchView = AppearanceInfo.CREATOR.createFromParcel(parcel),
            searchCategoryView = AppearanceInfo.CREATOR.createFromParcel(parcel),
            searchBrandView = AppearanceInfo.CREATOR.createFromParcel(parcel),
            searchColorView = AppearanceInfo.CREATOR.createFromParcel(parcel),
            searchSizeView = AppearanceInfo.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<SearchAppearanceResponse?> {
            return arrayOfNulls(size)
        }
    }
}
