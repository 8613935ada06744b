/*
 * Hosts a pager of category child pages that the user drills through level by level to pick one
 * category value. onCreate seeds the view model with the previous selection. The adapter builds
 * each page with that same view model. The view model then drives navigation through goChild,
 * backCategory, closeCategory and changeParam. The pager cannot be swiped, so pages change only
 * through these calls and the back-key handler. The isChanging flag, shared by the key handler and
 * the navigation methods, makes a transition request return early while it is set.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import li.yapp.sdk.databinding.FragmentEcConnectCategoryBinding
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectCategoryViewModel
import li.yapp.sdk.fragment.YLBaseFragment

/**
 * EcConnect 商品カテゴリの選択に使用するフラグメント
 */
class YLEcConnectCategoryFragment : YLBaseFragment(), YLEcConnectCategoryViewModel.Callback {

    companion object {
        /**
         * Returned by getCount, so the pager holds at most 20 levels, and the target index that
         * goChild computes from idBreadCrumb must stay below it.
         */
        const val CATEGORY_PAGE_MAX = 20
        val TAG = YLEcConnectCategoryFragment::class.java.simpleName

        private const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        private const val ARGUMENT_SELECT_CATEGORY = "ARGUMENT_SELECT_CATEGORY"
        private const val ARGUMENT_CATEGORY_INFO = "ARGUMENT_CATEGORY_INFO"
        private const val ARGUMENT_APPEARANCE = "ARGUMENT_APPEARANCE"

        fun newInstance(
                title : String,
                selectCategory : QueryParamInfo.SingleSelectionParam?,
                categoryInfo : QueryParamInfo.SingleSelectionParam,
                appearance : SearchSelectionAppearance,
                listener : SearchParamChangeListener
        ) : YLEcConnectCategoryFragment {
            val fragment = YLEcConnectCategoryFragment()
            fragment.arguments = Bundle().apply {
                putString(ARGUMENT_TITLE, title)
                putParcelable(ARGUMENT_SELECT_CATEGORY, selectCategory)
                putParcelable(ARGUMENT_CATEGORY_INFO, categoryInfo)
                putParcelable(ARGUMENT_APPEARANCE, appearance)
            }
            // The listener is set on the instance rather than placed in the arguments Bundle; an
            // instance recreated by the system tells the parent fragment that implements it.
            fragment.listener = listener
            return fragment
        }
    }

    private val title : String by lazy {
        arguments?.getString(ARGUMENT_TITLE) ?: ""
    }

    private val selectCategory : QueryParamInfo.SingleSelectionParam? by lazy {
        arguments?.getParcelable<QueryParamInfo.SingleSelectionParam>(ARGUMENT_SELECT_CATEGORY)
    }

    private val categoryInfo : QueryParamInfo.SingleSelectionParam by lazy {
        // The !! makes the arguments a precondition: reading categoryInfo or appearance on an
        // instance built without newInstance throws, first when getItem runs.
        arguments?.getParcelable<QueryParamInfo.SingleSelectionParam>(ARGUMENT_CATEGORY_INFO)!!
    }

    private val appearance : SearchSelectionAppearance by lazy {
        arguments?.getParcelable<SearchSelectionAppearance>(ARGUMENT_APPEARANCE)!!
    }

    /**
     * Created on first access, which is in onCreate; the factory receives this fragment, which
     * implements YLEcConnectCategoryViewModel.Callback.
     */
    val viewModel : YLEcConnectCategoryViewModel by lazy {
        val factory = YLEcConnectCategoryViewModel.Factory(this)
        ViewModelProviders.of(this, factory).get(YLEcConnectCategoryViewModel::class.java)
    }

    var listener : SearchParamChangeListener? = null

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through binding?.let,
     * so late callbacks do nothing with the view.
     */
    var binding : FragmentEcConnectCategoryBinding? = null

    var pagerAdapter : CategoryPagerAdapter? = null

