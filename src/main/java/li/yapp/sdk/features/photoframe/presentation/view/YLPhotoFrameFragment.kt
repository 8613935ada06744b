/*
 * Runs a photo-frame screen that shows a Camera2 preview in a TextureView, takes or imports a
 * photo, lets the user crop and rotate it under a chosen frame, and saves and shares the result.
 * onResume starts a background HandlerThread and opens the camera once the texture is ready.
 * openCamera finds the front and back camera IDs through setUpCameraOutputs and setUpCamera, which
 * size the JPEG ImageReader and the preview, and configureTransform orients the preview. Captured
 * JPEGs arrive on the background thread and are rotated, mirrored for non-back cameras, squared
 * and handed to the trimming view on the UI thread, while gallery images arrive through
 * onActivityResult and are corrected by their Exif orientation. The callback overrides carry out
 * screen actions and expose surfaces, sizes and the handler, and onPause closes the camera and
 * stops the thread that onResume started.
 */
package li.yapp.sdk.features.photoframe.presentation.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.media.ImageReader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.databinding.CellPhotoFrameBinding
import li.yapp.sdk.databinding.FragmentPhotoFrameBinding
import li.yapp.sdk.features.photoframe.YLCamera2
import li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell
import li.yapp.sdk.features.photoframe.domain.usecase.YLPhotoFrameUseCase
import li.yapp.sdk.features.photoframe.presentation.viewmodel.YLPhotoFrameViewModel
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.helper.YLPermissionHelper.Permission
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.util.UriUtil
import li.yapp.sdk.util.YLFileUtil
import li.yapp.sdk.view.dialog.YLMessageDialog
import li.yapp.sdk.view.helper.YLFragmentNavigator

/**
 * フレーム写真合成機能の画面
 *
 */
@AndroidEntryPoint
class YLPhotoFrameFragment : Hilt_YLPhotoFrameFragment(), YLPhotoFrameViewModel.CallBack, YLCamera2.CallBack {

    companion object {
        private val TAG = YLPhotoFrameViewModel::class.java.simpleName

        /**
         * Request code for the image-picking activity result; onActivityResult handles a result
         * only when its request code equals this value and the result is RESULT_OK.
         */
        const val FLAG_RESULT_SELECT_IMAGE = 10000

        /**
         * Stores the URL under the same bundle key that onActivityCreated reads back into
         * viewModel.requestUrl; without arguments the view model's requestUrl is left unset.
         */
        fun newInstance(requestUrl: String) = YLPhotoFrameFragment().apply {
            arguments = Bundle().apply {
                putString("BUNDLE_REQUEST_URL", requestUrl)
            }
        }
    }

    /** Android Jetpack DataBinding */
    private var binding : FragmentPhotoFrameBinding? = null

    /** @hide カメラ操作を行うスレッド */
    private var backgroundThread: HandlerThread? = null
    /** @hide カメラ操作を行うスレッドのハンドラ */
    private var backgroundHandler: Handler? = null

    /** @hide 撮影された写真を受け取るオブジェクト */
    private var imageReader: ImageReader? = null
    /** @hide カメラから受け取った写真の通知を受け取るコールバック */
    private var imageAvailableListener: ImageReader.OnImageAvailableListener? = null

    /** @hide 画面に実装されるフレーム一覧の各アイテム間の間隔 */
    private var listMargin = 0
    /** @hide 画面に実装されるフレーム一覧の各アイテムのサイズ */
    private var listItemSize = 0

    /**
     * Injected by Hilt and passed to the view model factory, so it must be set before the lazy
     * viewModel is first read.
     */
    @Inject
    lateinit var useCase: YLPhotoFrameUseCase

    /** @hide 画面表示に使う情報を管理するViewModel */
    private val viewModel: YLPhotoFrameViewModel by lazy {
        // The lazy block reads viewLifecycleOwner, so the first access must come after
        // onCreateView; the first access here is in onActivityCreated, and the view model is then
        // bound as an observer of the view lifecycle.
        val navigator = YLFragmentNavigator(this)
        val application = requireActivity().application
        ViewModelProviders.of(this, YLPhotoFrameViewModel.Factory(application, navigator, useCase))
                .get(YLPhotoFrameViewModel::class.java)
                .also { viewLifecycleOwner.lifecycle.addObserver(it) }
    }
    /** @hide 画面に実装されるフレーム一覧を表示するアダプタ */
    private val adapter : YLPhotoFrameAdapter by lazy {
        // The adapter keeps its own cell list, which the cells observer in onActivityCreated
        // clears and refills on every change.
        YLPhotoFrameAdapter()
    }

    /** オートフォーカス機能の有無 */
    private var autoFocusSupported = false

    /**
     * Built with this fragment as its callback, so the helper can read the surface, preview size,
     * handler and orientation through the getters below.
     */
    private val camera: YLCamera2 = YLCamera2(this)

    /** @hide カメラのプレビューを表示するTextureViewのリスナー */
    private var textureListener: TextureView.SurfaceTextureListener? = null
    /** @hide 使用するカメラのID */
    private var cameraId : String = ""
    /** @hide フロントカメラのID */
    private var frontCameraId : String = ""
    /** @hide バックカメラのID */
    private var backCameraId : String = ""
    /** @hide カメラの向き */
    private var sensorOrientation: Int = 0
    /** @hide プレビューのサイズ */
    private lateinit var previewSize: Size
    /** @hide 画面のサイズ */
    private val displaySize: Point = Point()

