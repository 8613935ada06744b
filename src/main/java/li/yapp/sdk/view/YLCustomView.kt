package li.yapp.sdk.view

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.support.YLGlideSupport

/**
 * Applies the app's design settings (the colours and images of its config) to the standard views:
 * screens, list cells, content tabs and tab bar icons. A setting that is missing or empty leaves the
 * view as it is.
 */
object YLCustomView {

    /**
     * Gives null when the activity is null, its application is not a YLApplication, or the key is
     * unset or empty, so the caller keeps the view's colour. Color.parseColor throws
     * IllegalArgumentException on a value it cannot read.
     */
    private fun color(activity: Activity?, key: String): Int? =
        (activity?.application as? YLApplication)?.getConfig(key)
            ?.takeIf { it.isNotEmpty() }
            ?.let { Color.parseColor(it) }

    /**
     * Same lookup as color, but returns the raw value.
     */
    private fun config(activity: Activity?, key: String): String? =
        (activity?.application as? YLApplication)?.getConfig(key)?.takeIf { it.isNotEmpty() }

    @JvmStatic
    fun customActivityView(activity: Activity) {
        color(activity, "tableview-background-color")?.let {
            activity.window.setBackgroundDrawable(ColorDrawable(it))
        }
    }

    /** The screen's background: the background image when one is set, else the background colour. */
    @JvmStatic
    fun customFragmentView(fragment: Fragment, view: View) {
        val activity = fragment.activity
        // The colour is set first, so it shows until the image arrives.
        color(activity, "tableview-background-color")?.let { view.setBackgroundColor(it) }
        // With no image key, the colour alone is the background.
        val imageUrl = config(activity, "tableview-background") ?: return
        YLGlideSupport.with(view.context).load(imageUrl, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                view.background = BitmapDrawable(view.resources, resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    @JvmStatic
    fun customListViewCell(activity: Activity?, view: View) {
        color(activity, "tableviewcell-background-color")?.let { view.setBackgroundColor(it) }
    }

    @JvmStatic
    fun customItemInfoView(activity: Activity?, view: View) {
        // Uses the same colour key as a list cell.
        color(activity, "tableviewcell-background-color")?.let { view.setBackgroundColor(it) }
    }

    @JvmStatic
    fun customListViewCellText(activity: Activity?, textView: TextView) {
        color(activity, "tableviewcell-text-color")?.let { textView.setTextColor(it) }
    }

    @JvmStatic
    fun customListViewCellDetailText(activity: Activity?, textView: TextView) {
        color(activity, "tableviewcell-detailtext-color")?.let { textView.setTextColor(it) }
    }

    @JvmStatic
    fun customListViewCellAccesoryText(activity: Activity?, textView: TextView) {
        color(activity, "tableviewcell-accessorytext-color")?.let { textView.setTextColor(it) }
    }

    /** The bar of content tabs: the list's border colour shows between and under the tabs. */
    @JvmStatic
    fun customContentTabLayout(activity: Activity?, tabBar: LinearLayout?) {
        // A null tabBar is skipped.
        color(activity, "tableviewcell-border-color")?.let { tabBar?.setBackgroundColor(it) }
    }

    /** One content tab, as wide as given; all but the last keep a 1px gap on their right for the border. */
    @JvmStatic
    fun customContentTab(activity: Activity?, button: Button, tabWidth: Int, isLast: Boolean) {
        color(activity, "tableviewcell-background-color")?.let { button.setBackgroundColor(it) }
        // Example: with tabWidth 120, the tabs get 119, 119 and 120. Each missing pixel lets the
        // bar's border colour show as a line.
        button.layoutParams = button.layoutParams?.apply { width = if (isLast) tabWidth else tabWidth - 1 }
    }

    /** The tab bar icon: its image, tinted with the selected title colour while selected and the title colour otherwise. */
    @JvmStatic
    fun customTabIconColor(activity: Activity, iconImage: ImageView, item: YLRouteitem) {
        // A remote icon wins over the bundled resource. A resource of 0 means none, so the view
        // keeps its current image.
        val iconUrl = item.iconUrl
        if (!iconUrl.isNullOrEmpty()) {
            YLGlideSupport.with(activity).load(iconUrl, iconImage)
        } else if (item.icon != 0) {
            iconImage.setImageResource(item.icon)
        }
        // These fallback colours apply when the config sets none.
        val selected = color(activity, "tabbar-selected-item-title-color") ?: Color.parseColor("#007aff")
        val normal = color(activity, "tabbar-title-color") ?: Color.parseColor("#c0c0c0")
        // The first matching state set wins. state_selected must therefore come before the empty
        // set, which matches every state.
        ImageViewCompat.setImageTintList(
            iconImage,
            ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selected, normal))
        )
    }

    @JvmStatic
    fun customImageWithColorOverlay(activity: Activity?, imageView: ImageView, resId: Int, color: Int) {
        // SRC_ATOP paints the colour only where the image is opaque, so the icon keeps its shape.
        imageView.setImageResource(resId)
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    @JvmStatic
    fun customImageWithColorOverlay(activity: Activity?, imageView: ImageView, bitmap: Bitmap, color: Int) {
        imageView.setImageBitmap(bitmap)
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
