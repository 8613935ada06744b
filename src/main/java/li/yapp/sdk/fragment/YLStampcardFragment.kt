/*
 * Shows a stamp card page: a header, a grid of stamp entries and a footer, all drawn from a
 * YLStampcardJSON feed that `obs` loads from `tabbarLink._href`. Tapping the footer opens the
 * barcode reader; a valid scanned URL is confirmed in a dialog and sent by `requestPutStamp`. When
 * that request succeeds, the page reloads with animation. The reload compares the new entries with
 * `previousEntries` to queue newly stamped entries that have links in `waitDialogEntries`, then
 * redirects to the first one. Dialog-closed events from `EventSingleton` call `checkBonusEvent`,
 * which shows the next queued entry or fires a fragment reload. The flags `isShowDialog`,
 * `barcodeScanned` and `bonusCheckPending` coordinate these steps with `onResume`, and `handler`
 * must exist before any network callback posts to it.
 */
package li.yapp.sdk.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.google.common.collect.Collections2

import io.reactivex.functions.Consumer

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.joda.time.DateTime
import org.joda.time.DateTimeUtils

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.view.YLGsonFeedAdapter
import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLReloadFragmentEvent
import li.yapp.sdk.features.barcode.presentation.view.YLBarcodeReaderActivity
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLStampcardJSON
import li.yapp.sdk.model.gson.fragmented.YLStampcardResultJSON
import li.yapp.sdk.rx.Gsonizer
import li.yapp.sdk.rx.request.RequestObservable2
import li.yapp.sdk.rx.request.StateCacheResponse
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.util.YLNetworkUtil
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.view.dialog.YLMessageDialog

/**
 * 画面タイプがスタンプのページ用の画面
 */
open class YLStampcardFragment : YLBaseFragment() {
    /**
     * Assigned in onCreateView; updateViews and every path that calls it must run after the view
     * exists, or the lateinit access throws.
     */
    private lateinit var headerContainer: RelativeLayout
    private lateinit var footerContainer: LinearLayout
    private lateinit var gridView: GridView
    /**
     * Kept across view recreation: onCreateView builds a new adapter only when none exists, so the
     * stamped count and animation state survive.
     */
    private var adapter: MyAdapter? = null
    /**
     * Created in onCreateView on the main thread; every delayed toast, redirect and network result
     * is posted through it, so it must be set before those run.
     */
    private var handler: Handler? = null

    /**
     * Set as soon as a scan result carries a barcode, valid or not; onResume clears it and skips
     * exactly one reload after returning from the scanner.
     */
    private var barcodeScanned = false
    /**
     * Set from each loaded feed; screen tracking in setUserVisibleHint waits until this is
     * non-null.
     */
    private var feedTitle: String? = null
    private var feedId: String? = null

    /**
     * The last entry list applied to the adapter; setWaitDialogEntry compares it index by index
     * with the new list to find stamps that were just added.
     */
    private var previousEntries: List<YLStampcardJSON.Entry> = ArrayList()
    /**
     * Queue of entries whose reward page must be shown; index 0 is the one currently shown, and
     * checkBonusEvent removes it once its dialog closes.
     */
    private var waitDialogEntries: MutableList<YLStampcardJSON.Entry> = ArrayList()

    //ダイアログが表示されていることを判定するフラグ
    private var isShowDialog = false

    //エントリをすべて回収した時にリロードを行う
    private var bonusCheckPending: Boolean = false

    /**
     * 本リクエストの結果をバインドするObservable
     */
    var obs = RequestObservable2(YLStampcardJSON::class.java)

    /**
     * ヘッダー・フッターのクリックリスナー
     */
    internal class StampcardClickListener(
        private val viewId: Int,
        private val parentFragment: YLStampcardFragment,
        private val param: Any
    ) : View.OnClickListener {
        // viewId 0 is the header, whose param is the filtered link collection; 1 is the footer,
        // whose param is a Context. Any other id does nothing, and the casts are unchecked.
        override fun onClick(view: View) {
            when (viewId) {
                //ヘッダー部分
                0 -> {
                    // first() throws on an empty collection; updateViews attaches this listener
                    // only when the filtered list is non-empty.
                    val linkList = param as Collection<YLLink>
                    YLRedirectConfig.from(parentFragment)
                        .url(linkList.first()._href)
                        .redirect()
                }
                //フッター部分
                1 -> {
                    val context = param as Context
                    val intent = Intent(context, YLBarcodeReaderActivity::class.java)
                    // The result comes back through onActivityResult under REQUEST_CODE_SCAN.
                    parentFragment.startActivityForResult(intent, REQUEST_CODE_SCAN)
                }
            }
        }
    }

