/*
 * Maps a book feed response into series data, with one cell per feed entry built from its title,
 * content image URL and link.
 */
package li.yapp.sdk.features.ebook.domain.usecase

import io.reactivex.functions.Function

import li.yapp.sdk.features.ebook.data.api.YLBookJSON
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData

object ReloadDataFunction : Function<Any, YLBookSeriesData> {
    override fun apply(t: Any): YLBookSeriesData {
        // The cast throws ClassCastException when the input is not a YLBookJSON, which fails the
        // stream that applies this function.
        val jsonData = t as YLBookJSON
        return YLBookSeriesData(
                cells = jsonData.feed.entry.map { YLBookSeriesCell(it.title, it.contentImageUrl, it.urlYLLink) },
                title = jsonData.feed.title,
                feedId = jsonData.feed.id
        )
    }
}
