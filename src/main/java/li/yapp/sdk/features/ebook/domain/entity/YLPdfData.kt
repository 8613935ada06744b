/*
 * Immutable description of a PDF: id, title, URL and a list of string pairs.
 */
package li.yapp.sdk.features.ebook.domain.entity

import kotlin.Pair

data class YLPdfData(val id: String, val title: String, val url: String, val utms: List<Pair<String, String>>)