    companion object {
        private val logTag = YLStampcardFragment::class.java.simpleName

        /**
         * Argument key whose value is read into stampEventQuery in onCreateView and sent as a
         * stamp request after the next adapter update.
         */
        const val BUNDLE_KEY_STAMP_EVENT_QUERY = "BUNDLE_KEY_STAMP_EVENT_QUERY"

        private const val REQUEST_CODE_SCAN = 2
    }

    /**
     * スタンプされた時の引数を保持する
     */
    private var stampEventQuery: String? = null

    /**
     * The collector runs in lifecycleScope, so it keeps listening until the fragment is destroyed.
     * It acts only while RESUMED, so events that arrive while paused are dropped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //閉じるボタンが押された通知を取得した場合にキャンセル条件を実行する
        lifecycleScope.launch {
            EventSingleton.closedFreeLayoutDialog.events.collect { event ->
                //RESUMED状態の場合のみ処理をする
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    withContext(Dispatchers.Main) {
                        // Cleared on every close event so that onResume can reload again; only a
                        // cancelled close moves on to the next queued entry or the bonus reload.
                        isShowDialog = false
                        // ダイアログがキャンセルされた場合のみ後続処理を実行する
                        if (event.isCancelled) {
                            checkBonusEvent()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_stampcard, container, false)

        headerContainer = view.findViewById(R.id.headerContainer)
        footerContainer = view.findViewById(R.id.footerContainer)
        val gridContainer = view.findViewById<View>(R.id.gridContainer) as LinearLayout
        gridView = view.findViewById(R.id.gridView)
        // Reused adapter is re-attached to the new GridView so its counters and list carry over.
        if (adapter == null) {
            adapter = MyAdapter(this)
        }
        gridView.adapter = adapter
        handler = Handler()

        // Throws if the fragment was created without arguments. The pending stamp query is re-read
        // on each view creation.
        val arguments = arguments!!
        stampEventQuery = arguments.getString(BUNDLE_KEY_STAMP_EVENT_QUERY)

        return view
    }

    /**
     * Three cases: returning from the scanner skips one reload so the confirm dialog drives the
     * next request; an open entry dialog blocks reloading; otherwise a pending queued entry or
     * bonus reload takes priority, and only when checkBonusEvent returns false does a plain reload
     * run.
     */
    override fun onResume() {
        super.onResume()
        if (barcodeScanned) {
            barcodeScanned = false
        } else if (!isShowDialog && !checkBonusEvent()) {
            reloadDataWithActionStamped(false)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Tracks only after a feed has loaded, because the title and id come from it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && feedTitle != null) {
            sendScreenTracking()
        }
    }

    /**
     * External reloads never animate stamps or queue reward dialogs.
     */
    override fun reloadData() {
        reloadDataWithActionStamped(false)
    }

    /**
     * 保留中の完了ダイアログがあるか判定し、あれば１つ取り出して表示し、なければリロードを行う
     * @return 保留中の処理があればtrueを、保留中の処理がなければfalseを返す
     */
    fun checkBonusEvent(): Boolean {
        // The head is removed because it is the entry whose dialog just closed. Example: with the
        // queue [A, B], A is removed and B is shown, so this returns true. With [A], A is removed
        // and the queue is empty, so the code falls through to the bonus check.
        if (existsWaitDialog()) {
            // 最初のエントリーから削除
            waitDialogEntries.removeAt(0)
            if (existsWaitDialog()) {
                redirectToFirstEntry()
                return true
            }
        }

        // Set by setWaitDialogEntry when the last entry was newly stamped with a link; it is
        // consumed once all queued dialogs are done.
        if (bonusCheckPending) {
            bonusCheckPending = false
            // Blocks the calling thread, here the main thread, until the reload event has been
            // produced.
            runBlocking {
                EventSingleton.reloadFragment.produceEvent(
                    YLReloadFragmentEvent(false)
                )
            }
            return true
        }

        return false
    }

