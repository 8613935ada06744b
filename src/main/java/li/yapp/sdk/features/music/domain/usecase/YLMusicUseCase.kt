/*
 * Turns a music feed, fetched through the repository, into YLMusicData for the screen. Colors come
 * from the application's config map, which is read lazily once; getColor returns transparent for
 * any absent key. These are combined with fixed colors into the screen-wide design config, while
 * every cell shares one text-color config. Each feed entry becomes one YLMusicCell in feed order,
 * and the feed's id, title, first author and icon fill the album fields.
 */
package li.yapp.sdk.features.music.domain.usecase

import android.graphics.Color
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.music.data.YLMusicRepository
import li.yapp.sdk.features.music.domain.model.YLMusicCell
import li.yapp.sdk.features.music.domain.model.YLMusicData
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel

class YLMusicUseCase(
    private val application: YLApplication,
    private val repository: YLMusicRepository
) {
    /**
     * Evaluated on the first getColor call; a null application config becomes an empty map, so
     * every lookup then yields transparent.
     */
    private val configMap = lazy {
        application.config ?: mapOf()
    }
    private companion object {
        /**
         * @param opacity 0.0 ~ 1.0
         */
        private fun YLMusicUseCase.getColor(key: String, opacity:Float = 1.0f): Int {
            // A missing key gives Color.TRANSPARENT. With a non-default opacity, the stored value
            // is treated as "#AARRGGBB": its first three characters are dropped and a new alpha
            // hex is prepended. For example, opacity 0.5 gives (255*0.5).toInt() = 127 = "7f", so
            // "#FF112233" becomes "#7f112233". A value Color.parseColor cannot read throws
            // IllegalArgumentException.
            return configMap.value[key]?.let { hex ->
                if(opacity != 1.0f){
                    val alpha = (0xff * opacity).toInt().toString(16)
                    val argb = "${hex.substring(3)}"
                    Color.parseColor("#${alpha}${argb}")
                } else {
                    Color.parseColor(hex)
                }
            } ?: Color.TRANSPARENT
        }
    }

    suspend fun getMusicData(url: String, useLocalMusic:Boolean): YLMusicData {
        // No query parameters are sent.
        val parameter = mapOf<String,String>()
        // url and useLocalMusic go straight to the repository; the call suspends until the JSON is
        // returned, and everything below works on that result.
        return repository.getMusicJSON(url, parameter, useLocalMusic).let { musicJSON ->
            val musicData = musicJSON.feed
            // セル一覧作成
            val cellList: MutableList<YLMusicCell> = mutableListOf()
            // Each of these four reads the config; any missing key leaves that color transparent.
            val backgroundColor = getColor("tableview-background-color")
            val cellBackgroundColor = getColor("tableviewcell-background-color")
            val cellTextColor = getColor("tableviewcell-text-color")
            val cellBorderColor = getColor("tableviewcell-border-color")

            // Fixed colors that no config value can change.
            val white = Color.parseColor("#FFFFFFFF")
            val overlay = Color.parseColor("#66000000")
            val gray = Color.parseColor("#FF777777")
            val darkGray = Color.parseColor("#FF555555")
            val lightGray = Color.parseColor("#FFEEEEEE")
            val midGray = Color.parseColor("#FFA4A4A4")
            val borderGray = Color.parseColor("#FFDDDDDD")

            // The arguments are positional, so their order must match the DesignConfig
            // constructor. The trailing notes name each slot, and reordering the arguments would
            // silently swap colors.
            val designConfig = YLMusicViewModel.DesignConfig(
                backgroundColor,
                white, //titleColor
                overlay, //imageOverlayColor
                cellBackgroundColor, //cellBackgroundColor
                white, //cellButtonIconColor
                white, //cellSelectedButtonIconColor
                cellBorderColor,//cellSpliterColor
                white, //cellIndexColor
                white, //cellSelectedIndexColor
                gray,//cellTitleColor
                darkGray,//cellSelectedTitleColor
                lightGray,//cellBackgroundActiveColor
                white, //cellButtonTintColor
                white, //cellSelectedButtonTintColor
                white, //cellPlaybarTitleColor
                white, //cellPlaybarControlColor
                white, //cellPlaybarDurationTitleColor
                cellBackgroundColor, //playbarBackgroundColor
                cellTextColor, //cellPlaybarTimeTextColor
                cellTextColor, //cellPlaybarMoreIndicatorColor
                cellTextColor, //cellPlaybarTitleColor
                cellTextColor, //cellPlaybarArtistNameColor
                midGray, //cellPlaybarDurationTextColor
                borderGray //cellPlaybarDurationBarColor
            )

            // 全セル共通のデザイン設定
            val cellDesignConfig = getColor("tableviewcell-text-color").let { textColor ->
                YLMusicCell.DesignConfig(
                    titleColor = textColor,
                    iconColor = textColor
                )
            }

            // Cell index is zero-based while the label is one-based: index 0 gets "1.". Each entry
            // must have at least one link, since only link[0] is used and an empty list throws.
            // An empty author list on the feed below yields an empty artist name.
            musicData.entry.forEachIndexed { index, entry ->
                val cell = YLMusicCell(
                    index = index,
                    indexString = "${index + 1}.",
                    title = entry.title,
                    imageUrl = entry.contentImageUrl,
                    link = entry.link[0],
                    designConfig = cellDesignConfig
                )
                // cellList keeps feed order, so each cell's index equals its position in cells.
                cellList.add(cell)
            }
            // Use Caseの呼び出し元に変換済みのデータを返す
            YLMusicData(
                id = musicJSON.feed.id,
                albumName = musicData.title,
                artistName = musicData.author.firstOrNull()?.name ?: "",
                albumImageUrl = musicData.icon,
                cells = cellList,
                designConfig = designConfig

            )
        }
    }
}
