/*
 * Hosts a music screen: it hands a request URL to a view model, swaps in a child fragment in list
 * or player state whenever album data arrives, and forwards playback callbacks from the view model
 * to that child. onCreate passes the URL argument first. onActivityCreated then wires the binding,
 * reads a background colour from app config, checks and requests storage permission, and calls
 * reloadData. The public action methods send an analytics event and delegate to the view model.
 * The nested adapter renders track cells and shows a Lottie animation for the playing one.
 */
package li.yapp.sdk.features.music.presentation.view

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CellMusicListBinding
import li.yapp.sdk.databinding.FragmentMusicBinding
import li.yapp.sdk.features.music.domain.model.YLMusicCell
import li.yapp.sdk.features.music.domain.model.YLMusicData
import li.yapp.sdk.features.music.presentation.viewmodel.YLMusicViewModel
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.view.activity.YLMainActivity

@AndroidEntryPoint(Fragment::class)
class YLMusicFragment : Hilt_YLMusicFragment(), YLMusicViewModel.CallBack {
    companion object {
        /** Logger */
        private val TAG = YLMusicFragment::class.java.simpleName

        /** 引数のキー名 */
        private const val ARGS_REQUEST_URL = "ARGS_REQUEST_URL"

        /**
         * Stores requestUrl, which may be null, in the arguments bundle so it is kept across
         * recreation; onCreate reads it back under the same key.
         */
        fun newInstance(requestUrl: String?): YLMusicFragment {
            return YLMusicFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_REQUEST_URL, requestUrl)
                }
            }
        }
    }

    /**
     * Set in onCreateView and null before that.
     */
    private var binding: FragmentMusicBinding? = null

    /**
     * Scoped to this fragment by viewModels() and shared with the layout through data binding in
     * onActivityCreated.
     */
    private val viewModel: YLMusicViewModel? by viewModels()

    /**
     * Points to the newest child added by the musicData observer; it is null until the first
     * non-null emission, so callbacks forwarded to it before then are dropped.
     */
    private var currentChildFragment: YLMusicChildFragment? = null
    /** パーミッションをリクエスト中か */
    var isRequestingPermissions = false
    /** 保存域へのアクセス権限をもっているか */
    var hasStoragePermission = false

    class YLMusicViewHolder(val binding: CellMusicListBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Shows cells as given; reassigning cells issues no change notification from this class.
     */
    class YLMusicAdapter : RecyclerView.Adapter<YLMusicViewHolder>() {
        companion object {
            /** Logger */
            private val TAG = YLMusicAdapter::class.java.simpleName
        }

        var cells: List<YLMusicCell> = ArrayList()

        override fun getItemCount(): Int {
            return cells.size
        }

        /**
         * Binding needs a LifecycleOwner so the cell's LiveData can update the view; for example,
         * a ContextWrapper around a LifecycleOwner activity yields that activity. If neither the
         * context nor its base context is one, the row is left unbound.
         */
        override fun onBindViewHolder(holder: YLMusicViewHolder, position: Int) {
            // ContextWrapper の場合は baseContext から LifecycleOwner を取り出す
            var context: Context? = holder.binding.root.context
            if (context !is LifecycleOwner) {
                context = when (context) {
                    is ContextWrapper ->
                        context.baseContext.takeIf { it is LifecycleOwner }
                    else -> null
                }
            }
            if(context == null)
                return

            val music = cells[position]

            holder.binding.cell = music
            holder.binding.lifecycleOwner = context as LifecycleOwner

            // playState is read once at bind time, so only a cell already playing starts the
            // animation here.
            if (music.playState.value == YLMusicCell.PlayState.Play) {
                //再生中の処理
                holder.binding.playingIcon.apply {
                    setAnimation(R.raw.music_playing)
                    playAnimation()
                }
            }

            //アイコンカラー設定
            holder.binding.playingIcon.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    LottieValueCallback(SimpleColorFilter(music.designConfig.iconColor))
            )
            holder.binding.stopIcon.setColorFilter(music.designConfig.iconColor, PorterDuff.Mode.SRC_IN)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLMusicViewHolder {
            return YLMusicViewHolder(
                    DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.cell_music_list, parent, false)
            )
        }

        /**
         * Stops a leaving row's animation so a reused row does not keep the previous track's
         * indicator running; both the view and its drawable are cancelled.
         */
        override fun onViewRecycled(holder: YLMusicViewHolder) {
            super.onViewRecycled(holder)
            if (holder.binding.playingIcon.isAnimating) {
                holder.binding.playingIcon.cancelAnimation()
                (holder.binding.playingIcon.drawable as? LottieDrawable)?.cancelAnimation()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in a field so onActivityCreated can attach the view model.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_music, container, false)
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registers this fragment to receive the view-model callbacks implemented below.
        viewModel?.callBack = this

        binding?.apply {
            viewModel = this@YLMusicFragment.viewModel
            lifecycleOwner = this@YLMusicFragment
        }

        // Falls back to an empty map when the application is not a YLApplication, in which case no
        // colour is set.
        val config = (this@YLMusicFragment.activity?.application as? YLApplication)?.config ?: emptyMap()
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB.
        config["tableview-background-color"]?.let {
            viewModel?.contentBackGroundColor?.value = Color.parseColor(it)
        }

        // Observing with viewLifecycleOwner ties the observer to the view's lifetime rather than
        // the fragment's.
        viewModel?.musicData?.observe(viewLifecycleOwner, Observer { info ->
            if( info == null ) {
                // Null emissions are ignored, so the previous child stays in place.
                return@Observer
            }

            // Each non-null musicData emission replaces any child in the container with a fresh
            // one; currentChildFragment then points to the newest, and every callback below goes
            // only to it.
            val child = YLMusicChildFragment.newInstance(if (viewModel?.shouldTransitionPlayer() == true) YLMusicChildFragment.State.Player else YLMusicChildFragment.State.List)
            // commit() schedules the transaction rather than running it at once, so
            // currentChildFragment may refer to the child before it is attached.
            childFragmentManager.beginTransaction().replace(R.id.container, child).commit()

            currentChildFragment = child

            // Player screen tracking is sent only when the child starts in Player state.
            viewModel?.let {
                if (it.shouldTransitionPlayer()) {
                    sendPlayerScreenTracking(info.albumName, it.currentCell?.title, info.id)
                }
            }

        })

        // Permission.READ_EXTERNAL_STORAGE しか保持していないが配列を使いまわすために一旦定義して流用する
        val permissions = listOf(YLPermissionHelper.Permission.READ_EXTERNAL_STORAGE)

        // With no context, hasStoragePermission keeps its previous value, which is false
        // initially.
        context?.also {
            hasStoragePermission = YLPermissionHelper.hasPermissions(it, permissions)
        }

        // If this returns true, the reloadData call below returns early and loading waits for
        // onRequestPermissionsResult.
        isRequestingPermissions = YLPermissionHelper.requestPermissions(this, permissions, true)
        reloadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onActivityCreated, so requestUrl is on the view model before the first
        // reloadData.
        arguments?.apply {
            viewModel?.requestUrl = getString(ARGS_REQUEST_URL)
        }
    }

    /**
     * Skipped while a request is pending; otherwise the view model reloads with the current
     * hasStoragePermission, which stays false if access was denied.
     */
    fun reloadData() {
        if (isRequestingPermissions) {
            // 現在 requestPermissions 中なので何もしない。
            return
        }
        viewModel?.reloadData(hasStoragePermission)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 10 is handled: the result updates the flag, clears the pending state
        // and performs the load that reloadData deferred.
        when (requestCode) {
            10 -> {
                hasStoragePermission = YLPermissionHelper.isGranted(grantResults)
                isRequestingPermissions = false
                reloadData()
            }
        }
    }

    /**
     * 音楽リスト画面にて曲をタップ時の処理. child fragmentではなくこっちでイベントなどを飛ばす
     */
    fun onSelectMusic(cell: YLMusicCell) {
        // The event is sent before the view model acts; the album name is null when no musicData
        // has loaded.
        sendEventTracking(viewModel?.musicData?.value?.albumName, cell.title, YLAnalytics.MusicPlayerEvent.PLAY)

        viewModel?.onSelectMusic(cell)
    }

    fun stopMusicService() {
        viewModel?.stopMusicService()
    }

    /**
     * 再生ボタンタップ処理
     */
    fun onPlayButtonClick() {
        // PlayState is read before the view model toggles it: a playing track records PAUSE, and
        // anything else, including no current cell, records PLAY.
        val eventTracking = when (viewModel?.currentCell?.playState?.value) {
            YLMusicCell.PlayState.Play -> YLAnalytics.MusicPlayerEvent.PAUSE
            else -> YLAnalytics.MusicPlayerEvent.PLAY
        }

        sendEventTracking(viewModel?.musicData?.value?.albumName, viewModel?.currentCell?.title, eventTracking)

        viewModel?.onPlayButtonClick()
    }
    /**
     * currentCell is read after onSkipButtonClick returns, so the event carries whatever title the
     * view model holds once the skip is done.
     */
    fun onSkipButtonClick() {
        viewModel?.onSkipButtonClick()

        sendEventTracking(viewModel?.musicData?.value?.albumName, viewModel?.currentCell?.title, YLAnalytics.MusicPlayerEvent.NEXT_TRACK)
    }
    /**
     * The event is sent before moving, so it carries the title of the track being left.
     */
    fun onPrevButtonClick() {
        sendEventTracking(viewModel?.musicData?.value?.albumName, viewModel?.currentCell?.title, YLAnalytics.MusicPlayerEvent.PREVIOUS_TRACK)

        viewModel?.onPrevButtonClick()
    }

    fun fadeoutStop() {
        viewModel?.fadeoutStop()
    }

    override fun setPos(pos: Long) {
        currentChildFragment?.setPos(pos)
    }

    fun setPosFromUser(pos: Int) {
        viewModel?.setPosFromUser(pos)
    }

    /**
     * Forwarded under the child's method name currentTimeText.
     */
    override fun setCurrentTimeText(currentTimeText: String) {
        currentChildFragment?.currentTimeText(currentTimeText)
    }

    override fun setCurrentRestTime(currentRestTime: String) {
        currentChildFragment?.setCurrentRestTime(currentRestTime)
    }

    /**
     * Uses the single-argument overload of the child's setCurrentCells.
     */
    override fun setCurrentCell(currentCell: YLMusicCell) {
        currentChildFragment?.setCurrentCells(currentCell)
    }

    override fun setCurrentCells(listIndex: Int, currentCell: YLMusicCell) {
        currentChildFragment?.setCurrentCells(listIndex, currentCell)
    }

    override fun setNextCell(listIndex: Int, currentCell: YLMusicCell) {
        currentChildFragment?.setNextCell(listIndex, currentCell)
    }

    override fun setDuration(dur: Long) {
       currentChildFragment?.setDuration(dur)
    }

    override fun showReloadDataErrorSnackbar() {
        (activity as? YLMainActivity)?.showMusicReloadDataErrorSnackbar()
    }

    fun setMusicDuration() {
        // Uses 0 when no duration comes back from the view model.
        currentChildFragment?.setDuration(viewModel?.getMusicDuration() ?: 0L)
    }

    override fun onStopAnimation(listIndex: Int) {

    }

    fun getMusicData(): YLMusicData? {
        return viewModel?.musicData?.value
    }

    fun getCurrentCell(): YLMusicCell? {
        return viewModel?.currentCell
    }

    fun hideProgress() {
        // Writes GONE to progressVisibility, hiding whatever observes it.
        viewModel?.progressVisibility?.value = View.GONE
    }

    /**
     * The event is sent after the view model starts the fast forward, the reverse of
     * onPrevButtonClick's order.
     */
    fun onFastForwardLongClickListener() {
        viewModel?.onFastForwardLongClickListener()
        sendEventTracking(viewModel?.musicData?.value?.albumName, viewModel?.currentCell?.title, YLAnalytics.MusicPlayerEvent.FAST_FORWARD)
    }

    fun onFastBackwardLongClickListener() {
        viewModel?.onFastBackwardLongClickListener()
        sendEventTracking(viewModel?.musicData?.value?.albumName, viewModel?.currentCell?.title, YLAnalytics.MusicPlayerEvent.FAST_BACKWARD)
    }

    /**
     * Releasing after a long press sends no analytics event.
     */
    fun onLongClickTouchUp() {
        viewModel?.onLongClickTouchUp()
    }

    fun sendListScreenTracking(albumName: String?, id: String?) {
        activity?.let { YLAnalytics.sendScreenTrackingForMusicList(it, albumName, id) }
    }
    fun sendPlayerScreenTracking(albumName: String?, cellName: String?, id: String?) {
        activity?.let { YLAnalytics.sendScreenTrackingForMusicPlayer(it, albumName, cellName, id) }
    }
    /**
     * Like the other tracking helpers, this does nothing when the fragment is not attached to an
     * activity.
     */
    fun sendEventTracking(albumName: String?, cellName: String?, event: YLAnalytics.MusicPlayerEvent) {
        activity?.let {
            YLAnalytics.sendEventForMusicPlayer(it, albumName, cellName, event)
        }
    }
}
