/*
 * Search page result: its title, id and one cell per feed entry.
 */
package li.yapp.sdk.features.news.domain.entity

data class YLPrSearchData(val title:String,
                          val id: String,
                          val cells: List<YLPrSearchCell>)
