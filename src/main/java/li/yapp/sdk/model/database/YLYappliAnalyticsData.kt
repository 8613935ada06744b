package li.yapp.sdk.model.database

/**
 * An analytics event waiting to be sent (table of [YLYappliAnalyticsData_Schema]).
 */
class YLYappliAnalyticsData(
    var dataJson: String = "",
    var timestamp: String = "",
    var id: Long = 0
)
