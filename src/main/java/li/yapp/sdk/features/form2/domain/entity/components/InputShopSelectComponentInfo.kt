/*
 * Holds the settings of a form's shop selection input, with everything SelectComponentInfo
 * requires plus a locationMap from string keys to map coordinates, and can be passed through an
 * Android Parcel.
 */
package li.yapp.sdk.features.form2.domain.entity.components

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InputShopSelectComponentInfo(
    override val widthPercent: Float,
    override val key: String,
    override val name: String,
    override val required: Boolean,
    override val multipleSelection: Boolean,
    override val readonly: Boolean,
    override val selectionIds: MutableList<String>,
    override val itemGroups: List<SelectComponentInfo.ItemGroup>,
    override val placeholder: String,
    override val regulation: SelectComponentInfo.Regulation,
    override val groupStyle: SelectComponentInfo.GroupStyle,
    override val appearance: SelectComponentInfo.Appearance,
    val locationMap: Map<String, LatLng>,
) : SelectComponentInfo, Parcelable
