package li.yapp.sdk.features.news.data.db

/**
 * An opened search result of a news search, kept per search url; link is the result's link as
 * JSON (table of [YLPrSearchHistory_Schema]).
 */
class YLPrSearchHistory(
    var url: String = "",
    var title: String = "",
    var imageURL: String = "",
    var link: String? = null,
    var id: Long = 0
)
