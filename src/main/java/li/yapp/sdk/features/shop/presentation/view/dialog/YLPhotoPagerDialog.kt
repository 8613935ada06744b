/*
 * Shows shop photo links in a full-screen pager that opens at a chosen page. newInstance stores
 * the links as one JSON string, and the start index, in the fragment arguments. onCreateView reads
 * them back with Gson, fills a pager adapter whose callback is this dialog, and sets the start
 * page. Both the close button and a photo tap through onClick dismiss the dialog.
 */
package li.yapp.sdk.features.shop.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.reflect.TypeToken
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil

/**
 * The shop's photos, full screen, paged sideways from the one tapped; a tap on a photo closes it.
 */
class YLPhotoPagerDialog : DialogFragment(), YLPhotoPagerAdapter.CallBack {

    companion object {
        private const val ARGS_IMAGES = "ARGS_IMAGES"
        private const val ARGS_INDEX = "ARGS_INDEX"

        /**
         * The values go into arguments rather than fields, so they survive the fragment being
         * recreated by the system.
         */
        fun newInstance(images: List<YLLink>, index: Int) = YLPhotoPagerDialog().apply {
            arguments = Bundle().apply {
                // The list travels as a single JSON string and is parsed back with the same Gson
                // setup in onCreateView.
                putString(ARGS_IMAGES, YLGsonUtil.gson().toJson(images))
                putInt(ARGS_INDEX, index)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_photo_pager, container, false)
        // The TypeToken keeps the element type, which erasure would drop from a plain List class,
        // so Gson builds YLLink objects.
        val type = object : TypeToken<List<YLLink>>() {}.type
        // Missing arguments give an empty list rather than a crash.
        val images: List<YLLink> = arguments?.getString(ARGS_IMAGES)
            ?.let { YLGsonUtil.gson().fromJson<List<YLLink>>(it, type) }
            .orEmpty()
        val adapter = YLPhotoPagerAdapter(childFragmentManager).apply {
            urls.addAll(images)
            callBack = this@YLPhotoPagerDialog
            notifyDataSetChanged()
        }
        view.findViewById<ViewPager>(R.id.pager).apply {
            this.adapter = adapter
            // ViewPager clamps an index that lies outside its pages.
            currentItem = arguments?.getInt(ARGS_INDEX) ?: 0
        }
        view.findViewById<View>(R.id.close_button).setOnClickListener { dismiss() }
        return view
    }

    /**
     * Called back by the adapter when a photo is tapped.
     */
    override fun onClick() {
        dismiss()
    }
}
