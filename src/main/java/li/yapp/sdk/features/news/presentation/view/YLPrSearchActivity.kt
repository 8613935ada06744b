/*
 * Shows a press-release search screen: it builds its view model by hand from a Retrofit service
 * and an Orma-backed search history, binds it to the layout, and shows its cell list through a
 * ListAdapter that also feeds Glide's scroll preloader. The view model calls back through the
 * Callback interface, which this activity implements to hide the keyboard, focus the search bar,
 * close, or hand a tapped link's href back to the caller. The callback is set in onCreate and
 * cleared in onDestroy, so the longer-lived view model keeps no reference to a destroyed activity.
 */
package li.yapp.sdk.features.news.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.recyclerview.RecyclerToListViewScrollListener
import com.bumptech.glide.request.target.Target
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.ActivityPrSearchBinding
import li.yapp.sdk.databinding.CellPrSearchBinding
import li.yapp.sdk.features.news.data.YLPrSearchHistoryLocalDataSource
import li.yapp.sdk.features.news.data.YLPrSearchHistoryRepository
import li.yapp.sdk.features.news.data.YLPrSearchRepository
import li.yapp.sdk.features.news.domain.entity.YLPrSearchCell
import li.yapp.sdk.features.news.domain.usecase.YLPrSearchUseCase
import li.yapp.sdk.features.news.presentation.viewmodel.YLPrSearchViewModel
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLColorUtil
import li.yapp.sdk.util.YLImageUtil

/**
 * プレスリリース検索画面を表すクラス
 */
@AndroidEntryPoint
class YLPrSearchActivity : Hilt_YLPrSearchActivity(), YLPrSearchViewModel.Callback {
    companion object {
        val TAG: String = YLPrSearchActivity::class.java.simpleName
        const val EX_REQUEST_URL = "EX_REQUEST_URL"
        const val EX_TRANSITION_URL = "EX_TRANSITION_URL"
        const val FLAG_RESULT_PR_SEARCH = 10000
    }

    private lateinit var binding: ActivityPrSearchBinding

    /**
     * Runs on first access, which is in onCreate after super, so application and this are usable.
     * The service, database and use case are built once per activity instance, but
     * ViewModelProvider only calls the factory when no view model exists yet for this owner, so
     * after recreation the existing one is returned.
     */
    private val viewModelLazy: Lazy<YLPrSearchViewModel> = lazy {
        val service = YLRetrofitModule.provideYLService(application)
        val repository = YLPrSearchRepository(service)
        val orma = OrmaDatabase.builder(this).build()
        val prSearchHistoryLocalDataSource = YLPrSearchHistoryLocalDataSource(orma)
        val prSearchHistoryRepository = YLPrSearchHistoryRepository(prSearchHistoryLocalDataSource)
        val useCase = YLPrSearchUseCase(application as YLApplication, repository, prSearchHistoryRepository)
        ViewModelProvider(
            this,
            YLPrSearchViewModel.Factory(application as YLApplication, useCase)
        ).get(YLPrSearchViewModel::class.java)
    }
    private val viewModel: YLPrSearchViewModel get() = viewModelLazy.value

    /**
     * Keeps the activity as its context for Glide requests and image-size parsing.
     */
    private val adapter: Adapter = Adapter(this)