    /**
     * データを読み込む
     * @param withStampAnimation trueの場合、アニメーションを表示する
     */
    private fun reloadDataWithActionStamped(withStampAnimation: Boolean) {
        // Online state is sampled once when the load starts, not when each response arrives.
        val context = context
        val isOnline = context != null && YLNetworkUtil.isOnline(context)

        // May run more than once per bind; data.isCache tells cached results from network ones,
        // and only network results trigger tracking and stamp handling.
        val responseConsumer = Consumer<StateCacheResponse<*>> { data: StateCacheResponse<*> ->
            val json = data.json as YLStampcardJSON
            val activity = activity

            if (activity != null) {
                if (!isOnline) {
                    // ネットワークオフラインの場合は警告を表示する
                    showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT)
                }

                // フィードタイトルとIdを保存
                feedTitle = json.feed.title
                feedId = json.feed.id

                // ロードが終わったタイミングでトラッキング
                if (!data.isCache && userVisibleHint) {
                    sendScreenTracking()
                }

                // Header, footer and grid styling are refreshed on every response, even when
                // hasUpdate is false.
                updateViews(activity, json)
                if (data.hasUpdate) {
                    // Reward queueing happens only for a fresh network response after a stamp
                    // request, so a cached copy cannot queue stale dialogs.
                    if (withStampAnimation && !data.isCache) {
                        showDelayShortToast(R.string.message_stampcard_added_stamp, 1000)

                        val entries = json.feed.entry
                        setWaitDialogEntry(entries, previousEntries)
                        if (existsWaitDialog()) {
                            // The 1500 ms delay lets the stamp toast, posted at 1000 ms, appear
                            // before the redirect.
                            handler!!.postDelayed({ redirectToFirstEntry() }, 1500)
                        }
                    }
                    updateAdapter(json, withStampAnimation)
                    // Updated only after setWaitDialogEntry has compared the new list against the
                    // old one.
                    previousEntries = json.feed.entry
                }
            }
        }
        val errorConsumer = Consumer { e: Throwable ->
            Log.e(logTag, "[reloadData] e.getMessage()=${e.message}", e)
            showReloadDataErrorSnackbar()
        }
        // bind wires both consumers to the request for the tab URL; setRequestObservable then
        // passes the observable to the base class.
        obs.bind(
            tabbarLink._href,
            responseConsumer,
            errorConsumer
        )

