package li.yapp.sdk.features.music.data.api

import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLAuthor
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

/**
 * Music画面のデータ
 *
 * @property feed Music画面のデータ
 */
@Keep
data class YLMusicJSON(val feed: Feed) {
    /**
     * Music画面のデータ
     *
     * @property icon アイコン画像URL
     * @property author アーティスト
     */
    @Keep
    data class Feed(
        val icon: String,
        val author: List<YLAuthor>
    ) : YLFeed<Entry>()

    /**
     * セルのデータ
     *
     * @property source ソース
     * @property author 作者
     */
    @Keep
    data class Entry(val source: Source, val author: List<YLAuthor>) : YLEntry() {
        /**
         * ソース
         *
         * @property icon アイコン画像URL
         */
        @Keep
        data class Source(
            val icon: String
        )
    }
}
