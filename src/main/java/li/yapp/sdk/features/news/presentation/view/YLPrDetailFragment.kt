/*
 * Shows a detail screen as a list of cells in a RecyclerView laid out by a wrapping flexbox
 * manager. A view model, built on first use from a repository, a search history store and a use
 * case, publishes the cells through LiveData, and the adapter takes each non-null list. Data
 * reloads on every resume and whenever a favorite-save event arrives while the view exists. The
 * fragment also serves as the view model's callback for hiding the keyboard, handling history
 * clicks, sending screen tracking and showing warning snackbars.
 */
package li.yapp.sdk.features.news.presentation.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.TintContextWrapper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.databinding.FragmentBioBinding
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLFavoriteSaveDoneEvent
import li.yapp.sdk.features.freelayout.view.RecycledViewSingleton
import li.yapp.sdk.features.freelayout.view.YLBioAdapter
import li.yapp.sdk.features.news.data.YLPrDetailRepository
import li.yapp.sdk.features.news.domain.usecase.YLPrDetailUseCase
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrDetailViewModel
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryLocalDataSource
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.view.YLAutoCompleteTextView
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLPrDetailFragment : YLBaseFragment(), YLPrDetailViewModel.Callback {

    companion object {
        val TAG = YLPrDetailFragment::class.java.simpleName
    }

    /**
     * Assigned in onCreateView, so reading it before the view is created throws.
     */
    lateinit var binding: FragmentBioBinding
    /**
     * Kept outside the view lifecycle, so a recreated view reuses the same adapter instance
     * instead of building a new one.
     */
    var adapter: YLBioAdapter? = null

    /**
     * ViewModelProvider keyed to this fragment returns any existing instance, and the factory is
     * used only when none exists; with no activity attached at first access, the value is null.
     */
    private val viewModel: YLPrDetailViewModel? by lazy {
        activity?.application?.let { app ->
            val repository = YLPrDetailRepository(YLRetrofitModule.provideYLService(app))
            val searchBarHistoryRepository = YLSearchBarHistoryRepository(YLSearchBarHistoryLocalDataSource(OrmaDatabase.builder(app).build()))
            ViewModelProvider(
                this,
                YLPrDetailViewModel.Factory(
                    YLPrDetailUseCase(
                        app,
                        repository,
                        searchBarHistoryRepository
                    ),
                    YLFragmentNavigator(this),
                    this
                )
            )[YLPrDetailViewModel::class.java]
        }
    }

    /**
     * 指定されたViewを含むSoftwareKeyboardを非表示にします。
     * @param searchView SoftwareKeyboardを含むView
     */
    override fun hideSoftwareKeyboard(searchView: View) {
        // AppCompat may wrap a view's context in TintContextWrapper, so it is unwrapped once to
        // reach the Activity; other wrappers are not unwrapped, and the keyboard is then left as
        // is.
        val show = when (val context = searchView.context) {
            is TintContextWrapper -> {
                context.baseContext
            }
            else -> {
                context
            }
        }

        if (show is Activity) {
            //SoftwareKeyboardを非表示に
            val inputMethodManager = show.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // The second request, against the application window token, is made only when hiding
            // via the view's own window token reported success.
            val resultPhoneWindow = inputMethodManager.hideSoftInputFromWindow(searchView.windowToken, 0)
            if (resultPhoneWindow) {
                inputMethodManager.hideSoftInputFromWindow(searchView.applicationWindowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
            }
        }
    }

    /**
     * 履歴の単語をクリックした時に呼ばれます。
     */
    override fun historyItemClick() {
        // With no attached activity nothing happens; a null current focus skips both steps.
        activity?.let { activity ->
            val focusView = activity.currentFocus
            // The done action runs before the keyboard is hidden, so the text view handles
            // completion while it still has focus.
            if (focusView is YLAutoCompleteTextView) {
                //完了アクションを実行する
                focusView.onEditorAction(EditorInfo.IME_ACTION_DONE)
            }

            if (focusView != null) {
                hideSoftwareKeyboard(focusView)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bio, container, false)
        YLCustomView.customFragmentView(this, binding.root)

        // Row direction with wrapping lets cells flow left to right and continue on the next row,
        // aligned to the start.
        val layoutManager = FlexboxLayoutManager(activity).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            // Lets detached child views return to the recycled pool shared with other lists.
            recycleChildrenOnDetach = true
        }
        context?.let {
            if (adapter == null) {
                adapter = YLBioAdapter(it)
            }
            binding.recyclerView.setRecycledViewPool(RecycledViewSingleton.getSharedRecyclerViewPool(it))
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = layoutManager
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including the first display, so the screen refreshes when the user
        // returns to it.
        reloadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view's lifecycle, so the observer is removed when the view is destroyed;
        // null lists are ignored.
        viewModel?.cells?.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                adapter?.submitList(list)
            }
        })

        //お気に入り保存完了を受けて再読み込み
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection is cancelled with the view lifecycle scope, so events arriving after
            // the view is destroyed do not trigger a reload.
            EventSingleton.savedFavorites.events
                .collect { event: YLFavoriteSaveDoneEvent ->
                    reloadData()
                }
        }
    }

    /**
     * 描画の元となるデータを読み込んで画面に反映させます。
     */
    override fun reloadData() {
        // Context is null while detached, and the view model receives it as such.
        viewModel?.reloadData(context, tabbarLink, tabbarEntry?.link)
    }

    /**
     * For Analytics
     */
    override fun sendScreenTrackingForPrMaster(title: String, id : String) {
        val arguments = arguments
        // Tracking is skipped when there are no arguments or the scroll-menu flag is true; a
        // missing flag defaults to false, so tracking is sent.
        if (arguments == null || arguments.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
            // 初期表示メニューではない場合_screenTrackingを呼び出さない
            return
        }
        activity?.let {
            YLAnalytics.sendScreenTrackingForPrMaster(it, title, id)
        }
    }

    /**
     * Same argument gate as sendScreenTrackingForPrMaster, with a content name and tab name added
     * to the event.
     */
    override fun sendScreenTrackingForPrMasterWithContentName(contentName: String, id : String, tabName: String) {
        val arguments = arguments
        if (arguments == null || arguments.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
            // 初期表示メニューではない場合_screenTrackingを呼び出さない
            return
        }
        activity?.let {
            YLAnalytics.sendScreenTrackingForPrMasterWithContentName(it, contentName, id, tabName)
        }
    }


    override fun showNetworkWarning() {
        showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
    }

    override fun showReloadDataError() {
        showReloadDataErrorSnackbar()
    }
}
