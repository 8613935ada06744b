package li.yapp.sdk.features.ecconnect.domain.entity.components

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo

/**
 * フリーワード検索の情報
 * @param searchText 検索文字列
 * @param appearance 表示設定
 */
@Parcelize
data class FreeWordSearchInfo(
    val searchText: String = "",
    val appearance: AppearanceInfo
) : Parcelable