    /**
     * Does nothing unless the focused view is an EditText. Focus is cleared first so the field
     * does not keep the keyboard open.
     */
    override fun hideSoftwareKeyboard() {
        val view = currentFocus
        if (view is EditText) {
            view.clearFocus()
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A second hide request with the application window token is sent only when the first
            // request reports success.
            if (inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)) {
                inputMethodManager.hideSoftInputFromWindow(
                    view.applicationWindowToken,
                    0
                )
            }
        }
    }

    private fun focusSearchBar() {
        binding.searchBarText.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_pr_search)
        binding.lifecycleOwner = this

        // Null when the caller sent no URL; it is passed to the view model as is.
        val requestUrl = intent.getStringExtra(EX_REQUEST_URL)
        viewModel.url = requestUrl
        viewModel.callback = this
        binding.viewModel = viewModel

        // プログレスアニメーションの色を変更する
        val app = application as YLApplication
        // The "**" key path matches every layer, so the whole animation is tinted with the cell
        // text colour.
        val colorFilter = SimpleColorFilter(app.getColor("tableviewcell-text-color"))
        binding.progress.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback(colorFilter)
        )

        // 検索バーの背景色を変更する
        val drawable = GradientDrawable()
        // Uses the same text colour at 10% opacity, so the bar stays readable against that colour.
        drawable.setColor(
            YLColorUtil.changeAlpha(
                app.getColor("tableviewcell-text-color"),
                0.1f
            )
        )
        drawable.cornerRadius = resources.getDimension(R.dimen.pr_search_serch_bar_radius)
        binding.searchBar.background = drawable

        binding.resultList.adapter = adapter

        // Preloads images for up to 10 items ahead of the scroll. The adapter acts as both model
        // and size provider, and the wrapper turns RecyclerView scroll events into the list-view
        // callbacks ListPreloader expects.
        val preloader = RecyclerToListViewScrollListener(
            ListPreloader(Glide.with(this), adapter, adapter, 10)
        )
        binding.resultList.addOnScrollListener(preloader)

        // Any insertion, at any position, scrolls the list back to its first item so a new result
        // set starts at the top.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                (binding.resultList.layoutManager as? LinearLayoutManager)?.scrollToPosition(0)
            }
        })
        // A null list is ignored, so the previous results stay shown.
        viewModel.cells.observe(this) { cellList ->
            cellList?.let {
                adapter.submitList(it)
            }
        }
        // Only Error is handled here; the keyboard is hidden first so the snackbar is not covered
        // by it.
        viewModel.state.observe(this) { state ->
            when (state) {
                YLPrSearchViewModel.State.Error -> {
                    hideSoftwareKeyboard()
                    makeSnackbar(binding.root).show()
                }

                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.callback = null
    }

    override fun onCancelClick() {
        finish()
    }

    override fun onResultCountClick() {
        focusSearchBar()
    }

    /**
     * Returns the link's href to the starting activity with RESULT_OK and closes this screen.
     */
    override fun redirect(link: YLLink) {
        val intent = Intent()
        intent.putExtra(EX_TRANSITION_URL, link._href)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * While results are shown, Back moves focus to the search bar instead of leaving. Because
     * super is skipped in that case, the default back handling it would start does not begin.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (viewModel.state.value == YLPrSearchViewModel.State.ResultLoaded) {
                    // スマホの「戻る」ボタンを押下時には検索バーにフォーカスする
                    focusSearchBar()
                    false
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Focuses the search bar on every resume, including on first display.
     */
    override fun onResume() {
        super.onResume()
        focusSearchBar()
    }

    class Adapter(
        val context: Context
    ) : ListAdapter<YLPrSearchCell, ViewHolder>(DiffCallback),
        ListPreloader.PreloadModelProvider<String>,
        ListPreloader.PreloadSizeProvider<String> {
        companion object {
            val TAG: String = Adapter::class.java.simpleName
        }

        /**
         * Cells count as the same item when their titles match, so two cells with equal titles are
         * diffed as one item. Content changes are found by equals.
         */
        object DiffCallback : DiffUtil.ItemCallback<YLPrSearchCell>() {
            override fun areItemsTheSame(
                oldItem: YLPrSearchCell,
                newItem: YLPrSearchCell
            ): Boolean {
                return oldItem.title == newItem.title
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: YLPrSearchCell,
                newItem: YLPrSearchCell
            ): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * An empty imageUrl yields an empty list, so that row preloads nothing.
         */
        override fun getPreloadItems(position: Int): List<String> =
            getItem(position).imageUrl.takeIf { it.isNotEmpty() }?.let { listOf(it) } ?: emptyList()

        override fun getPreloadRequestBuilder(imageUrl: String): RequestBuilder<*>? =
            YLGlideSupport.with(context).getRequest(
                imageUrl, null, false, false, Target.SIZE_ORIGINAL
            )

        /**
         * When no size can be parsed from the URL the result is null, and Glide skips preloading
         * that image.
         */
        override fun getPreloadSize(imageUrl: String, adapterPosition: Int, perItemPosition: Int) =
            YLImageUtil.parseImageUrlToSize(context, imageUrl)?.run { intArrayOf(this.width, this.height) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = CellPrSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        /**
         * Only sets the cell variable; the layout's bindings fill in the views from it.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.cell = getItem(position)
        }
    }

    class ViewHolder(
        val binding: CellPrSearchBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
