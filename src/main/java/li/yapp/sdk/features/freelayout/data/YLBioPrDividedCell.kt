/*
 * Holds the display data for a divided bio/PR cell and builds it from a YLBioJSON.Entry. The data
 * covers width fractions, border, image, video, title and body text, accessory, link and an
 * optional publish date. create reads the entry's category appearance and converts text sizes with
 * the context's display metrics. When the resources are unavailable, create returns the fixed
 * values of createDefault instead. Taps go through onClick to a callback that the owner must
 * assign beforehand; without it, or without an href, a tap does nothing.
 */
package li.yapp.sdk.features.freelayout.data

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

/**
 * 汎用セルバリエーション1のデータ
 *
 * @property widthFraction 横幅の比率.
 * @property border セルにつける枠線.
 * @property primaryColumnWidthFraction セル内の左右分割比率.
 * @property imageCornerRadius 画像の角丸の半径.
 *                               画像に対する%で指定.
 *                               0.0ならば 角丸無し.
 *                               1.0ならば 画像内に円形で画像が収まる.
 * @property title Textの属性でfont_size, color, 処理文字列が含まれる.
 * @property body Textの属性でfont_size, color, 処理文字列が含まれる.
 * @property link タップするとリンク先に遷移.
 */
data class YLBioPrDividedCell(
        override var widthFraction: Float,
        override val cellAppearance: CellAppearance,
        override val border: Border,
        val primaryColumnWidthFraction: Float,
        override val imageUrl: String,
        override val imageCornerRadius: Float,
        override val videoUrl: String,
        override val videoType: String,
        override val isVideoLoop: Boolean,
        override val title: Text,
        override val body: Text,
        override val accessory: Accessory,
        override val link: YLLink,
        val publish: String = "",
        val publishGravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
        val publishVisibility: Int = View.GONE,
) : YLBioCell {
        /**
         * The layout resource id doubles as the view type, so cells that share this layout share
         * one view type.
         */
        override val itemViewType get() = R.layout.cell_bio_pr_divided

        /**
         * Extends YLBioCallback with the redirect that onClick uses.
         */
        interface YLBioDividedViewModelCallback : YLBioCallback {
                fun redirect(link: YLLink)
        }

        /**
         * Stays null until the owner assigns it; while null, onClick has no effect.
         */
        var callback: YLBioDividedViewModelCallback? = null

        /**
         * セルがクリックされたことをViewModelに伝えるメソッド
         */
        fun onClick() {
                // An empty or null href is treated as no link, so redirect is never called with
                // it.
                if (!link._href.isNullOrEmpty()) {
                        callback?.redirect(link)
                }
        }

        /**
         * Ignores both arguments and this instance's values, and returns a new default cell.
         */
        fun test(context: Context, entry: YLBioJSON.Entry): YLBioPrDividedCell {
                return createDefault()
        }

        companion object {
                val TAG: String = YLBioPrDividedCell::class.java.simpleName

                /**
                 * 実質コンストラクタ
                 * entryをYLBioPrDividedCellに変換する
                 * displayMetricsが取得できなければデフォルト値が返される
                 *
                 * @param context 文字サイズの変換に必要
                 * @param entry entryの情報を保持する
                 * @return　変換されたentry
                 */
                @SuppressLint("SimpleDateFormat")
                fun create(context: Context, entry: YLBioJSON.Entry): YLBioPrDividedCell {
                        // Without resources the metrics needed for the text sizes are missing, so
                        // the whole entry is skipped. The publish fields then keep their defaults:
                        // empty, start/center-vertical gravity and GONE.
                        val metrics = context.resources?.displayMetrics ?: return createDefault()

                        // Yields the publish text, gravity and visibility together as a Triple,
                        // which fills the last three constructor arguments.
                        val published = if (entry.published.isNullOrEmpty()) {
                                Triple("", Gravity.START or Gravity.CENTER_VERTICAL, View.GONE)
                        } else {
                                val date = try {
                                        // Expects an ISO-like timestamp whose zone is parsed by
                                        // the Z letter. Any string this pattern rejects leaves
                                        // date as null rather than failing the whole cell.
                                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
                                                .parse(entry.published)
                                } catch (e: ParseException) {
                                        // 解析できない形式の場合
                                        null
                                }

                                val formattedDate = date?.let {
                                        // Re-renders the parsed date as year/month/day and
                                        // hour:minute for display.
                                        DateFormat.format("yyyy/MM/dd kk:mm", it).toString()
                                } ?: ""

                                // A gravity from the category appearance wins; otherwise the same
                                // default as the constructor applies.
                                val gravity =
                                        entry.categoryAppearance?.accessoryext_gravity
                                                ?: (Gravity.START or Gravity.CENTER_VERTICAL)
                                // A non-empty but unparseable published value also ends up hidden,
                                // because its formatted text is empty.
                                val visibility = if (formattedDate.isEmpty()) {
                                        View.GONE
                                } else {
                                        View.VISIBLE
                                }

                                Triple(formattedDate, gravity, visibility)
                        }

                        // The image corner radius arrives as a percentage and is scaled by 1/100
                        // and then by 0.5. For example, 50 becomes 0.25, and a missing value
                        // becomes 0. A missing width or primary column fraction falls back to 1.0,
                        // and a missing video gives empty strings and no looping.
                        return YLBioPrDividedCell(
                                entry.categoryAppearance?.width_fraction ?: 1.0f,
                                CellAppearance.create(entry),
                                Border.create(entry),
                                entry.categoryAppearance?.primary_column_width_fraction ?: 1.0f,
                                entry.getContentImageUrl() ?: "",
                                (entry.categoryAppearance?.image_corner_radius
                                        ?: 0f) / 100f * 0.5f,
                                entry.video?._src.orEmpty(),
                                entry.video?._type.orEmpty(),
                                entry.video?.loopEnabled ?: false,
                                Text.createAsTitle(metrics, entry),
                                Text.createAsBody(metrics, entry),
                                Accessory.create(metrics, entry),
                                entry.getUrlYLLink() ?: YLLink(),
                                published.first,
                                published.second,
                                published.third
                        )
                }

                /**
                 * Only the text sizes differ from plain defaults here: 15 for the title and 13 for
                 * the body. The publish fields use the constructor defaults.
                 */
                fun createDefault(): YLBioPrDividedCell {
                        return YLBioPrDividedCell(
                                1.0f,
                                CellAppearance(),
                                Border(),
                                1.0f,
                                "",
                                0f,
                                "",
                                "",
                                false,
                                Text(size = 15f),
                                Text(size = 13f),
                                Accessory(),
                                YLLink())
                }
        }
}
