/*
 * Holds the category, brand, toggle and sort options of a product query, as data that Gson fills
 * from JSON and that can be passed as a Parcelable. Categories and brands are trees of
 * single-choice options built on the shared SingleSelectionParam, so one id lookup serves both
 * through value.id. Toggles are on/off flags, and Toggle.value is the only mutable property. Sort
 * values arrive as plain strings, and the Order and Item enums turn them into constants, falling
 * back to an INVALID entry.
 */
package li.yapp.sdk.features.ecconnect.domain.entity.components

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QueryParamInfo(
    @SerializedName("categories") val categories: List<Category>,
    @SerializedName("brands") val brands: List<Brand>,
    @SerializedName("toggles") val toggles: List<Toggle>,
    @SerializedName("sorts") val sorts: List<Sort>
) : Parcelable {

    interface BaseParam : Parcelable {
        val label: String
    }

    /**
     * Each node may have children of the same kind, so a list of these forms a tree that
     * getSingleSelectionParamFrom walks.
     */
    interface SingleSelectionParam : BaseParam {
        val icon: String
        val idBreadCrumb: List<String>
        val children: List<SingleSelectionParam>
        val value: Value

        interface Value {
            val id: String
        }

        /**
         * 渡された idから一致パラメータを探して返す.
         */
        fun getSingleSelectionParamFrom(id: String): SingleSelectionParam? {
            // The node is checked before its children, so the search is depth-first and the first
            // match wins; if a parent and a child share an id, the parent is returned.
            if (id == value.id) return this
            // forEach is inline, so the return inside the lambda exits the whole method as soon as
            // any subtree finds a match.
            children.forEach { child ->
                child.getSingleSelectionParamFrom(id)?.let { return it }
            }
            return null
        }
    }

    // single selection paramters
    @Parcelize
    data class Category(
        @SerializedName("label") override val label: String = "",
        @SerializedName("icon") override val icon: String = "",
        @SerializedName("id_bread_crumb") override val idBreadCrumb: List<String> = listOf(),
        @SerializedName("children") override val children: List<Category> = listOf(),
        @SerializedName("value") override val value: Value
    ) : SingleSelectionParam {
        @Parcelize
        data class Value(
            @SerializedName("category_id") val categoryId: String
        ) : SingleSelectionParam.Value, Parcelable {
            /**
             * Exposes category_id as the shared id, so a lookup in the category tree matches on
             * category ids.
             */
            override val id: String
                get() = categoryId
        }
    }

    @Parcelize
    data class Brand(
        @SerializedName("label") override val label: String = "",
        @SerializedName("icon") override val icon: String = "",
        @SerializedName("id_bread_crumb") override val idBreadCrumb: List<String> = listOf(),
        @SerializedName("children") override val children: List<Brand> = listOf(),
        @SerializedName("value") override val value: Value
    ) : SingleSelectionParam {
        @Parcelize
        data class Value(
            @SerializedName("brand_id") val brandId: String
        ) : SingleSelectionParam.Value, Parcelable {
            /**
             * Exposes brand_id as the shared id, so a lookup in the brand tree matches on brand
             * ids.
             */
            override val id: String
                get() = brandId
        }
    }

    // multi selection paramters
    @Parcelize
    data class Toggle(
        @SerializedName("label") override val label: String = "",
        @SerializedName("field") val field: String = "",
        var value: Boolean = false
    ) : BaseParam


    // sort paramters
    @Parcelize
    data class Sort(
        @SerializedName("label") override val label: String,
        @SerializedName("default_flg") val defaultFlg: Boolean,
        @SerializedName("value") val value: Value
    ) : BaseParam {
        @Parcelize
        data class Value(
            @SerializedName("item") val item: String,
            @SerializedName("order") val order: String
        ) : Parcelable

        enum class Order {
            QUERY_PARAM_SORT_ORDER_INVALID,
            QUERY_PARAM_SORT_ORDER_ASC,
            QUERY_PARAM_SORT_ORDER_DESC;

            companion object {
                /**
                 * valueOf needs the exact, case-sensitive constant name. For example,
                 * "QUERY_PARAM_SORT_ORDER_ASC" gives ASC, while "asc" or "" throws and is mapped
                 * to INVALID.
                 */
                fun fromString(value: String): Order = try {
                    Order.valueOf(value)
                } catch (e: java.lang.IllegalArgumentException) {
                    QUERY_PARAM_SORT_ORDER_INVALID
                }
            }
        }

        enum class Item {
            QUERY_PARAM_SORT_ITEM_INVALID,
            QUERY_PARAM_SORT_ITEM_RELEASE,
            QUERY_PARAM_SORT_ITEM_PRICE;

            companion object {
                /**
                 * Uses the same rule as Order.fromString, so an unknown sort item gives
                 * QUERY_PARAM_SORT_ITEM_INVALID instead of an exception.
                 */
                fun fromString(value: String): Item = try {
                    Item.valueOf(value)
                } catch (e: java.lang.IllegalArgumentException) {
                    QUERY_PARAM_SORT_ITEM_INVALID
                }
            }

        }
    }

}
