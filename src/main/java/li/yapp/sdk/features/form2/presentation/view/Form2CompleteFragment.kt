/*
 * Shows the completion screen of a form. It reads a page and a screen appearance from the fragment
 * arguments, binds the title and appearance, and lays out the page's text and image components in
 * a grid. The grid's span count comes from the GCD of all component widths, so every width maps to
 * a whole number of spans. Create it through newInstance, because the lazy arguments throw if they
 * are missing.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import java.math.BigInteger

import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentForm2CompleteBinding
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo
import li.yapp.sdk.features.form2.presentation.view.item.input.ImageComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.TextComponentItem

class Form2CompleteFragment : Fragment(R.layout.fragment_form2_complete) {

    /**
     * Read on first access, and an IllegalStateException is thrown if the argument is absent.
     */
    private val pageLazy = lazy { arguments?.getParcelable<FormLayoutInfo.Page>(ARG_PAGE) ?: throw IllegalStateException() }
    private val appearanceLazy =
        lazy {
            arguments?.getParcelable<CompleteScreenAppearance>(ARG_APPEARANCE) ?: throw IllegalStateException()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentForm2CompleteBinding.bind(requireView()).apply {
            lifecycleOwner = viewLifecycleOwner
            title = pageLazy.value.title
            appearance = appearanceLazy.value
            // Rows are flattened, so row boundaries are not kept and the grid wraps items by their
            // widths.
            val components = pageLazy.value.rows.flatMap { row ->
                row.components
            }
            // The guard skips the grid setup when there are no components, since reduce throws on
            // an empty list.
            if (components.isNotEmpty()) {
                // Each width is scaled by 1000 and truncated, so 0.5 becomes 500 and 0.25 becomes
                // 250. Their GCD is 250, which gives 1000 / 250 = 4 spans.
                val gcd = components
                    .map { component ->
                        BigInteger.valueOf((component.widthPercent * 1000).toInt().toLong())
                    }
                    .reduce { acc, i ->
                        acc.gcd(i)
                    }
                // Components of other types are dropped here, but their widths have already
                // contributed to the GCD.
                val itemGroup = components
                    .mapNotNull { component ->
                        when (component) {
                            is TextComponentInfo -> {
                                TextComponentItem(component)
                            }
                            is ImageComponentInfo -> {
                                ImageComponentItem(component)
                            }
                            else -> {
                                null
                            }
                        }
                    }
                val recyclerViewGroupAdapter = GroupAdapter<GroupieViewHolder>().apply {
                    // The span count is set before update so the items are added to an adapter
                    // that already has its grid size.
                    spanCount = 1000 / gcd.toInt()
                    update(itemGroup)
                }
                recyclerView.apply {
                    // The layout manager uses the adapter's span count and span size lookup, so
                    // the sizes the items report are measured against the same grid.
                    layoutManager = GridLayoutManager(requireContext(), recyclerViewGroupAdapter.spanCount).apply {
                        spanSizeLookup = recyclerViewGroupAdapter.spanSizeLookup
                    }
                    adapter = recyclerViewGroupAdapter
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PAGE = "page"
        private const val ARG_APPEARANCE = "appearance"

        /**
         * Both objects are stored as Parcelables so that the lazy fields above can read them back.
         */
        fun newInstance(page: FormLayoutInfo.Page, appearance: CompleteScreenAppearance) =
            Form2CompleteFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PAGE, page)
                    putParcelable(ARG_APPEARANCE, appearance)
                }
            }
    }
}
