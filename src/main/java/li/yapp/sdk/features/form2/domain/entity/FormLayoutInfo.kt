/*
 * Describes a whole form as one Parcelable tree that can be written to a Parcel. The form has
 * ordered input pages made of rows of components, a separate completion page, shared appearance
 * settings, and a screen name for tracking. Each page carries its own tracking settings, and the
 * list page's settings are kept at the top level.
 */
package li.yapp.sdk.features.form2.domain.entity

import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.ComponentInfo

/**
 * フォームの外観や各入力項目の情報
 */
@Parcelize
data class FormLayoutInfo(val pages : List<Page>,
                                   val completePage : Page,
                                   val appearance : Appearance,
                                   val trackingScreenName: String,
                                   val listPageEventTrackingSettings: EventTrackingSettings) : Parcelable {

    /**
     * 1ページ分の情報
     */
    @Parcelize
    data class Page(val title : String, val rows : List<Row>, val eventTrackingSettings: EventTrackingSettings) : Parcelable

    /**
     * 各ページの1行分の情報
     */
    @Parcelize
    data class Row(val components : List<ComponentInfo>) : Parcelable

    /**
     * Pairs the shared background and progress bar settings with separate appearances for the
     * input, list and complete screens; backgroundImageUrl is the only nullable field.
     */
    @Parcelize
    data class Appearance(
        val backgroundColor: Int,
        val backgroundImageUrl: Uri?,
        val progressBarColor: Int,
        val input: InputScreenAppearance,
        val showList: Boolean,
        val showConfirm: Boolean,
        val list: ListScreenAppearance,
        val complete: CompleteScreenAppearance
    ) : Parcelable
}
