/*
 * Shows a book series as a horizontal strip of cover buttons alongside a vertical ListView of
 * cells, and keeps the two in step. The view model delivers YLBookSeriesData through layoutData.
 * showBookData then rebuilds the strip and refills the adapter with the same cells, so strip child
 * i and list row i describe the same book. Scrolling the list moves the strip to the cover of the
 * first visible row, and paging the strip selects the matching row. Taps go to the view model,
 * which calls back into moveBookDetail; that callback is registered in onCreate and cleared in
 * onDestroy.
 */
package li.yapp.sdk.features.ebook.presentation.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CellBookBinding
import li.yapp.sdk.databinding.FragmentBookBinding
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesCell
import li.yapp.sdk.features.ebook.domain.entity.YLBookSeriesData
import li.yapp.sdk.features.ebook.presentation.view.customview.YLHorizontalScrollViewDelegate
import li.yapp.sdk.features.ebook.presentation.viewmodel.YLBookViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLCustomView
import kotlin.math.roundToInt

/**
 * 書籍リスト
 */
@AndroidEntryPoint
class YLBookFragment : Hilt_YLBookFragment(), YLHorizontalScrollViewDelegate, YLBookViewModel.Callback {

    private var binding: FragmentBookBinding? = null
    private var adapter: MyAdapter? = null
    /**
     * Assigned in onCreateView and used by showBookData and MyAdapter, so neither may run before
     * the view exists.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Set by showBookData; used for screen tracking and as the redirect's navigation title.
     */
    private var title: String? = null
    private var feedId: String? = null

    private val viewModel: YLBookViewModel by viewModels()
    /**
     * Cleared by reloadData, so the first onResume after a reload sends no tracking and later
     * resumes do.
     */
    private var hasResumed: Boolean = false

    companion object {
        private val TAG: String = YLBookFragment::class.java.simpleName
    }

