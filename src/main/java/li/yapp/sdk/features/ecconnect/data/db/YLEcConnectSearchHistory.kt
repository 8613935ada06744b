package li.yapp.sdk.features.ecconnect.data.db

/**
 * A keyword searched in the EC free-word search (table of [YLEcConnectSearchHistory_Schema]).
 */
class YLEcConnectSearchHistory(
    var keyword: String? = null,
    var updatedAt: Long = 0,
    var id: Long = 0
)
