/*
 * Describes one toolbar entry on a product detail screen, built from a link. A title ending in
 * ".png" is shown as a bundled icon, and any other title is shown as a text label. A tap is routed
 * by the href's scheme to the callback's tel, mail or web handler, with the entry title as the
 * label.
 */
package li.yapp.sdk.features.catalog.domain.entity

import android.content.Context
import android.view.View
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink

data class YLProductDetailToolbarCell(
    val entryTitle: String,
    val link: YLLink,
    val iconColor: Int,
    val callback: Callback?
) {

    interface Callback {
        fun openTel(context: Context, link: YLLink, label: String)
        fun openMail(link: YLLink, label: String)
        fun openWeb(link: YLLink, label: String)
    }

    private val isPngIcon = link._title.endsWith(".png")
    val iconVisibility = if (isPngIcon) View.VISIBLE else View.GONE
    val labelVisibility = if (isPngIcon) View.GONE else View.VISIBLE
    /**
     * Known file names map to drawables. For example, "ico_rss.png" gives ico_rss, with the icon
     * shown and the label hidden. An unknown ".png" name gives 0 while the icon stays visible, and
     * "Shop" gives 0 with the text "Shop".
     */
    val resId: Int = if (!isPngIcon) {
        0
    } else {
        when (link._title) {
            "18-envelope.png" -> R.drawable.ico_18_envelope
            "71-compass.png" -> R.drawable.ico_71_compass
            "75-phone.png" -> R.drawable.ico_75_phone
            "80-shopping-cart.png" -> R.drawable.ico_80_shopping_cart
            "ico_facebook.png" -> R.drawable.ico_facebook
            "ico_rss.png" -> R.drawable.ico_rss
            "ico_twitter.png" -> R.drawable.ico_twitter
            else -> 0
        }
    }

    val text = if (isPngIcon) "" else link._title

    /**
     * The prefix checks are case-sensitive, so "TEL:" falls through to openWeb. With a null
     * callback, a tap does nothing.
     */
    fun onClickItem(view: View) {
        when {
            link._href.startsWith("tel:") -> callback?.openTel(view.context, link, entryTitle)
            link._href.startsWith("mailto:") -> callback?.openMail(link, entryTitle)
            else -> callback?.openWeb(link, entryTitle)
        }
    }
}
