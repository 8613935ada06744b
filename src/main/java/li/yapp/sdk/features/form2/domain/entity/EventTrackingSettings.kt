package li.yapp.sdk.features.form2.domain.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * フォームの各画面のトラッキング設定を格納するクラス
 */
@Parcelize
data class EventTrackingSettings(
    val category: String,
    val label: String,
) : Parcelable
