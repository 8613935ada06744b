/*
 * Shows a searchable list of shops grouped into sections and passes the user's actions to a host
 * through CallBack. newInstance stores three lists of shop cells and a design config as JSON
 * strings in the fragment arguments. onActivityCreated decodes them and passes them to the view
 * model. It then observes the view model's cells and copies each new list into YLShopAdapter. Text
 * typed into the search bar goes to the view model's filter. The view model reports cancel and
 * cell clicks back through this fragment's YLShopListViewModel.CallBack methods, which forward
 * them to callBack. When the list starts scrolling, the keyboard is hidden.
 */
package li.yapp.sdk.features.shop.presentation.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.TintContextWrapper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Types
import li.yapp.sdk.databinding.CellShopBinding
import li.yapp.sdk.databinding.CellShopSectionBinding
import li.yapp.sdk.databinding.FragmentShopListBinding
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopListCell
import li.yapp.sdk.features.shop.domain.entity.YLShopSectionCell
import li.yapp.sdk.features.shop.domain.usecase.YLShopListUseCase
import li.yapp.sdk.features.shop.presentation.viewmodel.YLShopListViewModel
import li.yapp.sdk.util.YLMoshiUtil

class YLShopListFragment : Fragment(), YLShopListViewModel.CallBack {

    companion object {
        private val logTag = YLShopListFragment::class.java.simpleName

        fun newInstance(
            favoriteSectionCells:List<YLShopCell>,
            nearestSectionCells:List<YLShopCell>,
            prefSectionCells:List<YLShopCell>,
            designConfig:YLShopData.DesignConfig) = YLShopListFragment().apply {
            arguments = Bundle().also {
                // Builds the runtime type List<YLShopCell> so Moshi can serialize each element as
                // a YLShopCell. The same type is rebuilt when the arguments are decoded.
                val typeOfYLShopListCells = Types.newParameterizedType(List::class.java, YLShopCell::class.java)
                // These argument keys must match the ones read in onActivityCreated, or those
                // sections decode to null.
                it.putString("ARGS_FAVORITE_SECTION_CELLS", YLMoshiUtil.toJson(favoriteSectionCells, typeOfYLShopListCells))
                it.putString("ARGS_NEAREST_SECTION_CELLS", YLMoshiUtil.toJson(nearestSectionCells, typeOfYLShopListCells))
                it.putString("ARGS_PREF_SECTION_CELLS", YLMoshiUtil.toJson(prefSectionCells, typeOfYLShopListCells))
                it.putString("ARGS_DESIGN_CONFIG", YLMoshiUtil.toJson(designConfig, YLShopData.DesignConfig::class.java))
            }
        }

        /**
         * Unwraps one TintContextWrapper layer to reach the Activity. If the view's context still
         * isn't an Activity, the keyboard is left as it is.
         */
        private fun Fragment.hideSoftwareKeyboard(view: View) {
            Log.d(logTag, "[hideSoftwareKeyboard] view=$view")
            val context = view.context.run {
                if (this is TintContextWrapper) baseContext
                else this
            }
            if (context is Activity) {
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The second call, with the application window token, runs only when the first
                // call reports that it hid the keyboard.
                if (inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)) {
                    inputMethodManager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
                }
            }
        }
    }

    /**
     * Implemented by the host and assigned to callBack. Every call is made through a null-safe
     * access, so nothing happens until callBack is set.
     */
    interface CallBack {
        fun sendScreenTrackingForShopSearch()
        fun onCancelClick()
        fun onShopCellClick(cell: YLShopListCell)
    }

    private lateinit var binding: FragmentShopListBinding
    /**
     * Resolves to null if the fragment has no activity at first access, and lazy keeps that null.
     * The provider is scoped to this fragment. setCallback registers the fragment so the view
     * model can call onCancelClick and onShopCellClick.
     */
    private val viewModel by lazy {
        activity?.application?.let {
            val usecase = YLShopListUseCase(it)
            ViewModelProvider(this, YLShopListViewModel.Factory(usecase)).get(YLShopListViewModel::class.java).also { vm ->
                vm.setCallback(this)
            }
        }
    }
    /**
     * Created together with the fragment, so the same adapter instance is set on every list view
     * this fragment creates.
     */
    private val adapter = YLShopAdapter()

    var callBack: CallBack? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(logTag,"[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        binding = FragmentShopListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(logTag,"[onActivityCreated] savedInstanceState=$savedInstanceState")

        with(binding) {
            // Lets the data-binding expressions observe LiveData.
            lifecycleOwner = this@YLShopListFragment

            list.adapter = adapter
            // Qualified because inside with(binding) an unqualified viewModel means the binding's
            // variable.
            viewModel = this@YLShopListFragment.viewModel

            // Tied to viewLifecycleOwner so updates stop when the view is destroyed. A null list
            // is shown as empty.
            this@YLShopListFragment.viewModel?.cells?.observe(
                this@YLShopListFragment.viewLifecycleOwner,
                Observer { cell ->
                    adapter.cells.clear()
                    adapter.cells.addAll(cell ?: listOf())
                    // Replaces the whole list and rebinds every row, since no per-item diff is
                    // computed.
                    adapter.notifyDataSetChanged()
                })

            arguments?.let { bundle ->
                bundle.getString("ARGS_DESIGN_CONFIG")?.let {
                    // A missing key or a null result from fromJson skips the config. It is passed
                    // to the view model before setCells runs.
                    YLMoshiUtil.fromJson<YLShopData.DesignConfig>(it, YLShopData.DesignConfig::class.java)?.let { designConfig ->
                        this@YLShopListFragment.viewModel?.setDesignConfig(designConfig)
                    }
                }

                val typeOfYLShopListCells = Types.newParameterizedType(List::class.java, YLShopCell::class.java)

                // Each section becomes null when its key is absent or fromJson returns null.
                // setCells receives those nulls as they are.
                val favoriteSectionCells = bundle.getString("ARGS_FAVORITE_SECTION_CELLS")?.run {
                    YLMoshiUtil.fromJson<List<YLShopCell>>(this, typeOfYLShopListCells)
                }

                val nearestSectionCells = bundle.getString("ARGS_NEAREST_SECTION_CELLS")?.run {
                    YLMoshiUtil.fromJson<List<YLShopCell>>(this, typeOfYLShopListCells)
                }

                val prefSectionCells = bundle.getString("ARGS_PREF_SECTION_CELLS")?.run {
                    YLMoshiUtil.fromJson<List<YLShopCell>>(this, typeOfYLShopListCells)
                }

                this@YLShopListFragment.viewModel?.setCells(favoriteSectionCells, nearestSectionCells, prefSectionCells)
            }

            with(searchBarText) {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        Log.d(logTag, "[afterTextChanged] s=$s")
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        Log.d(
                            logTag,
                            "[beforeTextChanged] s=$s start=$start count=$count after=$after"
                        )
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        Log.d(
                            logTag,
                            "[onTextChanged] s=$s start=$start count=$count before=$before"
                        )
                        // Runs on every keystroke with the full current text, not only the changed
                        // part. A null text becomes an empty query.
                        this@YLShopListFragment.viewModel?.filter(s?.toString() ?: "")
                    }
                })
            }

            // Hide the keyboard when the list starts scrolling from rest
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Starts idle, so the first drag after the listener is added already counts as a
                // start from rest.
                private var lastScrollState = RecyclerView.SCROLL_STATE_IDLE
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires only on a change away from idle. For example, IDLE to DRAGGING hides
                    // the keyboard, but DRAGGING to SETTLING does not, because lastScrollState is
                    // no longer idle.
                    if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE && searchBarText.isFocusable) {
                        // Moves focus off the search field. This works only because the root is
                        // made focusable below.
                        root.requestFocus()
                        hideSoftwareKeyboard(searchBarText)
                    }
                    lastScrollState = newState
                }
            })

            // Required so that root.requestFocus() in the scroll listener can take focus from the
            // search field.
            root.apply {
                isFocusable = true
                isFocusableInTouchMode = true
            }
        }
    }

    override fun onCancelClick() {
        callBack?.onCancelClick()
    }

    override fun onResume() {
        super.onResume()
        // Sends screen tracking on every resume, including returns from other screens.
        callBack?.sendScreenTrackingForShopSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.cells?.removeObservers(this)
    }

    override fun onShopCellClick(cell: YLShopListCell) {
        Log.d(logTag, "[onShopCellClick] cell=$cell")
        callBack?.onShopCellClick(cell)
    }

    /**
     * Holds a general binding. setSection and setShop each cast it to their own binding type and
     * do nothing if it is the other type.
     */
    class YLShopViewHolder(val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            private val logTag = YLShopViewHolder::class.java.simpleName
        }

        fun setSection(cell: YLShopSectionCell) {
            Log.d(logTag, "[setSection] cell=$cell")
            (binding as? CellShopSectionBinding)?.apply {
                this.cell = cell
            }
        }

        fun setShop(cell: YLShopListCell) {
            Log.d(logTag, "[setShop] cell=$cell")
            (binding as? CellShopBinding)?.apply {
                val context = this.root.context
                // Looks through at most one ContextWrapper layer for a LifecycleOwner. If none is
                // found, the row's cell and lifecycle owner are not set at all.
                val owner = when (context) {
                    is LifecycleOwner -> context
                    is ContextWrapper -> context.baseContext as? LifecycleOwner
                    else -> null
                }
                owner?.let {
                    lifecycleOwner = it
                    this.cell = cell
                    // Tints the favorite icon only when the design config supplies a color.
                    // Otherwise the icon keeps its existing color filter.
                    cell.designConfig.listFavoriteColor.value?.let { color ->
                        favorite.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    }
                }
            }
        }
    }

    class YLShopAdapter : RecyclerView.Adapter<YLShopViewHolder>() {
        companion object {
            private val logTag = YLShopAdapter::class.java.simpleName
        }
        /**
         * The value is the integer returned from getItemViewType and received by
         * onCreateViewHolder.
         */
        enum class ViewType(private val value: Int) {
            SECTION(0),
            CONTENTS(1);

            fun getValue(): Int {
                return this.value
            }
        }

        /**
         * Holds both section cells and shop cells in display order, filled only by the cells
         * observer.
         */
        val cells = mutableListOf<Any>()

        /**
         * A YLShopSectionCell gives 0. Every other item, whether a YLShopCell or not, gives 1.
         */
        override fun getItemViewType(position: Int): Int {
            return when(cells[position]) {
                is YLShopSectionCell -> {
                    ViewType.SECTION.getValue()
                }
                is YLShopCell -> {
                    ViewType.CONTENTS.getValue()
                }
                else -> {
                    ViewType.CONTENTS.getValue()
                }
            }
        }

        override fun getItemCount(): Int {
            cells.size
            return cells.size
        }

        override fun onBindViewHolder(holder: YLShopViewHolder, position: Int) {
            Log.d(logTag, "[onBindViewHolder] holder=$holder, position=$position")
            // Items that are neither YLShopSectionCell nor YLShopListCell are not bound.
            when(val cell = cells[position]) {
                is YLShopSectionCell -> {
                    holder.setSection(cell)
                }
                is YLShopListCell-> {
                    holder.setShop(cell)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): YLShopViewHolder {
            Log.d(logTag, "[onCreateViewHolder] parent=$parent, viewType=$viewType")
            with(LayoutInflater.from(parent.context)) {
                // Any view type other than SECTION falls back to the shop cell layout, matching
                // getItemViewType's default.
                val binding = when(viewType) {
                    ViewType.SECTION.getValue() -> {
                        CellShopSectionBinding.inflate(this, parent, false)
                    }
                    ViewType.CONTENTS.getValue() -> {
                        CellShopBinding.inflate(this, parent, false)
                    }
                    else -> {
                        CellShopBinding.inflate(this, parent, false)
                    }
                }
                return YLShopViewHolder(binding)
            }
        }
    }
}
