package li.yapp.sdk.features.ebook.domain.entity

/**
 * 本棚の１冊に対応するデータクラス
 */
data class YLBookData(
    val id : String,
    val title : String,
    val requestUrl : String,
    val marketUrl : String,
)
