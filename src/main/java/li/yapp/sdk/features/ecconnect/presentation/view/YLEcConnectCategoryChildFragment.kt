/*
 * Shows one level of a category picker as a list: a header row for the parent category, then one
 * row per child category, both fed from LiveData on a view model owned by this fragment. The view
 * model is built from the arguments packed by newInstance and is set up with the view model of the
 * enclosing YLEcConnectCategoryFragment. showView, hideView and setChildCategory only change local
 * state until reloadData runs, either on resume or when called directly, which pushes the stored
 * category into the view model and refreshes it. Selections the view model reports back through
 * the Callback are forwarded to the listener, or to the parent view model when there is none.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.databinding.CellEcConnectCategoryChildBinding
import li.yapp.sdk.databinding.CellEcConnectCategoryParentBinding
import li.yapp.sdk.databinding.FragmentEcConnectCategoryChildBinding
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryChildCell
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryParentCell
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryChildViewModel
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryViewModel
import li.yapp.sdk.fragment.YLBaseFragment

/**
 * Passes itself as the callback into its view model's factory, so the view model's selectCategory
 * and backCategory calls arrive in the overrides below.
 */
class YLEcConnectCategoryChildFragment : YLBaseFragment(), YLEcConnectCategoryChildViewModel.Callback {
    companion object {
        private val TAG: String = YLEcConnectCategoryChildFragment::class.java.simpleName

        private const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        private const val ARGUMENT_CATEGORY_INFO = "ARGUMENT_CATEGORY_INFO"
        private const val ARGUMENT_POSITION = "ARGUMENT_POSITION"
        private const val ARGUMENT_APPEARANCE = "ARGUMENT_APPEARANCE"

        /**
         * The category and appearance must be put here, because categoryInfo is read with a
         * non-null assertion and the view model is only set up when an appearance is present.
         */
        fun newInstance(title: String, categoryInfo: QueryParamInfo.SingleSelectionParam, position: Int, appearance: SearchSelectionAppearance, listener: CategorySelectListener): YLEcConnectCategoryChildFragment {
            val fragment = YLEcConnectCategoryChildFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_TITLE, title)
            bundle.putParcelable(ARGUMENT_CATEGORY_INFO, categoryInfo)
            bundle.putInt(ARGUMENT_POSITION, position)
            bundle.putParcelable(ARGUMENT_APPEARANCE, appearance)
            fragment.arguments = bundle
            // The listener is held only in a field, not in the arguments; an instance recreated by
            // the framework uses the parent's view model, which is the listener the parent passes.
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * A missing title argument gives an empty string, and a missing position gives 0.
     */
    private val titleLabel: String by lazy { arguments?.getString(ARGUMENT_TITLE) ?: "" }
    private val categoryInfo: QueryParamInfo.SingleSelectionParam  by lazy { arguments?.getParcelable<QueryParamInfo.SingleSelectionParam>(ARGUMENT_CATEGORY_INFO)!! }
    private val position: Int by lazy { arguments?.getInt(ARGUMENT_POSITION) ?: 0 }
    /**
     * Scoped to this fragment's own viewModelStore, so each child fragment gets a separate view
     * model, created on first access with the arguments read above.
     */
    private val childViewModel: YLEcConnectCategoryChildViewModel by lazy { ViewModelProvider(viewModelStore, YLEcConnectCategoryChildViewModel.Factory(requireActivity().application, titleLabel, categoryInfo, position, this))[YLEcConnectCategoryChildViewModel::class.java] }
    /**
     * Throws if this fragment is not hosted directly by a YLEcConnectCategoryFragment; it is first
     * read in onCreate, so the fragment must be added as that fragment's child.
     */
    private val parentViewModel: YLEcConnectCategoryViewModel by lazy { (parentFragment as? YLEcConnectCategoryFragment)?.viewModel ?: throw IllegalStateException() }
    private lateinit var adapter: CategoryChildAdapter
    /**
     * Only non-null between onCreateView and onDestroyView, which is why later code reaches it
     * through safe calls.
     */
    private var binding: FragmentEcConnectCategoryChildBinding? = null
    private var listener: CategorySelectListener? = null
    /**
     * Visibility is applied from this flag only when the view is created or reloadData runs.
     */
    private var viewShown = false
    /**
     * Held here until reloadData copies it into the view model before refreshing.
     */
    private var lastCategory: QueryParamInfo.SingleSelectionParam? = null

    interface CategorySelectListener {
        /**
         * goChild defaults to true.
         */
        fun selectCategory(category: QueryParamInfo.SingleSelectionParam, goChild: Boolean = true)
        fun backCategory(position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an appearance argument, setup is skipped and the view model is never linked to
        // the parent view model.
        val appearance = arguments?.getParcelable<SearchSelectionAppearance>(ARGUMENT_APPEARANCE)
        appearance?.let { childViewModel.setup(it, parentViewModel) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEcConnectCategoryChildBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        reloadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = CategoryChildAdapter()
        binding?.let {
            it.list.adapter = adapter
            // When the flag is false, the root keeps the visibility from its layout.
            if (viewShown) it.root.visibility = View.VISIBLE

            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = childViewModel
        }

        // Null emissions are ignored, so the header keeps its last cell.
        childViewModel.parentCategory.observe(viewLifecycleOwner, Observer {
            it?.let {
                adapter.parentCell = it
                adapter.notifyDataSetChanged()
            }
        })

        childViewModel.childCategory.observe(viewLifecycleOwner, Observer {
            it?.let {
                adapter.childCells = it
                // The header row and the row count change with the child list, so a full refresh
                // is used rather than a range update.
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Takes effect only on the next reloadData, such as the one in onResume.
     */
    fun setChildCategory(category: QueryParamInfo.SingleSelectionParam?) {
        lastCategory = category
    }

    override fun reloadData() {
        super.reloadData()
        // isClickingButton is only cleared while the view is shown.
        if (viewShown) {
            binding?.root?.visibility = View.VISIBLE
            childViewModel.isClickingButton = false
        }
        // Must come before refreshCategories so the refresh sees the category that was just set.
        childViewModel.lastCategory = lastCategory
        childViewModel.refreshCategories()
    }

    /**
     * Does not touch the view; the root becomes visible on the next reloadData or view creation.
     */
    fun showView() {
        viewShown = true
    }

    /**
     * Unlike showView, hides the view at once.
     */
    fun hideView() {
        viewShown = false
        binding?.root?.visibility = View.GONE
    }

    /**
     * A listener given to newInstance takes precedence over the parent view model.
     */
    override fun selectCategory(category: QueryParamInfo.SingleSelectionParam, goChild: Boolean) {
        (listener ?: parentViewModel).selectCategory(category, goChild)
    }

    override fun backCategory(position: Int) {
        (listener ?: parentViewModel).backCategory(position)
    }

    /**
     * Row 0 is the parent header, and rows 1 to n map to childCells[0] to childCells[n-1].
     */
    private inner class CategoryChildAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val className = CategoryChildAdapter::class.java.simpleName
        var childCells: List<YLEcConnectCategoryChildCell> = listOf()
        var parentCell: YLEcConnectCategoryParentCell? = null

        override fun getItemCount(): Int {
            // With three children there are four rows; with no children the header is also hidden,
            // even if parentCell is set.
            return if (childCells.isEmpty()) 0 else childCells.size + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The header is only bound when parentCell is non-null; otherwise the holder keeps
            // whatever it showed before.
            if (holder is CategoryParentViewHolder) {
                parentCell?.let { parent ->
                    holder.binding?.let { binding ->
                        binding.cell = parent
                        binding.viewModel = childViewModel
                        binding.lifecycleOwner = viewLifecycleOwner
                        // The root category shows the screen title instead of its own label
                        val title = if (parent.category.idBreadCrumb.size == 1 && parent.category.value.id == parent.category.idBreadCrumb[0]) {
                            childViewModel.categoryTitle.value ?: ""
                        } else {
                            parent.category.label
                        }
                        // The chosen title is inserted into the ec_connect_search_select_prefix
                        // string resource.
                        binding.parentName.text = binding.root.resources.getString(R.string.ec_connect_search_select_prefix, title)
                    }
                }
            } else if (holder is CategoryChildViewHolder) {
                // Shifted by one for the header: row 1 binds childCells[0].
                holder.binding?.cell = childCells[position - 1]
                holder.binding?.lifecycleOwner = viewLifecycleOwner
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // View type 0 is the header layout, and any other type gets the child layout.
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_ec_connect_category_parent, parent, false)
                    CategoryParentViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_ec_connect_category_child, parent, false)
                    CategoryChildViewHolder(view)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Only the first row is a header, matching the +1 in getItemCount.
            return if (position == 0) {
                0
            }else{
                1
            }
        }
    }

    private class CategoryParentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Bound once when the holder is created; the binding is nullable, so onBindViewHolder
         * reaches it through safe calls.
         */
        val binding: CellEcConnectCategoryParentBinding? = DataBindingUtil.bind(view)
    }

    private class CategoryChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: CellEcConnectCategoryChildBinding? = DataBindingUtil.bind(view)
    }
}
