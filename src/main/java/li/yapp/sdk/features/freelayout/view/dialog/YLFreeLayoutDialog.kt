/*
 * A full-screen dialog fragment that shows a feed's entries in a wrapping flexbox grid, reports a
 * popup screen view and closes itself through shared event streams. The feed travels as JSON in
 * the fragment arguments; onCreateDialog parses it and builds the list, and onActivityCreated then
 * sends screen tracking for it. While resumed, the dialog collects click and action events and
 * dismisses itself. On pause it publishes a close event that carries the cancel flag. As the view
 * model's callback, it hides the keyboard, handles history clicks and routes link redirects.
 */
package li.yapp.sdk.features.freelayout.view.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.TintContextWrapper
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.analytics.constants.YLAnalyticsCategory
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLCloseFreeLayoutDialogEvent
import li.yapp.sdk.event.YLFreeLayoutClickEvent
import li.yapp.sdk.features.freelayout.view.RecycledViewSingleton
import li.yapp.sdk.features.freelayout.view.YLBioAdapter
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.usecase.dialog.YLFreeLayoutUseCase
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.YLAutoCompleteTextView
import li.yapp.sdk.view.activity.YLMainActivity

internal class YLFreeLayoutDialog : DialogFragment(), YLFreeLayoutViewModel.Callback {

    /**
     * Stays null until onCreateDialog parses the "feed" argument, so onActivityCreated and
     * redirect skip their feed work while it is null.
     */
    private var feed: YLBioJSON.Feed? = null
    /**
     * Written by the close button and closeDialog before dismissal and read in onPause, so a
     * dismissal by any other path reports false.
     */
    private var cancelled = false
    /**
     * Created only when still null, so a dialog rebuilt on the same fragment instance reuses the
     * existing adapter.
     */
    private var adapter: YLBioAdapter? = null

    /**
     * Evaluates to null when there is no activity or application. The factory gets a use case
     * backed by a database built on the application context, and it gets this dialog as the
     * callback.
     */
    private val viewModel: YLFreeLayoutViewModel? by lazy {
        activity?.let { activity ->
            activity.application?.run {
                YLFreeLayoutViewModel.Factory(
                    YLFreeLayoutUseCase(
                        YLSearchBarHistoryRepository(
                            YLSearchBarHistoryLocalDataSource(
                                OrmaDatabase.builder(this).build()
                            )
                        )
                    ),
                    this@YLFreeLayoutDialog
                ).let {
                    // The provider is scoped to this fragment, so an existing view model is
                    // returned and the factory only builds the first one.
                    ViewModelProvider(this@YLFreeLayoutDialog, it)
                        .get(YLFreeLayoutViewModel::class.java)
                }
            }
        }
    }

    companion object {
        val TAG: String = YLFreeLayoutDialog::class.java.simpleName

        /**
         * Stores the feed as JSON under "feed" in the arguments so it survives fragment
         * recreation; onCreateDialog reads the same key back.
         */
        fun newInstance(feed: YLBioJSON.Feed): YLFreeLayoutDialog {
            return YLFreeLayoutDialog().apply {
                arguments = Bundle().apply {
                    putString("feed", YLGsonUtil.gson().toJson(feed))
                }
            }
        }
    }

    /**
     * Runs on Main because dismiss must happen on the UI thread. The flag is set first so the
     * onPause that follows publishes it.
     */
    private suspend fun closeDialog(isCancelled: Boolean) {
        withContext(Dispatchers.Main) {
            cancelled = isCancelled
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The modified attributes are assigned back to the window, because editing the returned
        // object alone does not update the window.
        dialog?.window?.attributes?.let { lp ->
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes = lp
        }

        val activity: Activity? = activity
        feed?.let {
            if (activity != null) {
                // A feed without analytics gets an event named after its title; it stays on the
                // feed, so redirect later finds it.
                if (it.analytics == null) {
                    it.analytics = YLAnalyticsEvent().apply {
                        screenName = it.title
                    }
                }
                YLAnalytics.sendScreenTrackingForPopupBio(activity,
                    it.analytics.screenName,
                    it.id)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        activity?.let { activity ->
            Dialog(activity).apply {
                setCanceledOnTouchOutside(true)
                // This later call overrides the previous one, so a touch outside the dialog does
                // not cancel it.
                setCanceledOnTouchOutside(false)

                window?.run {
                    // The window feature must be requested before setContentView below, or Android
                    // throws.
                    requestFeature(Window.FEATURE_NO_TITLE)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                // With no arguments the string is null, Gson returns null and the feed stays
                // unset.
                feed = YLGsonUtil.gson().fromJson(arguments?.getString("feed"),
                    YLBioJSON.Feed::class.java)

                setContentView(R.layout.dialog_freelayout)

                if (adapter == null) {
                    adapter = YLBioAdapter(context)
                }
                findViewById<RecyclerView>(R.id.recyclerView).run {
                    // takeIf avoids indexing an empty list; the background falls back to white
                    // when there are no entries or no appearance color.
                    val entries = feed?.entry?.takeIf { it.size > 0 }
                    val bgColor = entries?.get(0)?.getCategoryAppearance(context)?.background_color
                        ?: Color.WHITE

                    setBackgroundColor(bgColor)
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    setRecycledViewPool(RecycledViewSingleton.getSharedRecyclerViewPool(context))
                    // Cells are laid out left to right and wrap onto new rows, aligned to the
                    // start of each row.
                    layoutManager = FlexboxLayoutManager(activity).apply {
                        flexDirection = FlexDirection.ROW
                        flexWrap = FlexWrap.WRAP
                        justifyContent = JustifyContent.FLEX_START
                        recycleChildrenOnDetach = true
                    }
                    adapter = this@YLFreeLayoutDialog.adapter

                    // Centers the content vertically by padding the parent once the first layout is known
                    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        // Removed first so it runs for one frame only. For example, with parent
                        // height 1000, top margin 50 and last child bottom 400, the padding is
                        // (1000 - 100 - 400) / 2 = 250 on top and bottom. Content taller than the
                        // space gets 0.
                        override fun onPreDraw(): Boolean {
                            viewTreeObserver.removeOnPreDrawListener(this)

                            val lastChild = if (childCount > 0) getChildAt(childCount - 1) else null
                            val parentView = parent as? ViewGroup
                            parentView?.let { parent ->
                                (layoutParams as FrameLayout.LayoutParams).topMargin.let {
                                    parent.setPadding(
                                        0,
                                        max((parent.height - 2 * it - (lastChild?.bottom ?: 0)) / 2, 0),
                                        0,
                                        max((parent.height - 2 * it - (lastChild?.bottom ?: 0)) / 2, 0))
                                }
                            }
                            // Returning true lets the current frame draw.
                            return true
                        }
                    })

                    // No list is submitted when the feed, its entries or the view model is
                    // missing; cells are built with the activity.
                    feed?.entry?.let { entries ->
                        viewModel?.let { viewModel ->
                            this@YLFreeLayoutDialog.adapter?.submitList(viewModel.makeCells(activity, entries))
                        }
                    }
                }

                // Marks the close as a cancel before dismissing, so the close event from onPause
                // carries true.
                findViewById<View>(R.id.closeButton).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog?.let {
                            cancelled = true
                            it.dismiss()
                        }
                    }
                })
            }
        } ?: super.onCreateDialog(savedInstanceState)

