/*
 * Shows a free-word search screen whose input and history list are driven by the view model, and
 * returns the chosen text to the hosting activity as its result. newInstance stores the search
 * info in the arguments, and onViewCreated reads it back to set up the view model, the binding and
 * the history adapter. The view model's actions either finish the activity or move keyboard focus,
 * and its history LiveData refills the adapter. The binding is held only between onViewCreated and
 * onDestroyView, so the observers reach it through a nullable field.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.extension.OnBackgroundClickListener
import li.yapp.sdk.core.presentation.extension.addOnBackgroundClickListener
import li.yapp.sdk.core.presentation.extension.closeSoftwareKeyboard
import li.yapp.sdk.core.presentation.extension.setSwipeDismissGestureCallback
import li.yapp.sdk.databinding.FragmentEcConnectFreeWordSearchBinding
import li.yapp.sdk.databinding.ItemEcConnectFreeWordSearchHistoryBinding
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.FreeWordSearchAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.FreeWordSearchInfo
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel

/**
 * フリーワード検索画面
 */
@AndroidEntryPoint
class YLEcConnectFreeWordSearchFragment : Hilt_YLEcConnectFreeWordSearchFragment(R.layout.fragment_ec_connect_free_word_search) {
    companion object {

        /** ログ用のタグ */
        private val TAG = YLEcConnectFreeWordSearchFragment::class.simpleName

        /**
         * Argument key shared by newInstance, which writes the info, and onViewCreated, which
         * reads it back; if the parcelable is missing or of another type, onViewCreated returns
         * before any setup.
         */
        private const val BUNDLE_KEY_INFO: String = "BUNDLE_KEY_INFO"

        /**
         * フリーワード検索画面のフラグメントを作成します。
         *
         * @param info フリーワード検索画面の情報
         * @return フラグメントインスタンス
         */
        fun newInstance(
            info: FreeWordSearchInfo,
        ) = YLEcConnectFreeWordSearchFragment().also {
            // Passing the info through arguments rather than a field lets it be restored when the
            // system recreates the fragment.
            it.arguments = Bundle().apply {
                putParcelable(BUNDLE_KEY_INFO, info)
            }
        }

    }

    /** ViewModel */
    val viewModel by viewModels<YLEcConnectFreeWordSearchViewModel>()


    /** ViewDataBinding */
    private var binding: FragmentEcConnectFreeWordSearchBinding? = null

