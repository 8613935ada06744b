/*
 * Hosts a Form2ViewModel's input pages in a ViewPager2 with no user swiping, plus an animated
 * bottom sheet, prev/next buttons and a keyboard accessory container. The view model drives
 * everything through LiveData. Its pages rebuild the pager adapter, its Input screen picks the
 * page, and its button flags slide the buttons. Its bottom sheet state fills a second pager of
 * group items and consumes an action channel that moves the sheet's MotionLayout and shows
 * snackbars. Page fragments are cached softly so a selection can call onSelected on them. Knob
 * visibility is recomputed whenever the sheet page or transition state changes.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.OnSoftKeyBoardStateChangeListener
import li.yapp.sdk.core.presentation.extension.addSoftKeyboardStateChangeListener
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.core.presentation.extension.removeSoftKeyboardStateChangeListener
import li.yapp.sdk.databinding.FragmentForm2InputPagerBinding
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance
import li.yapp.sdk.features.form2.presentation.view.item.input.BottomSheetGroupItem
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import java.lang.ref.SoftReference

class Form2InputPagerFragment() : Fragment(R.layout.fragment_form2_input_pager) {
    companion object {
        /**
         * Stores the appearance under the same "appearance" key that the appearance property reads
         * back.
         */
        fun newInstance(
            appearance: InputScreenAppearance
        ): Form2InputPagerFragment {
            return Form2InputPagerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("appearance", appearance)
                }
            }
        }
    }

    /**
     * Shares the parent's view model, so this fragment must be a child of a Form2Fragment; any
     * other parent fails the cast on first access.
     */
    val viewModel: Form2ViewModel by lazy {
        (parentFragment as Form2Fragment).viewModel
    }
    /**
     * Reads the argument stored by newInstance; a fragment created without it throws on first
     * access.
     */
    private val appearance: InputScreenAppearance by lazy {
        arguments?.getParcelable<InputScreenAppearance>("appearance") ?: throw IllegalStateException()
    }
    /**
     * Created with the fragment rather than the view, so it outlives view recreation; it is
     * cleared only when the sheet is hidden.
     */
    private val bottomSheetAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Collector of the current sheet's action channel, cancelled and nulled when the sheet hides.
     */
    private var actionJob: Job? = null
    /**
     * Kept so onDestroyView can unregister the same listener instance from the activity.
     */
    private var keyboardListener: OnSoftKeyBoardStateChangeListener? = null

    private inner class PageFragmentAdapter(
        val pages: List<FormLayoutInfo.Page>
    ) : FragmentStateAdapter(this@Form2InputPagerFragment) {

        /**
         * Soft cache of created page fragments, one slot per page, letting the page callback reach
         * a page's fragment by position; a slot may be empty or cleared under memory pressure.
         */
        val fragmentRefs = Array(pages.size) {
            SoftReference<Form2InputPageFragment>(null)
        }
        /**
         * Starts at -1 so the first selection, even of position 0, always counts as a change.
         */
        var selectedPosition: Int = -1

        override fun getItemCount(): Int {
            return pages.size
        }

        override fun createFragment(position: Int): Fragment {
            // Reuses a cached fragment if its reference still holds; otherwise creates one for the
            // position and caches it. getOrNull guards only the read, since the array is sized to
            // pages.
            return fragmentRefs.getOrNull(position)?.get() ?: Form2InputPageFragment.newInstance(position)
                .apply {
                    fragmentRefs[position] = SoftReference(this)
                }
        }
    }

    private var binding: FragmentForm2InputPagerBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so updateKnobVisibility, which may still be triggered by callbacks, returns
        // early once the view is gone.
        binding = null
        keyboardListener?.let {
            activity?.removeSoftKeyboardStateChangeListener(it)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentForm2InputPagerBinding.bind(requireView())
            .also { binding ->
                binding.lifecycleOwner = viewLifecycleOwner
                binding.viewModel = viewModel
                binding.appearance = appearance
                // True when the parent fragment manager has back stack entries, evaluated once
                // when the view is created.
                binding.fromListOrConfirm = parentFragmentManager.backStackEntryCount > 0
                // Keeps one page on each side of the current one alive, so neighbouring fragments
                // are usually already created.
                binding.viewPager.offscreenPageLimit = 1

                val pagerCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Reports every selection to the view model first; the page notification
                        // below is deferred.
                        viewModel.moveToInput(position)
                        // Posting runs after the pager has handled the change, giving the page
                        // fragment time to exist. If its soft reference is empty, onSelected is
                        // skipped but the position is still recorded.
                        binding.viewPager.post {
                            binding.viewPager.adapter?.let {
                                val adapter = it as? PageFragmentAdapter ?: return@let
                                if (position != adapter.selectedPosition) {
                                    adapter.fragmentRefs[position].get()?.onSelected()
                                    adapter.selectedPosition = position
                                }
                            }
                        }
                    }
                }
                viewModel.pages.observe(viewLifecycleOwner) { pages ->
                    binding.viewPager.apply {
                        // Setting a new adapter resets the pager position, so a replacement
                        // restores the previous item without animation. The new adapter starts
                        // with an empty cache and selectedPosition -1.
                        if (adapter == null) {
                            adapter = PageFragmentAdapter(pages)
                        } else {
                            val currentItem = binding.viewPager.currentItem
                            adapter = PageFragmentAdapter(pages)
                            setCurrentItem(currentItem, false)
                        }
                    }
                }
                binding.viewPager.registerOnPageChangeCallback(pagerCallback)
                viewModel.screen.observe(viewLifecycleOwner) { screen ->
                    if (screen is Form2ViewModel.Screen.Input) {
                        // Scrolls smoothly only while resumed; before that the pager jumps
                        // straight to the page.
                        binding.viewPager.setCurrentItem(screen.index, isResumed)
                        binding.pageIndicator.selectIndex = screen.index
                    }
                }

                // Distance a disabled navigation button is shifted down; enabled buttons sit at 0.
                val translationDisabledY =
                    resources.getDimensionPixelSize(R.dimen.form2_navigation_button_disable_translation_y)
                        .toFloat()

                // Builds one observer per button; kind 0 and 1 (prev and next, as used below) map
                // enabled to 0 and disabled to the offset.
                val navButtonEnabledObserver = { kind: Int,
                                                 button: LinearLayout ->
                    Observer<Boolean> { enabled ->
                        val translation: Float = when (kind) {
                            0, 1 -> {
                                if (enabled) 0f
                                else translationDisabledY
                            }
                            else -> {
                                throw NullPointerException()
                            }
                        }
                        // Animates only on a real change. Because each button is preset below from
                        // the current value, the first emission with that same value does nothing.
                        // A later change from true to false slides it down over 600 ms.
                        if (button.isEnabled != enabled) {
                            button.isEnabled = enabled
                            button.animate().setDuration(600).translationY(translation)
                        }
                    }
                }
                // Applies the initial state without animation so the button does not slide in when
                // the view appears.
                binding.btnPrev.apply {
                    isEnabled = viewModel.prevButtonEnabled.value ?: false
                    translationY =
                        if (isEnabled) 0f
                        else translationDisabledY
                }
                viewModel.prevButtonEnabled.distinctUntilChanged()
                    .observe(viewLifecycleOwner, navButtonEnabledObserver(0, binding.btnPrev))
                binding.btnNext.apply {
                    isEnabled = viewModel.nextButtonEnabled.value ?: false
                    translationY =
                        if (isEnabled) 0f
                        else translationDisabledY
                }
                viewModel.nextButtonEnabled.distinctUntilChanged()
                    .observe(viewLifecycleOwner, navButtonEnabledObserver(1, binding.btnNext))
                // Pages change only through the view model's screen and the navigation buttons,
                // never by swiping.
                binding.viewPager.isUserInputEnabled = false

                // region ボトムシート
                binding.bottomSheetPager.adapter = bottomSheetAdapter

                // One-shot observer: it unregisters itself on the first value and then recomputes
                // the knob. Below it is attached only to the first group item.
                val needExpandableObserver = { item: BottomSheetGroupItem ->
                    object : Observer<Boolean> {
                        override fun onChanged(t: Boolean) {
                            item.needExpandable.removeObserver(this)
                            updateKnobVisibility()
                        }
                    }
                }
                // Shows the sheet only if the summed item counts of all its adapters exceed zero.
                // For example, counts 0 and 3 give 3 and show it, while a null sheet or all-empty
                // adapters hide it.
                viewModel.bottomSheet.observe(viewLifecycleOwner) { bottomSheet ->
                    val shouldShow = bottomSheet?.adapters?.sumBy { it.itemCount }?.let { itemCount ->
                        itemCount > 0
                    } ?: false
                    if (shouldShow) {
                        val sheet = bottomSheet!!
                        // 表示
                        binding.bottomSheet.visibility = View.VISIBLE
                        binding.bottomSheetDummy.visibility = View.VISIBLE
                        binding.bottomSheetAppearance = sheet.appearance

                        val cornerRadius = resources.getDimensionPixelSize(R.dimen.form2_bottom_sheet_corner_radius)
                            .toFloat()
                        // Compositing over white makes a translucent background opaque. The eight
                        // radii are x/y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so only the top corners are rounded.
                        binding.bottomSheetContent.background = GradientDrawable().apply {
                            setColor(
                                ColorStateList.valueOf(
                                    ColorUtils.compositeColors(sheet.appearance.backgroundColor, Color.WHITE)
                                )
                            )
                            cornerRadii = floatArrayOf(
                                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                                0f, 0f, 0f, 0f
                            )
                        }

                        val groupItems = sheet.adapters.map {
                            BottomSheetGroupItem(it, sheet.appearance, sheet.itemAnimator)
                        }
                        groupItems.firstOrNull()?.let { item ->
                            item.needExpandable.observe(viewLifecycleOwner, needExpandableObserver(item))
                        }
                        bottomSheetAdapter.update(groupItems)
                        // Tabs appear only for two or more groups. The mediator names them through
                        // BottomSheetTabConfigStrategy, and setScrollPosition aligns the indicator
                        // with the current sheet page.
                        if (sheet.groupLabels.size > 1) {
                            binding.bottomSheetTabs.run {
                                visibility = View.VISIBLE
                                setTabTextColors(ColorStateList.valueOf(sheet.appearance.text.color))

                                TabLayoutMediator(
                                    this,
                                    binding.bottomSheetPager,
                                    BottomSheetTabConfigStrategy(sheet)
                                ).attach()

                                setScrollPosition(binding.bottomSheetPager.currentItem, 0f, true, true)
                            }
                        }
                        else {
                            binding.bottomSheetTabs.visibility = View.GONE
                        }
                        sheet.actionChannel?.let { actionChannel ->
                            actionJob = viewLifecycleOwner.lifecycleScope.launch {
                                for (message in actionChannel) {
                                    val showSnackbar = { message: Form2ViewModel.BottomSheet.Action ->
                                        activity?.makeSnackbar(requireView(), message.message, Snackbar.LENGTH_SHORT)?.show()
                                    }

                                    // Expand and Collapse map to the MotionLayout state to reach;
                                    // nothing moves when the sheet is already there.
                                    val checkpoint = when (message) {
                                        is Form2ViewModel.BottomSheet.Action.Expand -> R.id.bottom_sheet_expanded
                                        is Form2ViewModel.BottomSheet.Action.Collapse -> R.id.bottom_sheet_collapsed
                                    }
                                    val transition = binding.bottomSheet.currentState != checkpoint

                                    if (transition) {
                                        binding.bottomSheet.transitionToState(checkpoint)
                                    }

                                    // An empty message shows no snackbar. During a transition, the
                                    // snackbar waits for the transition to finish, and the
                                    // listener removes itself after its first completion so it
                                    // fires once.
                                    if (message.message.isNotEmpty()) {
                                        if (transition) {
                                            // トランジション状態が確定してからスナックバーを表示させる
                                            binding.bottomSheet.addTransitionListener(object : TransitionAdapter() {
                                                override fun onTransitionCompleted(
                                                    motionLayout: MotionLayout?,
                                                    currentId: Int
                                                ) {
                                                    binding.bottomSheet.removeTransitionListener(this)
                                                    showSnackbar(message)
                                                }
                                            })
                                        } else {
                                            showSnackbar(message)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // 非表示
                        binding.bottomSheet.visibility = View.GONE
                        binding.bottomSheetDummy.visibility = View.GONE
                        // Hiding clears the group items and stops the action collector, so a later
                        // visible state starts a fresh one.
                        bottomSheetAdapter.clear()
                        actionJob?.cancel()
                        actionJob = null
                    }
                }

                // エキスパンドを同時発生させない
                binding.bottomSheetTouchRegion.setOnTouchListener { _, event ->
                    val item = bottomSheetAdapter.getItem(binding.bottomSheetPager.currentItem) as BottomSheetGroupItem
                    val needExpandable = item.needExpandable.value ?: false
                    val expanded = binding.bottomSheet.currentState == R.id.bottom_sheet_expanded
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            if (needExpandable || expanded) {
                                binding.bottomSheet.getTransition(R.id.transition_bottom_sheet_expand).setEnable(false)
                            }
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            binding.bottomSheet.getTransition(R.id.transition_bottom_sheet_expand).setEnable(true)
                        }
                    }
                    false
                }

                // The knob depends on which group is shown, so it is recomputed on every sheet
                // page change as well as after each completed transition.
                binding.bottomSheetPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        updateKnobVisibility()
                    }
                })
                binding.bottomSheet.setTransitionListener(object : TransitionAdapter() {
                    override fun onTransitionCompleted(
                        motionLayout: MotionLayout?,
                        currentId: Int
                    ) {
                        updateKnobVisibility()
                    }
                })
                // endregion

                // region キーボードアクセサリビュー
                val accessoryViewObserver = Observer<View?> { viewToAdd ->
                    binding.keyboardAccessoryViewContainer.apply {
                        // Only one accessory view is shown at a time. A view may have just one
                        // parent, so the new view is detached from its previous parent before
                        // being added here.
                        removeAllViews()
                        if (viewToAdd != null) {
                            (viewToAdd.parent as? ViewGroup)?.removeView(viewToAdd)
                            addView(viewToAdd)
                        }
                    }
                }
                viewModel.keyboardAccessoryViews.observe(viewLifecycleOwner, accessoryViewObserver)

                // Shows the accessory container only while the soft keyboard is open.
                keyboardListener = object : OnSoftKeyBoardStateChangeListener(requireActivity()) {
                    override fun onClosed() {
                        binding.keyboardAccessoryViewContainer.visibility = View.GONE
                    }

                    override fun onOpened() {
                        binding.keyboardAccessoryViewContainer.visibility = View.VISIBLE
                    }
                }
                activity?.addSoftKeyboardStateChangeListener(keyboardListener!!)

                // endregion
            }
    }

    /**
     * Shows the knob only when the current group needs expanding and the sheet is not expanded.
     * INVISIBLE keeps its space in the layout. An empty adapter or an unset needExpandable value
     * counts as not needing expansion.
     */
    private fun updateKnobVisibility() {
        val binding = binding ?: return
        val needExpandable = if (bottomSheetAdapter.itemCount > 0) {
            val item = bottomSheetAdapter.getItem(binding.bottomSheetPager.currentItem) as BottomSheetGroupItem
            item.needExpandable.value ?: false
        }
        else false
        val expanded = binding.bottomSheet.currentState == R.id.bottom_sheet_expanded
        binding.bottomSheetKnob.visibility = if (needExpandable && !expanded) View.VISIBLE else View.INVISIBLE
    }
}
