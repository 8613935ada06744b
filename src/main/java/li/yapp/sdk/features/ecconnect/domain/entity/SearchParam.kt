/*
 * SearchParam holds the product sort and filter conditions: it is built from a Uri's query
 * parameters, merged with the defaults and labels of a QueryParamInfo, flattened into a query map
 * or a "key=value" string, and passed between Android components as a Parcelable. A typical path
 * is getSearchParamFromUri, then initFilter, then getQueryMap or getStringParam. A non-empty free
 * word takes precedence: when parsing it is the only field set, and in the query map it is the
 * only entry. writeToParcel and Creator must read and write the fields in the same order, with an
 * int flag before each nullable number or object.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import java.util.LinkedHashMap

/**
 * 商品ソート・絞り込み検索用パラメーター
 *
 * @property name 名前
 * @property categoryId カテゴリID
 * @property brandId ブランドID
 * @property colorIds 色ID
 * @property sizeIds サイズID
 * @property minPrice 価格に設定されている最小値
 * @property maxPrice 価格に設定されている最大値
 * @property sort ソート(アイテム, 順序)
 * @property toggles チェックボックスフラグ集
 * @property freeWord フリーワード
 */
data class SearchParam(
    var name: String? = null,
    var categoryId: String? = null,
    var brandId: String? = null,
    var colorIds: List<String>? = null,
    var sizeIds: List<String>? = null,
    var minPrice: Long? = null,
    var maxPrice: Long? = null,
    var sort: QueryParamInfo.Sort.Value? = null,
    var toggles: List<QueryParamInfo.Toggle>? = null,
    var freeWord: String? = null
): Parcelable  {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together.
     */
    class Creator : Parcelable.Creator<SearchParam> {
        override fun createFromParcel(parcel: Parcel): SearchParam {
            val name = parcel.readString()
            val categoryId = parcel.readString()
            val brandId = parcel.readString()
            // createStringArrayList gives null when writeStringList was handed a null list, so a
            // null colorIds or sizeIds survives the round trip.
            val colorIds = parcel.createStringArrayList()
            val sizeIds = parcel.createStringArrayList()

            // A flag of 0 means the value is absent; the long is read only after a non-zero flag,
            // which keeps later reads aligned with the stream.
            val minPrice = if (parcel.readInt() != 0) parcel.readLong() else null
            val maxPrice = if (parcel.readInt() != 0) parcel.readLong() else null
            val sort =
                if (parcel.readInt() != 0) parcel.readParcelable<QueryParamInfo.Sort.Value>(QueryParamInfo.Sort.Value::class.java.classLoader) else null
            val toggles =
                if (parcel.readInt() != 0) {
                    arrayListOf<QueryParamInfo.Toggle>().apply {
                        repeat(parcel.readInt()) {
                            // The count written before the toggles sets the number of reads; a
                            // null entry throws here rather than being added to the list.
                            add(parcel.readParcelable(QueryParamInfo.Toggle::class.java.classLoader)!!)
                        }
                    }
                } else {
                    null
                }
            val freeWord = parcel.readString()
            return SearchParam(
                name,
                categoryId,
                brandId,
                colorIds,
                sizeIds,
                minPrice,
                maxPrice,
                sort,
                toggles,
                freeWord
            )
        }

        override fun newArray(size: Int): Array<SearchParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchParam> = Creator()

        /**
         * UriからSearchParamを生成
         *
         * @param uri
         */
        fun getSearchParamFromUri(uri: Uri) : SearchParam {

            // Empty parameter values are ignored throughout, so a field is left null rather than
            // set to "".
            val searchParam = SearchParam().apply {

                // フリーワードが存在すればフリーワードのみから生成
                uri.getQueryParameter("freeword")?.let{
                    if (it.isNotEmpty()) {
                        freeWord = it
                        // Returns early with only freeWord set, so toggles stay null; for example
                        // "?freeword=shirt&category_id=3" yields only freeWord "shirt".
                        return@getSearchParamFromUri this
                    }
                }

                // 文字列
                uri
                    .getQueryParameter("name")
                    ?.let{ if (it.isNotEmpty()) name = it }
                // カテゴリー
                uri
                    .getQueryParameter("category_id")
                    ?.let{ if (it.isNotEmpty()) categoryId = it }
                // ブランド
                uri
                    .getQueryParameter("brand_id")
                    ?.let{ if (it.isNotEmpty()) brandId = it }
                // 色指定
                uri
                    .getQueryParameters("color_ids")
                    ?.let{ color_ids ->
                        arrayListOf<String>().apply {
                            // Blank repeats are dropped, so "color_ids=&color_ids=red" gives
                            // ["red"]; colorIds stays null unless at least one value is non-empty.
                            color_ids.forEach{
                                if (it.isNotEmpty()) add(it)
                            }
                        }.also{
                            if (it.isNotEmpty()) colorIds = it
                        }
                    }
                // サイズ指定
                uri
                    .getQueryParameters("size_ids")
                    ?.let{ size_ids ->
                        arrayListOf<String>().apply {
                            size_ids.forEach{
                                if (it.isNotEmpty()) add(it)
                            }
                        }.also{
                            if (it.isNotEmpty()) sizeIds = it
                        }
                    }
                // 価格最小値
                uri
                    .getQueryParameter("min_price")
                    ?.let{ if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) minPrice = it.toLong() }
                // 価格最大値
                uri
                    .getQueryParameter("max_price")
                    ?.let{ if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) maxPrice = it.toLong() }

                val sort_item = uri.getQueryParameter("sort.item")
                val sort_order = uri.getQueryParameter("sort.order")
                // A sort is set only when both item and order are present and non-empty; half a
                // sort is ignored.
                if (!sort_item.isNullOrEmpty() && !sort_order.isNullOrEmpty()) {
                    sort = QueryParamInfo.Sort.Value(sort_item, sort_order)
                }

                val is_sale = uri.getQueryParameter("is_sale")

                val in_stock = uri.getQueryParameter("in_stock")

                val is_new = uri.getQueryParameter("is_new")

                // Unlike the fields above, toggles always ends up non-null, holding one entry for
                // each toggle parameter present. toBoolean is true only for "true" in any letter
                // case, so "1" gives false. Labels are empty here and are filled in by initFilter.
                toggles = arrayOf(
                    is_sale?.let {
                        QueryParamInfo.Toggle("", "is_sale").apply{
                            value = it.toBoolean()
                        }
                    },
                    in_stock?.let {
                        QueryParamInfo.Toggle("", "in_stock").apply{
                            value = it.toBoolean()
                        }
                    },
                    is_new?.let {
                        QueryParamInfo.Toggle("", "is_new").apply{
                            value = it.toBoolean()
                        }
                    }
                ).filterNotNull()
            }

            return searchParam
        }
    }

    /**
     * Resets every condition except freeWord, then reapplies the defaults of queryParam.
     */
    fun clearFilter(queryParam: QueryParamInfo) {
        name = null
        categoryId = null
        brandId = null
        colorIds = null
        sizeIds = null
        minPrice = null
        maxPrice = null
        sort = null
        toggles = null
        // With sort and toggles now null, initFilter installs the default sort and copies
        // queryParam.toggles unchanged.
        initFilter(queryParam)
    }
    /**
     * 検索条件からクエリ用のMapを生成
     *
     * @return LinkedHashMap<String, Any>
     */
    fun getQueryMap() : LinkedHashMap<String, Any> {
        // Insertion order of the LinkedHashMap fixes the order of the parts in getStringParam's
        // output.
        return LinkedHashMap<String, Any>().apply Map@ {
            this@SearchParam.freeWord?.let{
                this["freeword"] = it
                // return@Map leaves only the apply block, so the map holds just the freeword
                // entry.
                return@Map
            }

            this@SearchParam.name?.let{
                this["name"] = it
            }

            this@SearchParam.categoryId?.let{
                this["category_id"] = it
            }

            this@SearchParam.brandId?.let{
                this["brand_id"] = it
            }

            this@SearchParam.colorIds?.let{
                if (it.isNotEmpty()) {
                    this["color_ids"] = it
                }
            }

            this@SearchParam.sizeIds?.let{
                if (it.isNotEmpty()) {
                    this["size_ids"] = it
                }
            }

            this@SearchParam.minPrice?.let{
                this["min_price"] = it
            }

            this@SearchParam.maxPrice?.let{
                this["max_price"] = it
            }

            this@SearchParam.toggles?.forEach {
                // Each toggle's field becomes a key, and toggles that are off are still emitted
                // with their value.
                this[it.field] = it.value
            }

            this@SearchParam.sort?.let{
                this["sort.item"] = it.item
                this["sort.order"] = it.order
            }
        }
    }

    /**
     * パラメーター形式の文字列を生成
     *
     * @param separator
     * @return String
     */
    fun getStringParam(separator: String = ",") =
        this.getQueryMap()
            .let{map ->
                var out =""
                // A list value expands into one repeated key per element. For example, colorIds
                // ["red","blue"] with minPrice 100 becomes
                // "color_ids=red,color_ids=blue,min_price=100," before the trailing separator is
                // trimmed.
                map.forEach {
                    map[it.key]?.let { param ->
                        when (param) {
                            is List<*> -> {
                                param.forEach { _param ->
                                    if (_param != null) {
                                        out += "${it.key}=${_param}$separator"
                                    }
                                }
                            }
                            else -> {
                                out += "${it.key}=${param}$separator"
                            }
                        }
                    }
                }
                // The substring below removes the trailing separator once; an empty map gives "".
                out
            }
            .let{it.substring(0, if (it.isEmpty()) 0 else it.length - separator.length)
            }

    /**
     * 初期化処理
     *
     * QueryParamInfoを元に、各状態を初期化
     * @param queryParam
     */
    fun initFilter(queryParam: QueryParamInfo) {
        // ソート方法指定と順序
        if(this.sort?.item?.let{ QueryParamInfo.Sort.Item.fromString(it) } ?: QueryParamInfo.Sort.Item.QUERY_PARAM_SORT_ITEM_INVALID
            == QueryParamInfo.Sort.Item.QUERY_PARAM_SORT_ITEM_INVALID
            ||
            this.sort?.order?.let{ QueryParamInfo.Sort.Order.fromString(it) } ?: QueryParamInfo.Sort.Order.QUERY_PARAM_SORT_ORDER_INVALID
            == QueryParamInfo.Sort.Order.QUERY_PARAM_SORT_ORDER_INVALID) {
            // Reached when sort is null, or when its item or order maps to the INVALID enum value.
            // In that case the sort flagged defaultFlg in queryParam replaces it, or sort becomes
            // null when no sort is flagged.
            this.sort = queryParam.sorts.find { it.defaultFlg }?.value
        }

        this.toggles = when {
            // With no toggles set, the toggles of queryParam are used as given. Otherwise the
            // result follows queryParam's list and order: a toggle with a matching field keeps its
            // value and takes queryParam's label. Toggles unknown to queryParam are dropped, and
            // missing ones come from queryParam.
            toggles.isNullOrEmpty() -> queryParam.toggles
            else -> queryParam.toggles.map{ toggle ->
                toggles?.find { it.field == toggle.field }?.let {
                    it.copy(
                        label = toggle.label
                    )
                } ?: toggle
            }

        }
    }

    /**
     * Compares every property, including freeWord, in the same way as the generated data class
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchParam) return false

        if (name != other.name) return false
        if (categoryId != other.categoryId) return false
        if (brandId != other.brandId) return false
        if (colorIds != other.colorIds) return false
        if (sizeIds != other.sizeIds) return false
        if (minPrice != other.minPrice) return false
        if (maxPrice != other.maxPrice) return false
        if (sort != other.sort) return false
        if (toggles != other.toggles) return false
        if (freeWord != other.freeWord) return false

        return true
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines the same properties that equals compares, with a multiplier of 31, so equal
     * instances have equal hash codes.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + (brandId?.hashCode() ?: 0)
        result = 31 * result + (colorIds?.hashCode() ?: 0)
        result = 31 * result + (sizeIds?.hashCode() ?: 0)
        result = 31 * result + (minPrice?.hashCode() ?: 0)
        result = 31 * result + (maxPrice?.hashCode() ?: 0)
        result = 31 * result + (sort?.hashCode() ?: 0)
        result = 31 * result + (toggles?.hashCode() ?: 0)
        result = 31 * result + (freeWord?.hashCode() ?: 0)
        return result
    }

    /**
     * The write order here is the read order in Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(name)
            writeString(categoryId)
            writeString(brandId)
            writeStringList(colorIds)
            writeStringList(sizeIds)
            minPrice?.let {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }
            maxPrice?.let {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }
            sort?.let {
                writeInt(1)
                writeParcelable(it, 0)
            } ?: run {
                writeInt(0)
            }
            // Writes the flag, then the count, then each toggle; Creator reads them back in that
            // order.
            toggles?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach {toggle ->
                    writeParcelable(toggle, 0)
                }
            } ?: run {
                writeInt(0)
            }
            writeString(freeWord)
        }
    }
}
