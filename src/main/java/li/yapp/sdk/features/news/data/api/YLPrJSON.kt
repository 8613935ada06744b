package li.yapp.sdk.features.news.data.api

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

/**
 * A news (PR) detail page: a free layout whose entries become the page's cells.
 */
@Keep
class YLPrJSON : YLBioJSON()
