/*
 * Converts shop feeds from YLShopRepository into display models for the shop list and shop detail,
 * and reads or writes favorite state through YLFavoriteRepository. Colors come from the
 * applicationDesignConfig string map via resolveColor. The list-level designConfig is built once
 * at construction, while the cell and detail configs are rebuilt on every reload. Favorite state
 * comes from isFavorite, which blocks until the repository answers, so each conversion waits on
 * one lookup per favoritable entry.
 */
package li.yapp.sdk.features.shop.domain.usecase

import android.graphics.Color
import android.net.Uri

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.shop.data.YLShopRepository
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.model.gson.YLLink

class YLShopUseCase(
    val repository: YLShopRepository,
    private val favoriteRepository: YLFavoriteRepository,
    private val applicationDesignConfig: Map<String, String>
) {

    /**
     * デザイン設定の取得
     */
    private val designConfig: YLShopData.DesignConfig

    init {
        // The faint and translucent variants reuse the text color with its alpha replaced: 0.1
        // gives 0x19 and 0.4 gives 0x66.
        val faintTextColor = resolveColor("tableviewcell-text-color", 0.1f)
        val translucentTextColor = resolveColor("tableviewcell-text-color", 0.4f)
        val detailTextColor = resolveColor("tableviewcell-detailtext-color", 1.0f)
        val cellBackgroundColor = resolveColor("tableviewcell-background-color", 1.0f)
        val borderColor = resolveColor("tableviewcell-border-color", 1.0f)
        val backgroundColor = resolveColor("tableview-background-color", 1.0f)
        designConfig = YLShopData.DesignConfig(
            backgroundColor,
            cellBackgroundColor,
            detailTextColor,
            translucentTextColor,
            faintTextColor,
            detailTextColor,
            borderColor,
            detailTextColor
        )
    }

    /**
     * alphaが1以外の場合は、色文字列の先頭のアルファ値を置き換えて解釈する
     */
    private fun resolveColor(key: String, alpha: Float): Int {
        // A missing key yields 0, a fully transparent color. For alpha other than 1, the first
        // three characters of an #AARRGGBB string are swapped for the new alpha in hex. For
        // example, "#FF112233" at 0.4 gives 102, which is "66" in hex, so the result is
        // "#66112233".
        return applicationDesignConfig[key]?.let {
            if(alpha != 1.0f)
                Color.parseColor("#${(alpha * 255).toInt().toString(16)}${it.substring(3, it.length)}")
            else
                Color.parseColor(it)
        } ?: 0
    }

    /**
     * ShopListのデザイン設定の取得
     */
    private fun getCellDesignConfig(): YLShopCell.DesignConfig {
        val textColor = resolveColor("tableviewcell-text-color", 1.0f)
        val detailTextColor = resolveColor("tableviewcell-detailtext-color", 1.0f)
        val cellBackgroundColor = resolveColor("tableviewcell-background-color", 1.0f)
        val borderColor = resolveColor("tableviewcell-border-color", 1.0f)
        // Unlike the other colors, this one is a constant and is not read from
        // applicationDesignConfig.
        val activeColor = Color.parseColor("#FFFF9999")
        val backgroundColor = resolveColor("tableview-background-color", 1.0f)
        // The arguments are positional, so their order must match the DesignConfig constructor;
        // several slots reuse the same text, detail or border color.
        return YLShopCell.DesignConfig(
            backgroundColor,
            cellBackgroundColor,
            textColor,
            detailTextColor,
            detailTextColor,
            activeColor,
            borderColor,
            cellBackgroundColor,
            textColor,
            detailTextColor,
            detailTextColor,
            textColor,
            borderColor,
            detailTextColor,
            detailTextColor,
            borderColor
        )
    }

    /**
     * ShopListの再読み込み
     */
    fun reloadListData(requestUrl: String): Maybe<YLShopData> {
        // No schedulers are set here, so this mapping, including its blocking favorite lookups,
        // runs on whatever thread the repository's Maybe emits on.
        return repository.reloadListData(requestUrl, arrayOf()).map {

            val feed = it.getFeed()
            // The option must equal "1" exactly; a missing options map or key means all entries
            // are shown.
            val entriesResult = if (feed.getOptions()?.get(FEED_FAVORITE_ONLY).equals("1", false)) {
                filterWithFavorite(feed.entry)
            } else feed.entry

            // A non-empty feed icon enables favorites for every cell of this feed; without it, no
            // cell queries favorite state.
            val enableScheme = it.getFeed().getIcon()?.isNotEmpty() ?: false
            val cellDesignConfig = getCellDesignConfig()
            val shopListCells = entriesResult.map { entry ->
                convertToShopCell(entry, enableScheme, cellDesignConfig)
            }

            YLShopData(
                signature = it.signature(),
                id = feed.id.orEmpty(),
                title = feed.title.orEmpty(),
                shopCells = shopListCells,
                tileFavoriteIconPath = it.getFeed()
                    .getIcon().orEmpty(),
                analytics = feed.getAnalytics(),
                designConfig = designConfig
            )
        }
    }

    /**
     * ShopDetailの再読み込み
     */
    fun reloadDetailData(url: String): Single<YLShopDetailData> {
        // Because of observeOn(io), the map and its blocking favorite lookup run on an io thread
        // rather than the subscriber's thread.
        return repository.reloadDetailData(url, arrayOf())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                convertToShopDetailData(it.getFeed())
            }
    }

    /**
     * お気に入り状態を更新する
     */
    fun setFavorite(favoriteId: String, isFavorite: Boolean): Completable =
        if (isFavorite) {
            // Returns the repository's Completable unchanged, with no scheduler applied.
            favoriteRepository.addFavorite(favoriteId)
        } else {
            favoriteRepository.deleteFavorite(favoriteId)
        }

    /**
     * YLShopJSONのEntryはインタフェース表示に適した形ではないのでコンバートする
     * @param entry YL-sdkから取得したAPIレスポンス情報
     * @param enableScheme アイコンがある/逆に言うとfavoriteページとしてスキーマが設定されている
     */
    private fun convertToShopCell(
        entry: YLShopJSON.Entry,
        enableScheme: Boolean,
        designConfig: YLShopCell.DesignConfig
    ): YLShopCell {
        return YLShopCell(
            id = entry.id.orEmpty(),
            title = entry.title.orEmpty(),
            summary = entry.summary.orEmpty(),
            subTitle = entry.getInfo().orEmpty(),
            category = entry.category?.getOrNull(0)?._label.orEmpty(),
            mapCaption = "${entry.category?.getOrNull(0)?._label.orEmpty()}${entry.summary.orEmpty()}",
            imagePath = entry.getDescription().orEmpty(),
            otherImages = listOf(),
            enableScheme = enableScheme,
            isFavorite = if (enableScheme) isFavorite(entry.id) else false,
            latLng = entry.link?.mapNotNull { it._href }
                ?.filter { Uri.parse(it).scheme == "geo" }
                ?.mapNotNull { parseLatLng(it) }
                ?.lastOrNull(),
            link = firstLink(entry.link),
            images = mutableListOf(),
            designConfig = designConfig,
            analytics = entry.getAnalytics()
        )
    }

    /**
     * 緯度、経度の取得
     */
    private fun parseLatLng(href: String): LatLng? {
        val index = href.split(":")
        if (index.size < 2) return null

        val v = index[1].split(",")
        if (v.size < 2) return null

        return LatLng(
            v[0].toDoubleOrNull() ?: return null,
            v[1].toDoubleOrNull() ?: return null
        )
    }

    /**
     * YLShopJSONのFeedはインタフェース表示に適した形ではないのでコンバートする
     */
    private fun convertToShopDetailData(feed: YLShopJSON.Feed): YLShopDetailData {
        var headerImageUrl = ""
        val shopImages = mutableListOf<YLLink>()
        var latLng:LatLng? = null
        val pattern = Pattern.compile("^image/.*")

        // For each geo link, its title becomes the header image URL and its coordinates are
        // parsed. A later geo link always replaces the title, but replaces latLng only when its
        // coordinates parse.
        feed.link?.forEach {
            // Links whose type starts with "image/" are passed on as shopImageUrls, while
            // shopImages stays empty.
            if (pattern.matcher(it._type).matches()) {
                shopImages.add(it)
            }
            it._href?.let { href ->
                val uri = Uri.parse(href)
                if(uri.scheme == "geo") {
                    headerImageUrl = it._title
                    parseLatLng(href)?.let { parsed -> latLng = parsed }
                }
            }
        }

        val textColor = resolveColor("tableviewcell-text-color", 1.0f)
        val detailTextColor = resolveColor("tableviewcell-detailtext-color", 1.0f)
        val cellBackgroundColor = resolveColor("tableviewcell-background-color", 1.0f)
        val borderColor = resolveColor("tableviewcell-border-color", 1.0f)
        val backgroundColor = resolveColor("tableview-background-color", 1.0f)

        val r = YLShopDetailData(
            id = feed.id.orEmpty(),
            shopName = feed.title.orEmpty(),
            shopSubInfo = feed.subtitle.orEmpty(),
            shopInfo = feed.getDescription().orEmpty(),
            shopImageUrl = headerImageUrl,
            shopImages = listOf(),
            enableScheme = feed.getIcon()?.isNotEmpty() ?: false,
            isFavorite = if (feed.getIcon().isNullOrEmpty()) false else isFavorite(feed.id),
            latLng = latLng,
            category = "",
            link = firstLink(feed.link),
            entries = feed.entry,
            shopImageUrls = shopImages,
            languages = emptyList(),
            analytics = feed.getAnalytics(),
            designConfig = YLShopDetailData.DesignConfig(
                backgroundColor,
                cellBackgroundColor,
                textColor,
                detailTextColor,
                detailTextColor,
                textColor,
                borderColor,
                detailTextColor,
                detailTextColor,
                borderColor
            )
        )
        return r
    }

    /**
     * 先頭のリンクを返す。リンクが無い場合は空のYLLinkを返す
     */
    private fun firstLink(link: List<YLLink>) = if (link.isNotEmpty()) link[0] else YLLink()

    /**
     * お気に入りかどうか判別する
     */
    fun isFavorite(id: String?) =
        if (id.isNullOrEmpty()) false else {
            // blockingGet holds the calling thread until the repository answers; the io schedulers
            // move only the lookup itself. A null or empty id returns false without touching the
            // repository.
            favoriteRepository.isFavorite(id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()
        }

    /**
     * お気に入りだけを抽出する
     */
    private fun filterWithFavorite(entryList: List<YLShopJSON.Entry>): List<YLShopJSON.Entry> =
        entryList.mapNotNull {
            // Input order is kept, each entry costs one blocking lookup, and entries with a null
            // or empty id are dropped.
            if (isFavorite(it.id)) it else null
        }

    companion object {
        /**
         * Key in the feed options; the value "1" limits the list to favorited entries.
         */
        private const val FEED_FAVORITE_ONLY = "favorite-shops-only"
    }
}
