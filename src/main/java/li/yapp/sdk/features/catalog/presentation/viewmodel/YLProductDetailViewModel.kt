/*
 * Builds and drives the product detail pager from the host's launch arguments and passes every
 * outcome to the host through Callback. reloadData turns the "list_items" argument, or a copy of
 * the tab bar entry, into a list of entries and a paging flag, then hands both to
 * settingViewPager. When an item gains focus, the view model records it as the current entry and
 * works out a share URL before telling the host. Item and toolbar events are passed straight
 * through to the Callback, so onClickShare only has an effect once some item has been focused.
 */
package li.yapp.sdk.features.catalog.presentation.viewmodel

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.reflect.TypeToken
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.features.catalog.data.api.YLProductDetailJSON
import li.yapp.sdk.features.catalog.domain.entity.YLProductDetailToolbarCell
import li.yapp.sdk.features.catalog.presentation.view.YLProductDetailItemDelegate
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLGsonUtil

/**
 * Acts as the item delegate and the toolbar cell callback by relaying each event to callback; all
 * view work is left to the host.
 */
class YLProductDetailViewModel(
    private val toolbarColor: String?,
    private val callback: Callback
) : ViewModel(), YLProductDetailItemDelegate, YLProductDetailToolbarCell.Callback {

    companion object {
        private val logTag = YLProductDetailViewModel::class.java.simpleName

        const val CART_ICON_LABEL = "80-shopping-cart.png"
        const val CART_TEXT_LABEL = "購入する"
    }

    interface Callback {
        fun settingViewPager(enablePaging: Boolean, listItems: List<YLProductDetailJSON.Entry>)
        fun productDetailItemDidClick(entry: YLProductDetailJSON.Entry)
        fun productDetailItemDidFocus(
            entry: YLProductDetailJSON.Entry,
            detailItemCount: Int
        )
        fun productDetailItemDidLoad(urlString: String, entries: List<YLProductDetailJSON.Entry>)
        fun openShareDialog(shareUrl: String, entry: YLProductDetailJSON.Entry)
        fun openWeb(link: YLLink, label: String)
        fun openTel(context: Context, link: YLLink, label: String)
        fun openMail(link: YLLink, label: String)
        fun changeInfoView()
        fun moveItemView()
    }

    /**
     * Stays null until the first productDetailItemDidFocus call; entry exposes it read-only.
     */
    private var focusedEntry: YLProductDetailJSON.Entry? = null
    val entry: YLProductDetailJSON.Entry? get() = focusedEntry
    /**
     * Empty when the focused entry has no link titled with either cart label, or when that link's
     * href is null.
     */
    var shareUrl:  String = ""
        private set

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse. Zero alpha is
     * forced to 255, so "#00FF0000" becomes opaque red 0xFFFF0000. A null or empty toolbarColor
     * falls back to a fixed default.
     */
    val toolbarBackground: Int
        @ColorInt get() {
            return if (!toolbarColor.isNullOrEmpty()) {
                var color = Color.parseColor(toolbarColor)
                // A fully transparent color is shown opaque
                if (Color.alpha(color) == 0) {
                    color = Color.argb(
                        255,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    )
                }

                color
            } else {
                Color.parseColor("#111111")
            }
        }

    /**
     * An empty or missing "list_items" gives a one-item list with paging off. The item is made by
     * writing tabbarEntry to JSON and reading it back as an Entry, so only fields whose JSON names
     * match carry over. Any other value is parsed as a JSON array of entries, with paging on.
     */
    internal fun reloadData(args: Bundle, tabbarEntry: YLTabbarJSON.Entry) {
        val jsonString = args.getString("list_items", "")
        val enablePaging: Boolean
        val listItems = if (jsonString.isEmpty()) {
            enablePaging = false
            mutableListOf<YLProductDetailJSON.Entry>().apply {
                val singleEntry: YLProductDetailJSON.Entry =
                    YLGsonUtil.gson().fromJson(
                        YLGsonUtil.gson().toJson(tabbarEntry),
                        YLProductDetailJSON.Entry::class.java
                    )
                add(singleEntry)
            }
        } else {
            enablePaging = true
            // The TypeToken keeps the list's element type, which erasure would otherwise drop, so
            // Gson builds Entry objects rather than maps.
            val listType = object : TypeToken<MutableList<YLProductDetailJSON.Entry>>() {}.type
            YLGsonUtil.gson().fromJson<MutableList<YLProductDetailJSON.Entry>>(jsonString, listType)
        }

        callback.settingViewPager(enablePaging, listItems)
    }

    /**
     * Passes toolbarColor and callback to the constructor, because NewInstanceFactory by itself
     * can only call a no-argument constructor.
     */
    class Factory(
        private val toolbarColor: String?,
        private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (YLProductDetailViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // Finds the (String, Callback) constructor by reflection. Each of the four
                    // reflective failures is rethrown as a RuntimeException that names the class.
                    @Suppress("UNCHECKED_CAST")
                    return modelClass.getConstructor(String::class.java, Callback::class.java).newInstance(toolbarColor, callback)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }

            }
            // Classes that are not this view model go to the default factory, which needs a public
            // no-argument constructor.
            return super.create(modelClass)
        }

        companion object {
            private val logTag = Factory::class.java.simpleName
        }
    }

    override fun productDetailItemDidClick(entry: YLProductDetailJSON.Entry) {
        callback.productDetailItemDidClick(entry)
    }

    /**
     * focusedEntry and shareUrl are updated before the host is notified, so the host can read
     * entry and shareUrl inside its callback. If several links match a cart label, the first one
     * in list order supplies the URL.
     */
    override fun productDetailItemDidFocus(entry: YLProductDetailJSON.Entry, detailItemCount: Int) {
        focusedEntry = entry

        // The share URL comes from the entry's cart link
        entry.link.firstOrNull {
            (it._title == CART_ICON_LABEL || it._title == CART_TEXT_LABEL)
        }?.let {
            shareUrl = it._href ?: ""
        } ?: run {
            shareUrl = ""
        }

        callback.productDetailItemDidFocus(entry, detailItemCount)
    }

    override fun productDetailItemDidLoad(urString: String, entries: List<YLProductDetailJSON.Entry>) {
        callback.productDetailItemDidLoad(urString, entries)
    }

    override fun openWeb(link: YLLink, label: String) {
        callback.openWeb(link, label)
    }

    override fun openTel(context: Context, link: YLLink, label: String) {
        callback.openTel(context, link, label)
    }

    override fun openMail(link: YLLink, label: String) {
        callback.openMail(link, label)
    }

    /**
     * Does nothing until an item has been focused; the URL passed on may be empty.
     */
    fun onClickShare() {
        entry?.let { entry ->
            callback.openShareDialog(shareUrl, entry)
        }
    }

    /**
     * Leads to the same moveItemView call as onInnerInfoClick.
     */
    fun onModalViewClick() {
        callback.moveItemView()
    }

    fun onClickInfo() {
        callback.changeInfoView()
    }

    fun onInnerInfoClick() {
        callback.moveItemView()
    }
}
