/*
 * Shows, inside a bottom sheet, the fragment that YLRouter gives for a URL. newInstance stores the
 * URL in the arguments, and onCreateView returns a bare FrameLayout with a fixed id. onViewCreated
 * then asks the router for the fragment class and its arguments, builds the fragment through the
 * child manager's factory, and puts it in that container.
 */
package li.yapp.sdk.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter

/**
 * A bottom sheet that shows the screen (fragment) that the router gives for a link URL.
 */
class YLFragmentBaseBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARGS_URL = "ARGS_URL"

        fun newInstance(url: String): YLFragmentBaseBottomSheetDialog = YLFragmentBaseBottomSheetDialog().apply {
            arguments = bundleOf(ARGS_URL to url)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.bottom_sheet_dialog_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a recreation, the child fragment manager has already restored the embedded
        // fragment into this container, so adding it again would stack a second copy.
        if (childFragmentManager.findFragmentById(view.id) != null) return
        val url = requireArguments().getString(ARGS_URL) ?: return
        // When the router has nothing for the URL, the sheet stays empty.
        val (fragmentClass, args) = YLRouter.getFragmentClassWithArgument(requireContext(), url) ?: return
        val fragment = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, fragmentClass.name)
        fragment.arguments = args
        childFragmentManager.beginTransaction().replace(view.id, fragment).commit()
    }
}
