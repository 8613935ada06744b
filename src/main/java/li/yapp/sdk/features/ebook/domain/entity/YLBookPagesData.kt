/*
 * Describes a book for the reader screen as fixed metadata plus a suspending loader that returns a
 * page bitmap by position. Each subclass backs the loader with its own page source, such as a list
 * of image URLs whose size gives the page count. The recommendation may be null.
 */
package li.yapp.sdk.features.ebook.domain.entity

import android.content.Context
import android.graphics.Bitmap
import li.yapp.sdk.model.gson.YLLink

/**
 * ブック画面上に表示するメイン情報
 */
abstract class YLBookPagesData {
    /**
     * 本のID
     */
    abstract val id: String

    /**
     * 本のタイトル
     */
    abstract val title: String

    /**
     * ページ数
     */
    abstract val pageCount: Int

    /**
     * 開く方向
     */
    abstract val bindingDirection: BindingDirection

    /**
     * 購入ボタンテキスト
     */
    abstract val buyButtonLabel: String

    /**
     * サポートする開く方向
     */
    enum class BindingDirection {
        Left, Right
    }

    /**
     * ページをポジションから取得する
     */
    abstract suspend fun getPageBitmap(context: Context, position: Int): Bitmap

    /**
     * リコメンド情報
     */
    abstract val recommendBook: RecommendBook?

    /**
     *  レコードメード情報
     */
    data class RecommendBook(
        val title: String,
        val imageUrl: String,
        val link: YLLink
    )
}
