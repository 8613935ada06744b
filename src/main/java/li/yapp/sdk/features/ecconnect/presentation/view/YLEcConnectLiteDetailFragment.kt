/*
 * Shows a detail screen whose toolbar carries a close icon and whose container may host a
 * YLCustomDetailFragment. newInstance wraps the URL in a YLLink, builds a fake entry from that
 * link and stores both as JSON strings in the arguments. onViewCreated reads them back, checks the
 * href path and forwards the same strings to the child fragment. The view binding is set only
 * between onCreateView and onDestroyView, so every use goes through a null-safe call.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentEcConnectLiteDetailBinding
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil

class YLEcConnectLiteDetailFragment: Fragment() {

    companion object {

        val TAG: String? = YLEcConnectLiteDetailFragment::class.simpleName

        /**
         * 新しいインスタンスを作成、取得します
         */
        fun newInstance(url: String) = YLEcConnectLiteDetailFragment().also { fragment ->
            fragment.arguments = Bundle().also { bundle ->
                val gson = YLGsonUtil.gson()
                val link = YLLink().also { link ->
                    link._href = url
                    link._type = "application/json"
                }

                // These keys are the ones onViewCreated reads and copies into the child fragment's
                // arguments.
                bundle.putString("entry", gson.toJson(YLCommonEntry.makeFakeEntry(link)))
                bundle.putString("link", gson.toJson(link))
            }
        }
    }

    private var binding: FragmentEcConnectLiteDetailBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentEcConnectLiteDetailBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding keeps no references to the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Item id 0 is the one SetupToolbarMenuItemClickListener handles by finishing the
        // activity; the title is empty, so only the icon shows.
        binding?.toolbar?.menu?.add(0, 0, 0, "")?.let { menuItem ->
            menuItem.setIcon(R.drawable.ic_close_black_24dp)
            menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menuItem.icon.apply {
                colorFilter = PorterDuffColorFilter(
                    requireContext().getColor(R.color.ec_connect_lite_detail_close),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        binding?.toolbar?.setOnMenuItemClickListener(SetupToolbarMenuItemClickListener(this))

        val entry = arguments?.getString("entry")
        val link = arguments?.getString("link")
        // Linkがない場合、またはhrefのパスがcustomの場合のみ表示する
        val canUseCustom = if (link == null) {
            true
        } else {
            // Linkから、hrefのパスを取得する
            val linkPath = Uri.parse(YLGsonUtil.gson().fromJson(link, YLLink::class.java)._href).path
            // Example: path "/custom/item" becomes "custom/item" and passes, as does "/customer";
            // "/top" or a null path gives false.
            linkPath?.removePrefix("/")?.startsWith("custom") == true
        }

        // When the check fails the container stays empty, while the close item still works.
        if (!canUseCustom) return

        childFragmentManager.beginTransaction()
            .also {
                val fragment = YLCustomDetailFragment().apply {
                    arguments = Bundle().also { bundle ->
                        entry?.let { bundle.putString("entry", it)}
                        link?.let { bundle.putString("link", it)}
                    }
                }

                // replace swaps out any fragment already in the container; the child belongs to
                // childFragmentManager, so it follows this fragment's lifecycle.
                it.replace(R.id.fragment_container, fragment)
            }.commit()
    }
}
