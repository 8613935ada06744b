/*
 * Fetches a book's SKU feed through the repository and turns it into PDF data: the first entry
 * content of type "text/html" supplies the PDF URL, and the first category whose scheme ends in
 * the segment "book?utm" supplies a query string that parseQuery splits into key/value pairs. A
 * missing or empty URL and any thrown error both come back as a Failure rather than being thrown.
 */
package li.yapp.sdk.features.ebook.domain.usecase

import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.exception.YLDataNotFoundException
import li.yapp.sdk.features.ebook.data.repository.YLBookReaderRepository
import li.yapp.sdk.features.ebook.domain.entity.YLPdfData

class YLPdfReaderUseCase(
    val repository: YLBookReaderRepository,
) {
    suspend fun requestBookPages(requestUrl: String): DataResult<YLPdfData> =
        try {
            val skuResult = repository.requestBookSkuJSON(requestUrl)

            val categoryParams =
                skuResult.feed.category
                    .firstOrNull {
                        // Trailing empty segments are dropped first, so a scheme like
                        // "x/book?utm/" still yields "book?utm" as its last segment.
                        it._scheme.split("/").dropLastWhile { it.isEmpty() }.toTypedArray().last() == "book?utm"
                    }?._term
                    ?: ""
            val pdfUrl =
                skuResult.feed.entry
                    .map { it.content }
                    .firstOrNull { it._type == "text/html" }
                    ?._src
            when {
                // Null and empty URLs both fall to the Failure branch.
                pdfUrl?.isNotEmpty() == true -> {
                    DataResult.Success(
                        YLPdfData(
                            id = skuResult.feed.id,
                            title = skuResult.feed.title,
                            url = pdfUrl,
                            utms = parseQuery(categoryParams),
                        ),
                    )
                }
                else -> {
                    DataResult.Failure(YLDataNotFoundException())
                }
            }
        } catch (error: Throwable) {
            DataResult.Failure(error)
        }

    /**
     * Every "?" is removed, not only a leading one; pairs with an empty key or value are dropped,
     * and text after a second "=" is ignored, so "?a=1&b=&c=2=3" gives [(a,1), (c,2)].
     */
    fun parseQuery(original: String): List<Pair<String, String>> {
        val query = original.replace("?", "").trim()
        val couples = arrayListOf<Pair<String, String>>()

        query.split("&").forEach {
            if (it.contains("=")) {
                val couple = it.split("=")
                if (couple.size >= 2) {
                    val key = couple[0]
                    val value = couple[1]

                    if (key.isNotEmpty() && value.isNotEmpty()) {
                        couples.add(Pair(key, value))
                    }
                }
            }
        }

        return couples
    }
}
