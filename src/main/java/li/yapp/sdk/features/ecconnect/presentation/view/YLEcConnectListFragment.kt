/*
 * Shows a product list screen inside a host tab: a grid of product cells that pages in more items,
 * a header and toolbar styled from server-supplied appearance data, and entry points to search,
 * filter, cart and detail screens. The view model is created lazily on first access and drives the
 * screen: the fragment calls its setup, search and reload methods, observes its two live data
 * streams, and receives navigation and error events through the Callback interface. Navigation
 * methods share the isChanging flag to ignore repeated taps for 500 ms. The shared tab bar is slid
 * or faded around the detail transition and restored when back leaves the list.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.CellEcConnectListGridBinding
import li.yapp.sdk.databinding.FragmentEcConnectListBinding
import li.yapp.sdk.di.ApplicationEntryPoint
import li.yapp.sdk.features.ecconnect.data.YLEcConnectRemoteDataSource
import li.yapp.sdk.features.ecconnect.data.YLEcConnectRepository
import li.yapp.sdk.features.ecconnect.domain.entity.SearchInfo
import li.yapp.sdk.features.ecconnect.domain.entity.SearchParam
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.FreeWordSearchInfo
import li.yapp.sdk.features.ecconnect.domain.usecase.YLEcConnectListUseCase
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCell
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectListViewModel
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLGridLayoutManager
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.animation.AnimationListenerAdapter
import li.yapp.sdk.util.animation.YLAnimationUtil
import li.yapp.sdk.view.activity.FullScreenFragmentActivity
import li.yapp.sdk.view.activity.launchFullScreenFragmentActivity
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.binding.setTextStyle
import li.yapp.sdk.view.fragment.YLRootFragment

/**
 * EC商品一覧画面のフラグメント
 * [YLEcConnectListViewModel] と連携して画面表示を行う
 */
