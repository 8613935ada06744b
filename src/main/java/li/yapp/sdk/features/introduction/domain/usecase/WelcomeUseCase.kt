/*
 * Decides which welcome links may be shown. A link passes only if its scheme is http or https, its
 * type is text/html or application/json, and its rel is related, alternate or via. When skipping
 * is asked for, links whose href is already in the stored set of shown URLs are also dropped,
 * except via links.
 */
package li.yapp.sdk.features.introduction.domain.usecase

import android.content.Context
import android.net.Uri

import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.gson.YLLink

internal class WelcomeUseCase {

    /**
     * linksからWebViewに表示するものだけを返す
     */
    fun filterNonWebLinks(links: List<YLLink>): List<YLLink> {
        return links.filter {
            val uri = Uri.parse(it._href)
            val scheme = uri.scheme
            // A null scheme, as from a relative href, fails this check too.
            if (scheme != "http" && scheme != "https") {
                return@filter false
            }

            if (it._type != "text/html"
                && it._type != "application/json"
            ) {
                return@filter false
            }

            if (it._rel != "related"
                && it._rel != "alternate"
                && it._rel != "via"
            ) {
                return@filter false
            }
            true
        }
    }

    /**
     * 表示済みのページとして保存する
     */
    fun addLoadedLink(context: Context, value: String) {
        YLDefaultManager.getInstance(context).addLoadedWelcomeUrl(value)
    }

    fun filterUnloadedLinks(
        context: Context,
        links: List<YLLink>,
        skipLoadedLinks: Boolean
    ): List<YLLink> {
        if (!skipLoadedLinks) {
            return filterNonWebLinks(links)
        }
        val loadedUrlStrings = YLDefaultManager.getInstance(context).loadedWelcomeUrl
        // For example, if href A is stored, a related link to A is dropped but a via link to A is
        // kept.
        return filterNonWebLinks(links)
            .filter { it._rel == "via" || !loadedUrlStrings.contains(it._href) }
    }

    fun hasWelcome(
        context: Context,
        links: List<YLLink>
    ): Boolean {
        return filterUnloadedLinks(context, links, true).isNotEmpty()
    }

}