    /**
     * With skipThis, the detail fragment replaces content_fragment in the parent fragment's child
     * manager, getting a copy of args plus the link as JSON. Otherwise the link is redirected with
     * the title stored by showBookData.
     */
    override fun moveBookDetail(link: YLLink?, title: String, skipThis: Boolean) {
        if (skipThis) {
            val fragment = YLBookDetailFragment()

            val args = Bundle(args)
            args.putString("link", YLGsonUtil.gson().toJson(link))
            args.putString("NAVIGATION_TITLE", navigationTitle)
            fragment.arguments = args

            // Without a parent fragment the transition is silently dropped.
            val parentUpperFragment = parentFragment ?: return
            val manager = parentUpperFragment.childFragmentManager ?: return
            manager.beginTransaction()
                    .run {
                        replace(R.id.content_fragment, fragment)
                        setTransition(FragmentTransaction.TRANSIT_NONE)
                        commit()
                    }
        } else {
            YLRedirectConfig.from(this)
                    .putBundle("NAVIGATION_TITLE", title)
                    .fakeEntry(link)
                    .redirect()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observed with the view lifecycle, so updates stop once the view is destroyed; null
        // emissions are ignored.
        viewModel.layoutData?.observe(viewLifecycleOwner) {
            if(it != null) {
                showBookData((it))
            }
        }

        // A non-empty navigationTitle wins, then the NAVIGATION_TITLE argument, then an empty
        // string.
        viewModel.navigationTitle = navigationTitle?.takeIf { it.isNotEmpty() }
                ?: arguments?.getString("NAVIGATION_TITLE")
                        .orEmpty()

        reloadData()
    }

    private fun showBookData(data: YLBookSeriesData) {
        binding?.let {
            title = data.title.takeIf { !it.isNullOrEmpty() } ?: ""
            feedId = data.feedId

            // Clears covers from any earlier load so a reload does not append duplicates.
            it.scrollContent.removeAllViews()
            for (cell in data.cells) {
                val imageButton: ImageButton = inflater.inflate(R.layout.pager_book, it.scrollContent, false) as ImageButton
                YLGlideSupport.with(this).fitCenter(cell.imageUrl, imageButton)
                imageButton.setOnClickListener {
                    viewModel?.selectBook(data.cells.indexOf(cell))
                }
                it.scrollContent.addView(imageButton)
            }
            // Padding is zeroed before measuring so the measured width covers only the cells;
            // measure(0, 0) uses UNSPECIFIED specs, giving the natural width.
            it.scrollContent.setPadding(0, 0, 0, 0)
            // 仮のセンタリング
            it.scrollView.enablePaging(0F)
            it.scrollContent.measure(0, 0)
            val measuredContentWidth = it.scrollContent.measuredWidth
            val screenWidth = YLApplication.getDisplayWidth(activity)
            // Assumes every cell inflates to the same width, so the total measured width divided
            // by the count is one cell's width. An empty cell list counts as one cell here. For
            // example, 5 cells measuring 1500 px give a cell width of 300.
            val cellWidth = (measuredContentWidth / data.cells.size.coerceAtLeast(1)).toFloat()
            // For example, a 1080 px screen and 300 px cells give 390 px on each side, letting the
            // first and last covers sit centered.
            val leftPadding: Float = (screenWidth - cellWidth) / 2
            // roundToInt rounds to the nearest integer, so 390.5 becomes 391.
            val floored = leftPadding.roundToInt()
            it.scrollContent.setPadding(floored, 0, floored, 0)
            it.scrollView.enablePaging(cellWidth)

            // Refilled with the same list as the strip, keeping list positions and strip child
            // indexes aligned.
            adapter?.clear()
            adapter?.addAll(data.cells)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setCallback(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        this.binding = FragmentBookBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.setCallback(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    /**
     * Strip page index is used directly as the list position.
     */
    override fun onHorizontalScrollPageChanged(page: Int) {
        binding?.list?.let {
            it.setSelection(page)
        }
    }

    override fun onResume() {
        super.onResume()
        if(hasResumed){
            sendScreenTracking(title, feedId)
        }

        hasResumed = true
    }

    /**
     * Reuses the binding attached to a recycled row, inflating a new one when the row has none.
     */
    inner class MyAdapter(activity: Activity) : ArrayAdapter<YLBookSeriesCell>(activity, 0, ArrayList()) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding: CellBookBinding = if (convertView != null) {
                DataBindingUtil.findBinding<CellBookBinding>(convertView) ?: CellBookBinding.inflate(inflater, parent, false)
            } else {
                CellBookBinding.inflate(inflater, parent, false)
            }
            binding.cell = getItem(position)
            YLCustomView.customListViewCellText(activity, binding.title)
            YLCustomView.customListViewCell(activity, binding.root)
            return binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity ?: return
        YLCustomView.customFragmentView(this, view)
        binding?.let {
            it.scrollView.delegate = this

            // Two footers follow the cells, so list positions past the last cell have no strip
            // child.
            it.list.addFooterView(View(activity))

            // スクロールのためのfooterView
            val footerView = View(activity)
            // Height is display height minus floor(density × 230), for example 1920 − 690 = 1230
            // px at density 3, leaving room for late rows to reach the top of the list.
            footerView.layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    YLApplication.getDisplayHeight(activity) - Math.floor((YLApplication.getDensity(activity) * 230).toDouble()).toInt()
            )
            // Not selectable, so taps on this footer are not reported as item clicks.
            it.list.addFooterView(footerView, null, false)
            it.list.setOnItemClickListener { parent, view, position, id ->
                if (adapter?.getItem(position) ?: return@setOnItemClickListener != null) {
                    viewModel?.selectBook(position)
                }
            }
            // リストのスクロールに合わせて横スクロールの位置を揃える
            it.list.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                }

                override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // Footer positions have no matching cover, so the strip is left where it is.
                    val child = it.scrollContent.getChildAt(firstVisibleItem) ?: return
                    // child.left includes the left padding. With 390 px padding and 300 px cells,
                    // child 2 has left 990, the strip scrolls to 600, and the cover lands at 390
                    // px, which is centered.
                    it.scrollView.scrollTo(child.left - it.scrollContent.paddingLeft, 0)
                }
            })

            adapter = MyAdapter(activity)
            it.list.adapter = adapter
        }
    }

    override fun reloadData() {
        // Requires tabbarLink; the !! throws if it is null.
        viewModel?.reloadData(tabbarLink!!._href)
        hasResumed = false
    }

    override fun sendScreenTracking(title: String?, feedId: String?) {
        // スクロールメニュー内に含まれている場合はスキップ
        if (arguments?.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false) == true) {
            return
        }
        activity?.let {
            YLAnalytics.sendScreenTrackingForBookMaster(it, title, feedId)
        }
    }

    override fun showReloadDataError() {
        showReloadDataErrorSnackbar()
    }

}
