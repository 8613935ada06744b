/*
 * Runs an e-book reader screen: it loads a book's pages through the use case, reports progress and
 * outcome through the State LiveData, and hands out one bitmap per pager slot. It uses two index
 * spaces: PagePosition counts book pages, and PagerPosition counts ViewPager slots. In landscape,
 * each slot after the cover holds two pages, and Right binding mirrors the slot order. bookPages
 * stays null until loadData succeeds, so positions, counts and bitmaps mean nothing before that.
 * Changing landscape drops the cached Pages and re-emits the current page so the derived values
 * are recomputed.
 */
package li.yapp.sdk.features.ebook.presentation.viewmodel

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.ebook.domain.entity.YLBookData
import li.yapp.sdk.features.ebook.domain.entity.YLBookPagesData
import li.yapp.sdk.features.ebook.domain.usecase.YLBookReaderUseCase
import li.yapp.sdk.features.ebook.presentation.extention.CombineSide
import li.yapp.sdk.features.ebook.presentation.extention.combine
import li.yapp.sdk.model.YLRedirectConfig
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * Must be registered as a lifecycle observer of the hosting Activity; otherwise the activity field
 * stays null for recommendation redirects.
 */
internal class YLBookReaderViewModel(
    application: Application,
    private val useCase: YLBookReaderUseCase
) : AndroidViewModel(application), LifecycleEventObserver {
    companion object {
        val TAG: String = YLBookReaderViewModel::class.java.simpleName
    }

    /**
     * Moves from Prepared to Loading(progress) and then to Loaded, or to Error on failure; a
     * cancelled load goes back to Prepared.
     */
    sealed class State {
        object Prepared : State()
        data class Loading(val progress: Int) : State()
        data class Loaded(
            val title: String,
            val bindingDirection: YLBookPagesData.BindingDirection,
            var recommendBook: YLBookPagesData.RecommendBook? = null
        ) : State()

        object Error : State()
    }

    // ViewPagerの1ページあたりのデータ
    inner class Page(position: PagePosition) {
        /**
         * Computed on Dispatchers.Default with a zero timeout, so the work restarts whenever an
         * observer attaches again; it emits nothing if no book is loaded.
         */
        val bitmap: LiveData<Bitmap> = liveData(Dispatchers.Default, 0L) {
            val pages = bookPages ?: return@liveData
            // The cover (position 0) is always shown alone; in landscape, other slots start at an
            // odd page and take two pages.
            val pageCount = if (landscape && position.intValue > 0) 2 else 1
            // The upper bound is clamped to the book's page count, so a final odd page shows
            // alone; for example, page 5 of a 6-page book gives the range 5 until 6.
            val bitmap = (position.intValue until min(position.intValue + pageCount, bookPages?.pageCount ?: 0))
                .map { pages.getPageBitmap(getApplication<Application>(), it) }
                .reduce { acc, pageBitmap ->
                    acc.combine(
                        pageBitmap,
                        when (pages.bindingDirection) {
                            // Left binding places each following page to the right of the one
                            // before it, and Right binding places it to the left.
                            YLBookPagesData.BindingDirection.Left -> CombineSide.Right
                            YLBookPagesData.BindingDirection.Right -> CombineSide.Left
                        }
                    )
                }

            emit(bitmap)
        }
    }

    private var activity: Activity? = null
    private var loadJob: Job? = null

    private var bookPages: YLBookPagesData? = null
    private val pageCache = mutableMapOf<PagePosition, Page>()
    var landscape: Boolean by Delegates.observable(false) { _, prev, new ->
        if (prev != new) {
            // Cached Pages were built with the old page count per slot, so they must not be
            // reused.
            pageCache.clear()
            // Assigning the same value notifies observers again, so pagerPosition is recomputed
            // with the new slot mapping.
            pagePosition.value = pagePosition.value
        }
    }

    val state = MutableLiveData<State>(State.Prepared)

    // 現在の閲覧ページ位置
    val pagePosition = MutableLiveData(PagePosition(0))
    private val pagePositionLabelLazy = lazy {
        Transformations.map(pagePosition) {
            var pos = pagePosition.value?.intValue ?: 0
            pos += 1
            // The label is one-based; page index 4 in a 10-page book shows "5/10".
            String.format("%d/%d", pos, bookPages?.pageCount ?: 0)
        }
    }

    val pagePositionLabel: LiveData<String> by pagePositionLabelLazy

    private val pagerPositionLazy = lazy {
        Transformations.map(pagePosition) {
            // Before loading, or for an empty book, the slot falls back to 0 so that the mirroring
            // with pagerPageCount 0 can't produce -1.
            if ((bookPages?.pageCount ?: 0) > 0) {
                pagePosition.value?.toPagerPosition() ?: PagerPosition(0)
            } else {
                PagerPosition(0)
            }
        }
    }

    val pagerPosition: LiveData<PagerPosition> by pagerPositionLazy

    // 一度ページスライダーから指をどけるまでの状態を記録する
    var inSeekMode = MutableLiveData(false)

    // viewPagerの可視範囲切り替え時に、現在のページがlastかどうかを判定するためのデータ
    // ViewModelの外側からはLiveDataで関連付け、内側からはMutableLiveDataで操作する
    val isLastPage: LiveData<Boolean> = MutableLiveData(false)

    // おすすめ本ボタンの表示制御
    val showRecommendButton: LiveData<Boolean> = MutableLiveData(false)

    val showBuyButton: LiveData<Boolean> = MutableLiveData(false)
    val buyButtonLabel: LiveData<String> = MutableLiveData()

    val pagerPageCount
        get() = bookPages?.run {
            if (landscape && pageCount > 0) {
                // Counts the cover, then two pages per slot, plus one slot for a leftover page; 5
                // pages gives 3 slots, 6 pages gives 3 + 1 = 4 slots.
                val r = (pageCount - 1) / 2 + 1
                r + ((pageCount - 1) % 2)
            } else {
                pageCount
            }
        } ?: 0

    private fun PagePosition.toPagerPosition(): PagerPosition {
        val pos = this.let {
            // 横画面の場合は表紙(pos=0)とそれ以外で処理を分ける。
            if (!landscape) return@let it.intValue
            if (it.intValue == 0) return@let 0
            // Pages 1 and 2 map to slot 1, and pages 3 and 4 map to slot 2.
            return@let (it.intValue + 1) / 2
        }
        return PagerPosition(
            when (bookPages?.bindingDirection ?: YLBookPagesData.BindingDirection.Left) {
                // With Right binding the first page sits in the last slot; in a 4-slot book, slot
                // 1 becomes 4 - 1 - 1 = 2.
                YLBookPagesData.BindingDirection.Right -> pagerPageCount - 1 - pos
                else -> pos
            }
        )
    }

    private fun PagerPosition.toPagePosition(): PagePosition {
        val pos = when (bookPages?.bindingDirection ?: YLBookPagesData.BindingDirection.Left) {
            // Undoes the mirroring first, then expands the slot, which is the reverse order of
            // toPagerPosition.
            YLBookPagesData.BindingDirection.Right -> pagerPageCount - 1 - intValue
            else -> intValue
        }
        return PagePosition(
            pos.let {
                if (!landscape) return@let it
                if (it == 0) return@let 0
                // Returns the first page of the pair shown in the slot: slot 1 gives page 1 and
                // slot 2 gives page 3, which matches the ranges that Page renders.
                return@let (it * 2) - 1
            }
        )
    }

    fun getPage(position: PagerPosition): Page {
        val pagePos = position.toPagePosition()
        // Pages are cached per PagePosition, so each slot keeps one bitmap LiveData until the
        // orientation changes.
        return pageCache.getOrPut(pagePos, { Page(pagePos) })
    }

    fun loadData(activity: Activity, bookData: YLBookData) {
        // A previous load is cancelled before a new one starts, so only one load writes to
        // bookPages at a time.
        loadJob?.cancel()

        (state as MutableLiveData).value = State.Loading(0)

        // ページ読み込みの進捗状況通知用チャンネル
        Channel<Int>(0).apply {
            // 進捗をUI側に受け渡すためのコルーチンを起動
            viewModelScope.launch {
                // Runs on the main dispatcher of viewModelScope, so it can set the state directly;
                // the loop ends when the channel is closed.
                for (progress in this@apply) {
                    state.value = State.Loading(progress)
                }
            }

            // The channel has no buffer, so each progress send in the use case waits until the
            // loop above has taken it.
            loadJob = viewModelScope.launch {
                try {
                    val glide = Glide.with(activity)
                    val bookdata = useCase.requestBookPages(activity, glide, bookData, this@apply)
                    // Closing before the results are posted ends the progress loop, so a late
                    // Loading value can't overwrite Loaded.
                    close()
                    // Set before the posts below, so pagePosition observers and Page bitmaps read
                    // the loaded book.
                    bookPages = bookdata
                    state.postValue(
                        State.Loaded(
                            bookdata.title,
                            bookdata.bindingDirection,
                            bookdata.recommendBook
                        )
                    )
                    pagePosition.postValue(PagePosition(0))
                    (isLastPage as MutableLiveData).postValue(bookdata.pageCount <= 1)

                    // An empty label hides the buy button.
                    val shouldShow = bookdata.buyButtonLabel.isNotEmpty()

                    // おすすめ本ボタンの表示制御
                    (showRecommendButton as MutableLiveData).postValue(bookdata.recommendBook != null)

                    // 購入ボタンの表示制御
                    (showBuyButton as MutableLiveData).postValue(shouldShow)
                    (buyButtonLabel as MutableLiveData).postValue(bookdata.buyButtonLabel)

                    YLAnalytics.sendScreenTrackingForBookReader(
                        activity,
                        bookdata.title,
                        bookdata.id
                    )
                } catch (e: Exception) {
                    // In this case the exception is also caught when loadJob is cancelled by a
                    // newer loadData call or by the end of viewModelScope.
                    Log.e(TAG, "[loadData] e.getMessage()=${e.message}", e)
                    state.postValue(
                        if (e is CancellationException) {
                            State.Prepared
                        } else {
                            State.Error
                        }
                    )
                } finally {
                    // Also closes the channel on failure so that the progress coroutine ends; a
                    // second close has no effect.
                    close()
                }
            }
        }
    }

    fun onRecommendBookClicked() {
        val data = state.value as? State.Loaded ?: return
        val book = data.recommendBook ?: return
        // Uses the Activity kept by onStateChanged, not the one passed to loadData, so the value
        // may be null after ON_STOP.
        YLRedirectConfig.from(activity, null).fakeEntry(book.link).redirect()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Kept only between ON_START and ON_STOP, so no stopped Activity is held.
            Lifecycle.Event.ON_START -> activity = source as? Activity
            Lifecycle.Event.ON_STOP -> activity = null
            else -> {
                // do nothing.
            }
        }
    }

    fun selectPage(position: PagerPosition) {
        val pagePos = position.toPagePosition()
        // Selecting the current page again changes neither the position nor isLastPage, so
        // observers aren't notified a second time.
        if (pagePos != pagePosition.value) {
            pagePosition.value = pagePos
            (isLastPage as MutableLiveData).value =
                position == PagePosition((bookPages?.pageCount ?: 0) - 1).toPagerPosition()
        }
    }
}
