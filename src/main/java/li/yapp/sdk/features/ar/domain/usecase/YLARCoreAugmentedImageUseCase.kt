/*
 * Reloads the augmented-image feed from the repository and maps it into domain data, subscribing
 * and mapping on IO threads. The mapper turns each entry into a content item by splitting its
 * links: a link whose type is "application/json" supplies the movie URL, and any other link is
 * kept as the content's link. Entry analytics and image source pass through unchanged, and the
 * feed's id and screen name label the result.
 */
package li.yapp.sdk.features.ar.domain.usecase

import io.reactivex.Maybe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRepository
import li.yapp.sdk.features.ar.data.api.YLARCoreAugmentedImageJSON
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageContent
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageData
import li.yapp.sdk.model.gson.YLLink

class YLARCoreAugmentedImageUseCase(private val repository: YLARCoreAugmentedImageRepository) {
    /**
     * Sends an empty query map; if the repository completes without a feed, the mapper never runs
     * and the Maybe completes empty.
     */
    fun reloadData(url: String): Maybe<YLARCoreAugmentedImageData> =
        repository.reloadData(url, emptyMap())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(ReloadDataMapper)

    private object ReloadDataMapper : Function<YLARCoreAugmentedImageJSON.Feed, YLARCoreAugmentedImageData> {
        override fun apply(feed: YLARCoreAugmentedImageJSON.Feed): YLARCoreAugmentedImageData {
            // A null entry list becomes an empty contents list instead of failing.
            val entry = feed.entry?.map {
                // Stays an empty string when no link has type "application/json"; if several do,
                // the last one's href wins.
                var movieUrl = ""
                // The last link that is not of type "application/json" is kept.
                var link: YLLink? = null
                it.link.forEach { item ->
                    if (item._type == "application/json") {
                        movieUrl = item._href
                    } else {
                        link = item
                    }
                }
                YLARCoreAugmentedImageContent(
                    it.content._src,
                    link,
                    movieUrl,
                    it.analytics
                )
            } ?: listOf()
            return YLARCoreAugmentedImageData(
                id = feed.id,
                screenName = feed.analytics.screenName,
                contents = entry
            )
        }
    }
}