    /** @hide 写真撮影時、リクエストする権限 */
    private val cameraPermissions: List<Permission> = listOf(Permission.CAMERA)
    /** @hide 写真保存時、リクエストする権限 */
    private val storagePermissions: List<Permission> = listOf(Permission.WRITE_EXTERNAL_STORAGE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept in a nullable field and cleared in onDestroyView; every later
        // binding!! access assumes the view still exists.
        val binding = DataBindingUtil.inflate<FragmentPhotoFrameBinding>(inflater, R.layout.fragment_photo_frame, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setting the view lifecycle owner lets the layout's data-bound LiveData update only while
        // the view is alive.
        binding!!.lifecycleOwner = viewLifecycleOwner

        binding!!.frameList.adapter = adapter
        // 画面に実装されるフレーム一覧の表示方向を左右としている
        binding!!.frameList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // 画面に実装されるフレーム一覧の各サイズをリソースから取得
        listItemSize = resources.getDimension(R.dimen.photo_frame_list_cell_image_size).toInt();
        // Both values are converted from dimension resources to whole pixels; scrollList uses them
        // to estimate the width of one cell.
        listMargin = resources.getDimension(R.dimen.photo_frame_list_cell_margin).toInt();
        // 画面に実装されるフレーム一覧の各アイテム間の余白を設定
        binding!!.frameList.addItemDecoration(SpaceItemDecoration(listMargin))

        // ViewModelからこの画面に対するコールバックのセット
        viewModel.callBack = this
        // リクエストURLを引数から取得
        arguments?.let { viewModel.requestUrl = it.getString("BUNDLE_REQUEST_URL") }

        // フレーム一覧の要素が変更したのを検知し、一列に表示するように実装した一覧の再描画
        viewModel.cells.observe(viewLifecycleOwner, Observer {
            // 一列に表示するように実装した一覧の再描画
            if (it != null) {
                // The list is replaced wholesale and the whole adapter is redrawn, so there are no
                // item animations and no diffing; a null emission leaves the current list
                // untouched.
                adapter.cells.clear()
                adapter.cells.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })

        // ViewModelのセット
        binding!!.viewModel = viewModel

        // キーイベントを受け取る準備
        binding!!.root.isFocusableInTouchMode = true
        // The root view is made focusable in touch mode so it can receive key events; only the
        // release of the back key is consumed, and every other key passes on.
        binding!!.root.setOnKeyListener { _, keyCode, event ->
            when {
                event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK -> {
                    // バックキーのイベントをViewModelに通知
                    viewModel.onKey()
                    true
                }
                else -> {
                    // 何もしない
                    false
                }
            }
        }

        // Measures the display, may shrink displaySize for nearly square screens, and sizes the
        // preview, overlay and trimming threshold from the result.
        activity?.let { context ->
            // Activity から画面サイズを取得
            context.windowManager.defaultDisplay.getSize(displaySize)

            // 画面の縦横の差が 232dp 以下の場合は表示サイズを縮小し、
            // プレビューアイコンの余白を内側用の値に変更する
            val displayHeight = displaySize.y
            val density = YLApplication.getDensity(context)
            val y = displaySize.y.toFloat() / density
            val x = displaySize.x.toFloat() / density
            val appearDpY = 32f + 200f
            // The check compares the height-minus-width gap in dp against 232. For 1080x1440 px at
            // density 2.625 the gap is about 548.6 - 411.4 = 137 dp, so the preview is shrunk; for
            // 1080x1920 px the gap is about 320 dp, and displaySize stays unchanged.
            if (appearDpY >= y - x) {
                val width = (32 * density).toInt()
                val horizontalSpace = (displaySize.x - width)
                // Narrows the width by 32 dp and scales the height by the same ratio. In the
                // 1080x1440 example, width = 84 px, so horizontalSpace = 996 and the new height is
                // 996 / 1080 * 1440 = 1328.
                displaySize.set(horizontalSpace, (horizontalSpace / displaySize.x.toFloat() * displaySize.y.toFloat()).toInt())
                viewModel.previewIconLeftMargin.value = resources.getDimension(R.dimen.photo_frame_preview_icon_margin_inner)
            }

            // プレビューサイズの更新
            binding!!.cameraPreview.setDisplaySize(displaySize)

            // オーバーレイ画像の高さを設定
            binding!!.overlayImage.let {
                it.layoutParams = it.layoutParams.apply {
                    // Uses the display height measured before any shrinking, minus the square
                    // preview side (displaySize.x after any shrink) and the action bar height, so
                    // the overlay fills the space below the square preview.
                    height = displayHeight - displaySize.x - resources.getDimension(R.dimen.photo_frame_action_bar_height).toInt()
                }
            }

            // Half the effective display width is handed to the trimming view as its movement
            // threshold, for example 540 px on a 1080 px wide unshrunk screen.
            binding!!.trimmingPreview.thresholdMovement = displaySize.x / 2
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here means every binding!! access after the view is destroyed
        // throws, including UI-thread runnables posted from the camera thread that run late.
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null context counts as not granted, so the permission request is still made.
        val hasPermissions = context?.let { YLPermissionHelper.hasPermissions(it, cameraPermissions) } ?: false
        if (!hasPermissions) {
            // 権限が許可されていなければリクエスト
            YLPermissionHelper.requestPermissions(this, cameraPermissions, true)
        }

        // CallBackの初期化
        camera.createCallBack()

        // テクスチャビューの準備
        this.textureListener = object : TextureView.SurfaceTextureListener {
            // Reached only when onResume found the texture not yet available and installed this
            // listener; the camera is then opened at the texture's size.
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                // カメラの初期化
                openCamera(width, height)
            }

            // Recomputes the preview matrix for the new size; this needs previewSize already set
            // by setUpCamera.
            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                // プレビューの変換を再設定
                configureTransform(width, height)
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
                /* 特に何もしない */
            }

            // Returning true tells the TextureView to release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                return true
            }
        }

        // Runs on backgroundHandler's thread, because setUpCamera registers it there; a null image
        // (none available) is simply skipped.
        this.imageAvailableListener = ImageReader.OnImageAvailableListener {
            // image.use below closes the Image after decoding, so the ImageReader's two buffers
            // are freed for the next capture.
            val image = it.acquireNextImage() ?: return@OnImageAvailableListener

            // 写真を画面に表示
            image.use { image: Image ->
                val buffer = image.planes[0].buffer

                // For a JPEG image the first plane holds the whole compressed file, which is
                // copied out and decoded as one byte array.
                val array = ByteArray(buffer.remaining())
                buffer.get(array)
                // ByteBufferからBitmapを生成
                var bitmap = BitmapFactory.decodeByteArray(array, 0, array.size)

                // フロントカメラを使用して写真を撮った時の反転対応
                val useBackCamera = cameraId == backCameraId
                // Width and height are taken before rotation; the later square crop uses their
                // minimum, which is the same whichever way round the sides are.
                val width = bitmap.width
                val height = bitmap.height
                // Rotates by the sensor orientation, then mirrors horizontally unless the back
                // camera was used. Because postScale runs after postRotate, the mirroring happens
                // in the rotated frame.
                var matrix = Matrix().apply {
                    postRotate(sensorOrientation.toFloat())
                    if (!useBackCamera) {
                        postScale(-1f, 1f)
                    }
                }
                // With filter set to true, the rotated and possibly mirrored copy is smoothed.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)

                // YLTrimmingImageViewに適した正方形となるようにリサイズ
                val scaledRatio = maxOf(height.toFloat() / width.toFloat(), height.toFloat() / height.toFloat())
                val squareLength = minOf(width, height)
                matrix = Matrix().apply {
                    postScale(scaledRatio, scaledRatio)
                }
                // Cuts a square of side min(width, height) from the top-left of the rotated
                // bitmap, scaled by scaledRatio. A 4032x3024 capture turned 90 degrees becomes
                // 3024x4032, and the crop is 3024 on each side with a ratio of 1.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, squareLength, squareLength, matrix, true)

                // 画面に写真を表示
                activity?.runOnUiThread {
                    // ImageView(兼 YLTrimmingImageView) のサイズを指定
                    binding!!.trimmingPreview.setSize(
                            binding!!.picturePreview.width,
                            binding!!.picturePreview.width
                    )
                    // ImageView(兼 YLTrimmingImageView)に画像をセット
                    binding!!.trimmingPreview.setImageBitmap(bitmap)
                    // 画像を表示
                    viewModel.changeMode(isOpen = false)
                    // フォーカスのロック解除
                    camera.unlockFocus()
                }

            }

        }
    }