class YLEcConnectListFragment : YLBaseFragment(),
    YLEcConnectListViewModel.Callback,
    YLAnimationUtil.AnimationCallback,
    YLEcConnectDetailFragment.StateChangeListener {
    
    companion object {
        private val TAG = YLEcConnectListFragment::class.java.simpleName
        
        /**
         * Intent extra key that the filter launcher's result callback reads as a SearchParam
         * parcelable; KEY_SEARCH_TEXT is the matching key for the free-word search text.
         */
        const val KEY_FILTER_PARAM = "KEY_FILTER_PARAM"
        const val KEY_SEARCH_TEXT = "KEY_SEARCH_TEXT"

        /**
         * A repository passed here is used as is by the lazy view model. When it is null, the view
         * model builds its own repository from the tab bar entry's link.
         */
        fun newInstance(repository: YLEcConnectRepository? = null): YLEcConnectListFragment {
            val fragment = YLEcConnectListFragment()
            fragment.repository = repository
            return fragment
        }
    }
    
    /**
     * Tracks the last value given to setUserVisibleHint. sendScreen uses it to suppress analytics
     * while a scroll-menu page is off screen.
     */
    private var isUserVisible = false
    /**
     * Total item count from the latest product list data. The scroll listener compares it with the
     * adapter size to decide whether more pages remain.
     */
    private var totalCount = 0L

    /**
     * Both launchers are registered in onAttach, before the fragment is created, because result
     * registration must happen by then. They stay null only if onAttach has not run.
     */
    private var searchLauncher : ActivityResultLauncher<Intent>? = null
    private var filterLauncher : ActivityResultLauncher<Intent>? = null

    /**
     * Stays null until newInstance supplies it or the lazy view model builds it. It is then passed
     * on to the detail fragment so both screens share it.
     */
    private var repository: YLEcConnectRepository? = null

    /**
     * Main activity's tab bar, captured in onStart. The back handler and openEcConnectDetail move
     * or hide it.
     */
    private var tabbar: LinearLayout? = null
    
    /**
     * Latest snackbar shown by either error method, kept so onPause can dismiss it if it is still
     * on screen.
     */
    private var snackbar: Snackbar? = null
    
    // 画面のデータバインディング
    private var binding: FragmentEcConnectListBinding? = null

    /**
     * Created in onViewCreated and attached to the list; the observers push cells, span count and
     * cell appearance into it.
     */
    private var adapter: ItemListAdapter? = null

    /**
     * Kept so a grid column change from the appearance data can update the decoration's column
     * count without re-adding it.
     */
    private var itemDecoration: GridItemDecoration? = null
    private var isChanging = false // 画面遷移の連打対策フラグ（遷移開始から500ms間は次の遷移をしない）

    /**
     * Set when a smooth scroll to the top starts and cleared when scrolling goes idle.
     */
    private var isScrollingTop = false

    /**
     * Built on first access, which is onCreate through setup(); it yields null when the activity
     * is gone or no repository exists. An injected repository is reused; otherwise one is built
     * from the tab bar entry's first link, falling back to Uri.EMPTY. The favorite repository
     * combines a remote source with a local Orma database. ViewModelProvider keys the instance to
     * this fragment, so the factory runs only when no view model is stored yet.
     */
    private val viewModel by lazy {
        activity?.application?.let { application ->
            val service = YLRetrofitModule.provideYLService(application)
            val url = tabbarEntry?.let { Uri.parse(it.link[0]._href) } ?: Uri.EMPTY
            if (repository == null) {
                // パスの5番目の要素がタブバーID
                val tabbarId = url.pathSegments[4]
                repository = YLEcConnectRepository(
                    application,
                    url,
                    tabbarId,
                    YLEcConnectRemoteDataSource(service)
                )
            }
            // The Gson instance comes from the Hilt application entry point, so requireContext()
            // needs the fragment to be attached at this point.
            val gson = dagger.hilt.android.EntryPointAccessors.fromApplication(requireContext(), ApplicationEntryPoint::class.java).gson()
            val favoriteRemoteDataSource = YLFavoriteRemoteDataSource(service, gson)
            val ormaDatabase = OrmaDatabase.builder(application).build()
            val favoriteLocalDataSource = YLFavoriteLocalDataSource(ormaDatabase)
            val favoriteRepository = YLFavoriteRepository(favoriteRemoteDataSource, favoriteLocalDataSource)
            // The let block is the value of the lazy property, so the view model is null whenever
            // the repository is null.
            repository?.let {
                // Builds the analytics content name by appending a fixed suffix to the tab bar
                // title. This local value shadows the screenTitle field and does not change it.
                val screenTitle = "${tabbarEntry?.title}\uff08\u4e00\u89a7\uff09"
                ViewModelProvider(
                    this,
                    YLEcConnectListViewModel.Factory(
                        uri = url,
                        contentName = screenTitle,
                        useCase = YLEcConnectListUseCase(it, favoriteRepository),
                        callback = this
                    )
                ).get(YLEcConnectListViewModel::class.java)
            }
        }
    }

    /**
     * Last title and screen id given to sendScreen. setUserVisibleHint resends them when a
     * scroll-menu page becomes visible.
     */
    private var screenTitle: String = ""
    private var screenNameIdValue: String = ""


    // リストが先頭までスクロールされているかどうか
    private fun isScrollPositionTop() : Boolean {
        // Returns false when the view is gone. With no children, findFirstVisibleItemPosition
        // gives NO_POSITION, which is never 0, so the result is also false.
        val list = binding?.list ?: return false
        val layoutManager = list.layoutManager as GridLayoutManager
        val firstChildPos = layoutManager.findFirstVisibleItemPosition()

        // Compares the first child's top edge, less its top margin, with the list padding. For
        // example, top 24, margin 8 and padding 16 give 0, which counts as the top.
        val firstChild = list.getChildAt(0)
        val firstChildTop = firstChild?.top ?: 0
        val firstChildMarginTop = (firstChild?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val top  = (firstChildTop - firstChildMarginTop - list.paddingTop)

        // Both checks are needed: position 0 alone may be partly scrolled off, and a zero offset
        // alone could belong to a later item.
        if (firstChildPos == 0 && top == 0) {
            return true
        }
        return false
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // region Fragmentライフサイクル
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * onAttach
     * Fragmentがコンテキストに初めて関連付けられるときに呼び出される
     * ここではコールバックの登録とActivityResultのランチャーを登録する
     *
     * @param context 親Activityのコンテキスト
     */
    override fun onAttach(context: Context) {
        // The back callback is registered with this fragment as its lifecycle owner, so it works
        // only while the fragment is at least started and is removed when the fragment is
        // destroyed.
        super.onAttach(context)

        // バックキー遷移時のイベント
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            // Counts entries in the parent's child back stack, which openEcConnectDetail fills
            // under the name "detail". When entries remain, this callback takes the press and does
            // nothing more.
            override fun handleOnBackPressed() {
                val parent = parentFragment
                val fraManager = parent?.childFragmentManager

                fraManager?.run {
                    // With no detail screen stacked, the screen is leaving, so the navigation bar
                    // is shown again and the tab bar slides back to y = 0 first.
                    if (fraManager.backStackEntryCount == 0) {
                        // ナビゲーションバーとタブバーの表示を元に戻す
                        (activity as? YLMainActivity)?.setNavigationBarVisibility(View.VISIBLE)
                        tabbar?.run { YLAnimationUtil.move(this, keepX = 0.0f, moveYTo = 0.0f) }
                        
                        // The callback removes itself before dispatching back again. Otherwise the
                        // dispatcher would call this same callback again instead of the next
                        // handler.
                        remove()
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        })

        // On RESULT_OK the returned free-word text, or an empty string if the extra is absent,
        // starts a new search with only freeWord set.
        searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // フリーワード検索の結果で一覧を検索
            if (result.resultCode == Activity.RESULT_OK) {
                val searchText : String = result.data?.getStringExtra(KEY_SEARCH_TEXT) ?: ""
                viewModel?.startSearchItemList(SearchParam(freeWord = searchText))
            }
        }

        // Only a returned SearchParam starts a search; an OK result without the extra is ignored.
        filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // 絞り込み条件の結果で一覧を検索
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.getParcelableExtra<SearchParam>(KEY_FILTER_PARAM)?.let {
                    viewModel?.startSearchItemList(it)
                }
            }
        }
    }
    
    /**
     * onCreate
     * Fragmentが作成される際に一度だけ呼び出される
     *
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching viewModel here creates it, so setup runs once per fragment instance, before any
        // view exists.
        viewModel?.setup()
    }

    /**
     * onCreateView
     * FragmentのViewを初期化する
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a nullable field and cleared in onDestroyView, so callbacks that
        // arrive after the view is gone find null and skip their UI work.
        binding = FragmentEcConnectListBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    /**
     * onViewCreated
     * onCreateViewで初期化されたViewに対する初期処理を行う
     *
     * @param view View
     * @param savedInstanceState savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if onCreateView did not set the binding. With no view model, the view is left
        // unconfigured and no data is loaded.
        val viewBinding = binding ?: throw IllegalStateException()
        val model = viewModel
        if (model != null) {

            // Setting lifecycleOwner to the view lifecycle lets data-bound live data in the layout
            // update only while the view exists.
            adapter = ItemListAdapter()
            viewBinding.lifecycleOwner = this@YLEcConnectListFragment.viewLifecycleOwner
            viewBinding.viewModel = model
            viewBinding.list.run {
                // The adapter uses only view type 0, so this lets up to 12 detached product cells
                // be reused instead of being inflated again.
                recycledViewPool.setMaxRecycledViews(0, 12)
                this@YLEcConnectListFragment.adapter?.let {
                    adapter = it
                    // Uses the adapter's default span count and the screen density; both can
                    // change later when appearance data arrives.
                    itemDecoration = GridItemDecoration(
                        it.gridSpanCount,
                        this@YLEcConnectListFragment.resources.displayMetrics.density
                    ).also {
                        addItemDecoration(it)
                    }
                }
                // リスナー登録
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Set while the arrow fade-out animation runs, so an idle state reached
                    // mid-fade still fades the arrow back in.
                    var isFadingOut = false
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        (parentFragment as? YLRootFragment)?.onChildScroll()

                        // 残りが50件を切るまでスクロールしたら続きを読み込む
                        val layoutManager = recyclerView.layoutManager as GridLayoutManager
                        // Loads the next page when fewer than 50 items remain after the first
                        // fully visible item. For example, with 120 loaded and a total of 300,
                        // scrolling until the first fully visible position passes 70 calls
                        // addSearchList.
                        val firstChildPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                        
                        // 現在のリスト個数を取得
                        val listSize = this@YLEcConnectListFragment.adapter?.itemCount ?: 0

                        // Stops paging once the adapter holds totalCount items. Each scroll event
                        // past the threshold calls addSearchList again.
                        if (listSize < totalCount) {
                            if (listSize - 50 < firstChildPos) {
                                model.addSearchList()
                            }
                        }
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Dragging hides the scroll-to-top arrow with a 200 ms fade, then sets it
                        // to GONE when the animation ends.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && viewBinding.upwardsArrow.visibility == View.VISIBLE
                        ) {
                            YLAnimationUtil.fadeOut(
                                    viewBinding.upwardsArrow,
                                    object : AnimationListenerAdapter() {
                                override fun onAnimationEnd(animation: Animation?) {
                                    viewBinding.upwardsArrow.visibility = View.GONE
                                    isFadingOut = false
                                }

                                override fun onAnimationStart(animation: Animation?) {
                                    isFadingOut = true
                                }
                            },
                                    200L)
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // At rest the arrow fades back in unless the list is already at the
                            // top. It is also shown again if a fade-out was interrupted.
                            if ((viewBinding.upwardsArrow.visibility != View.VISIBLE || isFadingOut) && isScrollPositionTop() == false) {
                                YLAnimationUtil.fadeIn(
                                        viewBinding.upwardsArrow,
                                        object : AnimationListenerAdapter() {
                                    override fun onAnimationStart(animation: Animation?) {
                                        viewBinding.upwardsArrow.visibility = View.VISIBLE
                                        isFadingOut = false
                                    }
                                },
                                        200L)
                            }
                            // Ends the smooth scroll started by scrollToTop.
                            isScrollingTop = false
                        }
                    }
                })

                (itemAnimator as? DefaultItemAnimator)?.let {
                    // With change animations off, a rebind of the same item, such as a favorite
                    // toggle, does not cross-fade the cell.
                    it.supportsChangeAnimations = false
                }
            }

            // ヘッダー部分のタッチが下の商品部分に伝播しないようにする
            viewBinding.headerContainer.setOnTouchListener { _, _ -> true }

            // 一覧のデータが更新されたタイミングで表示を反映
            model.productListData.observe(viewLifecycleOwner, Observer {

                // The header image, background and cart tint are applied only when the data has a
                // header appearance; otherwise the previous styling stays.
                it.appearance?.headerAppearance?.let { headerAppearance ->
                    // ヘッダー画像の読み込み
                    YLGlideSupport.with(viewBinding.root.context)
                        .load(headerAppearance.imageUrl, object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // 密度が480未満の場合は480に揃える
                            val RESOURCE_DENSITY = 480
                            // A bitmap below 480 density is marked as 480, so Android scales it
                            // down when drawing relative to the display density. Bitmaps at or
                            // above 480 are left unchanged.
                            if (resource.density < RESOURCE_DENSITY) {
                                resource.density = RESOURCE_DENSITY
                            }
                            viewBinding.headerImage.setImageBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // 特に処理は行わない
                        }
                    })
                    
                    // The cart icon is tinted with SRC_IN, so only its shape keeps the foreground
                    // color.
                    viewBinding.headerBackground.setBackgroundColor(headerAppearance.backgroundColor)
                    viewBinding.cartButton.setColorFilter(headerAppearance.foregroundColor, PorterDuff.Mode.SRC_IN)
                }
                
                it.appearance?.toolBarAppearance?.let { toolBarAppearance ->
                    // listHeader の背景色設定
                    viewBinding.itemListHeader.setBackgroundColor(toolBarAppearance.backgroundAppearance.backgroundColor)
                    
                    // totalCount label の色、フォントスタイル、サイズ設定
                    viewBinding.totalCount.setTextColor(toolBarAppearance.itemCountAppearance.fontColor)
                    viewBinding.totalCount.setTextStyle(toolBarAppearance.itemCountAppearance.fontStyle)
                    viewBinding.totalCount.textSize = toolBarAppearance.itemCountAppearance.fontSize.toFloat()

                    // filterButton, searchButton の色設定
                    viewBinding.filterButton.setColorFilter(toolBarAppearance.filterIconAppearance.color)
                    viewBinding.searchButton.setColorFilter(toolBarAppearance.searchIconAppearance.color)
                }
                
                // ヘッダーを表示する
                viewBinding.headerContainer.visibility = View.VISIBLE
                
                // 一覧項目数表示
                viewBinding.totalCount.visibility = View.VISIBLE
                // Stored before any new cells arrive, so the paging check uses the new total.
                totalCount = it.totalCount
                
                // listTypeによるレイアウトの変更、およびItemDecorationの変更
                adapter?.let { adapter ->

                    it.appearance?.listTypeAppearance?.let { listTypeAppearance ->
                        if (listTypeAppearance is ListAppearanceInfo.GridLayoutAppearance) {
                            // A grid appearance replaces the layout manager with the server column
                            // count and keeps the decoration's column math in step. Other list
                            // types keep the current layout.
                            adapter.gridSpanCount = listTypeAppearance.gridColumn
                            viewBinding.list.layoutManager = YLGridLayoutManager(
                                activity?.applicationContext,
                                adapter.gridSpanCount
                            )
                            itemDecoration?.gridCount = adapter.gridSpanCount
                        }
                    }

                    // Span count and cell appearance are read during binding, so all items must be
                    // rebound after they change.
                    it.appearance?.cellAppearance?.let { appearance ->
                        adapter.appearance = appearance
                    }
                    
                    // gridSpanCount、ItemDecorationの更新をadapterに反映させる
                    adapter.notifyDataSetChanged()
                }
            })

            // 商品一覧の情報を取得、表示する
            model.productListCells.observe(viewLifecycleOwner, Observer {
                // 商品一覧が存在する場合、ない場合の表示を切り替える
                if (it.isNotEmpty()) {
                    // Shows either the list or the empty layout. Each has its own refresh layout,
                    // and closeRefreshIcon stops both.
                    viewBinding.refreshLayout.visibility = View.VISIBLE
                    viewBinding.emptyRefreshLayout.visibility = View.GONE
                } else {
                    viewBinding.refreshLayout.visibility = View.GONE
                    viewBinding.emptyRefreshLayout.visibility = View.VISIBLE
                }
                // 商品一覧にデータをセットする
                adapter?.submitList(it)
            })

            // Inside the 500 ms navigation guard the initial load is skipped. Otherwise a progress
            // indicator is added to the parent, the content is hidden until the first response,
            // and the search starts.
            if (isChanging == false) {
                val parent = parentFragment
                (parent as? YLRootFragment)?.addProgress()

                // 一覧取得が終わるまで表示を隠す
                viewBinding.run {
                    // ヘッダーの非表示
                    headerContainer.visibility = View.INVISIBLE
                    // 一覧と空表示の非表示
                    refreshLayout.visibility = View.GONE
                    emptyRefreshLayout.visibility = View.GONE
                    totalCount.visibility = View.INVISIBLE
                }
                
                // 一覧取得を開始
                model.searchItemList()
            }
        }
    }
    
    /**
     * onStart
     * Fragmentが画面に表示される直前に呼び出される
     */
    override fun onStart() {
        super.onStart()
        // Outside a scroll menu, the content is aligned to the parent and the navigation bar
        // hidden while the list is visible; onStop reverses this through
        // removeContentNavigationBar.
        if (activity is YLMainActivity) {
            tabbar = (activity as YLMainActivity).tabbar
            if (isScrollMenuChild() == false) {
                (activity as? YLMainActivity)?.setContentAlignParentVertical(true, true)
                (activity as? YLMainActivity)?.setNavigationBarVisibility(View.GONE)
            }
        }
    }

    /**
     * onResume
     * Fragmentが画面に表示された後に呼び出される
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from search, filter or detail screens,
        // through the overridden reloadData.
        reloadData()
    }

    /**
     * onPause
     * Fragmentが画面から非表示になる直前に呼び出される
     */
    override fun onPause() {
        super.onPause()
        // Dismisses a snackbar left on screen so it does not stay over the next screen.
        snackbar?.run {
            if (isShown) {
                dismiss()
            }
        }
    }

    /**
     * onStop
     * Fragmentが画面に表示されなくなった後に呼び出される
     */
    override fun onStop() {
        // Asks the main activity to restore the content and navigation bar layout. The scroll-menu
        // flag tells it which layout variant to restore.
        super.onStop()
        (activity as? YLMainActivity)?.removeContentNavigationBar(
            setHightBy = null,
            ratio = null,
            isScrollMenuChild = isScrollMenuChild()
        )
    }
    
    /**
     * onChangeFavorite
     * お気に入りの変更時に呼ばれるコールバック
     */
    override fun onChangeFavorite() {
        // お気に入りの状態を取得
        viewModel?.getFavoriteSet()
    }
    
    /**
     * onDestroyView
     * Viewが破棄される際に呼ばれる
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets late callbacks such as closeRefreshIcon or showErrorSnackbar
        // skip their UI work.
        viewModel?.productListData?.removeObservers(this)
        binding = null
    }
    
    // endregion
    

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // region アダプターを定義
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * GridViewHolder
     * グリッド表示用のビューホルダー
     */
    class GridViewHolder(view : View): RecyclerView.ViewHolder(view) {
        /**
         * DataBindingUtil.bind gives a nullable binding; onBindViewHolder skips the cell when it
         * is null.
         */
        val binding: CellEcConnectListGridBinding? = DataBindingUtil.bind(view)
    }
    
    /**
     * GridItemDecoration
     * グリッド表示のアイテム間のスペーシングを設定
     * 
     * @property gridCount グリッドの列数
     * @property density 画面密度
     */
    class GridItemDecoration(
        var gridCount : Int,
        private val density: Float
    ) : RecyclerView.ItemDecoration() {
        /**
         * getItemOffsets
         * アイテムのオフセットを計算
         *
         * @param outRect 適用する余白を保持するRect
         * @param view 対象ビュー
         * @param parent RecyclerView
         * @param state RecyclerViewの現在の状態
         */
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Spreads a 4 dp gap so every column loses the same width. With 3 columns and density
            // 2, space is 8 px: column 1 gets left 0 and right 5, column 2 gets 2 and 2, and
            // column 3 gets 5 and 0. A view without an adapter position (-1) maps to column 0 and
            // gets left 0 and right 8.
            val space = 4 * density
            // 行内での列番号（1始まり）
            val position = parent.getChildAdapterPosition(view) % gridCount + 1

            // Item間のpaddingを揃えるようにする
            outRect.left = if (position <= 1) 0 else (((position - 1) * space) / gridCount.toFloat()).toInt()
            outRect.right = if (gridCount > position) ((space * (gridCount - position)) / gridCount.toFloat()).toInt() else 0
        }
    }
    
    /**
     * ItemListAdapter
     * 商品一覧表示用のアダプター
     */
    class ItemListAdapter : ListAdapter<YLEcConnectCell, GridViewHolder>(DiffCallback) {
        
        companion object {
            private val TAG = ItemListAdapter::class.java.simpleName
        }
        
        /**
         * Defaults to 3 columns until a grid appearance arrives. The fragment sets the
         * decoration's gridCount and layout manager from the same value.
         */
        var gridSpanCount = 3
        /**
         * Null until appearance data arrives; while it is null, cells use a 1:1 thumbnail and skip
         * the font styling.
         */
        var appearance: ListAppearanceInfo.ListCellAppearance? = null

        /**
         * onCreateViewHolder
         * 商品グリッドを表示するViewHolderを生成
         *
         * @param parent 親ViewGroup
         * @param viewType ビューのタイプ
         * @return 生成されたGridViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_ec_connect_list_grid, parent, false)
            // Lottie heart assets are set once per holder at creation, not on every bind.
            return GridViewHolder(view).also {
                it.binding?.favorite?.setLottieAnimationAssets("lottie_heart_on.json", "lottie_heart_off.json")
            }
        }

        /**
         * onBindViewHolder
         * ViewHolderにデータをバインド
         *
         * @param holder バインドする対象のViewHolder
         * @param position データの位置
         */
        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            val b = holder.binding
            b?.let { b ->
                getItem(position).let {
                    // The cell keeps a reference to this holder's favorite view, so its favorite
                    // toggle acts on the row it is currently bound to.
                    it.favoriteView = b.favorite

                    // サムネイルの縦横比を設定
                    (b.root as? ConstraintLayout)?.let {

                        // constraintSetの変更
                        val constraintSet = ConstraintSet()
                        // Clones the cell's current constraints, applies the thumbnail ratio to
                        // both the real and skeleton images so they take the same space, then
                        // applies the result back.
                        constraintSet.clone(it)
                        constraintSet.setDimensionRatio(
                            R.id.item_image,
                            this@ItemListAdapter.appearance?.thumbnailRatio ?: "H,1:1"
                        )

                        constraintSet.setDimensionRatio(
                            R.id.skeleton_image,
                            this@ItemListAdapter.appearance?.thumbnailRatio ?: "H,1:1"
                        )
                        constraintSet.applyTo(it)
                        // Clearing the stored set keeps later layout passes from re-applying
                        // constraints that differ from the ones just applied.
                        it.setConstraintSet(null)
                        it.requestLayout()
                    }

                    b.item = it
                    // Each bind resets to the skeleton state, because a reused holder may still
                    // show the previous item's image.
                    b.skeletonImage.visibility = View.VISIBLE
                    b.itemImage.visibility = View.INVISIBLE
                    b.itemImage.scaleType = ImageView.ScaleType.FIT_CENTER

                    YLGlideSupport.with(b.root.context)
                        .loadWithFadeIn(
                            it.imageUrl,
                            b.itemImage,
                            object : RequestListener<Bitmap> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Only HTTP failures are examined. A 404 shows the no-image
                                    // drawable, and returning true tells Glide the failure was
                                    // handled.
                                    val cause = e?.rootCauses?.firstOrNull { throwable -> throwable is HttpException }

                                    // 画像が存在しない場合はNo Image画像を表示
                                    cause?.run {
                                        when ((this as? HttpException)?.statusCode) {
                                            404 -> {
                                                b.skeletonImage.visibility = View.INVISIBLE
                                                b.itemImage.visibility = View.VISIBLE
                                                b.itemImage.scaleType = ImageView.ScaleType.CENTER_CROP
                                                b.itemImage.setImageResource(R.drawable.thumb_ec_connect_list_no_image)
                                                return true
                                            }
                                            else -> {}
                                        }
                                    }

                                    // Other failures return false, so Glide carries out its own
                                    // failure handling and the skeleton stays visible.
                                    return false
                                }

                                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    // Swaps the skeleton for the image. Returning false lets the
                                    // request still deliver the bitmap to its target.
                                    b.skeletonImage.visibility = View.INVISIBLE
                                    b.itemImage.visibility = View.VISIBLE
                                    return false
                                }
                            }
                        )

                    // new Icon表示有無
                    b.newIcon.visibility = if (it.isNew) View.VISIBLE else View.GONE

                    // sale Icon表示有無
                    b.saleIcon.visibility = if (it.isSale) View.VISIBLE else View.GONE

                    // cellがこのviewHolderにバインドされる度にfavorite設定
                    b.favorite.tag = it.id
                    // The listener is replaced on every bind, so a reused holder toggles the
                    // favorite of the item now bound to it.
                    b.favorite.setOnClickListener { _ ->
                        it.changeFavoriteStatus()
                    }

                    // Appearance styling runs on every bind. The badge styles apply only when the
                    // badge is shown, and sale items then override the price and tax colors.
                    appearance?.let { appearance ->
                        // ブランド名のフォント設定
                        appearance.brandNameAppearance.attachAppearance(b.itemSubName)
                        // 商品名のフォント設定
                        appearance.nameAppearance.attachAppearance(b.itemName)
                        // 価格表示のフォント設定
                        appearance.priceAppearance.attachAppearance(b.itemPrice)
                        appearance.priceAppearance.attachAppearance(b.taxLabel, isAttachText = true)

                        // 新着バッジアイコンのフォント設定
                        if (it.isNew) {
                            appearance.arrivalTextAppearance.attachAppearance(b.newIcon)
                            b.newIcon.setBackgroundColor(appearance.arrivalBackgroundAppearance.backgroundColor)
                        }

                        // セールバッジアイコンのフォント設定
                        if (it.isSale) {
                            appearance.saleTextAppearance.attachAppearance(b.saleIcon)
                            b.saleIcon.setBackgroundColor(appearance.saleBackgroundAppearance.backgroundColor)
                            // The sale color is set after attachAppearance for price, so it takes
                            // precedence on sale items.
                            b.itemPrice.setTextColor(appearance.priceAppearance.saleFontColor)
                            b.taxLabel.setTextColor(appearance.priceAppearance.saleFontColor)
                        }

                        // 在庫数表示のフォント設定
                        appearance.stockAppearance.attachAppearance(b.itemStock)
                    }
                    
                    // Applies the data-binding changes from b.item right away, so the cell is
                    // measured with its new content in this layout pass.
                    b.executePendingBindings()
                }
            }
        }
        
        /**
         * DiffCallback
         * ListAdapterの差分検出用コールバック
         */
        object DiffCallback : DiffUtil.ItemCallback<YLEcConnectCell>() {
            /**
             * areItemsTheSame
             * 2つのアイテムが同一アイテムである場合にtrueを返却（idで判断）
             *
             * @param oldItem 古いアイテム
             * @param newItem 新しいアイテム
             * @return 2つのアイテムが同一の場合true
             */
            override fun areItemsTheSame(oldItem: YLEcConnectCell, newItem: YLEcConnectCell): Boolean {
                // Items match by id, so a cell whose fields changed is updated in place instead of
                // being removed and inserted.
                return oldItem.id == newItem.id
            }

            /**
             * areContentsTheSame
             * 2つのアイテムが同一内容の際にtrueを返却します（同一アイテム判定が前提）
             *
             * @param oldItem 古いアイテム
             * @param newItem 新しいアイテム
             * @return 2つのアイテムの内容が同一の場合true
             */
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: YLEcConnectCell, newItem: YLEcConnectCell): Boolean {
                // Uses YLEcConnectCell equality to decide whether an item matched by id needs
                // rebinding.
                return oldItem == newItem
            }
        }
    }
    
    // endregion


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // region コールバック
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * openEcConnectSearch
     * EC Connect検索画面を開く
     *
     * @param freeWordSearchInfo 検索情報
     */
    override fun openEcConnectSearch(freeWordSearchInfo: FreeWordSearchInfo) {
        // Shares the 500 ms guard with the other navigation methods. A second tap 200 ms after the
        // first is ignored, and a tap after 600 ms opens a new screen.
        if (isChanging) {
            return
        }
        isChanging = true

        // Runs with the search launcher as receiver. A result from that launcher arrives in the
        // callback registered in onAttach, which reads KEY_SEARCH_TEXT.
        searchLauncher?.run {
            launchFullScreenFragmentActivity(
                activity = requireActivity(),
                fragment = YLEcConnectFreeWordSearchFragment.newInstance(info = freeWordSearchInfo),
                animation = FullScreenFragmentActivity.TransitionAnimation.Slide()
            )
        }

        // Posted to the main looper, so the flag resets 500 ms later even if the fragment has left
        // the screen.
        Handler(Looper.getMainLooper()).postDelayed({ isChanging = false }, 500)
    }

    /**
     * openEcConnectFilter
     * EC Connectフィルター画面を開く
     *
     * @param searchInfo 検索条件情報
     */
    override fun openEcConnectFilter(searchInfo: SearchInfo) {
        if (isChanging) {
            return
        }
        isChanging = true

        filterLauncher?.run {
            launchFullScreenFragmentActivity(
                activity = requireActivity(),
                fragment = YLEcConnectSearchFragment.newInstance(searchInfo = searchInfo),
                animation = FullScreenFragmentActivity.TransitionAnimation.Slide()
            )
        }

        Handler(Looper.getMainLooper()).postDelayed({ isChanging = false }, 500)
    }

    /**
     * openEcConnectDetail
     * EC Connect詳細画面を開く
     *
     * @param view 選択されたビュー
     * @param detailArgs 詳細画面に渡す引数
     */
    override fun openEcConnectDetail(view: View, detailArgs: Bundle) {
        if (isChanging) {
            return
        }
        isChanging = true

        // tabbarEntryを詳細画面に引き継ぐ
        tabbarEntry?.let {
            // Passes the tab bar entry to the detail screen as JSON under the key "entry".
            detailArgs.putString(
                "entry",
                YLGsonUtil.gson().toJson(it)
            )
        }

        // The detail screen shares this screen's repository and reports back through this
        // fragment's animation and state-change callbacks, such as onChangeFavorite.
        val fragment = YLEcConnectDetailFragment.newInstance(
            repository = repository, args = detailArgs,
            animationCallback = this,
            stateChangeListener = this
            )
        fragment.enterTransition = Slide()

        // タブバー非表示
        tabbar?.run {
            // A tab bar with a positive translationY is already moved off its resting place, so it
            // is hidden at once. Otherwise it fades out first and is then hidden.
            when (0 < translationY) {
                true -> (activity as? YLMainActivity)?.setTabBarVisibility(View.GONE)
                else -> YLAnimationUtil.fadeOut(this, object : AnimationListenerAdapter() {
                    override fun onAnimationEnd(animation: Animation?) {
                        (activity as? YLMainActivity)?.setTabBarVisibility(View.GONE)
                    }
                })
            }
        }

        // 詳細画面に遷移
        parentFragment?.childFragmentManager?.run {
            // The detail replaces the parent's content fragment. The "detail" back stack entry is
            // what makes the back handler take the press while a detail is shown.
            beginTransaction().apply {
                replace(R.id.content_fragment, fragment)
                addToBackStack("detail")
                commit()
            }
        }

        Handler(Looper.getMainLooper()).postDelayed({ isChanging = false }, 500)
    }

    /**
     * openEcConnectLiteDetail
     * EC Connect詳細画面(ライト版)を開く
     *
     * @param url 詳細画面のURL
     */
    override fun openEcConnectLiteDetail(url: String) {
        if (isChanging) {
            return
        }
        isChanging = true
        // The lite detail opens in a separate full-screen activity, so the parent's back stack and
        // the tab bar are not changed.
        activity?.let {
            // 詳細画面に遷移
            FullScreenFragmentActivity.start(activity = it, fragment = YLEcConnectLiteDetailFragment.newInstance(url))
        }

        Handler(Looper.getMainLooper()).postDelayed({ isChanging = false }, 500)
    }

    /**
     * openCartWeb
     * カートWEB画面を開く
     *
     * @param url カートWEB画面のURL
     */
    override fun openCartWeb(url: String) {
        if (isChanging) {
            return
        }
        isChanging = true
        activity?.let {
            // カートWEB画面に遷移
            FullScreenFragmentActivity.start(activity = it, fragment = YLEcConnectLiteDetailFragment.newInstance(url))
        }

        Handler(Looper.getMainLooper()).postDelayed({ isChanging = false }, 500)
    }

    /**
     * closeRefreshIcon
     * リフレッシュアイコンを閉じる
     */
    override fun closeRefreshIcon() {
        (parentFragment as? YLRootFragment)?.removeProgress()
        // Also removes the parent progress indicator added before the first load. Both refresh
        // layouts are stopped because either may be the visible one.
        binding?.refreshLayout?.isRefreshing = false
        binding?.emptyRefreshLayout?.isRefreshing = false
    }

    /**
     * controlViewEnable
     * ビューの有効/無効を制御する
     *
     * @param enable 有効にする場合はtrue、無効にする場合はfalse
     */
    override fun controlViewEnable(enable: Boolean) {
        // Only the cart and filter buttons are toggled; the search button stays as it is.
        binding?.cartButton?.isEnabled = enable
        binding?.filterButton?.isEnabled = enable
    }
    
    /**
     * reloadData
     * データのリロード
     */
    override fun reloadData() {
        super.reloadData()
        viewModel?.reloadData()
    }

    /**
     * needsScrollMenuTabBarMargin
     * スクロールメニュー内でタブバーのマージンが必要かどうか
     *
     * @return マージンが必要な場合true
     */
    override fun needsScrollMenuTabBarMargin(): Boolean {
        return false
    }

    /**
     * needsScrollMenuNavigationBarMargin
     * スクロールメニュー内でナビゲーションバーのマージンが必要かどうか
     *
     * @return マージンが必要な場合true
     */
    override fun needsScrollMenuNavigationBarMargin(): Boolean {
        return false
    }

    /**
     * sendScreen
     * スクリーン名を送信
     *
     * @param title スクリーンタイトル
     * @param screenNameId スクリーンID
     */
    override fun sendScreen(title: String, screenNameId: String) {
        // スクロールメニュー内の場合は表示中のときのみ送信
        if (isScrollMenuChild() == false || isUserVisible) {
            // Inside a scroll menu, only the visible page reports, so neighbouring pages do not
            // send screen views. The id falls back to an empty string when there is no tab bar
            // entry.
            activity?.let {
                YLAnalytics.sendScreenTrackingForEcMaster(
                    activity = it,
                    title = title,
                    id = (tabbarEntry?.id ?: ""),
                    screenNameId = screenNameId
                )
            }
        }
        // Stored even when nothing was sent, so setUserVisibleHint can send the view later when
        // the page becomes visible.
        screenTitle = title
        screenNameIdValue = screenNameId
    }

    /**
     * setUserVisibleHint
     * ユーザーに対するフラグメントの可視性を設定
     * スクロールメニューの場合のみに使用
     *
     * @param isVisibleToUser 可視/不可視
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Acts only when visibility changes, so a repeated hint neither resends analytics nor
        // changes the layout again.
        if (isUserVisible != isVisibleToUser) {
            isUserVisible = isVisibleToUser
            (activity as? YLMainActivity)?.let { activity ->
                if (isVisibleToUser) {
                    activity.setContentAlignParentVertical(true, true)
                    
                    // 保持しているスクリーン情報を送信
                    if (screenTitle.isNotEmpty() && screenNameIdValue.isNotEmpty()) {
                        // Resends the screen only after sendScreen has stored a non-empty title
                        // and id; before that, nothing is sent.
                        sendScreen(screenTitle, screenNameIdValue)
                    }
                } else {
                    activity.removeContentNavigationBar(
                        setHightBy = null,
                        ratio = null,
                        isScrollMenuChild = true
                    )
                }
            }
        }
    }

    /**
     * showErrorSnackbar
     */
    override fun showErrorSnackbar() {
        // The retry action runs a new search and a reload. The stored reference replaces any
        // earlier snackbar, so onPause dismisses only the latest one.
        binding?.let { b ->
            snackbar = activity?.let { activity ->
                activity.makeRequestErrorSnackbar(b.root, listener = {
                    viewModel?.searchItemList()
                    reloadData()
                })
            }
            snackbar?.show()
        }
    }

    /**
     * showFavoriteErrorSnackbar
     */
    override fun showFavoriteErrorSnackbar() {
        binding?.let { b ->
            snackbar = activity?.let { activity ->
                activity.makeSnackbar(b.root, R.string.common_message_favorite_error)
            }
            snackbar?.show()
        }
    }

    // endregion


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // region スクロール制御
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * scrollToTop
     * リストを一番上へスクロール
     *
     * @param isSmooth trueなら滑らかにスクロール
     */
    override fun scrollToTop(isSmooth: Boolean) {
        binding?.let { b -> 
            b.list.post {
                // The scroll is posted to the list so it runs after pending layout. A smooth
                // scroll happens only when the list is not already at the top and marks
                // isScrollingTop until the idle state.
                if (isSmooth) {
                    if (isScrollPositionTop() == false) {
                        isScrollingTop = true
                        b.list.smoothScrollToPosition(0)
                        b.upwardsArrow.visibility = View.GONE
                    }
                } else {
                    // The instant jump runs even at the top, and the arrow is hidden because the
                    // list ends at position 0.
                    b.list.scrollToPosition(0)
                    b.upwardsArrow.visibility = View.GONE
                }
            }
        }
    }
    
    /**
     * Shows the scroll-to-top arrow again when the first fully visible item is past position 0. At
     * the top, or with no fully visible item, the arrow is left as it is.
     */
    override fun removeAnimationView() {
        binding?.let { b -> 
            val layoutManager = b.list.layoutManager as GridLayoutManager
            if(layoutManager.findFirstCompletelyVisibleItemPosition() > 0 ){
                b.upwardsArrow.visibility = View.VISIBLE
            }
        }
    }
    
    // endregion

}
