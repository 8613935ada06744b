package li.yapp.sdk.model.database

/**
 * A keyword entered in a search bar, kept per page url (table of [YLSearchBarHistory_Schema]).
 */
class YLSearchBarHistory(
    var url: String = "",
    var keyword: String = "",
    var id: Long = 0
)