    /**
     * Dropping the binding here makes the LiveData callbacks, which use this.binding?, do nothing
     * once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundleからパラメーター情報を取得
        val info = arguments?.getParcelable<Parcelable>(BUNDLE_KEY_INFO) as? FreeWordSearchInfo ?: return

        // 初期セットアップ
        viewModel.setup(info.searchText)

        val binding = FragmentEcConnectFreeWordSearchBinding.bind(view).also {

            // バインディング対象を指定
            val appearance = viewModel.getAppearance(info)
            // The same appearance object supplies both the layout binding and, through its history
            // part, every history row.
            it.appearance = appearance
            it.viewModel = viewModel
            // Needed so LiveData expressions in the layout update while the view is alive and stop
            // after it is destroyed.
            it.lifecycleOwner = viewLifecycleOwner

            // 履歴リスト
            it.historyList.apply {
                adapter = HistoryAdapter(
                    viewModel = viewModel,
                    appearance = appearance.history
                )
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int,
                    ) {
                        // Forwards the raw RecyclerView scroll state constant unchanged, leaving
                        // the view model to decide what to do with it.
                        viewModel.onHistoryListScrollStateChanged(newState)
                    }
                })

                // 履歴リストの背景クリックイベント設定
                addOnBackgroundClickListener(object : OnBackgroundClickListener {
                    override fun onClick(recyclerView: RecyclerView) {
                        viewModel.onBackgroundClick()
                    }
                })
            }

            // スワイプイベント設定
            val scrollTargetViews = arrayOf(
                it.freeWordContainer,
                it.searchIcon,
                it.searchText,
                it.deleteIcon,
                it.cancel,
                it.historyLabel,
                it.historyTopDivider,
            )
            // A swipe-dismiss gesture on the list or any of these header views closes the screen
            // in the same way as cancel, with RESULT_CANCELED.
            it.historyList.setSwipeDismissGestureCallback(scrollTargetViews) {
                close()
            }
        }

        // Kept in the field so the action and history observers, and onDestroyView, can reach the
        // same binding.
        this.binding = binding

        // ViewModelからのActionを処理
        viewModel.action.observe(viewLifecycleOwner) { action ->
            when (action) {
                // 検索
                is YLEcConnectFreeWordSearchViewModel.Action.Search -> {
                    closeWithSearchText(action.searchText)
                }
                // キャンセル
                YLEcConnectFreeWordSearchViewModel.Action.Cancel -> {
                    close()
                }
                // 検索テキストフォーカス要求
                YLEcConnectFreeWordSearchViewModel.Action.RequestSearchTextFocus -> {
                    this.binding?.let {
                        val searchText = it.searchText
                        // Skipped when the field already has focus, so the caret the user placed
                        // is not moved again.
                        if (!searchText.isFocused) {
                            searchText.requestFocus()
                            // Flushes pending binding updates before reading the text, so the
                            // caret is placed after the current value: for "abc" the selection
                            // becomes 3, and for null text it becomes 0.
                            it.executePendingBindings()
                            searchText.setSelection(searchText.text?.length ?: 0)
                        }
                    }
                }
                // 検索テキストフォーカスを外すリクエスト
                YLEcConnectFreeWordSearchViewModel.Action.ClearSearchTextFocus -> {
                    // The keyboard is closed through the activity first, and only then is focus
                    // removed from the field.
                    activity?.closeSoftwareKeyboard()
                    this.binding?.searchText?.clearFocus()
                }
            }
        }

        // 履歴更新イベントを購読
        viewModel.histories.observe(viewLifecycleOwner, {
            (this.binding?.historyList?.adapter as? HistoryAdapter)?.apply {
                // The whole list is replaced, not merged, and notifyDataSetChanged redraws every
                // row; an empty update leaves the list blank.
                histories.clear()
                histories.addAll(it)
                notifyDataSetChanged()
            }
        })
    }

    /**
     * 結果をキャンセルとして画面を閉じる
     */
    private fun close() {
        // If the fragment is no longer attached, activity is null and neither the result nor
        // finish happens.
        activity?.let {
            it.setResult(Activity.RESULT_CANCELED)
            it.finish()
        }
    }

    /**
     * 検索テキストを結果として画面を閉じる
     */
    private fun closeWithSearchText(searchText: String) {
        activity?.let {
            it.setResult(Activity.RESULT_OK, Intent().apply {
                // The caller must read the text from this extra key on a RESULT_OK result.
                putExtra("KEY_SEARCH_TEXT", searchText)
            })
            it.finish()
        }
    }

    /**
     * 履歴リストのアダプター
     */
    private class HistoryAdapter(
        private val viewModel: YLEcConnectFreeWordSearchViewModel,
        private val appearance: FreeWordSearchAppearance.History,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Changed only by the histories observer in the fragment; the adapter never edits it.
         */
        val histories: MutableList<@JvmSuppressWildcards String> = mutableListOf()

        override fun getItemCount(): Int = histories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return HistoryViewHolder(
                binding = ItemEcConnectFreeWordSearchHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).also {
                    // Appearance is set once per inflated row and kept when the holder is
                    // recycled, because onBindViewHolder changes only the text and click listener.
                    it.appearance = appearance
                }
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as HistoryViewHolder).also {
                it.binding.history.text = histories[position]
                it.binding.root.setOnClickListener {
                    // The position is captured when the row is bound, so the click reports the
                    // entry that was at that index at bind time.
                    viewModel.onHistoryItemClick(histories[position])
                }
            }
        }

    }

    /**
     * Holder only keeps the row binding so onBindViewHolder can set the text and click listener
     * without looking up views.
     */
    private class HistoryViewHolder(
        val binding: ItemEcConnectFreeWordSearchHistoryBinding,
    ) : RecyclerView.ViewHolder(binding.root)

}