    /**
     * Read by the back-key handler, backCategory and closeCategory.
     */
    private var isChanging = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the previous selection, possibly null, to the view model before the pager creates
        // any child page.
        viewModel.setup(selectCategory)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = FragmentEcConnectCategoryBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pagerAdapter の初期化
        pagerAdapter = CategoryPagerAdapter(childFragmentManager)
        binding?.let { binding ->
            binding.categoryPager.apply {
                adapter = pagerAdapter
                setCurrentItem(0, false)
                scrollable = false
            }
            // Fragmentの表示
            val item = pagerAdapter?.instantiateItem(binding.categoryPager, 0) as? YLEcConnectCategoryChildFragment
            item?.run {
                showView()
                // 引数からカテゴリ情報を与える
                setChildCategory(selectCategory)
            }
            // 戻るボタンの取得
            binding.root.apply {
                isFocusableInTouchMode = true
                requestFocus()
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only ACTION_DOWN is acted on and consumed; the matching ACTION_UP falls
                        // through to return false.
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            // On page 0 back closes the fragment; deeper it steps up one level,
                            // e.g. currentItem 3 goes back to page 2. Back is still consumed when
                            // isChanging blocks the close.
                            if (!isChanging && binding.categoryPager.currentItem <= 0) {
                                closeCategory()
                            } else if (binding.categoryPager.currentItem > 0) {
                                backCategory(binding.categoryPager.currentItem - 1)
                            }
                            return@setOnKeyListener true
                        }
                    }
                    return@setOnKeyListener false
                }
            }
        }
    }

    /**
     * カテゴリビューの戻る遷移
     */
    override fun backCategory(position: Int) {
        if (isChanging) return
        isChanging = true
        binding?.let { binding ->
            val item = pagerAdapter?.instantiateItem(binding.categoryPager, position) as? YLEcConnectCategoryChildFragment
            // The target page is shown and reloaded before the animated scroll, so it has content
            // while sliding in.
            item?.run {
                showView()
                reloadData()
            }
            binding.categoryPager.setCurrentItem(position, true)
        }
        isChanging = false
    }

    /**
     * カテゴリビューの閉じる遷移
     */
    override fun closeCategory() {
        if (isChanging) return
        isChanging = true
        binding?.let { binding ->
            val index = binding.categoryPager.currentItem
            // When leaving from a nested page, the page one level above the current one is hidden
            // before the back stack is popped.
            if (index > 0) {
                val item = pagerAdapter?.instantiateItem(binding.categoryPager, index - 1) as? YLEcConnectCategoryChildFragment
                item?.hideView()
            }
        }
        // If the fragment is detached, fragmentManager is null and nothing is popped.
        fragmentManager?.popBackStack()
    }

    /**
     * カテゴリビューの子カテゴリ遷移
     */
    override fun goChild(parent : QueryParamInfo.SingleSelectionParam) {
        // The target page is the breadcrumb length minus one, e.g. a parent with a three-entry
        // breadcrumb opens page 2.
        pagerAdapter?.let { pagerAdapter ->
            // Fragmentの表示
            binding?.categoryPager?.setCurrentItem(parent.idBreadCrumb.size - 1, true)
            // 子カテゴリを渡す
            val item = pagerAdapter.currentFragment
            // currentFragment is whatever setPrimaryItem last stored; the setCurrentItem call
            // above is what makes the target page primary.
            item?.run {
                showView()
                setChildCategory(parent)
                reloadData()
            }
        }
    }

    /**
     * 検索条件の変更通知インターフェイス
     */
    interface SearchParamChangeListener {
        fun changeParam(item : QueryParamInfo.BaseParam)
    }

    /**
     * The listener set in newInstance is used first; otherwise the parent fragment, if it
     * implements the interface. With neither, the change is not delivered. The close is posted 120
     * ms later through the view, so it does not run if there is no view.
     */
    override fun changeParam(category : QueryParamInfo.SingleSelectionParam) {
        (listener ?: parentFragment as? SearchParamChangeListener)?.changeParam(category)
        view?.postDelayed({
            closeCategory()
        }, 120)
    }

    /**
     * カテゴリ選択ページ管理アダプター
     * @param fm フラグメントマネージャ
     */
    inner class CategoryPagerAdapter(fm : FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Set by setPrimaryItem; null before the pager first sets a primary item, or when that
         * object is not a child fragment.
         */
        var currentFragment : YLEcConnectCategoryChildFragment? = null

        override fun setPrimaryItem(container : ViewGroup, position : Int, obj : Any) {
            currentFragment = obj as? YLEcConnectCategoryChildFragment
            super.setPrimaryItem(container, position, obj)
        }

        override fun getItem(position: Int): YLEcConnectCategoryChildFragment {
            // Pages share the title, categoryInfo, appearance and view model and differ only by
            // position, which is their depth in the tree.
            return YLEcConnectCategoryChildFragment.newInstance(title, categoryInfo, position, appearance, viewModel)
        }

        override fun getCount(): Int {
            return CATEGORY_PAGE_MAX
        }
    }
}
