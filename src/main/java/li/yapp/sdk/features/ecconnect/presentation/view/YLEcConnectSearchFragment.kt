/*
 * Filter screen of the EC search. It reads SearchInfo from its arguments, sets up the view model
 * and binds the toolbar and the list. The list is rebuilt from searchItemData by
 * YLEcConnectSearchFragmentSearchListLambda1. A single-selection item opens
 * YLEcConnectCategoryFragment with this fragment as listener, and a multiple-selection item opens
 * YLEcConnectSearchMultipleSelectionFragment; both go on the child back stack. A single choice
 * comes back through changeParam into the view model. The view model's actions end the screen:
 * Search finishes the activity with RESULT_OK and the search param, and Close cancels.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.closeSoftwareKeyboard
import li.yapp.sdk.databinding.FragmentEcConnectSearchTopBinding
import li.yapp.sdk.features.ecconnect.domain.entity.SearchInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchMultipleSelectionInfo
import li.yapp.sdk.features.ecconnect.presentation.view.item.SearchDrillDownItem
import li.yapp.sdk.features.ecconnect.presentation.view.item.SearchPriceItem
import li.yapp.sdk.features.ecconnect.presentation.view.item.SearchSaleItem
import li.yapp.sdk.features.ecconnect.presentation.view.item.SearchSortItem
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectSearchViewModel
import unnamed.PriceParamSetter
import unnamed.SearchDrillDownAction
import unnamed.SearchKeyboardCloseAction

/**
 * 絞り込み検索画面: カテゴリ・ブランド・サイズ・カラー・価格・セール・並び替えを選び、
 * 検索条件(SearchParam)を結果として一覧画面に返す
 */
@AndroidEntryPoint
class YLEcConnectSearchFragment : Hilt_YLEcConnectSearchFragment(R.layout.fragment_ec_connect_search_top),
    YLEcConnectCategoryFragment.SearchParamChangeListener {

    companion object {
        /**
         * newInstance stores SearchInfo under this key, and onViewCreated reads it back.
         */
        private const val BUNDLE_KEY_INFO = "BUNDLE_KEY_INFO"

        fun newInstance(searchInfo: SearchInfo) = YLEcConnectSearchFragment().also {
            it.arguments = Bundle().apply { putParcelable(BUNDLE_KEY_INFO, searchInfo) }
        }
    }

    /**
     * The view model is scoped to this fragment. It is internal so the list observer class can
     * call its setters.
     */
    internal val viewModel by viewModels<YLEcConnectSearchViewModel>()

    /** 検索項目のリスト */
    val searchListSection = Section()

    /** 開いている単一選択(カテゴリ・ブランド)画面の項目 */
    private var drillDownSection: SearchDrillDownInfo.Section? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or not a SearchInfo, this returns before setup and binding,
        // so the screen stays empty.
        val info = arguments?.getParcelable<Parcelable>(BUNDLE_KEY_INFO) as? SearchInfo ?: return
        // setup runs before the binding below, which reads viewModel.appearance.
        viewModel.setup(info)

        FragmentEcConnectSearchTopBinding.bind(view).also { binding ->
            binding.appearance = viewModel.appearance
            binding.viewModel = viewModel
            // With a lifecycle owner, the layout's LiveData bindings update while the view is
            // alive.
            binding.lifecycleOwner = viewLifecycleOwner
            // Without an appearance the toolbar keeps its layout icon. With one, the close icon is
            // tinted with the close image colour; SRC_ATOP takes the colour and keeps the icon's
            // shape.
            viewModel.appearance?.let { appearance ->
                binding.toolbar.navigationIcon = ContextCompat.getDrawable(view.context, R.drawable.ic_close_black_24dp)?.also {
                    it.colorFilter = PorterDuffColorFilter(appearance.close.imageColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
            binding.toolbar.setNavigationOnClickListener { close(Activity.RESULT_CANCELED, null) }
            // The adapter holds the single section. Later changes replace the section's items, not
            // the adapter.
            binding.searchList.adapter = GroupAdapter<GroupieViewHolder>().apply { add(searchListSection) }
            binding.searchList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    viewModel.onSearchListScrollStateChanged(newState)
                }
            })
        }

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.searchItemData.observe(viewLifecycleOwner, YLEcConnectSearchFragmentSearchListLambda1(this))
        viewModel.action.observe(viewLifecycleOwner) { action ->
            when (action) {
                is YLEcConnectSearchViewModel.Action.Search -> close(
                    Activity.RESULT_OK,
                    Intent().putExtra(YLEcConnectListFragment.KEY_FILTER_PARAM, action.searchParam)
                )
                YLEcConnectSearchViewModel.Action.CloseSoftKeyboard -> activity?.closeSoftwareKeyboard()
                YLEcConnectSearchViewModel.Action.Close -> close(Activity.RESULT_CANCELED, null)
            }
        }
    }

    /**
     * This does nothing when detached. The result is set before finish, so the caller receives it.
     */
    private fun close(resultCode: Int, data: Intent?) {
        activity?.let {
            it.setResult(resultCode, data)
            it.finish()
        }
    }

    /**
     * 項目の選択画面を開く: カテゴリ・ブランドは階層選択、サイズ・カラーは複数選択
     */
    fun transitToDrillDownFragment(info: SearchDrillDownInfo, ids: List<String>, queryParams: QueryParamInfo) {
        val fragment = when (info.type) {
            SearchDrillDownInfo.Type.SINGLE_SELECTION -> {
                // Brand uses the brand tree, and every other section uses the categories; only the
                // first root is used.
                val root = when (info.section) {
                    SearchDrillDownInfo.Section.BRAND -> queryParams.brands
                    else -> queryParams.categories
                }.firstOrNull() ?: return
                // changeParam needs this section to know where a single choice belongs. Only
                // single selection sets it.
                drillDownSection = info.section
                YLEcConnectCategoryFragment.newInstance(
                    title = info.title,
                    selectCategory = ids.firstOrNull()?.let { root.getSingleSelectionParamFrom(it) },
                    categoryInfo = root,
                    appearance = info.childAppearance,
                    listener = this
                )
            }
            SearchDrillDownInfo.Type.MULTIPLE_SELECTION -> YLEcConnectSearchMultipleSelectionFragment.newInstance(
                SearchMultipleSelectionInfo(info.section, info.title, ids, info.childAppearance)
            )
        }
        // The child screen is added over the container and put on the back stack, so Back returns
        // to the list.
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun changeParam(item: QueryParamInfo.BaseParam) {
        // Nothing is written until a single-selection screen has been opened.
        val section = drillDownSection ?: return
        // Only a single-selection param is stored, as a one-item id list; any other param type is
        // ignored.
        if (item is QueryParamInfo.SingleSelectionParam) {
            viewModel.setSelectedParam(section, listOf(item.value.id))
        }
    }
}