    /**
     * Only results for request code 10 are handled here, with CAMERA checked before
     * WRITE_EXTERNAL_STORAGE; any other request code goes to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 10) {
            // Without an attached activity no dialog can be shown, so the result is dropped.
            val context = activity ?: return

            if (permissions.contains(Permission.CAMERA.value)) {
                // カメラ権限のリクエストの結果
                if (YLPermissionHelper.isGranted(grantResults).not()) {
                    // When camera access is denied, the user gets a message whose button finishes
                    // the hosting activity, because the screen cannot work without the camera.
                    YLPermissionHelper.showMessageDialog(
                            context,
                            childFragmentManager,
                            null,
                            getString(R.string.photo_frame_message_not_found_camera_permission),
                            View.OnClickListener {
                                // Reads activity again when the dialog button is clicked, so
                                // nothing happens if the fragment has detached by then.
                                activity?.finish()
                            }
                    )
                }
            } else if (permissions.contains(Permission.WRITE_EXTERNAL_STORAGE.value)) {
                // ストレージに対する書き込み権限のリクエストの結果
                if(YLPermissionHelper.isGranted(grantResults)){
                    // 権限が許可された場合は作成・共有を行う
                    viewModel.callBackSaveAndShare()
                } else {
                    // When storage access is denied, only a message is shown; nothing is saved,
                    // and saveAndShare will ask again on its next call.
                    YLPermissionHelper.showMessageDialog(
                            context,
                            childFragmentManager,
                            null,
                            getString(R.string.common_message_not_found_storage_permission)
                    )
                }
            }
            // Handled requests return early, so the superclass sees only the other request codes.
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // region CallBack

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Calls the superclass first, then handles only a successful result for
        // FLAG_RESULT_SELECT_IMAGE.
        super.onActivityResult(requestCode, resultCode, data)

        // 端末内のストレージから画像選択するIntentのレスポンスを確認
        if (requestCode == FLAG_RESULT_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            // 画像が取得できた場合の処理
            data?.data?.let {
                // If the context is null nothing is loaded, but the return below still runs, so no
                // error dialog appears either.
                context?.let { context ->
                    // 選択された画像を取得
                    var bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, it)

                    // Exif情報を取得し、画像がどの方向で保存されているかを取得
                    val inputStream = context.contentResolver.openInputStream(it)
                    // Exif is read from a second stream on the same URI, because the bitmap decode
                    // above does not carry the orientation tag.
                    val exifInterface = ExifInterface(BufferedInputStream(inputStream))
                    // Each orientation is reduced to a clockwise angle. Flip and transpose
                    // variants are grouped with their nearest rotation, and no mirroring is
                    // applied.
                    val orientation = when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                        ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                        ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSVERSE -> 90
                        else -> 0
                    }

                    // Exif情報を加味して、画像の向きを補正
                    var matrix = Matrix().apply {
                        postRotate(orientation.toFloat())
                    }
                    // With an angle of 90 or 270, the width and height of the new bitmap swap.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

                    val imageView = binding!!.picturePreview
                    val trimmingPreview = binding!!.trimmingPreview

                    // ImageView のサイズを読み込んだ bitmap のサイズに合わせる
                    val imageWidth = bitmap.width
                    val imageHeight = bitmap.height
                    // The trimming view first takes the bitmap's own pixel size; setSize below may
                    // then rescale it to the preview's dimension.
                    trimmingPreview.layoutParams = trimmingPreview.layoutParams.apply {
                        width = imageWidth
                        height = imageHeight
                    }

                    trimmingPreview.setImageBitmap(bitmap)

                    // 比率を計算
                    val isPortrait = imageHeight > imageWidth
                    // A portrait image is matched on its width against the preview's width, and a
                    // landscape one on its height against the preview's height.
                    val imageViewLongSide = if (isPortrait) imageView.width else imageView.height
                    val imageLongSide = if (isPortrait) imageWidth else imageHeight

                    // ImageView と Bitmap のサイズ比率が違う場合は ImageView側に合わせる
                    if (imageViewLongSide != imageLongSide) {
                        // Example: a 3000x4000 portrait image in a preview 1080 px wide gives a
                        // ratio of 0.36, so the trimming view becomes 1080x1440 and is then
                        // centered vertically in the preview's height.
                        val imageScaledRatio = imageViewLongSide.toFloat() / imageLongSide
                        trimmingPreview.setSize(
                                (imageWidth * imageScaledRatio).toInt(),
                                (imageHeight * imageScaledRatio).toInt()
                        )
                    }

                    // The image is centered along its longer axis, which is the one that overflows
                    // the preview.
                    if (isPortrait) {
                        // 縦長
                        trimmingPreview.moveVerticalCenter(imageView.height)
                    } else {
                        trimmingPreview.moveHorizontalCenter(imageView.width)
                    }

                    // モードをロード画像編集へ変更
                    viewModel.changeMode(isOpen = false)
                }
                // This return leaves onActivityResult, so the error dialog below appears only when
                // the intent or its data URI is null.
                return
            }
            // needFinish is false, so the screen stays open after this error.
            showErrorDialog(R.string.common_message_get_image_error, RuntimeException("画像の取得に失敗しました"), false)
        }

    }

    /**
     * Each call adds 270 degrees, which is a quarter turn counter-clockwise; four calls bring the
     * image back to its starting angle.
     */
    override fun rotatePicture() {
        val angle = 270f
        binding!!.trimmingPreview.addRotateAngle(angle)
    }

