/*
 * Fetches a book's page feed, derives the binding direction, publisher, related book and page
 * image URLs, then suspends until Glide loads the first page image. Progress goes out on the
 * channel as 0 at the start and 100 from the Glide target once the first image is ready. If that
 * image fails to load, the coroutine resumes with an exception instead of returning.
 */
package li.yapp.sdk.features.ebook.domain.usecase

import android.content.Context

import com.bumptech.glide.RequestManager

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.Channel

import li.yapp.sdk.features.ebook.data.repository.YLBookReaderRepository
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.domain.entity.YLBookImageListPageData
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData

class YLBookReaderUseCase(private val repository: YLBookReaderRepository) {

    companion object {
        val TAG = YLBookReaderUseCase::class.java.simpleName
    }

    /**
     * [bookData]のリクエストURLから書籍JSONを取得し、先頭画像の読み込みを待ってからページ情報を返します。
     *
     * @param glideRequestManager 画像をダウンロードするために必要になります。(GlideライブラリでのRequestManager)
     * @param bookData 表示するJSONをリクエスト情報
     * @param progress 進行度を報告するチャンネル
     * @return [YLBookImageListPageData] JSONの内部をコピーしたデータです。
     */
    suspend fun requestBookPages(context: Context, glideRequestManager: RequestManager, bookData: YLBookData, progress: Channel<Int>): YLBookPagesData {

        progress.offer(0)

        val requestUrl = bookData.requestUrl
        val pagesJson = repository.requestBookSkuJSON(requestUrl)

        // With no matching binding category, the direction defaults to Right.
        val direction = pagesJson.feed.category.firstOrNull {
            // Trailing empty segments are dropped before taking the last one, so
            // ".../book?binding/" still matches. A scheme made only of slashes leaves nothing, and
            // last() throws.
            it._scheme.split("/").dropLastWhile { str -> str.isEmpty() }.last() == "book?binding"
        }?.let {
            // A term of "1" gives Left and any other integer gives Right. A non-numeric term
            // throws NumberFormatException.
            val rd = Integer.parseInt(it._term) != 1
            when (rd) {
                true -> YLBookPagesData.BindingDirection.Right
                false -> YLBookPagesData.BindingDirection.Left
            }
        } ?: YLBookPagesData.BindingDirection.Right

        // The publisher is the title of the first "via" link, or an empty string when there is
        // none.
        val publisher = pagesJson.feed.link.firstOrNull { it._rel == "via" }?._title ?: ""

        // 関連書籍の画像とリンクを feed.link から探す
        val relatedInfo = pagesJson.feed.link.firstOrNull { it._rel == "related" && it._type == "image/jpeg" }
        val relatedLink = pagesJson.feed.link.firstOrNull { it._rel == "related" && it._type == "application/json" }
        // A recommendation is built only when both the JPEG image link and the JSON link exist.
        // Its title comes from the JSON link.
        val relatedBook = if (relatedInfo != null && relatedLink != null) YLBookPagesData.RecommendBook(relatedLink._title, relatedInfo._href, relatedLink) else null

        // Page order follows entry order. An empty entry list makes the first-image load below
        // throw IndexOutOfBoundsException.
        val imageUrls = pagesJson.feed.entry.map {
            it.content._src
        }

        // 先頭画像の読み込みが終わるまで待つ
        suspendCoroutine<Unit> { continuation ->

            glideRequestManager
                    .load(imageUrls[0]) // PreCache First Image URL
                    .into(DownloadImagesTarget(
                            continuation,
                            glideRequestManager,
                            imageUrls,
                            context,
                            progress
                    ))
        }

        // Returned as the YLBookImageListPageData subtype of the declared YLBookPagesData.
        return YLBookImageListPageData(
                pagesJson.feed.id,
                pagesJson.feed.title,
                direction,
                publisher,
                relatedBook,
                imageUrls)
    }
}
