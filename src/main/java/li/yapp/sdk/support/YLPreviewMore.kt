/*
 * Routes the more-menu's item setup and item clicks through one cached handler. That handler is
 * the class named in getInstance when it loads as a YLPreviewMore subclass, and otherwise this
 * base, whose hooks do nothing. createRootItem builds YLRouteitem entries without using that
 * handler.
 */
package li.yapp.sdk.support

import android.view.View
import java.util.ArrayList
import kotlin.reflect.full.primaryConstructor
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.view.helper.YLFragmentNavigator

open class YLPreviewMore {

    /**
     * Base hooks are empty, so with the base in use clicks are ignored and rootItems is left as
     * passed.
     */
    open fun onItemClick(application: YLApplication, title: String?, navigator: YLFragmentNavigator) {}
    open fun settingItems(application: YLApplication, rootItems: ArrayList<YLRouteitem>) {}

    companion object {

        private var instance: YLPreviewMore? = null
        private fun getInstance(): YLPreviewMore {
            // A failed load, or a primary constructor that needs arguments, lands in the catch.
            // The chosen instance is cached either way.
            return instance ?: try {
                val clazz = Class.forName("li.yapp.sdk.util." + "YLPreviewMoreUtil")
                (clazz.kotlin.primaryConstructor?.call() as? YLPreviewMore ?: YLPreviewMore())
                    .apply { instance = this }
            } catch (e: Throwable) {
                YLPreviewMore().apply { instance = this }
            }
        }

        fun createRootItem(title: String, iconUrl: String? = null, clss: Class<*>? = null, entry: YLEntry? = null): YLRouteitem {
            return YLRouteitem().apply {
                this.title = title
                // icon is fixed at 0, so the visibility below depends on iconUrl alone: null or ""
                // gives GONE, and any other URL gives VISIBLE.
                this.icon = 0
                this.iconUrl = iconUrl
                this.clss = clss
                this.entry = entry
                this.iconVisibility = if (this.icon == 0 && (this.iconUrl == null || this.iconUrl?.isEmpty() == true)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        fun onItemClick(application: YLApplication, title: String?, navigator: YLFragmentNavigator) {
            getInstance().onItemClick(application, title, navigator)
        }

        fun settingItems(application: YLApplication, rootItems: ArrayList<YLRouteitem>) {
            getInstance().settingItems(application, rootItems)
        }

    }
}