    /**
     * Switches from the back camera to the front one; from any other ID, including an empty or
     * front ID, it picks the back camera. The camera is then reopened at the preview view's
     * current size.
     */
    override fun changeCamera() {
        // 使用するカメラを変更
        cameraId = when(cameraId){
            backCameraId -> frontCameraId
            else -> backCameraId
        }
        // 選択したカメラを再度開く
        binding!!.cameraPreview.let { openCamera(it.width, it.height) }
    }

    /**
     * Only opening calls resetPosition; the isOpen = false case does nothing here.
     */
    override fun changeMode(isOpen: Boolean) {
        if (isOpen) {
            // 合成を開く前に拡大縮小された写真のサイズを元に戻す
            binding!!.trimmingPreview.resetPosition()
        }
    }

    /**
     * Sends analytics first, then either locks focus or captures at once; which path runs depends
     * on autoFocusSupported, set in setUpCamera for the camera most recently set up.
     */
    override fun takePicture(analytics: YLAnalyticsEvent) {
        // アナリティクスの送信
        activity?.let { YLAnalytics.sendEventForPhotoFrameTakePicture(it, analytics.category, analytics.label) }

        if (autoFocusSupported) {
            camera.lockFocus()
        } else {
            camera.captureStillPicture()
        }
    }

    /**
     * Camera setup errors finish the activity after the dialog, while capture errors leave the
     * screen open.
     */
    override fun catchExceptionInitCamera(exception: Exception) {
        showErrorDialog(R.string.common_message_camera_setting_error, exception, true)
    }

    override fun catchExceptionTakePicture(exception: Exception) {
        showErrorDialog(R.string.common_message_take_picture_error, exception, false)
    }

    /**
     * Logs with the message text and shows a single OK dialog; when needFinish is true the OK
     * button finishes the hosting activity, otherwise it only closes the dialog.
     */
    private fun showErrorDialog(messageId: Int, e: Exception, needFinish: Boolean){
        Log.e(TAG, getString(messageId), e)
        // ダイアログ領域
        val listener : View.OnClickListener? = when(needFinish){
            true -> View.OnClickListener { activity?.finish() }
            else -> null
        }
        YLMessageDialog.newInstance(
                getString(messageId),
                getString(android.R.string.ok)
        ).apply {
            positiveClickListener = listener
        }.show(childFragmentManager, "MessageDialog")
    }

