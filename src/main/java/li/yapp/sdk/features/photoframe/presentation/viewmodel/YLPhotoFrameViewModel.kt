/*
 * ViewModel for a photo frame camera screen: it turns the use case's photo frame flow into a list
 * of frame cells and keeps track of which frame is selected and whether the screen is in camera
 * mode. User taps and key presses are passed on to the host through CallBack or to the navigator.
 * A shared buttonEnabled flag throttles the shutter, library, camera-switch and save buttons, and
 * a delayed Handler post sets it back. The host should assign callBack and requestUrl before it
 * relies on reloadData or on callbacks.
 */
package li.yapp.sdk.features.photoframe.presentation.viewmodel

import android.app.Application
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.R
import li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell
import li.yapp.sdk.features.photoframe.domain.usecase.YLPhotoFrameUseCase
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.view.helper.YLFragmentNavigator

/**
 * Implements YLPhotoFrameCell.CallBack so that each loaded cell can report taps back through
 * onSelectFrame.
 */
class YLPhotoFrameViewModel(
    application: Application,
    private val navigator: YLFragmentNavigator,
    private val useCase: YLPhotoFrameUseCase
) : AndroidViewModel(application), YLPhotoFrameCell.CallBack, LifecycleObserver {

    companion object {
        private val TAG = YLPhotoFrameViewModel::class.java.simpleName
        private const val DELAY_MILLIS = 1000L
    }

    interface CallBack {
        fun saveAndShare(message: String, analytics: YLAnalyticsEvent)
        fun takePicture(analytics: YLAnalyticsEvent)
        fun rotatePicture()
        fun changeMode(isOpen: Boolean)
        fun showErrorSnackbar()
        fun scrollList(leftMargin: Int, rightMargin: Int)
        fun changeCamera()
        fun sendEventLibrary(analytics: YLAnalyticsEvent)
        fun sendScreen(screenName: String, screenId: String?)
    }

    class Factory(
        private val application: Application,
        private val navigator: YLFragmentNavigator,
        private val userCase: YLPhotoFrameUseCase
    ) : ViewModelProvider.Factory {
        /**
         * Finds by reflection a constructor taking exactly (Application, YLFragmentNavigator,
         * YLPhotoFrameUseCase), so a modelClass without one makes getConstructor throw
         * NoSuchMethodException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return modelClass.getConstructor(
                Application::class.java,
                YLFragmentNavigator::class.java,
                YLPhotoFrameUseCase::class.java
            ).newInstance(application, navigator, userCase)
        }
    }

    var selectFrame: YLPhotoFrameCell? = null

    var selectedFrameUrl = MutableLiveData<String>()

    var isCameraMode = MutableLiveData<Boolean>()

    /**
     * 前面カメラが使用可能なら true, そうでないなら false.
     */
    private var frontCameraSupported = false

    /**
     * カメラ切り替えボタンの可視状態
     * 前面カメラの有無とカメラモードに応じて変化させる(不要な場合は隠す)
     */
    var changeCameraButtonVisibility = MutableLiveData<Int>()

    /**
     * The button is visible only when camera mode is true and a front camera exists, and it is
     * GONE otherwise; while isCameraMode holds null, the visibility is left unchanged.
     */
    fun updateFrontCameraSupported(supported: Boolean) {
        frontCameraSupported = supported
        isCameraMode.value?.let {
            if (it && frontCameraSupported) {
                changeCameraButtonVisibility.value = View.VISIBLE
            } else {
                changeCameraButtonVisibility.value = View.GONE
            }
        }
    }

    var frameVisibility = MutableLiveData<Int>()

    var previewIconLeftMargin = MutableLiveData<Float>()

    var requestUrl: String? = null
    var callBack: CallBack? = null

    init {
        previewIconLeftMargin.value = application.resources.getDimension(R.dimen.photo_frame_preview_icon_margin)
        frameVisibility.value = View.INVISIBLE
        // callBack is still null during init, so this only sets camera mode to true and computes
        // the button visibility, which is GONE because frontCameraSupported starts false.
        changeMode(isOpen = true)
    }

    fun changeMode(isOpen: Boolean) {
        callBack?.changeMode(isOpen)
        isCameraMode.value = isOpen
        // Recomputes visibility with the stored flag, so changeMode(false) hides the switch button
        // even when a front camera is supported.
        updateFrontCameraSupported(frontCameraSupported)
    }

    /**
     * On success, each cell gets this ViewModel as its callback; the first cell is selected and
     * its url is posted, and an empty list selects nothing and keeps the previous selectFrame. On
     * failure, the error is logged, a snackbar is requested and the list becomes null.
     */
    val cells: LiveData<List<YLPhotoFrameCell>?> = useCase.photoFrameData.asLiveData(Dispatchers.Default).map { result ->
        result.fold({ data ->
            data.cells.mapIndexed { index, cell ->
                cell.callback = this
                if (index == 0) {
                    selectedFrameUrl.postValue(cell.url)
                    selectFrame = cell
                    cell.isSelected.postValue(true)
                } else {
                    cell.isSelected.postValue(false)
                }
                cell
            }
        }, { error ->
            Log.e(TAG, "[reloadData][error] error.message=" + error.message, error)
            callBack?.showErrorSnackbar()
            null
        })
    }

    override fun onSelectFrame(cell: YLPhotoFrameCell, leftMargin: Int, rightMargin: Int) {
        callBack?.scrollList(leftMargin, rightMargin)

        // Every cell is cleared before the tapped cell is set, so only the tapped cell stays
        // selected.
        cells.value?.forEach { cell ->
            cell.isSelected.value = false
        }

        cell.isSelected.value = true
        selectFrame = cell
        selectedFrameUrl.value = cell.url
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Takes only the first emission of the flow, and a screen is reported only when that
        // result succeeded and has a non-null screenName.
        viewModelScope.launch {
            val result = useCase.photoFrameData.first()
            if (result.isSuccess) {
                result.getOrThrow().screenName?.let { name ->
                    callBack?.sendScreen(name, result.getOrThrow().id)
                }
            }
        }
    }

    private var buttonEnabled = true

    fun disableButtonsTemporarily(delay: Long) {
        buttonEnabled = false
        // Handler() binds to the calling thread's looper, so buttonEnabled returns to true on that
        // thread after the delay.
        Handler().postDelayed({
            buttonEnabled = true
        }, delay)
    }

    fun onClickShutterButton() {
        if (buttonEnabled) {
            // The buttons are blocked for 1000 ms after a shutter press.
            disableButtonsTemporarily(DELAY_MILLIS)
            selectFrame?.let {
                callBack?.takePicture(it.analytics)
            }
        }
    }

    fun onClickLibraryButton() {
        if (buttonEnabled) {
            // Here 1000 * 3 / 2 gives 1500 ms of blocking.
            disableButtonsTemporarily(DELAY_MILLIS * 3 / 2)
            selectFrame?.let {
                callBack?.sendEventLibrary(it.analytics)
            }
            // request code of the photo library result
            navigator.showPhotoLibrary(10000)
        }
    }

    fun onClickRotateButton() {
        // Rotation ignores buttonEnabled and is never throttled.
        callBack?.rotatePicture()
    }

    fun onChangeCameraButton() {
        if (buttonEnabled) {
            // Here 1000 / 2 gives 500 ms of blocking.
            disableButtonsTemporarily(DELAY_MILLIS / 2)
            callBack?.changeCamera()
        }
    }

    fun onClickBackButton() {
        changeMode(isOpen = true)
    }

    fun onClickCloseButton() {
        navigator.finishActivity()
    }

    fun onKey() {
        // A null mode counts as camera mode, so the activity finishes; when the mode is false, the
        // key press returns to camera mode instead.
        if (isCameraMode.value != false) {
            navigator.finishActivity()
        } else {
            changeMode(isOpen = true)
        }
    }

    fun callBackSaveAndShare() {
        // Does nothing until a frame has been selected.
        selectFrame?.let { frame ->
            callBack?.saveAndShare(frame.shareMessage, frame.analytics)
        }
    }

    fun onClickSaveAndShareButton() {
        if (buttonEnabled) {
            disableButtonsTemporarily(DELAY_MILLIS * 3 / 2)
            callBackSaveAndShare()
        }
    }

    fun reloadData() {
        // Does nothing when requestUrl is null; otherwise the request runs on Dispatchers.Default.
        requestUrl?.let { url ->
            viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    // Any exception from the request is caught, logged and reported as a snackbar,
                    // so it never reaches viewModelScope.
                    runCatching {
                        useCase.requestPhotoFrameData(url)
                    }.onFailure {
                        Log.e(TAG, "[reloadData][error] error.message=" + it.message, it)
                        callBack?.showErrorSnackbar()
                    }
                    // Returns Unit so the block does not yield the Result from runCatching.
                    Unit
                }
            }
        }
    }
}
