/*
 * Builds a search bar cell from a bio JSON entry and then handles its search events. create
 * converts the font size from sp to pixels, keeps the entry's link, and loads saved keywords for
 * the target named by the link's "url" query parameter. When Done is pressed, the editor listener
 * hides the keyboard through the callback and then sends a copy of the link with the encoded
 * search text appended. Picking a history item sets searchText and notifies the callback. Both
 * listeners share callback and searchText, so events that arrive before callback is set are not
 * passed on.
 */
package li.yapp.sdk.features.freelayout.data

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

/**
 * 検索バーのセルデータクラス
 */
data class YLBioSearchBarCell(
        override var widthFraction: Float,
        override val cellAppearance: CellAppearance,
        override val border: Border,
        override val imageUrl: String,
        val inputTextSize: Float,
        val inputTextColor: Int,
        // ヒントに相当するテキスト
        val hint: String,
        val hintTextColor: Int,
        override val link: YLLink,
        val histories: List<String>,
) : YLBioCell {

    companion object {
        val TAG = YLBioSearchBarCell::class.java.simpleName

        /**
         * Returns emptyCell when resources or display metrics are null; otherwise every field is
         * filled from the entry, with defaults for missing values.
         */
        fun create(
                context: Context,
                entry: YLBioJSON.Entry,
                searchBarHistoryRepository: YLSearchBarHistoryRepository
        ): YLBioSearchBarCell {
            val resources = context.resources ?: return emptyCell()
            val displayMetrics = resources.displayMetrics ?: return emptyCell()
            // Keeps the entry's horizontal margins but sets the top and bottom margins to zero.
            val cellMargin = CellAppearance.create(entry).apply {
                margin.top = 0
                margin.bottom = 0
            }

            // With the 15sp default on a display with density scale 2.0, this gives 30 pixels.
            val textFontSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    entry.categoryAppearance?.text_font_size ?: 15f,
                    displayMetrics
            )

            val link = entry.urlYLLink ?: YLLink()

            // If the href has no "url" parameter, the cell gets an empty history list; blockingGet
            // blocks the calling thread until the repository returns.
            val historyUrl = Uri.parse(link._href).getQueryParameter("url")
            val histories = historyUrl?.let {
                searchBarHistoryRepository.find(it).blockingGet()
                        .map { it.keyword }.toList() ?: emptyList<String>()
            } ?: emptyList<String>()

            return YLBioSearchBarCell(
                    widthFraction = entry.categoryAppearance?.width_fraction ?: 1f,
                    cellAppearance = cellMargin,
                    border = Border.create(entry),
                    imageUrl = entry.contentImageUrl ?: "",
                    inputTextSize = textFontSize,
                    inputTextColor = entry.categoryAppearance?.text_color ?: Color.BLACK,
                    hint = entry.placeholder ?: "",
                    hintTextColor = entry.categoryAppearance?.detailtext_color ?: Color.BLACK,
                    link = link,
                    histories = histories
            )
        }

        // 空のCellデータを返す(できればおこりえない)
        private fun emptyCell(): YLBioSearchBarCell {
            // The text colors are set to 0, which is a fully transparent color int on Android.
            return YLBioSearchBarCell(
                    widthFraction = 1.0f,
                    cellAppearance = CellAppearance(),
                    border = Border(),
                    imageUrl = "",
                    inputTextSize = 15f,
                    inputTextColor = 0,
                    hint = "",
                    hintTextColor = 0,
                    link = YLLink(),
                    histories = emptyList()
            )
        }
    }

    interface YLBioSearchBarViewModelCallback : YLBioCallback {
        /**
         * 検索の確定時のアクション(のフック)
         */
        fun redirectFromSearchEntry(
                link: YLLink,
                defaultHref: String,
                searchText: String
        )

        /**
         * 入力中のテキストなどに選択肢を出すドロップダウン(をアクションとしたフック)
         */
        fun historyItemClick()

        /**
         * ソフトウェアキーボードを非表示とする(する必要がある時)
         */
        fun hideSoftwareKeyboard(searchView: View)
    }

    override val title: Text? get() = null

    override val body: Text? get() = null

    override val videoUrl: String get() = ""

    override val videoType: String get() = ""

    /**
     * The layout resource ID also serves as the adapter view type for this cell.
     */
    override val itemViewType: Int get() = R.layout.cell_bio_search_bar

    override val imageCornerRadius: Float get() = 0f

    override val isVideoLoop: Boolean get() = false

    override val accessory: Accessory? get() = null

    var callback: YLBioSearchBarViewModelCallback? = null
        set(value) {
            field = value
        }

    /**
     * redirectFromSearchEntry reads this text; a history click overwrites it here.
     */
    var searchText: String = ""
        set(value) {
            field = value
        }

    /**
     * Only IME_ACTION_DONE is consumed by returning true; any other action returns false and keeps
     * the default handling.
     */
    val onEditorActionListener: TextView.OnEditorActionListener = object: TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            when (actionId) {
                // 完了が押された場合
                EditorInfo.IME_ACTION_DONE -> {
                    // ソフトウェアキーボードを非表示にする。
                    callback?.hideSoftwareKeyboard(view!!)
                    // The keyboard is hidden first, and then the search is sent.
                    redirectFromSearchEntry()
                    return true
                }
                else -> return false
            }
        }
    }

    /**
     * Does nothing when the href is empty. Otherwise it copies the link so that the cell's own
     * link is not changed, and defaults an empty type to application/json.
     */
    private fun redirectFromSearchEntry() {
        if (link._href.length > 0) {
            val updateLink = YLLink().apply {
                _href = link._href;
                _type = link._type;
                _title = link._title;
                _rel = link._rel;
                if (_type.isEmpty()) {
                    _type = "application/json";
                }
                try {
                    // The text is encoded twice: "a b" becomes "a+b", and then "a%2Bb", which is
                    // appended to the href.
                    val escaped =
                            URLEncoder.encode(URLEncoder.encode(searchText, "utf-8"), "utf-8")
                    _href += escaped;
                } catch (e: UnsupportedEncodingException) {
                    // If encoding fails, the error is logged and the copied href is sent
                    // unchanged.
                    Log.e(TAG, e.message, e)
                }
            }
            // The callback gets the changed link, the unchanged href as the default, and the raw
            // search text.
            callback?.redirectFromSearchEntry(updateLink, link._href, searchText)
        }
    }

    /**
     * Only String items are used; for any other item, both searchText and the callback are left
     * alone.
     */
    val onItemClickListener: AdapterView.OnItemClickListener = object: AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            // setText操作
            adapterView.getItemAtPosition(position)?.let { item ->
                if (item is String) {
                    searchText = item
                    // searchText is set first so that the callback can read the chosen keyword.
                    callback?.historyItemClick()
                }
            }
        }
    }
}
