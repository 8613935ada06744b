/*
 * Shows one page of a multi-page form as a RecyclerView grid, building one item per component of
 * the page that the parent pager's view model holds at this fragment's index. Each component's
 * width becomes a whole number of grid spans, and a one-shot pre-draw pass pads the top so short
 * content sits lower on screen; when that padding is positive, later row-height changes recompute
 * it. Selecting the page scrolls to and focuses the view model's focus component or the first
 * editable input, waiting for the soft keyboard when needed. The page also asks for location
 * permission when it holds a shop selector, and fills a text input from the barcode reader when
 * the view model requests a scan, keeping the scan target across state saves.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ResolvableApiException
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import li.yapp.sdk.core.presentation.extension.OnSoftKeyBoardStateChangeListener
import li.yapp.sdk.core.presentation.extension.addSoftKeyboardStateChangeListener
import li.yapp.sdk.core.presentation.extension.doOnSoftKeyboardOpened
import li.yapp.sdk.core.presentation.extension.removeSoftKeyboardStateChangeListener
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputShopSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo
import li.yapp.sdk.features.form2.presentation.view.item.input.BaseComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.BaseInputComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.ImageComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputAddressComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputDateComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputNameComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputSelectComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputShopSelectComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.InputTextComponentItem
import li.yapp.sdk.features.form2.presentation.view.item.input.TextComponentItem
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.helper.YLPermissionHelper.Permission
import li.yapp.sdk.R
import java.math.BigInteger
import kotlin.math.max

internal class Form2InputPageFragment : Fragment() {
    /**
     * Relays layout changes of every item view it creates to one replaceable listener, passing the
     * new and old bounds as Rects; onViewCreated sets the listener so top padding can follow
     * row-height changes.
     */
    class Adapter : GroupAdapter<GroupieViewHolder>() {
        /**
         * Null until assigned, so layout changes before then are dropped.
         */
        var layoutChangeListener: ((v: View, after: Rect, before: Rect) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder {
            return super.onCreateViewHolder(parent, viewType).apply {
                // Added once per view holder at creation, and layoutChangeListener is read at call
                // time, so a listener assigned later still reaches views created earlier.
                itemView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    layoutChangeListener?.invoke(
                        v,
                        Rect(left, top, right, bottom),
                        Rect(oldLeft, oldTop, oldRight, oldBottom)
                    )
                }
            }
        }
    }

    /**
     * The cast requires this fragment to be a child of Form2InputPagerFragment; any other parent
     * throws ClassCastException on first access.
     */
    val viewModel by lazy {
        (parentFragment as Form2InputPagerFragment).viewModel
    }

    /**
     * Resolved once from the index stored by newInstance; throws IllegalStateException when the
     * arguments are missing or the view model's pages value is null.
     */
    private val page by lazy {
        val pageIndex = (arguments ?: throw IllegalStateException()).getInt(ARG_PAGE_INDEX)
        viewModel.pages.value?.get(pageIndex) ?: throw IllegalStateException()
    }

    /**
     * Every built item in page order, the same list the adapter receives, so an index here is also
     * an adapter position, which onSelected relies on.
     */
    private val componentItems = mutableListOf<BaseComponentItem<out ViewDataBinding>>()
    /**
     * The input items of componentItems in the same order; focus choice, next-input flags and
     * barcode targets all come from this list.
     */
    private val inputComponentItems = mutableListOf<BaseInputComponentItem<out ViewDataBinding>>()

    /**
     * Key of the text component awaiting a scan result; empty means no scan is pending. It is
     * saved and restored so a result that arrives after recreation still finds its target.
     */
    private var scanBarcodeTargetKey = ""

    private var recyclerView: RecyclerView? = null
    /**
     * Recorded on each scroll state change and restored by the keyboard listener when the keyboard
     * opens.
     */
    private var firstVisiblePosition = 0
    private var firstVisibleOffset = 0

    /**
     * Registered as a property initializer because the Activity Result API needs registration
     * before the fragment is created.
     */
    private val barcodeReaderLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A result is used only when both the barcode and the pending key are non-empty, and
            // the target is looked up by key among text inputs only.
            result.data?.getStringExtra("INTENT_RESULT_BARCODE")?.let { barcode ->
                if (barcode.isNotEmpty() && scanBarcodeTargetKey.isNotEmpty()) {
                    inputComponentItems
                        .filterIsInstance<InputTextComponentItem>()
                        .find { it.componentInfo.key == scanBarcodeTargetKey }
                        ?.let { inputText ->
                            if (inputText.componentInfo.hasValue()) {
                                // When the field already holds a value, the user must confirm
                                // before it is overwritten; answering no leaves it unchanged.
                                AlertDialog.Builder(activity)
                                    .setMessage(R.string.form2_text_input_number_confirm_override)
                                    .setPositiveButton(android.R.string.yes) { _, _ ->
                                        inputText.updateText(barcode)
                                    }
                                    .setNegativeButton(android.R.string.no, null)
                                    .show()
                            } else {
                                inputText.updateText(barcode)
                            }
                        }
                    // Cleared once a non-empty barcode arrives, whether or not a matching input
                    // was found or the overwrite was confirmed; a cancelled or empty result leaves
                    // the key pending.
                    scanBarcodeTargetKey = ""
                }
            }
        }
    }

    /**
     * Carries the outcome of the location-settings dialog to the coroutine that launched it; with
     * no replay, a value emitted while nobody collects is lost.
     */
    private val resolutionFlow = MutableSharedFlow<Boolean>()

    private val locationSettingResolutionLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        // 問題が解決したかはフローから評価してもらう
        lifecycleScope.launch {
            // emit suspends until collectors take the value, so it runs in a coroutine on the
            // fragment's lifecycle scope.
            resolutionFlow.emit(it.resultCode == Activity.RESULT_OK)
        }
    }

    private var keyboardListener: OnSoftKeyBoardStateChangeListener? = null

    /**
     * Once true, onResume skips the permission step for the rest of this fragment instance.
     */
    private var locationPermissionGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        scanBarcodeTargetKey = savedInstanceState?.getString(SAVED_STATE_KEY_SCAN_BARCODE_TARGET_KEY) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The whole view is this RecyclerView built in code; the reference is kept for the layout
        // manager, padding and scrolling done later.
        return RecyclerView(requireContext(), null).apply {
            recyclerView = this
            val sidePadding = this@Form2InputPageFragment.resources.getDimensionPixelSize(R.dimen.form2_screen_side_padding)
            setPadding(
                sidePadding,
                0,
                sidePadding,
                this@Form2InputPageFragment.resources.getDimensionPixelSize(R.dimen.form2_input_page_bottom_padding)
            )
            // Lets items scroll through the padded areas instead of being clipped at the padding
            // edge.
            clipToPadding = false

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener added in onViewCreated, so the activity stops calling into a
        // destroyed view.
        keyboardListener?.let {
            activity?.removeSoftKeyboardStateChangeListener(it)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Besides real permission results, onResume calls this directly with a zero-filled grant
        // array when no prompt is needed.
        if (requestCode == POS_PERMISSION_REQUEST_CODE) {
            if (YLPermissionHelper.isGranted(grantResults)) {
                if (permissions.contains(Permission.ACCESS_COARSE_LOCATION.value) ||
                    permissions.contains(Permission.ACCESS_FINE_LOCATION.value)
                ) {
                    // The lambda gets the location failure and returns whether the settings issue
                    // was resolved: true only when a resolution dialog was shown and the user
                    // accepted it, false when no resolution exists.
                    viewModel.updateCurrentLocation {
                        val resolvableApiException = it as ResolvableApiException
                        val resolution = resolvableApiException.status.resolution
                        if (resolution != null) {
                            // 設定を変更するダイアログを表示
                            locationSettingResolutionLauncher.launch(
                                IntentSenderRequest.Builder(resolution.intentSender).build()
                            )

                            // ダイアログの結果をまつ
                            // 成功: true/失敗: false
                            resolutionFlow.first()
                        } else {
                            false
                        }
                    }
                }
                // Set whenever the grant check passes, which stops onResume from asking again.
                locationPermissionGranted = true
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()

        // Builds one fine-location entry per shop-select component on the page, so two selectors
        // yield a duplicated entry and a page without one yields an empty list.
        if (!locationPermissionGranted) {
            val permissions = page.rows
                .flatMap { it.components }
                .flatMap { component ->
                    when (component) {
                        is InputShopSelectComponentInfo -> listOf(Permission.ACCESS_FINE_LOCATION)
                        else -> emptyList()
                    }
                }

            // When a request is needed, the system prompt shows and its result comes back through
            // onRequestPermissionsResult; otherwise the handler is called directly with zeros,
            // which equal Android's PERMISSION_GRANTED.
            if (permissions.isNotEmpty() && YLPermissionHelper.isShouldRequestPermission(requireActivity(), permissions)) {
                YLPermissionHelper.requestPermissions(
                    fragment = this,
                    permissions = permissions,
                    force = true
                )
            } else {
                onRequestPermissionsResult(
                    POS_PERMISSION_REQUEST_CODE,
                    permissions.map { it.value }.toTypedArray(),
                    IntArray(permissions.size)
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Restored in onCreate; this is what keeps a pending scan target across recreation.
        outState.putString(SAVED_STATE_KEY_SCAN_BARCODE_TARGET_KEY, scanBarcodeTargetKey)
    }

    /**
     * Called when this page becomes selected. Posting to the view defers the work until pending
     * layout has run, and when no input item is available the post does nothing.
     */
    fun onSelected() {
        view?.post {
            val componentItem = inputComponentItems.find { it.target == viewModel.focusComponent }
                ?: inputComponentItems.filter { it.readonly.not() }.getOrNull(0)
                ?: return@post

            val selectComponent = { position: Int ->
                componentItem.requestFocus()

                if (position > 0 && componentItem.hasKeyboardInput) {
                    // Keyboard-driven items below the first position wait for the keyboard to
                    // open, then scroll again because the keyboard shrinks the visible area, and
                    // refocus afterward; position 0 and other items are only focused.
                    activity?.doOnSoftKeyboardOpened {
                        smoothScrollTo(position) { componentItem.requestFocus() }
                    }
                }
            }

            // Matches the adapter position because componentItems is the list given to the
            // adapter.
            val index = componentItems.indexOf(componentItem)

            // Falls back to 0 when there is no grid layout manager.
            val lastVisible = (recyclerView?.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: 0

            // Targets past the last visible row are scrolled to before being focused; visible ones
            // are focused at once. Example: index 7 with last visible 4 scrolls first, while index
            // 3 does not.
            if (index > lastVisible) {
                smoothScrollTo(index) {
                    selectComponent(index)
                }
            } else {
                selectComponent(index)
            }
        }
    }

    /**
     * Animates the target row to the top of the list and runs callback 100 ms after the scroller
     * stops, giving the final layout time to settle.
     */
    private fun smoothScrollTo(position: Int, callback: () -> Unit) {
        recyclerView?.post {
            recyclerView?.layoutManager?.let { layoutManager ->
                val linearSmoothScroller: LinearSmoothScroller =
                    object : LinearSmoothScroller(context) {
                        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                            // Doubling the time per pixel halves the scroll speed.
                            return super.calculateSpeedPerPixel(displayMetrics) * 2
                        }

                        override fun onStop() {
                            super.onStop()

                            // onStop also runs when the scroll is interrupted, so callback fires
                            // in that case as well.
                            recyclerView?.postDelayed({ callback() }, 100)
                        }

                        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                    }

                linearSmoothScroller.targetPosition = position
                layoutManager.startSmoothScroll(linearSmoothScroller)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pages without any component stop here, which also skips the keyboard listener and the
        // scan-request observer.
        if (page.rows.all { it.components.isEmpty() }) {
            return
        }

        // 1 ~ 100%のコンポーネントの幅の最大公約数で1000を割ってSpanCountを求める
        val ratios = page.rows
            .flatMap { it.components }
            .map {
                (it.widthPercent * 1000).toInt().toBigInteger()
            }

        // The span count is 1000 divided by the GCD of every component's widthPercent scaled by
        // 1000, so each width maps to a whole number of spans. Example: widths 0.5 and 0.25 give
        // 500 and 250, GCD 250, span count 4. reduce throws on an empty list, which the early
        // return on pages without any components guards.
        val gcd = ratios.reduce{ acc, bigInteger -> acc.gcd(bigInteger) }

        // Cleared before refilling because the view can be recreated while this fragment instance
        // and its lists survive, which would otherwise duplicate items.
        componentItems.clear()
        // Components of any other type map to null and are dropped; their widths still take part
        // in the span calculation above.
        componentItems.addAll(
            page.rows
                .flatMap { it.components }
                .mapNotNull { component ->
                    when (component) {
                        is TextComponentInfo -> TextComponentItem(component)
                        is ImageComponentInfo -> ImageComponentItem(component)
                        is InputTextComponentInfo -> InputTextComponentItem(
                            componentInfo = component,
                            viewModel = viewModel,
                            lifecycleOwner = viewLifecycleOwner,
                            contentRootView = requireActivity().findViewById(R.id.form_content_root)
                        )
                        is InputDateComponentInfo -> InputDateComponentItem(
                            componentInfo = component,
                            viewModel = viewModel,
                            lifecycleOwner = viewLifecycleOwner
                        )
                        is InputAddressComponentInfo -> InputAddressComponentItem(
                            componentInfo = component,
                            viewModel = viewModel,
                            lifecycleOwner = viewLifecycleOwner,
                            contentRootView = requireActivity().findViewById(R.id.form_content_root)
                        )
                        is InputNameComponentInfo -> InputNameComponentItem(
                            nameComponentInfo = component,
                            viewModel = viewModel,
                            lifecycleOwner = viewLifecycleOwner,
                            contentRootView = requireActivity().findViewById(R.id.form_content_root)
                        )
                        is InputSelectComponentInfo -> InputSelectComponentItem(
                            componentInfo = component,
                            viewModel = viewModel,
                            lifecycleOwner = viewLifecycleOwner,
                        )
                        is InputShopSelectComponentInfo -> {
                            InputShopSelectComponentItem(
                                selectInfo = component,
                                viewModel = viewModel,
                                lifecycleOwner = viewLifecycleOwner,
                                activity = requireActivity()
                            )
                        }
                        else -> null
                    }
                }
        )

        inputComponentItems.clear()
        inputComponentItems.addAll(componentItems.filterIsInstance<BaseInputComponentItem<out ViewDataBinding>>())
        // Every input except the last is told another input follows; three inputs get true, true,
        // false.
        inputComponentItems.forEachIndexed { i, component ->
            component.hasNextInputComponent = i < inputComponentItems.size - 1
        }

        // Groupie's spanSizeLookup asks each item for its span size out of this count. Example:
        // widths 1.0 and 0.3 give 1000 and 300, GCD 100, so 10 spans, with items taking 10 and 3.
        val adapter = Adapter()
            .apply { spanCount = 1000 / gcd.toInt() }

        adapter.update(componentItems)

        recyclerView?.let {
            // The grid uses the same span count as the adapter; being a GridLayoutManager, it also
            // passes the LinearLayoutManager cast in the pre-draw listener.
            it.layoutManager = GridLayoutManager(requireContext(), adapter.spanCount)
                .apply {
                    spanSizeLookup = adapter.spanSizeLookup
                }
            it.adapter = adapter

            if (componentItems.isNotEmpty()) {
                var drew = false

                // 行がViewHolderより大きくなった時のためのPadding調整
                it.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        var proceedDraw = true

                        // Waits for the first frame that has laid-out children; removing the
                        // listener and the drew flag make this run only once.
                        if (it.childCount > 0 && !drew) {
                            it.viewTreeObserver.removeOnPreDrawListener(this)
                            drew = true

                            // True when at least one editable input exists, which makes
                            // calculatePaddingTop use half the available height.
                            val hasInput = inputComponentItems.filter { item -> item.readonly.not() }.isNotEmpty()

                            // 行の高さが画面より大きくなる場合の対応
                            val paddingTopIfLargerThanMe = calculatePaddingTop(it, hasInput)

                            if (paddingTopIfLargerThanMe > 0) {
                                // 表示直後に大きすぎる場合はこの後必ず大きすぎる
                                (it.adapter as Adapter).layoutChangeListener = { _, newRect, oldRect ->
                                    if (newRect.height() != oldRect.height()) {
                                        // Recomputed from the current children on every height
                                        // change, never below zero.
                                        val paddingTop = max(calculatePaddingTop(it, hasInput), 0)
                                        it.setPadding(it.paddingLeft, paddingTop, it.paddingRight, it.paddingBottom)
                                    }
                                }
                            }

                            // When the computed padding already matches, the frame draws as is;
                            // otherwise the padding is applied, the list returns to the top, and
                            // the frame is cancelled so layout runs again with the new padding.
                            if (paddingTopIfLargerThanMe != it.paddingTop) {
                                // ViewHolderのデフォルトの大きさで一度描画した後に、再度表示位置を計算すると画面いっぱいに表示させることができる
                                it.setPadding(it.paddingLeft, max(paddingTopIfLargerThanMe, 0), it.paddingRight, it.paddingBottom)

                                (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)

                                // 描画を中止してもう一度レイアウトしなおさせる
                                proceedDraw = false
                            }
                        }

                        // Returning false cancels only the current frame; the padding change and
                        // scroll above request another layout.
                        return proceedDraw
                    }
                })
            }

            // スクロール位置を覚えておく
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Remembers the first visible position and the top of the first child on each
                    // state change, such as reaching idle.
                    firstVisiblePosition = (it.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    firstVisibleOffset = it.getChildAt(0).top
                }
            })
        }

        // When the keyboard opens, scrolls back to the last recorded position and offset so the
        // resize does not move the visible content.
        keyboardListener = object : OnSoftKeyBoardStateChangeListener(requireActivity()) {
            override fun onOpened() {
                // 位置を維持する
                (recyclerView?.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset)
            }
        }.also {
            activity?.addSoftKeyboardStateChangeListener(it)
        }

        // Tied to the view lifecycle; only ScanBarcode actions are handled, storing the target key
        // before the reader opens so the result can find its field.
        viewModel.vieAction.observe(viewLifecycleOwner) { viewAction ->
            if (viewAction is Form2ViewModel.ViewAction.ScanBarcode) {
                scanBarcodeTargetKey = viewAction.target.key
                launchBarcodeReader()
            }
        }
    }

    /**
     * Available height is the window's decor height minus the top offset and bottom padding,
     * halved when the page has editable inputs. Content height is the last child's bottom minus
     * the current top padding. The result is half the leftover space minus the first child's top
     * margin, floored at zero. Example: decor 2000, offset 200, bottom padding 100 and inputs give
     * 850; with last bottom 500, top padding 0 and margin 20 the result is (850 − 500) / 2 − 20 =
     * 155, or 580 without inputs.
     */
    private fun calculatePaddingTop(view: RecyclerView, hasInput: Boolean): Int {
        val decorHeight = activity?.window?.decorView?.height ?: 0
        val topOffset = view.context.resources.getDimensionPixelSize(R.dimen.form2_input_page_global_top_offset)

        // 入力コンポーネントがあれば中央
        val viewHeight = if (hasInput) {
            (decorHeight - topOffset - view.paddingBottom) / 2
        } else {
            decorHeight - topOffset - view.paddingBottom
        }
        // Both callers run only after children exist, so a last child is present.
        val lastVisibleCell = view.getChildAt(view.childCount - 1)
        val topMargin = (view.getChildAt(0)?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        // paddingでずらしてもう半分を編集エリアに
        return max((viewHeight - (lastVisibleCell.bottom - view.paddingTop)) / 2 - topMargin, 0)
    }

    private fun launchBarcodeReader() {
        // Drops focus from the currently focused view before leaving for the reader.
        activity?.currentFocus?.clearFocus()

        barcodeReaderLauncher.launch(
            Intent(activity, YLBarcodeReaderActivity::class.java)
                .apply {
                    putExtra("EX_BARCODE_FORMATS", 96)
                }
        )
    }

    companion object {
        /**
         * The index goes into the arguments so it survives recreation; the lazy page property
         * reads it back.
         */
        fun newInstance(pageIndex: Int): Form2InputPageFragment {
            val args = Bundle()
            args.putInt(ARG_PAGE_INDEX, pageIndex)

            val fragment = Form2InputPageFragment()
            fragment.arguments = args

            return fragment
        }

        private const val ARG_PAGE_INDEX = "page_index"

        private const val SAVED_STATE_KEY_SCAN_BARCODE_TARGET_KEY = "scanBarcodeTargetKey"

        /**
         * The code onRequestPermissionsResult checks, also passed by onResume's direct call.
         */
        private const val POS_PERMISSION_REQUEST_CODE = 10
    }
}
