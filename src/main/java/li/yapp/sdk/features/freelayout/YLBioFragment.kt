/*
 * Shows a scrolling free layout of cells in a wrapping flexbox list, fed by a view model whose
 * cell list comes from a remote feed. The view model is built on first use from a chain of remote
 * data source, repository and use case, plus a local search-history database. The fragment
 * registers itself as the view model's callback, so the view model can show dialogs, snackbars and
 * analytics and control the keyboard through it. The order matters: the binding is inflated in
 * onCreateView, the list and observers are wired in onActivityCreated, each onResume reloads data
 * and starts videos, and onDestroyView drops observers and disposes carousel cells.
 */
package li.yapp.sdk.features.freelayout

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log.d
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.TintContextWrapper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.databinding.FragmentBioBinding
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.view.RecycledViewSingleton
import li.yapp.sdk.features.freelayout.view.YLBioAdapter
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.YLAutoCompleteTextView
import li.yapp.sdk.view.helper.FlexBoxLayoutToListViewScrollListener
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLBioFragment: YLBaseFragment(), YLBioViewModel.CallBack {

    companion object {
        @JvmField
        val TAG = YLBioFragment::class.java.simpleName
    }

    /**
     * Every caller reaches the view model through a safe call, because this yields null when the
     * fragment has no activity. The factory is consulted only when this fragment's ViewModelStore
     * holds no YLBioViewModel yet.
     */
    private val viewModel by lazy {
        activity?.application
            ?.let { application ->

                val ylService = YLRetrofitModule.provideYLService(application)
                val ylBioRemoteDataSource = YLBioRemoteDataSource(ylService)
                val ylBioRepository = YLBioRepository(ylBioRemoteDataSource)
                val ormaDatabase = OrmaDatabase.builder(context!!).build()
                val ylSearchBarHistoryLocalDataSource = YLSearchBarHistoryLocalDataSource(ormaDatabase)
                val ylSearchBarHistoryRepository = YLSearchBarHistoryRepository(ylSearchBarHistoryLocalDataSource)
                val ylBioUseCase = YLBioUseCase(application, ylBioRepository, ylSearchBarHistoryRepository)

                ViewModelProvider(this, YLBioViewModel.Factory(application, YLFragmentNavigator(this), ylBioUseCase))
                    .get(YLBioViewModel::class.java)
        }
    }

    /**
     * The same adapter feeds the list and also serves Glide's preloader as both its model provider
     * and its size provider; it is null only when there is no context.
     */
    private val adapter by lazy {
        context
            ?.let { YLBioAdapter(it) }
    }

    /**
     * Assigned in onCreateView; as a lateinit property, reading it before then throws.
     */
    private lateinit var binding: FragmentBioBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        d(TAG, "[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")


        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_bio,
            container,
            false
        )

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        d(TAG, "[onActivityCreated] savedInstanceState=$savedInstanceState")


        context
            ?.let { context ->

                binding.setLifecycleOwner(viewLifecycleOwner)

                binding.recyclerView.apply {
                    // A pool shared through the singleton lets view holders be reused across every
                    // list that uses the same pool.
                    setRecycledViewPool(RecycledViewSingleton.getSharedRecyclerViewPool(context))
                    adapter = this@YLBioFragment.adapter
                    // Cells flow left to right and wrap onto new rows packed at the start.
                    // Recycling children on detach hands their holders back to the shared pool.
                    layoutManager = FlexboxLayoutManager(context)
                        .apply {
                            flexDirection = FlexDirection.ROW
                            flexWrap = FlexWrap.WRAP
                            justifyContent = JustifyContent.FLEX_START
                            setRecycleChildrenOnDetach(true)
                        }
                }

                adapter
                    ?.let {
                        // ListPreloader is an AbsListView scroll listener, so it is wrapped to
                        // receive RecyclerView scrolls; it preloads images for the next 10 items.
                        binding.recyclerView.addOnScrollListener(
                            FlexBoxLayoutToListViewScrollListener(
                                ListPreloader(
                                    Glide.with(this@YLBioFragment),
                                    it,
                                    it,
                                    10
                                )
                            )
                        )

                        // Hides the keyboard when the list starts scrolling from rest.
                        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                            // The last state seen; 0 is RecyclerView.SCROLL_STATE_IDLE, so the
                            // list starts at rest.
                            private var scrollState = 0

                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)

                                // Only true when leaving idle: idle(0) to dragging(1) hides the
                                // keyboard, but a later dragging(1) to settling(2) does not.
                                if (scrollState != newState && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                    activity
                                        ?.currentFocus
                                        ?.let {
                                            if (it is YLAutoCompleteTextView) {
                                                hideSoftwareKeyboard(it)
                                            }
                                        }
                                }
                                scrollState = newState
                            }

                        })
                    }
            }

        viewModel
            ?.apply {
                // The callback and tabbarLink are set here, before onResume triggers the first
                // reload.
                callBack = this@YLBioFragment
                tabbarLink = this@YLBioFragment.tabbarLink
                // A null list is submitted as empty, which clears the adapter.
                cells.observe(viewLifecycleOwner, Observer {
                    adapter
                        ?.let { adapter ->
                            adapter.submitList(it ?: emptyList())

                            activity
                                ?.apply {
                                    // Reassigns the window's current attributes after each list
                                    // update, making the window apply them again.
                                    window
                                        ?.apply {
                                            setAttributes(attributes)
                                        }
                                }
                        }
                })
            }
    }

    override fun onResume() {
        super.onResume()

        // Order on resume: the view model first, then a reload, then video playback in the view
        // tree.
        viewModel
            ?.onResume()

        // Runs on every resume. Whether new cells arrive depends on the data source's signature
        // check, unless the reload is forced.
        reloadData()

        YLImageUtil.startVideo(binding.root)
    }

    override fun onPause() {
        super.onPause()

        viewModel
            ?.onPause()

        YLImageUtil.stopVideo(binding.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel
            ?.apply {
                cells.removeObservers(this@YLBioFragment)
                brightness.removeObservers(this@YLBioFragment)
            }

        // Carousel cells in the last list are disposed so they release what they hold; other cell
        // types are left as they are.
        viewModel
            ?.cells
            ?.value
            ?.filterIsInstance<YLBioCarouselCell>()
            ?.forEach {
                it.dispose()
            }

        // A search field that still has focus keeps the keyboard open, so it is closed as the view
        // goes away.
        activity
            ?.currentFocus
            ?.let {
                if (it is YLAutoCompleteTextView) {
                    hideSoftwareKeyboard(it)
                }
        }
    }

    override fun reloadData() {
        super.reloadData()

        viewModel
            ?.reloadData()

    }

    /**
     * The message is not shown; every error uses the generic reload-error snackbar.
     */
    override fun showErrorSnackbar(message: String) {
        showReloadDataErrorSnackbar()
    }

    override fun showLoadingDialog() {
        showProgressDialog()
    }

    override fun hideLoadingDialog() {
        hideProgressDialog()
    }

    override fun showNetworkWarning() {
        showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
    }

    /**
     * Tracking is skipped when the arguments mark this screen as inside a scroll menu; a missing
     * flag counts as false, so the screen is sent.
     */
    override fun sendScreen(title: String, id: String) {
        activity
            ?.let { activity ->
                if (!args.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                    YLAnalytics.sendScreenTrackingForBio(activity, title, id)
                }
            }
    }

    /**
     * If the focused view is a search field, it receives IME_ACTION_DONE as if the user had
     * pressed Done. The keyboard is hidden for any focused view.
     */
    override fun historyItemClick() {
        activity
            ?.currentFocus
            ?.let {
                (it as? YLAutoCompleteTextView)
                    ?.let {
                        it.onEditorAction(EditorInfo.IME_ACTION_DONE)
                    }

                hideSoftwareKeyboard(it)
            }
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        d(TAG, "[hideSoftwareKeyboard] searchView=$searchView")

        // AppCompat can wrap a view's context in TintContextWrapper, so it is unwrapped once to
        // reach the Activity; any other context leaves the keyboard untouched.
        var context: Context? = searchView.context

        if (context is TintContextWrapper) {
            context = context.baseContext
        }

        if (context is Activity) {
            (context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .also {
                    // The call with the application window token is made only when hiding through
                    // the view's own window token reports success.
                    if (it.hideSoftInputFromWindow(searchView.windowToken, 0)) {
                        it.hideSoftInputFromWindow(searchView.applicationWindowToken, 0)
                    }
                }
        }
    }
}
