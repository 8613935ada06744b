package li.yapp.sdk.features.news.data.api

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

/**
 * The result of a news search: one entry per article found, with its title, image and link.
 */
@Keep
data class YLPrSearchResultJSON(val feed: YLFeed<YLEntry> = YLFeed())