/**
 * 検索項目のリストを組み立てる: 検索項目データが届くたびに、あるものだけを項目にしてリストを置き換える
 */
internal class YLEcConnectSearchFragmentSearchListLambda1(
    val fragment: YLEcConnectSearchFragment
) : Observer<YLEcConnectSearchViewModel.SearchItemData> {

    /**
     * Items are added in a fixed order: category, brand, size, colour, then price, sale and sort.
     * Absent data adds no item.
     */
    override fun onChanged(itemData: YLEcConnectSearchViewModel.SearchItemData) {
        val items = mutableListOf<Group>()
        // The actionId is the position in this list, counted before the null check. So with no
        // category, brand still gets actionId 1.
        listOf(itemData.categoryInfo, itemData.brandInfo, itemData.sizeInfo, itemData.colorInfo)
            .forEachIndexed { actionId, info ->
                info?.let { items += SearchDrillDownItem(it, SearchDrillDownAction(actionId, it, this, itemData)) }
            }
        itemData.priceInfo?.let {
            // The price item gets two setters, numbered 0 and 1. The keyboard-close actions are
            // numbered 0, 1 and 2 for price, sale and sort.
            items += SearchPriceItem(
                fragment.viewLifecycleOwner, it,
                PriceParamSetter(0, this), PriceParamSetter(1, this), SearchKeyboardCloseAction(0, this)
            )
        }
        itemData.saleInfo?.let {
            items += SearchSaleItem(it, { toggles -> fragment.viewModel.setSaleParam(toggles) }, SearchKeyboardCloseAction(1, this))
        }
        itemData.sortInfo?.let {
            items += SearchSortItem(it, { sort -> fragment.viewModel.setSortParam(sort) }, SearchKeyboardCloseAction(2, this))
        }
        // update replaces the section's contents, so items whose data has vanished leave the list.
        fragment.searchListSection.update(items)
    }
}
