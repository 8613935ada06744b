package li.yapp.sdk.model.database

/**
 * A favorite entry id with the time it was saved (table of [YLFavorite_Schema]).
 */
class YLFavorite(
    var entryId: String? = null,
    var updatedAt: String = "",
    var id: Long = 0
)