    /**
     * Publishes on every pause, blocking the main thread until produceEvent returns.
     */
    override fun onPause() {
        super.onPause()

        runBlocking {
            EventSingleton.closedFreeLayoutDialog
                .produceEvent(
                    YLCloseFreeLayoutDialogEvent(cancelled)
                )
        }
    }

    override fun onResume() {
        super.onResume()

        // An event on either stream dismisses the dialog and passes on that event's cancel flag.
        lifecycleScope.launch {
            EventSingleton.clickedFreeLayout.events.collect {
                closeDialog(it.isCancelled)
            }
        }

        lifecycleScope.launch {
            EventSingleton.executedActionUse.events.collect {
                closeDialog(it.isCancelled)
            }
        }
    }

    /**
     * Unwraps a TintContextWrapper to reach the Activity; with any other context nothing is
     * hidden. The second call, with the application window token, runs only when the first reports
     * that it hid the keyboard.
     */
    override fun hideSoftwareKeyboard(searchView: View) {
        val context = searchView.context.let { context ->
            if (context is TintContextWrapper) context.baseContext else context
        }
        if (context is Activity) {
            val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.hideSoftInputFromWindow(searchView.windowToken, 0)) {
                imm.hideSoftInputFromWindow(searchView.applicationWindowToken, 0)
            }
        }
    }

    /**
     * Sends a done action to a focused auto-complete field so it acts as submitted, then hides the
     * keyboard for any focused view.
     */
    override fun historyItemClick() {
        activity?.run {
            currentFocus?.also {
                if (it is YLAutoCompleteTextView) {
                    it.onEditorAction(EditorInfo.IME_ACTION_DONE)
                }
                hideSoftwareKeyboard(it)
            }
        }
    }

    /**
     * A non-empty href emits a click event with false, which the onResume collector turns into a
     * non-cancelled close, then records stamp analytics and redirects. An empty href emits true,
     * which closes the dialog as cancelled.
     */
    override fun redirect(link: YLLink) {
        if (link._href.isNotEmpty()) {
            // runBlocking waits for the launched produceEvent to finish, so the event is emitted
            // before the analytics and redirect run.
            runBlocking {
                coroutineScope {
                    launch {
                        EventSingleton.clickedFreeLayout
                            .produceEvent(
                                YLFreeLayoutClickEvent(false)
                            )
                    }
                }
            }
            (activity as? YLMainActivity)?.let { activity ->
                feed?.let {
                    val event = it.analytics ?: YLAnalyticsEvent().apply {
                        screenName = it.title
                    }
                    // Keeps any analytics already on the feed; only a feed without analytics gets
                    // an event built from the title alone.
                    it.analytics = event

                    // The stamp-card prize event is sent only when the event's category contains
                    // the STAMP value.
                    if (event.category.contains(YLAnalyticsCategory.STAMP.value)) {
                        YLAnalytics.sendEventStampCardPrizeDetail(activity, event)
                    }
                }
                // Redirects only when the host activity is a YLMainActivity.
                YLRedirectConfig.from(activity)
                    .fakeEntry(link).redirect()
            }
        } else {
            runBlocking {
                coroutineScope {
                    launch {
                        EventSingleton.clickedFreeLayout
                            .produceEvent(
                                YLFreeLayoutClickEvent(true)
                            )
                    }
                }
            }
        }
    }
}
