/*
 * Shows a form's inputs as one RecyclerView list: a header, the appearance's description as a text
 * row when present, one ListItem per view-model input, and a footer. Mode and appearance come from
 * the arguments built by newInstance, and the view model is borrowed from the parent
 * Form2Fragment. A pre-draw listener gives the last row top padding so it fills the rest of the
 * list's height. That listener and a scroll listener both call adjustPrevButtonPosition, which
 * lifts the previous button so it stays above the last row's content.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentForm2ListBinding
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.presentation.view.item.input.TextComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.list.ListFooterItem
import li.yapp.sdk.features.form2.presentation.view.item.list.ListHeaderItem
import li.yapp.sdk.features.form2.presentation.view.item.list.ListItem
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import kotlin.math.max
import kotlin.math.min

internal class Form2ListFragment : Fragment(R.layout.fragment_form2_list) {

    enum class Mode { List, Confirm }

    companion object {
        fun newInstance(mode: Mode, appearance: ListScreenAppearance): Form2ListFragment =
            Form2ListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("mode", mode)
                    putParcelable("appearance", appearance)
                }
            }
    }

    /**
     * Lazy, so the arguments are read on first use, after newInstance has set them; a missing or
     * wrong-typed value throws instead of yielding null.
     */
    private val mode: Mode by lazy {
        arguments?.getSerializable("mode") as? Mode ?: throw IllegalStateException()
    }

    val appearance: ListScreenAppearance by lazy {
        arguments?.getParcelable<ListScreenAppearance>("appearance") ?: throw IllegalStateException()
    }

    /**
     * Casts the parent, so this fragment throws unless it is hosted as a child of a Form2Fragment.
     */
    val viewModel: Form2ViewModel by lazy {
        (parentFragment as Form2Fragment).viewModel
    }

    /**
     * Lives only between onViewCreated and onDestroyView; adjustPrevButtonPosition returns early
     * while it is null, so a late callback does nothing.
     */
    private var binding: FragmentForm2ListBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentForm2ListBinding.bind(requireView()).also { binding ->
            binding.lifecycleOwner = viewLifecycleOwner
            binding.appearance = appearance
            binding.viewModel = viewModel
            val adapter = GroupAdapter<GroupieViewHolder>()
            binding.recyclerView.adapter = adapter
            // The footer is added last, so it is the item that the last-position checks in
            // onPreDraw and adjustPrevButtonPosition act on.
            adapter.update(
                listOfNotNull(
                    ListHeaderItem(viewModel, appearance),
                    appearance.description?.let { TextComponentItem(it) }
                ) + viewModel.inputItems.map {
                    ListItem(it, viewModel, appearance, viewLifecycleOwner)
                } + listOf(
                    ListFooterItem(viewLifecycleOwner, viewModel, appearance)
                )
            )

            viewModel.prevButtonEnabled.distinctUntilChanged().observe(
                viewLifecycleOwner
            ) { enabled ->
                binding.btnPrev.visibility = if (enabled) View.VISIBLE else View.GONE
            }

            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    adjustPrevButtonPosition()
                }
            })

            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val recyclerView = binding.recyclerView
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    var result = true
                    // Acts only when the final item is on screen; otherwise the draw goes ahead
                    // unchanged.
                    if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
                        val child = recyclerView.getChildAt(recyclerView.childCount - 1)
                        val top = child.paddingTop
                        // Content height is the child's bottom minus its current top padding. With
                        // a list 1000 high, a child bottom of 700 and a padding of 100, the new
                        // padding is 1000 - 600 = 400, which pushes the content to the list's
                        // bottom edge.
                        val paddingBottom = max(recyclerView.height - (child.bottom - top), 0)
                        if (paddingBottom != top) {
                            child.setPadding(child.paddingLeft, paddingBottom, child.paddingRight, child.paddingBottom)
                            // Returning false cancels this frame so the list is laid out again
                            // with the new padding. Once the padding equals the target, true is
                            // returned and the cycle ends.
                            result = false
                        }
                    }
                    adjustPrevButtonPosition()
                    return result
                }
            }
            binding.recyclerView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // The view's observer can differ after it is attached, so the listener is moved there.
            // Removing it first keeps it from being registered twice.
            binding.recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                    v.viewTreeObserver.addOnPreDrawListener(preDrawListener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    v.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
            })
        }
    }

    private fun adjustPrevButtonPosition() {
        val binding = binding ?: return
        val recyclerView = binding.recyclerView
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
            val child = recyclerView.getChildAt(recyclerView.childCount - 1)
            // The top of the last row's content, below its padding. With the button's top at 900
            // and y at 750, translationY is -150, lifting it. When y is 900 or more, min keeps it
            // at 0.
            val y = child.top + child.paddingTop
            binding.btnPrev.translationY = min(y - binding.btnPrev.top, 0).toFloat()
        } else {
            binding.btnPrev.translationY = 0f
        }
    }
}
