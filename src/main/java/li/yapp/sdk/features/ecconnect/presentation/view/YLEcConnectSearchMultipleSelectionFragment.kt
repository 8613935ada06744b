/*
 * Shows the items of one search section as a multi-select list and reports the chosen ones to a
 * view model shared with the parent fragment. newInstance puts the section info into the
 * arguments. onViewCreated binds the layout, builds the RecyclerView and its SelectionTracker in
 * setupList, then observes childMap to fill the adapter and pre-select items whose itemId is
 * already in info.param. The adapter asks the tracker through the isSelected lambda whether each
 * row is selected. Back press and toolbar navigation both go through close, which writes the
 * selected ids back and pops this fragment.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.graphics.BitmapFactory
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentEcConnectSearchMultipleSelectionBinding
import li.yapp.sdk.databinding.ItemEcConnectSearchMultipleSelectionBinding
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchMultipleSelectionInfo
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel
import unnamed.SelectionCloseClickListener

internal class YLEcConnectSearchMultipleSelectionFragment : Hilt_YLEcConnectSearchMultipleSelectionFragment(R.layout.fragment_ec_connect_search_multiple_selection) {
    companion object {
        private val TAG = YLEcConnectSearchMultipleSelectionFragment::class.simpleName

        fun newInstance(info: SearchMultipleSelectionInfo): YLEcConnectSearchMultipleSelectionFragment {
            val TAG = Companion.TAG
            logInfo(TAG) { "[newInstance] info=$info" }
            val fragment = YLEcConnectSearchMultipleSelectionFragment()
            fragment.arguments = Bundle().apply {
                // The key must match the one read in the lazy info property; a different key makes
                // that read throw.
                putParcelable("BUNDLE_KEY_INFO", info)
            }
            return fragment
        }
    }

    /**
     * Scoped to the parent fragment so the selection written in close is seen there; this fragment
     * must be added as a child fragment, or the cast fails.
     */
    private val viewModel by viewModels<YLEcConnectSearchViewModel>({ parentFragment as ViewModelStoreOwner })

    private var binding: FragmentEcConnectSearchMultipleSelectionBinding? = null

    /**
     * Enabled from construction, so while the view is alive back presses go to close instead of
     * the default back handling.
     */
    private val backPressureCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            close()
        }
    }

    private val info: SearchMultipleSelectionInfo by lazy {
        // Resolved on first use, after arguments are set; a fragment built without newInstance
        // throws here.
        arguments?.getParcelable<SearchMultipleSelectionInfo>("BUNDLE_KEY_INFO") ?: throw IllegalArgumentException("引数が設定されていません")
    }

    /**
     * Stays null until setupList runs and also when the layout has no list view; then close
     * reports an empty selection.
     */
    var selectionTracker: SelectionTracker<SearchDrillDownInfo.ListItem>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Later callbacks go through binding? and do nothing once the view is gone.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val TAG = Companion.TAG
        logInfo(TAG) { "[onSaveInstanceState] outState=$outState"}
        // Writes the tracker's selection into the state that setupList hands back to
        // onRestoreInstanceState.
        selectionTracker?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val TAG = Companion.TAG
        logInfo(TAG) { "[onViewCreated] view=$view, savedInstanceState=$savedInstanceState" }
        binding = FragmentEcConnectSearchMultipleSelectionBinding.bind(view).apply {
            setInfo(this@YLEcConnectSearchMultipleSelectionFragment.info)
            // The toolbar is nullable in the binding, so the back icon and navigation handler are
            // set only when the layout has one.
            toolbar?.let { toolbar ->
                toolbar.setNavigationIcon(
                    BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.ico_back_chevron)).also {
                        // SRC_ATOP keeps the chevron's shape from its alpha and fills it with the
                        // configured back color.
                        it.colorFilter = PorterDuffColorFilter(this@YLEcConnectSearchMultipleSelectionFragment.info.appearance.back.color, PorterDuff.Mode.SRC_ATOP)
                    }
                )
                toolbar.setNavigationOnClickListener {
                    close()
                }
            }
            // Must run before the childMap observer is registered, because that observer selects
            // items through selectionTracker.
            setupList(savedInstanceState)
            clear.setOnClickListener(SelectionCloseClickListener(0, this@YLEcConnectSearchMultipleSelectionFragment))
            ok.setOnClickListener(SelectionCloseClickListener(1, this@YLEcConnectSearchMultipleSelectionFragment))
        }
        info.appearance.loading?.let { loading ->
            val color = loading.color
            // The "**" key path matches every layer of the animation, so each one is drawn in the
            // loading color.
            binding?.loading?.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, object : SimpleLottieValueCallback<ColorFilter> {
                override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>?): ColorFilter {
                    return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
            })
        }
        // Shows the items of this section and selects those already chosen in the current parameters
        viewModel.childMap.observe(viewLifecycleOwner, { map ->
            val selectedItems = map[info.section]?.filter { info.param.contains(it.itemId) } ?: emptyList()
            // Replaces the whole list; for example, if the section holds items a, b and c and
            // info.param holds the ids of a and c, all three are shown and a and c are selected
            // below.
            adapter.items.clear()
            adapter.items.addAll(map[info.section] ?: emptyList())
            adapter.notifyDataSetChanged()
            // Must come after the items are added, since the key provider finds each key's
            // position with indexOf on adapter.items.
            selectionTracker?.setItemsSelected(selectedItems, true)
            selectionTracker?.clearProvisionalSelection()
            // The loading animation is hidden only once the first childMap value arrives.
            binding?.loading?.visibility = View.GONE
        })
        // Tied to the view lifecycle, so it is dropped with the view; close also removes it by
        // hand.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressureCallback)
    }

    fun close() {
        // The tracker's keys are whole ListItems; only their itemId values are sent to the view
        // model.
        val selectedItems = selectionTracker?.selection?.toList() ?: emptyList()
        viewModel.setSelectedParam(info.section, selectedItems.map { it.itemId })
        // The selection is stored before popping, so the parent reads the new values once this
        // fragment is gone.
        parentFragmentManager.popBackStack()
        // Removed by hand so later back presses reach other handlers, even before the view
        // lifecycle drops it.
        backPressureCallback.remove()
    }

    /**
     * Reads selectionTracker when called, not when created, so the adapter built before the
     * tracker still sees it; without a tracker every row looks unselected.
     */
    private val isSelected: (SearchDrillDownInfo.ListItem) -> Boolean = { info -> selectionTracker?.isSelected(info) ?: false }

    /**
     * Held by the fragment, so the same adapter is reused if the view is created again.
     */
    private val adapter by lazy {
        MultipleSelectionAdapter(info.appearance.list, isSelected)
    }

    internal class MultipleSelectionAdapter(
        private val appearance: SearchSelectionAppearance.List,
        private val isSelected: (SearchDrillDownInfo.ListItem) -> Boolean
    ) : RecyclerView.Adapter<MultipleSelectionViewHolder>() {
        /**
         * Filled by the fragment's observer and read by MultipleSelectionKeyProvider, so both
         * share one list of positions.
         */
        val items = mutableListOf<SearchDrillDownInfo.ListItem>()

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: MultipleSelectionViewHolder, position: Int) {
            val TAG = Companion.TAG
            logInfo(TAG) { "[onBindViewHolder] holder=$holder, position=$position" }
            holder.binding.setInfo(items[position])
            holder.binding.setAppearance(appearance)
            // Both branches set every styled property because holders are recycled and would
            // otherwise keep a previous row's look.
            if (isSelected(items[position])) {
                holder.binding.itemContainer.setBackgroundColor(appearance.selectedBackgroundColor)
                holder.binding.title.setTextColor(appearance.selectedTitleColor)
                holder.binding.title.setTypeface(null, appearance.selectedTitleStyle)
                holder.binding.title.textSize = appearance.selectedTitleSize.toFloat()
                holder.binding.check.visibility = View.VISIBLE
            }
            else {
                holder.binding.itemContainer.setBackgroundColor(appearance.backgroundColor)
                holder.binding.title.setTextColor(appearance.titleColor)
                holder.binding.title.setTypeface(null, appearance.titleStyle)
                holder.binding.title.textSize = appearance.titleSize.toFloat()
                // INVISIBLE keeps the check mark's space, so titles stay aligned with the selected
                // rows.
                holder.binding.check.visibility = View.INVISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultipleSelectionViewHolder {
            val TAG = Companion.TAG
            logInfo(TAG) { "[onCreateViewHolder] parent=$parent, viewType=$viewType" }
            return MultipleSelectionViewHolder(
                ItemEcConnectSearchMultipleSelectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    internal class MultipleSelectionViewHolder(val binding: ItemEcConnectSearchMultipleSelectionBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The position comes from adapterPosition at call time, and the key is the item bound
         * through setInfo in onBindViewHolder.
         */
        fun getItemDetails(): ItemDetailsLookup.ItemDetails<SearchDrillDownInfo.ListItem> =
            object : ItemDetailsLookup.ItemDetails<SearchDrillDownInfo.ListItem>() {
                override fun getPosition(): Int = adapterPosition
                override fun getSelectionKey(): SearchDrillDownInfo.ListItem? = binding.info
            }
    }

    private fun FragmentEcConnectSearchMultipleSelectionBinding.setupList(savedInstanceState: Bundle?) {
        val TAG = Companion.TAG
        logInfo(TAG) { "[setupList] savedInstanceState=$savedInstanceState" }
        list?.let { recyclerView ->
            adapter.items.clear()
            recyclerView.adapter = adapter
            // The tracker id names its saved state, so saving and restoring must use the same id.
            val tracker = SelectionTracker.Builder(
                "search-multiple-selection",
                recyclerView,
                MultipleSelectionKeyProvider(adapter),
                MultipleSelectionDetailsLookup(recyclerView),
                StorageStrategy.createParcelableStorage(SearchDrillDownInfo.ListItem::class.java)
            ).withSelectionPredicate(object : SelectionTracker.SelectionPredicate<SearchDrillDownInfo.ListItem>() {
                // Every key and position may change state, and several items may be selected at
                // once.
                override fun canSetStateForKey(key: SearchDrillDownInfo.ListItem, nextState: Boolean) = true
                override fun canSetStateAtPosition(position: Int, nextState: Boolean) = true
                override fun canSelectMultiple() = true
            }).build()
            selectionTracker = tracker
            // Restores the selection saved in onSaveInstanceState when the view is created again.
            tracker.onRestoreInstanceState(savedInstanceState)
        }
    }

    /**
     * SCOPE_CACHED asks for keys only of items that are laid out or cached; getPosition relies on
     * ListItem equality and returns -1 for a key not in the list.
     */
    internal class MultipleSelectionKeyProvider(private val adapter: MultipleSelectionAdapter) : ItemKeyProvider<SearchDrillDownInfo.ListItem>(ItemKeyProvider.SCOPE_CACHED) {
        override fun getKey(position: Int): SearchDrillDownInfo.ListItem? {
            return adapter.items[position]
        }

        override fun getPosition(key: SearchDrillDownInfo.ListItem): Int {
            return adapter.items.indexOf(key)
        }
    }

    internal class MultipleSelectionDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<SearchDrillDownInfo.ListItem>() {
        override fun getItemDetails(e: MotionEvent): ItemDetails<SearchDrillDownInfo.ListItem> {
            // Any touch that is not over a MultipleSelectionViewHolder row falls through to
            // EmptyItem.
            val view = recyclerView.findChildViewUnder(e.x, e.y)
            if (view != null) {
                val viewHolder = recyclerView.getChildViewHolder(view)
                if (viewHolder is MultipleSelectionViewHolder) {
                    return viewHolder.getItemDetails()
                }
            }
            return EmptyItem
        }

        // Stands for a touch outside of any item; the out-of-range position marks it as no item
        object EmptyItem : ItemDetails<SearchDrillDownInfo.ListItem>() {
            override fun getPosition() = Int.MAX_VALUE
            /**
             * Each call returns a new default ListItem as the key.
             */
            override fun getSelectionKey() = SearchDrillDownInfo.ListItem()
        }
    }
}
