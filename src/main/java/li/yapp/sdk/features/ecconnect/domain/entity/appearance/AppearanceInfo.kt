/*
 * Screen appearance read from JSON: a tree of layout nodes that each name a resource by id, a map
 * from those ids to a component name with name/value properties, and a global header. The nested
 * types use @Parcelize, while the outer class writes and reads its parcel by hand.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.appearance

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 画面の表示設定: レイアウトのノードツリーと、ノードが resourceId で引くリソース(コンポーネント名とプロパティ)
 */
data class AppearanceInfo(
    @SerializedName("layout") val layout: Layout,
    @SerializedName("resource_map") val resourceMap: Map<Int, Resource>,
    @SerializedName("global") val global: Global
) : Parcelable {

    @Parcelize
    data class Layout(@SerializedName("node") val node: Node) : Parcelable

    @Parcelize
    data class Node(
        @SerializedName("resource_id") val resourceId: Int,
        @SerializedName("children") val children: List<Node>
    ) : Parcelable

    @Parcelize
    data class Resource(
        @SerializedName("component_name") val componentName: String,
        @SerializedName("properties") val properties: List<Property>
    ) : Parcelable

    @Parcelize
    data class Property(
        @SerializedName("name") val name: String,
        @SerializedName("value") val value: String
    ) : Parcelable

    @Parcelize
    data class Global(@SerializedName("header") val header: Header) : Parcelable {
        @Parcelize
        data class Header(
            @SerializedName("image") val image: String,
            @SerializedName("foreground_color") val foregroundColor: String,
            @SerializedName("background_color") val backgroundColor: String
        ) : Parcelable
    }

    override fun describeContents() = 0

    /**
     * The write order is layout, map size, each id followed by its resource, then global. CREATOR
     * reads in exactly this order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(layout, flags)
        parcel.writeInt(resourceMap.size)
        resourceMap.forEach { (id, resource) ->
            parcel.writeInt(id)
            parcel.writeParcelable(resource, flags)
        }
        parcel.writeParcelable(global, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppearanceInfo> {
            override fun createFromParcel(parcel: Parcel): AppearanceInfo {
                // AppearanceInfo's class loader is used to find the nested Parcelable classes when
                // reading.
                val loader = AppearanceInfo::class.java.classLoader
                val layout = parcel.readParcelable<Layout>(loader)!!
                // The map size is read first, then that many id/resource pairs. For example, {3→A,
                // 7→B} is written as 2, 3, A, 7, B and read back as two entries.
                val resourceMap = (0 until parcel.readInt()).associate {
                    parcel.readInt() to parcel.readParcelable<Resource>(loader)!!
                }
                // Global is read last because writeToParcel writes it after the map.
                return AppearanceInfo(layout, resourceMap, parcel.readParcelable(loader)!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<AppearanceInfo>(size)
        }
    }
}