    /**
     * Null before setUpCamera creates the ImageReader and again after closeCamera.
     */
    override fun getSurface(): Surface? {
        return imageReader?.surface
    }

    /**
     * Throws if read before setUpCamera has assigned the lateinit previewSize.
     */
    override fun getPreviewSize(): Size {
        return previewSize
    }

    /**
     * Null while the TextureView has no SurfaceTexture yet.
     */
    override fun getTexture(): SurfaceTexture? {
        return binding!!.cameraPreview.surfaceTexture
    }
    /**
     * Null outside the onResume to onPause window.
     */
    override fun getBackgroundHandler(): Handler? {
        return backgroundHandler
    }

    override fun getSensorOrientation(): Int {
        return sensorOrientation
    }

    /**
     * Falls back to 0 (the value of Surface.ROTATION_0) when the fragment is detached.
     */
    override fun getRotation(): Int {
        // 画面の回転状態を返す
        return activity?.windowManager?.defaultDisplay?.rotation ?: 0
    }

    /**
     * The aspect ratio is applied on the UI thread. In landscape the preview's width and height
     * are passed as they are; in portrait they are swapped, so a 1920x1080 preview becomes 1080 by
     * 1920.
     */
    override fun createdCameraPreviewSession() {

        // カメラのプレビューの縦横サイズを画面の向きに合わせる
        activity?.runOnUiThread {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding!!.cameraPreview.setAspectRatio(previewSize.width, previewSize.height)
            } else {
                binding!!.cameraPreview.setAspectRatio(previewSize.height, previewSize.width)
            }
        }

    }

    /**
     * The snackbar's action calls reloadData again, and nothing is shown when the fragment has no
     * view.
     */
    override fun showErrorSnackbar() {
        val view = view ?: return
        // 通信エラー時は再読み込み可能なSnackbarを表示
        activity?.makeRequestErrorSnackbar(view, View.OnClickListener { reloadData() })?.show()
    }
    // endregion

    override fun onResume() {
        // reloadData runs before the background thread starts, but the thread must exist before
        // openCamera so that the ImageReader listener and camera callbacks get a handler.
        super.onResume()

        // カメラの撮影音の準備
        camera.loadShutterSound()

        // カメラの操作を行う際には、UIスレッドのブロックを防ぐため
        // 独自でバックグランドを作成する方針とする
        reloadData()
        // A new HandlerThread is started on every resume; onPause quits and joins it, so the two
        // calls must stay paired.
        val thread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = Handler(thread.looper)
        backgroundThread = thread

        // Opens the camera at once if the texture is ready; otherwise the listener's
        // onSurfaceTextureAvailable opens it later.
        binding!!.cameraPreview.let { surface ->
            // プレビュー要素の変更の通知の受け取りの設定。シャッターが押下された場合の挙動の準備も兼用
            if (surface.isAvailable) {
                // プレビューを表示するViewの準備完了
                openCamera(surface.width, surface.height)
            } else {
                // プレビューを表示するViewの準備が未完了のため、この状態を確認する準備を行う
                surface.surfaceTextureListener = textureListener
            }
        }
    }
    /**
     * Tears down in reverse order: shutter sound, then camera and ImageReader, then the background
     * thread, so no camera callback reaches a handler whose looper has already quit.
     */
    override fun onPause() {
        // シャッター音の片付け
        camera.releaseShutterSound()
        // カメラの片付け
        closeCamera()
        // quitSafely lets messages already queued finish before the thread stops; join then waits
        // for it.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            // If the join is interrupted, the handler and thread fields keep their old values, and
            // the error path finishes the activity.
            catchExceptionInitCamera(e)
        }
        super.onPause()
    }

    /**
     * Delegates to the view model; also used as the snackbar's retry action.
     */
    private fun reloadData() {
        viewModel.reloadData()
    }

    /**
     * 写真を共有・保存する
     *
     * @param message 共有文
     * @param analytics アナリティクス
     */
    override fun saveAndShare(message: String, analytics: YLAnalyticsEvent) {
        // 権限の確認を行う 10以上の場合はストレージに対する権限を必要としない
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            // 権限を保有しているか確認
            val hasPermissions = context?.let { YLPermissionHelper.hasPermissions(it, storagePermissions) } ?: false
            // Below Android 10 a missing storage permission starts a request and stops here; the
            // granted result in onRequestPermissionsResult calls viewModel.callBackSaveAndShare.
            if (!hasPermissions) {
                // 権限の確認
                YLPermissionHelper.requestPermissions(this, storagePermissions, true)
                return
            }
        }
        // Any exception from saving, sharing or analytics is shown as a save error, with the
        // screen left open.
        try {
            // 写真を保存する
            val uri = savePicture()

            // 写真の共有を行う
            uri?.let { shareImage(it, message) }

            // アナリティクスの送信
            activity?.let { YLAnalytics.sendEventForPhotoFrameShare(it, analytics.category, analytics.label) }
        } catch (e: Exception) {
            showErrorDialog(R.string.common_message_save_image_error, e, false)
        }
    }

    /**
     * 加工された写真を保存し、キャッシュに保存したファイルのUriを返却する
     *
     * @return 保存先のUri
     */
    private fun savePicture(): Uri? {
        // 写真のファイル名を生成
        val filename: String = YLFileUtil.getDefaultImageFileName()

        // Bitmapの生成
        val picturePreview = binding!!.picturePreview
        // The bitmap has the preview view's current size in ARGB_8888, so the view must already be
        // laid out; a width or height of 0 makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(
                picturePreview.width,
                picturePreview.height,
                Bitmap.Config.ARGB_8888)

        // Bitmapへの変換
        val canvas = Canvas(bitmap)
        // 背景を描画
        picturePreview.background?.draw(canvas)
        // プレビュー領域を Canvas に描画
        picturePreview.draw(canvas)

        // Writes one JPEG copy through UriUtil.createPicturesFile, with the writing done in the
        // lambda through the content resolver, and writes a second copy into the cache below.
        UriUtil.createPicturesFile(requireContext(),filename,"image/jpeg") {
            // 実際の作成処理
            context?.contentResolver?.openOutputStream(it,"w")?.use { out ->
                // ファイルへBitmapを書き込む
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
        }

        // Returns null when the fragment has no context, and saveAndShare then skips sharing.
        return context?.let { context ->
            val cacheDir = File(context.cacheDir, "images")
            val file = File(
                    cacheDir,
                    filename
            ).apply {
                // Creates the images cache directory before FileOutputStream opens the file,
                // because opening would fail in a missing directory.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
            }
            FileOutputStream(file).use {
                // ファイルへBitmapを書き込む
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            // The FileProvider authority comes from a string resource and must match the provider
            // declared for the app, or getUriForFile throws.
            FileProvider.getUriForFile(context, context.getString(R.string.fileProvider_authorities), file)
        }
    }

    /**
     * 選択されたセルが一覧の表示範囲からはみ出している場合にスクロールする
     *
     * @param left セルの左端の座標
     * @param right セルの右端の座標
     */
    override fun scrollList(left: Int, right: Int) {

        // Despite its name this is the RecyclerView itself, and childCount is its width in pixels.
        val layoutManager = binding!!.frameList
        val childCount = layoutManager.width
        // Assumes every cell is one item plus a margin on each side. For example, an 8 px margin
        // and a 64 px item give 80 px.
        val estimateCellWidth: Int = listMargin + listItemSize + listMargin

        // A cell closer than one cell width to the left edge gives a negative offset, for example
        // left 30 with width 80 gives -50, and that becomes a scroll to the left.
        val diffPosition = left - estimateCellWidth
        when {
            diffPosition < 0 -> {
                activity?.runOnUiThread {
                    // 左側にはみ出している場合は左へスクロールする
                    layoutManager.smoothScrollBy(diffPosition, 0)
                }
            }
            // Example: in a 1080 px list, right = 1050 with an 80 px cell gives 80 + 1050 - 1080 =
            // 50, so the list scrolls 50 px to the right. When neither case applies, the list
            // stays where it is.
            estimateCellWidth + right - childCount > 0 -> {
                // 右側にはみ出している場合は右へスクロールする
                val scroll = right - childCount + estimateCellWidth
                activity?.runOnUiThread {
                    layoutManager.smoothScrollBy(scroll, 0)
                }
            }
        }
    }


    /**
     * ライブラリ選択時のイベント送信
     */
    override fun sendEventLibrary(analytics: YLAnalyticsEvent) {
        // Analytics are skipped when the fragment has no activity.
        val context = activity ?: return
        YLAnalytics.sendEventForPhotoFrameLibrary(context, analytics.category, analytics.label)
    }

    /**
     * スクリーン送信
     */
    override fun sendScreen(screenName: String, screenClass: String?) {
        // Does nothing when detached from an activity.
        activity?.let { context ->
            YLAnalytics.sendScreenTrackingForPhotoFrame(context, screenName, screenClass)
        }
    }
    /**
     * @hide
     * カメラを開く
     *
     * @param width SurfaceTextureの幅
     * @param height SurfaceTextureの高さ
     */
    @SuppressLint("MissingPermission")
    fun openCamera(width: Int, height: Int) {

        // The body is posted to the current thread's looper, so it runs after the current work,
        // such as the onResume call that started the background thread, has finished.
        Handler().post {
            // 権限が許可されているかを確認
            val context = context?.takeIf {
                // Without the camera permission the posted block quietly does nothing, and the
                // permission result handler deals with a denial.
                ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            } ?: return@post

            viewModel.frameVisibility.value = View.VISIBLE

            // The first open, with an empty cameraId, scans every camera; later opens close the
            // current device and set up only the selected ID.
            if (cameraId.isEmpty()) {
                // フロントカメラ・バックカメラの情報をセット
                setUpCameraOutputs(width, height)
            } else {
                // 前に使っていたカメラを閉じる
                closeCamera()
                // 選択したカメラを開く準備
                setUpCamera(width, height, cameraId)
            }
            // プレビューに描画する向きの対応
            configureTransform(width, height)
            // configureTransform above has already used previewSize, so the setup steps must have
            // assigned it before this point.
            try {
                // カメラのロックが取得できなければタイムアウトとする
                if (!camera.isLocked) {
                    // When camera.isLocked is false, the open is reported as a timed-out setup
                    // error, which finishes the activity.
                    catchExceptionInitCamera(RuntimeException("カメラの準備がタイムアウトしました"))
                    return@post
                }

                (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).openCamera(cameraId, camera.stateCallback ?: return@post
                , backgroundHandler)
            } catch (e: CameraAccessException) {
                // Both errors go through catchExceptionInitCamera, which finishes the activity
                // after its dialog.
                catchExceptionInitCamera(e)
            } catch (e: InterruptedException) {
                catchExceptionInitCamera(e)
            }
        }
    }

    /**
     * カメラを利用可能にする
     *
     * @param width SurfaceTextureの幅
     * @param height SurfaceTextureの高さ
     */
    private fun setUpCameraOutputs(width: Int, height: Int) {
        // Does nothing if the fragment is detached.
        val context = activity ?: return
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Each ID is set up in turn; this records the first front and first back ID found, but
        // also overwrites imageReader, previewSize and cameraId each time.
        val cameraIdList: Array<String> = manager.cameraIdList

        cameraIdList.forEach { cameraId ->
            setUpCamera(width, height, cameraId)
        }

        // Setting up the back camera again leaves its reader, preview size and ID as the active
        // state. If no back camera exists, the last camera listed stays active and front support
        // is not reported.
        if (backCameraId.isNotEmpty()) {
            // デフォルトはバックカメラを優先
            setUpCamera(width, height, backCameraId)
            // Front support is reported only after a back camera is found, and is true when any
            // front camera was found.
            viewModel.updateFrontCameraSupported(supported = frontCameraId.isNotEmpty())
        }
    }

    /**
     * 縦横のサイズを入れ替える必要があるかを判定する
     *
     * @param rotation 画面の回転
     * @return レイアウトを切り替える必要がある場合は true
     */
    private fun shouldSwapDimensions(rotation: Int): Boolean {
        // Swapping is needed when the display's natural orientation and the sensor's differ. For
        // example, a portrait phone at ROTATION_0 with a sensor at 90 needs a swap.
        return when (rotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                sensorOrientation == 90 || sensorOrientation == 270
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                sensorOrientation == 0 || sensorOrientation == 180
            }
            else -> {
                // 通常おきないため return false
                Log.e(TAG,"カメラが傾いている: " + rotation)
                // Any other rotation value is logged and treated as needing no swap.
                return false
            }
        }
    }

    /**
     * カメラを使う
     *
     * @param width SurfaceTextureの幅
     * @param height SurfaceTextureの高さ
     * @param cameraId フロントカメラかバックカメラ
     */
    @SuppressLint("SwitchIntDef")
    private fun setUpCamera(width: Int, height: Int, cameraId: String) {
        // Does nothing if detached; otherwise reads the characteristics for the given ID and
        // updates the shared camera fields.
        val context = activity ?: return
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        try {
            // Because also is inline, the returns on the null-checks below leave setUpCamera
            // itself, which skips the cameraId assignment.
            manager.getCameraCharacteristics(cameraId).also { characteristics ->
                // auto focus mode list
                val focusModes: IntArray? = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
                // Autofocus counts as supported unless the mode list is missing, empty or only
                // AF_MODE_OFF; for example [OFF] gives false, and [OFF, AUTO] gives true.
                autoFocusSupported = focusModes != null && focusModes.isNotEmpty() && (focusModes.size != 1 || focusModes[0] != CameraCharacteristics.CONTROL_AF_MODE_OFF)

                // カメラの方向
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING) ?: return
                // ストリーム設定の取得
                val map =
                        characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                                ?: return
                // フォーマットに基づく出力解像度のリストを生成
                val outputSize = map.getOutputSizes(ImageFormat.JPEG)
                        .toList()
                        .let {
                            // Picks the largest JPEG size according to
                            // YLCamera2.CompareSizesByArea; the still-capture reader uses that
                            // size.
                            Collections.max(it, YLCamera2.CompareSizesByArea())
                        }
                // 写真を受け取るImageReader
                imageReader = ImageReader.newInstance(
                        outputSize.width,
                        outputSize.height,
                        ImageFormat.JPEG, /*maxImages*/ 2
                ).apply {
                    // 写真受け取った時の通知を受け取る
                    setOnImageAvailableListener(imageAvailableListener, backgroundHandler)
                }

                // 画面の向き処理
                val rotation = context.windowManager.defaultDisplay.rotation
                // Stored for the capture rotation in imageAvailableListener and for the swap test
                // just below, so it must be set before shouldSwapDimensions is called.
                sensorOrientation =
                        characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0

                // 縦横のswap処理
                val swapDimensions = shouldSwapDimensions(rotation)
                val preferSwappedWidth = if(swapDimensions) height else width
                val preferSwappedHeight = if(swapDimensions) width else height

                // Uses the possibly shrunk displaySize from onActivityCreated, swapped in the same
                // way as the texture size.
                val maxPreviewWidth = if(swapDimensions) displaySize.y else displaySize.x
                val maxPreviewHeight = if(swapDimensions) displaySize.x else displaySize.y
                // 最高プレビューサイズの準備
                val maxWidth = if (maxPreviewWidth > 1920) 1920 else maxPreviewWidth
                val maxHeight = if (maxPreviewHeight > 1080) 1080 else maxPreviewHeight

                // Preview candidates come from the sizes the camera can output to a
                // SurfaceTexture, and chooseOptimalSize also receives the JPEG size.
                val previewSizeChoices: Array<Size> = map.getOutputSizes(SurfaceTexture::class.java)
                // プレビューの最適サイズ取得
                previewSize = YLCamera2.chooseOptimalSize(
                        previewSizeChoices,
                        preferSwappedWidth,
                        preferSwappedHeight,
                        maxWidth,
                        maxHeight,
                        outputSize
                )

                // Flash available
                val flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                // A missing flash key counts as no flash.
                camera.setFlashSupport(flashAvailable ?: false)

                // Only the first front and first back camera are kept; any other facing value,
                // such as external, is treated as back.
                when(facing){
                    CameraCharacteristics.LENS_FACING_FRONT -> {
                        // フロントカメラの保存
                        if(frontCameraId.isEmpty()) frontCameraId = cameraId
                    }
                    else -> {
                        // バックカメラの保存
                        if(backCameraId.isEmpty()) backCameraId = cameraId
                    }
                }
            }
            // Reached only when facing and the stream map were present, so an early return keeps
            // the previous cameraId.
            this.cameraId = cameraId
        } catch (e: CameraAccessException) {
            catchExceptionInitCamera(e)
        } catch (e: NullPointerException) {
            // A NullPointerException is fatal only before any camera ID has been recorded; after
            // that it is just logged.
            if(frontCameraId.isEmpty() && backCameraId.isEmpty()){
                catchExceptionInitCamera(e)
            } else {
                Log.e(TAG, "[setUpCameraOutputs] error ", e)
            }
        }
    }

    /**
     * カメラの向きを変更する
     *
     * @param viewWidth TextureViewの幅
     * @param viewHeight TextureViewの高さ
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        // Does nothing when detached; otherwise builds a matrix from the display rotation and
        // previewSize.
        val activity: Activity? = activity
        activity ?: return
        val rotation = activity.windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        // 範囲を取得
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // The buffer rectangle swaps previewSize's width and height to match the display's
        // orientation.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        // For 90 or 270 degrees the view is mapped onto the centered buffer, scaled to fill the
        // view, then turned by 90 * (rotation - 2): ROTATION_90 (1) gives -90 degrees and
        // ROTATION_270 (3) gives 90.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            val scale = maxOf(
                    viewHeight.toFloat() / previewSize.height,
                    viewWidth.toFloat() / previewSize.width
            )
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            // At 180 degrees only a half turn around the center is needed; at ROTATION_0 the
            // identity matrix is applied.
            matrix.postRotate(180f, centerX, centerY)
        }
        binding!!.cameraPreview.setTransform(matrix)
    }

    /**
     * 共有処理を行う
     *
     * @param uri 共有対象のUri
     * @param message　共有時に一緒に送る文言
     */
    private fun shareImage(uri: Uri, message: String) {
        // Nothing is shared if the fragment is detached.
        val context = activity ?: return
        val intent = Intent()

        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.action = Intent.ACTION_SEND
        // The read grant lets the receiving app open the FileProvider URI, and the MIME type is
        // taken from the content resolver for that URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Bitmapの共有
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = context.contentResolver.getType(uri)

        // Wraps the send in a chooser titled with the share menu string, so the user picks the
        // target app each time.
        startActivity(Intent.createChooser(intent, context.getString(R.string.common_title_share_menu)))
    }

    /**
     * @hide
     * カメラを閉じる
     */
    private fun closeCamera() {
        // Closes the device through the helper, then closes and clears the ImageReader, so
        // getSurface returns null until the next setUpCamera.
        camera.closeCamera()
        imageReader?.close()
        imageReader = null
    }

    /**
     * フレームの各アイテム間のサイズを設定する
     *
     * @property margin セルのmargin
     */
    class SpaceItemDecoration(
            val margin: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * Only the first item gets a left margin, and every item gets a right margin, so gaps
         * between cells stay one margin wide.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = margin
            }
            outRect.right = margin
        }
    }

    /**
     * @hide
     * 画面に実装されるフレーム群を表示するためのアダプタ
     *
     */
    class YLPhotoFrameAdapter : RecyclerView.Adapter<YLPhotoFrameViewHolder>() {

        /**
         * Filled by the fragment's cells observer, which calls notifyDataSetChanged after each
         * refill.
         */
        val cells: ArrayList<YLPhotoFrameCell> = arrayListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLPhotoFrameViewHolder {
            // Each cell is inflated without attaching it to the parent, then wrapped in its
            // binding.
            val binding = CellPhotoFrameBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.cell_photo_frame, parent, false))

            return YLPhotoFrameViewHolder(binding)
        }

        override fun onBindViewHolder(holder: YLPhotoFrameViewHolder, position: Int) {
            // Uses the context as the lifecycle owner, or its base context when it is a
            // ContextWrapper; if neither is an owner, the cell is left unbound.
            val owner = when(val context = holder.itemView.context) {
                is LifecycleOwner -> context
                is ContextWrapper -> context.baseContext as? LifecycleOwner ?: return
                else -> return
            }
            holder.binding.lifecycleOwner = owner
            holder.binding.cell = cells[position]
        }

        /**
         * The count follows the cells list directly, so the list must only be changed together
         * with a notify call.
         */
        override fun getItemCount() = cells.size
    }

    /**
     * @hide
     * 画面に表示されるフレーム群（アイテム）を実装するクラス
     *
     * @property binding 各フレーム要素のDataBinding
     * @constructor
     */
    class YLPhotoFrameViewHolder(val binding: CellPhotoFrameBinding) : RecyclerView.ViewHolder(binding.root)

}