        setRequestObservable(obs)
    }

    /**
     * The header is shown only when it has a non-empty summary or at least one link of type
     * "application/json". For example, an empty summary with only non-JSON links hides the header.
     */
    private fun updateViews(context: Context, json: YLStampcardJSON) {
        // headerを表示設定
        val header = json.feed.header
        if (header != null) {
            val summary = header.summary
            // Collections2.filter returns a live filtered view; a null link element throws at the
            // `!!`.
            val linkList = Collections2.filter(
                header.link
            ) { link: YLLink? -> link!!._type == "application/json" }
            if ((summary != null && !summary.isEmpty()) || linkList.isNotEmpty()) {
                val backgroundColor = header.appearance.backgroundColorAsAndroidColor
                headerContainer.setBackgroundColor(backgroundColor)

                val summaryText = headerContainer.findViewById<TextView>(R.id.summaryText)
                val summaryTextLayoutParams =
                    summaryText.layoutParams as RelativeLayout.LayoutParams
                val titleContainer =
                    headerContainer.findViewById<LinearLayout>(R.id.titleContainer)
                // With a JSON link the title row is shown and the summary loses its horizontal
                // centering. Without one, the title row is hidden and the summary is centered.
                if (linkList.isNotEmpty()) {
                    val titleText = titleContainer.findViewById<TextView>(R.id.titleText)
                    titleText.setTextColor(header.appearance.textColorAsAndroidColor)
                    titleText.textSize = header.appearance.textFontSize
                    titleText.text = header.title

                    val titleImage = titleContainer.findViewById<ImageView>(R.id.titleImage)
                    val content = header.content
                    if (content.isImage) {
                        titleImage.setColorFilter(
                            header.appearance.textColorAsAndroidColor,
                            PorterDuff.Mode.SRC_ATOP
                        )
                        YLGlideSupport.with(context)
                            .fitCenter(content._src, titleImage, null, true)
                    }

                    // The header click redirects to the first JSON link's href.
                    headerContainer.setOnClickListener(StampcardClickListener(0, this, linkList))

                    titleContainer.visibility = View.VISIBLE

                    summaryTextLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                    summaryText.layoutParams = summaryTextLayoutParams
                } else {
                    titleContainer.visibility = View.GONE

                    summaryTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    summaryText.layoutParams = summaryTextLayoutParams
                }
                if (summary != null && !summary.isEmpty()) {
                    //ヘッダーの注釈文
                    summaryText.text = summary
                    summaryText.setTextColor(header.appearance.textColorAsAndroidColor)
                    summaryText.textSize = header.appearance.textFontSize
                    summaryText.visibility = View.VISIBLE
                } else {
                    summaryText.visibility = View.GONE
                }

                headerContainer.visibility = View.VISIBLE
            } else {
                headerContainer.visibility = View.GONE
            }
        } else {
            headerContainer.visibility = View.GONE
        }

        // footerを表示設定
        val footer = json.feed.footer
        if (footer != null) {
            val backgroundColor = footer.appearance.backgroundColorAsAndroidColor
            footerContainer.setBackgroundColor(backgroundColor)

            // Feed padding values are converted with the device density before being applied.
            val padding = footer.appearance.padding.withDensity(context)
            footerContainer.setPadding(
                padding.left,
                padding.top,
                padding.right,
                padding.bottom
            )

            val footerText = footerContainer.findViewById<TextView>(R.id.footerText)
            footerText.setTextColor(footer.appearance.textColorAsAndroidColor)
            footerText.text = json.feed.footer.title

            val footerImage = footerContainer.findViewById<ImageView>(R.id.footerImage)
            val content = json.feed.footer.content
            // The footer icon is tinted with the text color and loaded only when the content is an
            // image.
            if (content.isImage) {
                footerImage.setColorFilter(
                    footer.appearance.textColorAsAndroidColor,
                    PorterDuff.Mode.SRC_ATOP
                )
                YLGlideSupport.with(context)
                    .fitCenter(content._src, footerImage, null, true)
            }

            // The footer opens the barcode reader for stamping.
            footerContainer.setOnClickListener(StampcardClickListener(1, this, context))

            footerContainer.visibility = View.VISIBLE
        } else {
            footerContainer.visibility = View.GONE
        }

        // gridを表示設定
        val appearance = json.feed.appearance
        // The feed margin becomes GridView padding; clipToPadding false lets cells scroll through
        // the padded area instead of being clipped at it.
        val margin = appearance.margin.withDensity(context)
        gridView!!.setPadding(margin.left, margin.top, margin.right, margin.bottom)
        gridView!!.clipToPadding = false
        gridView!!.numColumns = appearance.columnNumber
        gridView!!.setBackgroundColor(appearance.backgroundColorAsAndroidColor)
    }

    /**
     * stampedCount marks how many leading cells are drawn solid with no animation. With animation
     * it counts stamped entries in the adapter's old list, so new stamps animate. Example: 3
     * stamped before and 4 now gives 3, and cell 3 animates. Without animation it counts the new
     * list, so nothing animates.
     */
    private fun updateAdapter(json: YLStampcardJSON, withStampAnimation: Boolean) {
        val adapter = adapter
        val entries = json.feed.entry
        val stampedCount = if (withStampAnimation) {
            Collections2.filter(
                adapter!!.listItems
            ) { input: YLStampcardJSON.Entry? ->
                input!!.image.stamp._type.startsWith("image/") && !input.image.stamp._src.isEmpty()
            }.size
        } else {
            Collections2.filter(
                entries
            ) { input: YLStampcardJSON.Entry? ->
                input!!.image.stamp._type.startsWith("image/") && !input.image.stamp._src.isEmpty()
            }.size
        }
        adapter!!.stampedCount = stampedCount
        // Resets the shared animation flag and starts the 2-second window during which MyAdapter
        // may animate new stamps.
        adapter.animationFinished = false
        adapter.updateTime = DateTime()
        adapter.setListItems(entries)
        adapter.notifyDataSetChanged()

        // スタンプを押す必要がある場合
        if (stampEventQuery != null) {
            val href = tabbarLink._href + "&" + stampEventQuery
            requestPutStamp(activity, href)
            stampEventQuery = null
        }
    }

    /**
     * Rebuilds the queue from scratch. An entry counts as newly stamped when its index is beyond
     * the previous list and it has an "image/" stamp with a non-empty src, or when both its stamp
     * type and src differ from the previous entry at that index. With an empty previous list,
     * every stamped entry qualifies.
     */
    private fun setWaitDialogEntry(
        entries: List<YLStampcardJSON.Entry>,
        previousEntries: List<YLStampcardJSON.Entry>
    ) {
        waitDialogEntries = ArrayList()
        val size = entries.size
        val previousSize = previousEntries.size
        for (i in 0 until size) {
            val entry = entries[i]
            val previousEntry = if (i < previousSize) previousEntries[i] else null

            val stamp = entry.image.stamp
            val stampType = stamp._type
            val stampSrc = stamp._src
            // スタンプが付いたことのチェック
            if (previousEntry == null && stampType.startsWith("image/") && !stampSrc.isEmpty()
                || previousEntry != null && stampType != previousEntry.image.stamp._type && stampSrc != previousEntry.image.stamp._src
            ) {
                // Only entries with a non-empty urlLink are queued, because the redirect needs a
                // target.
                val url = entry.urlLink
                // url がなければ処理しない
                val hasLink = url != null && !url.isEmpty()
                if (hasLink) {
                    waitDialogEntries.add(entry)
                    // Newly stamping the last entry with a link arms the bonus reload that
                    // checkBonusEvent fires after the last dialog.
                    if (i == size - 1) {
                        //最後の特典を受け取った場合は、リロードを行う
                        bonusCheckPending = true
                    }
                }

                // The completion event is sent whenever the last entry is newly stamped, link or
                // not; when the entry has no analytics, a new event is built with the feed title
                // as screen name.
                if (i == size - 1) { // 最後が押されたら
                    val analytics = entry.analytics ?: YLAnalyticsEvent().apply {
                        this.screenName = feedTitle
                    }
                    activity?.let {
                        YLAnalytics.sendEventStampCardComplete(
                            it,
                            analytics
                        )
                    }
                }
            }
        }
    }

    /**
     * スタンプを押す処理
     */
    private fun requestPutStamp(activity: Activity?, url: String?) {
        // Does nothing without an activity; a null URL becomes an empty string. The OkHttp
        // callbacks run off the main thread, so all UI work is posted to handler, and isAdded is
        // checked there before any dialog is shown.
        if (activity != null) {
            val request = YLNetworkUtil.requestOnlyBuilder(url ?: "").build()
            val httpClient = YLNetworkUtil.noCacheClient(activity)
            val call = httpClient.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(
                        logTag,
                        "[requestPutStamp][onFailure] call=$call, e.message=${e.message}",
                        e
                    )
                    handler!!.post { if (isAdded) showErrorDialog() }
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        // After a successful stamp, the reload with animation starts 1000 ms
                        // later.
                        handler!!.postDelayed({ reloadDataWithActionStamped(true) }, 1000)
                    } else {
                        handler!!.post { if (isAdded) showStampErrorDialog(response) }
                    }
                }
            })
        }
    }

    /**
     * スタンプ失敗時のダイアログを表示
     */
    private fun showStampErrorDialog(response: Response) {
        // Shows one message dialog per notice tag, using the tag's string as the fragment tag. The
        // finally block falls back to the generic error dialog when no dialog was shown, including
        // when parsing fails.
        var shown = false
        try {
            val resultJSON = Gsonizer(YLStampcardResultJSON::class.java).apply(response)
            if (resultJSON.feed?.notice != null) {
                val tagList = resultJSON.feed!!.notice
                if (tagList != null) {
                    for (tag in tagList) {
                        val ok = getString(android.R.string.ok)
                        val dialog = YLMessageDialog.newInstance(tag, ok)
                        if (dialog != null) {
                            dialog.show(childFragmentManager, tag.toString())
                            shown = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, "[showStampErrorDialog] e.message=${e.message}", e)
        } finally {
            if (!shown) {
                showErrorDialog()
            }
        }
    }

    /**
     * 一定時間後にToastを出す
     */
    private fun showDelayShortToast(resId: Int, delayTime: Long) {
        handler!!.postDelayed(
            { Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show() },
            delayTime
        )
    }

    /**
     * 画面トラッキングを送信
     */
    private fun sendScreenTracking() {
        // Screen tracking is skipped when the page sits inside a scroll menu, according to the
        // boolean argument.
        val arguments = arguments!!
        val isInScrollMenu = arguments.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)
        if (!isInScrollMenu) {
            val activity = activity
            if (activity != null) {
                YLAnalytics.sendScreenTrackingForStampCard(activity, feedTitle, feedId)
            }
        }
    }

    /**
     * エラーダイアログを表示
     */
    private fun showErrorDialog() {
        val message = getString(R.string.error_stamped)
        val ok = getString(android.R.string.ok)
        YLMessageDialog.newInstance(message, ok, "").show(childFragmentManager, "")
    }

    /**
     * エントリーを獲得したダイアログを出すべきエントリーがあるかどうかの判定
     * @return あればtrue なければ false
     */
    fun existsWaitDialog(): Boolean {
        // True while any reward entry is still queued, including the one currently shown.
        return waitDialogEntries.size > 0
    }

    /**
     * インデックス0のエントリーを獲得したお知らせを出すためにリダイレクトする
     */
    private fun redirectToFirstEntry() {
        // The head is not removed here; checkBonusEvent removes it after the dialog closes.
        // isShowDialog stops onResume from reloading while the entry is open.
        if (existsWaitDialog()) {
            val target = waitDialogEntries[0]

            YLRedirectConfig.from(this)
                .entry(target)
                .redirect()
            isShowDialog = true
        }
    }

    /**
     * QRコード読み取り後のアクション
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on a successful scanner result. The barcode must be flagged valid and the URL
        // must pass URLUtil.isValidUrl. It must also be either an API-host URL containing "/qr/"
        // or an exception host. A valid flag with no barcode key shows nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // Throws if the scanner returned RESULT_OK without an Intent.
            val extras = data!!.extras
            var isValidated = false
            val isValidBarcode = data.getBooleanExtra("EX_IS_VALID_BARCODE", false)
            if (isValidBarcode) {
                val contains = extras!!.containsKey("INTENT_RESULT_BARCODE")
                if (contains) {
                    val url = extras.getString("INTENT_RESULT_BARCODE")
                    barcodeScanned = true
                    // scheme が http または https か
                    if (URLUtil.isValidUrl(url)) {
                        val uri = YLUri.from(context, url)
                        val embedHost = uri.isApiHost && uri.toString().indexOf(
                            "/qr/"
                        ) > -1
                        val exceptionHost = uri.isExceptionHost
                        if (embedHost || exceptionHost) {
                            isValidated = true
                        }
                    }
                    if (isValidated) {
                        val activity = activity
                        // The positive button sends the scanned URL as is; the negative button
                        // only dismisses.
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle(R.string.dialog_stampcard_stamped_title)
                            .setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int ->
                                requestPutStamp(
                                    activity,
                                    url
                                )
                            }
                            .setNegativeButton(R.string.dialog_stampcard_stamped_try_again)
                            { dialog: DialogInterface?, which: Int -> }
                            .setCancelable(true)
                            .create().show()
                    } else {
                        Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                Toast.makeText(activity, R.string.invalid_code, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Grid adapter; updateAdapter sets stampedCount, animationFinished and updateTime before each
     * notifyDataSetChanged, and getView reads them to decide which stamps animate.
     */
    class MyAdapter(private val fragment: YLBaseFragment) :
        YLGsonFeedAdapter<YLStampcardJSON.Entry?>(fragment.activity) {
        inner class ViewHolder {
            var backgroundImage: ImageView? = null
            var stampImage: ImageView? = null
            var badgeImage: ImageView? = null
        }

        /**
         * Cells at positions below this count are drawn as already stamped.
         */
        var stampedCount = defaultValue
        /**
         * Shared by all cells: once any waiting animation ends, every cell bound afterwards is
         * drawn solid.
         */
        var animationFinished = false
        /**
         * Set by updateAdapter; getView dereferences it for stamp images, so a stamped cell must
         * not be bound before the first update.
         */
        var updateTime: DateTime? = null

        /**
         * Reuses recycled rows through the ViewHolder stored in the view tag, so every branch
         * below resets visibility, images and the click listener for the new entry.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var rowView: View?
            val holder: ViewHolder

            if (convertView == null) {
                rowView = inflater!!.inflate(R.layout.grid_stampcard, parent, false)
                holder = ViewHolder()
                holder.backgroundImage = rowView!!.findViewById(R.id.backgroundImage)
                holder.stampImage = rowView.findViewById(R.id.stampImage)
                holder.badgeImage = rowView.findViewById(R.id.badgeImage)
                rowView.tag = holder
            } else {
                rowView = convertView
                holder = rowView.tag as ViewHolder
            }
            // Throws if the adapter holds a null entry at this position.
            val entry = getItem(position)!!

            // 背景
            val backgroundType = entry.image.background._type
            if (backgroundType.startsWith("image/")) {
                holder.backgroundImage!!.visibility = View.VISIBLE
                val imageSize = entry.image.background.size
                val targetImageSize =
                    YLImageUtil.Size(imageSize.width, imageSize.height)
                YLGlideSupport.with(activity)
                    .fitCenter(
                        entry.image.background._src,
                        holder.backgroundImage!!,
                        targetImageSize,
                        true
                    )
            } else {
                holder.backgroundImage!!.visibility = View.GONE
                holder.backgroundImage!!.setImageDrawable(null)
            }

            // stamp
            val stampType = entry.image.stamp._type
            val imageView = holder.stampImage
            if (stampType.startsWith("image/")) {
                holder.stampImage!!.visibility = View.VISIBLE
                val imageSize = entry.image.stamp.size
                val targetImageSize =
                    YLImageUtil.Size(imageSize.width, imageSize.height)
                YLGlideSupport.with(activity)
                    .fitCenter(
                        entry.image.stamp._src,
                        holder.stampImage!!,
                        targetImageSize,
                        true
                    )
                // Solid when the position is below stampedCount, any animation has finished, or
                // more than 2000 ms have passed since updateTime. Example: with stampedCount 3,
                // cell 3 bound 500 ms after the update animates at alpha 128 of 255, but at 2500
                // ms it is solid.
                if (position < stampedCount || animationFinished || updateTime!!.plusMillis(2000)
                        .millis < DateTimeUtils.getInstantMillis(DateTime())
                ) {
                    YLImageUtil.setImageAlpha(imageView, 255)
                    imageView!!.clearAnimation()
                } else {
                    YLImageUtil.setImageAlpha(imageView, 128)
                    val animation = AnimationUtils.loadAnimation(
                        activity,
                        R.anim.stamp_stamped_waiting
                    )
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        // Restores full alpha and sets the shared flag, so rebinding does not
                        // restart the animation.
                        override fun onAnimationEnd(animation: Animation) {
                            YLImageUtil.setImageAlpha(imageView, 255)
                            imageView!!.clearAnimation()
                            animationFinished = true
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                    imageView!!.animation = animation
                }
            } else {
                holder.stampImage!!.visibility = View.GONE
                imageView!!.setImageDrawable(null)
            }

            // url
            val openUrl = entry.urlLink
            if (openUrl != null && !openUrl.isEmpty()) {
                // The row is disabled for 500 ms to absorb repeated taps. The prize-display event
                // is sent only when the entry has analytics, and then the fragment redirects to
                // the entry.
                rowView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        view.isEnabled = false
                        Handler().postDelayed({ view.isEnabled = true }, 500)
                        val analytics = entry.analytics
                        if (analytics != null) {
                            val _activity = fragment.activity
                            if (_activity != null) {
                                YLAnalytics.sendEventStampCardPrizeDisplay(
                                    _activity,
                                    analytics
                                )
                            }
                        }

                        YLRedirectConfig.from(fragment)
                            .entry(entry)
                            .redirect()
                    }
                })
            } else {
                // Recycled rows may carry an old listener, so entries without a link clear it.
                rowView!!.setOnClickListener(null)
            }

            // バッジ
            val badgeType = entry.image.badge._type
            // The badge is shown only for "image/" types; otherwise it is cleared and hidden.
            if (badgeType.startsWith("image/")) {
                holder.badgeImage!!.visibility = View.VISIBLE
                val imageSize = entry.image.badge.size
                val targetImageSize =
                    YLImageUtil.Size(imageSize.width, imageSize.height)
                YLGlideSupport.with(activity)
                    .fitCenter(
                        entry.image.badge._src,
                        holder.badgeImage!!,
                        targetImageSize,
                        true
                    )
            } else {
                holder.badgeImage!!.setImageDrawable(null)
                holder.badgeImage!!.visibility = View.GONE
            }
            return rowView!!
        }

        companion object {
            /**
             * Initial stampedCount, which makes every stamped cell eligible for animation until
             * the first update.
             */
            private const val defaultValue = 0
        }
    }
}
