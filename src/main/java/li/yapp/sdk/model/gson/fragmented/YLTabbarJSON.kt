/*
 * Gson model of a feed built on YLFeed and YLEntry, adding a more section and a deep link allow
 * list setting, plus lookup helpers.
 */
package li.yapp.sdk.model.gson.fragmented

import com.google.gson.annotations.SerializedName
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

data class YLTabbarJSON(
    @JvmField
    val feed: Feed = Feed()
) {

    /**
     * 右上ボタンのentryを返す
     */
    fun getFirstRightButtonEntry(): Entry? {
        // Skips null entries and categories, and returns the first entry with a category whose
        // scheme contains "navigationbar?right" and whose term equals "1", or null.
        return feed.entry.filterNotNull().firstOrNull { entry->
            entry.category.filterNotNull().any {
                (it._scheme.contains("navigationbar?right") && it._term == "1") }
        }
    }

    data class Feed(
        val more: More = More(),
        val setting: Setting = Setting(),
    ): YLFeed<Entry>() {
        fun contributorByName(name: String): List<YLContributor> {
            // The name must match exactly, case included, and the list is empty when no
            // contributor matches.
            return contributor.filter { it.name == name }
        }

        data class More(
            val title: String = "",
            val content: YLContent = YLContent(),
        )

        data class Setting(
            @SerializedName("deeplinkallowlist")
            val deepLinkAllowList: DeepLinkAllowList = DeepLinkAllowList(),
        ) {
            data class DeepLinkAllowList(
                val enabled: String = "",
                val list: List<String> = listOf(),
            )
        }
    }

    class Entry: YLEntry()
}
