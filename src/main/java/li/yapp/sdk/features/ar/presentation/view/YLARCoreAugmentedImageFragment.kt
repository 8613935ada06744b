/*
 * Hosts an ARCore augmented-image screen: it loads reference images named in view-model content,
 * registers them with the session, and plays a movie clip anchored on each recognised image.
 * onCreateView makes this fragment the renderer of a continuous GL surface, and onActivityCreated
 * wires the view model so that arriving content triggers configureSession. On the GL thread,
 * onDrawFrame updates the session, handles at most one tap, draws the camera background and runs
 * updateAugmentedImages. augmentedImageMap, keyed by ARCore image index, is shared by image
 * updates and tap handling; its trackingTime stamps let entries that have not been refreshed for
 * over three seconds be released.
 */
package li.yapp.sdk.features.ar.presentation.view

import android.net.Uri
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.ar.core.Anchor
import com.google.ar.core.AugmentedImage
import com.google.ar.core.AugmentedImageDatabase
import com.google.ar.core.Camera
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.core.common.helpers.DisplayRotationHelper
import com.google.ar.core.common.helpers.TapHelper
import com.google.ar.core.common.rendering.BackgroundRenderer
import com.google.ar.core.exceptions.ImageInsufficientQualityException

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import java.io.IOException

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.FragmentArcoreAugmentedImageBinding
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRemoteDataSource
import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRepository
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageContent
import li.yapp.sdk.features.ar.domain.usecase.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.features.ar.presentation.YLMovieClipManager
import li.yapp.sdk.features.ar.presentation.viewmodel.YLARCoreAugmentedImageViewModel
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.dialog.YLMessageDialog

/**
 * Also acts as the view model's callback and as the GLSurfaceView renderer, so the draw and
 * surface methods below run on the GL thread, not the main thread.
 */
class YLARCoreAugmentedImageFragment : YLARCoreBaseFragment(), YLARCoreAugmentedImageViewModel.CallBack, GLSurfaceView.Renderer {

    companion object {
        private val TAG = YLARCoreAugmentedImageFragment::class.java.simpleName

        /**
         * The URL is stored under the same key that onActivityCreated reads back into the view
         * model.
         */
        fun newInstance(requestUrl: String): YLARCoreAugmentedImageFragment {
            val fragment = YLARCoreAugmentedImageFragment()
            fragment.arguments = Bundle().apply {
                putString("BUNDLE_REQUEST_URL", requestUrl)
            }
            return fragment
        }

        /**
         * Does nothing unless the app is in preview mode and at least one image failed; each
         * failed URL contributes its second path segment, shortened, as one line of the dialog
         * message.
         */
        private fun YLARCoreAugmentedImageFragment.showInsufficientQualityError(list: ArrayList<String>) {
            if (YLApplication.isPreview(context) && list.isNotEmpty()) {
                var message = getString(R.string.arcore_message_insufficient_quality_error)
                list.forEach {
                    Uri.parse(it)?.pathSegments?.let {
                        if (it.size>1){
                            var str = it[1]
                            var indexes = str.length
                            // Cuts the segment at the seventh "." counted from its end
                            repeat(7){ i ->
                                indexes=str.lastIndexOf(".",indexes)
                                // Stepping one character back before the next search stops
                                // lastIndexOf from finding the same dot again; on the seventh pass
                                // no step is taken, so indexes lands on that dot and the substring
                                // excludes it.
                                if (i < 6) indexes--
                            }
                            // Each name goes on its own line behind a middle-dot bullet character.
                            message+="\n\u30fb"+str.substring(0,indexes)
                        }
                    }
                }
                val title = getString(android.R.string.ok)
                YLMessageDialog.newInstance(message, title).show(childFragmentManager, "MessageDialog")
            }
        }
    }

    private lateinit var binding: FragmentArcoreAugmentedImageBinding
    /**
     * Builds the chain service, remote data source, repository, use case, factory, with the view
     * model scoped to this fragment. If no activity is attached on first access the result is
     * null, and lazy keeps that null for the fragment's life.
     */
    private val viewModel by lazy {
        activity?.let {
            val application = it.application
            val ylService = YLRetrofitModule.provideYLService(application)
            val remoteDataSource = YLARCoreAugmentedImageRemoteDataSource(ylService)
            val repository = YLARCoreAugmentedImageRepository(remoteDataSource)
            val useCase = YLARCoreAugmentedImageUseCase(repository)
            val factory = YLARCoreAugmentedImageViewModel.Factory(useCase)
            ViewModelProviders.of(this, factory).get(YLARCoreAugmentedImageViewModel::class.java)
        }
    }

    /**
     * Created in onActivityCreated; both stay null until then, so every use is null-safe.
     */
    private var tapHelper: TapHelper? = null
    private var displayRotationHelper: DisplayRotationHelper? = null
    /**
     * Entries are added only on the GL thread when an image first tracks, and removed when it
     * stops, goes stale or leaves TRACKING.
     */
    private val augmentedImageMap = HashMap<Int, AugmentedImageData>()
    private val backgroundRenderer = BackgroundRenderer()
    private val movieClipManager = YLMovieClipManager()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel?.let {
            arguments?.let { arguments ->
                it.requestUrl = arguments.getString("BUNDLE_REQUEST_URL")
            }
            it.contents.observe(viewLifecycleOwner, Observer {
                // Null or mistyped content is ignored, so the session is configured only once a
                // list exists.
                it as? List<YLARCoreAugmentedImageContent>?: return@Observer
                configureSession()
            })
            // Cleared again in onDestroy so the view model does not call into a destroyed
            // fragment.
            it.callBack = this
        }
        binding.viewModel = viewModel

        displayRotationHelper = DisplayRotationHelper(context)
        tapHelper = TapHelper(context)
        // Touches on the surface are queued by tapHelper and read one per frame in handleTapHit.
        binding.surfaceView.setOnTouchListener(tapHelper)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<FragmentArcoreAugmentedImageBinding>(inflater, R.layout.fragment_arcore_augmented_image, container, false).apply {
            surfaceView.run {
                // Keeping the EGL context across pauses preserves the camera texture created in
                // onSurfaceCreated. GLES 2.0 matches the GLES20 calls, and the chooser asks for
                // 8-bit RGBA with a 16-bit depth buffer and no stencil.
                preserveEGLContextOnPause = true
                setEGLContextClientVersion(2)
                setEGLConfigChooser(8, 8, 8, 8, 16, 0)
                setRenderer(this@YLARCoreAugmentedImageFragment)
                renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            }
        }
        return binding.root
    }

    override fun onDestroy() {
        movieClipManager.release()
        // Releases the movie player resources first, then detaches the callback before the base
        // class tears down.
        viewModel?.callBack = null
        super.onDestroy()
    }

    override fun onDrawFrame(gl: GL10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        // Until a session exists, each frame is only cleared.
        val session = arSession ?: return

        displayRotationHelper?.updateSessionIfNeeded(session)

        try {
            // The texture must be set before update() so the new camera image is written where
            // backgroundRenderer reads it.
            session.setCameraTextureName(backgroundRenderer.textureId)
            val frame = session.update()
            val camera = frame.camera

            handleTapHit(frame, camera)

            backgroundRenderer.draw(frame)

            // When camera tracking is paused the camera image is still shown, but no images are
            // processed or played.
            if (camera.trackingState == TrackingState.PAUSED) return

            val projectionMatrix = FloatArray(16)
            // Near and far clipping planes of 0.1 and 100 in ARCore's metre units.
            camera.getProjectionMatrix(projectionMatrix, 0, 0.1f, 100.0f)

            val viewMatrix = FloatArray(16)
            camera.getViewMatrix(viewMatrix, 0)

            val colorCorrectionRgba = FloatArray(4)
            frame.lightEstimate.getColorCorrection(colorCorrectionRgba, 0)

            updateAugmentedImages(frame, projectionMatrix, viewMatrix)

        } catch (t: Throwable) {
            // Any failure in this frame is logged and the next frame tries again.
            Log.e(TAG, t.message, t)
        }
    }

    override fun onPause() {
        val session = arSession
        if (session != null) {
            displayRotationHelper?.onPause()
            // The surface stops before the session pauses, so the GL thread is no longer calling
            // update() on a paused session.
            binding.surfaceView.onPause()
            session.pause()
        }
        movieClipManager.stop()
        super.onPause()
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        displayRotationHelper?.onSurfaceChanged(width, height)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f)
        try {
            // Must run on the GL thread with a live context, which is why it happens here and not
            // in onCreateView.
            backgroundRenderer.createOnGlThread(context)
        } catch (e: IOException) {
            showError(e, R.string.arcore_message_can_not_use_camera)
        }
    }

    override fun configureSession() {
        val contents = viewModel?.contents?.value
        val context = getContext()

        // Runs at most once per cleared flag, because the flag is reset below. It needs non-empty
        // content and an attached context.
        if (shouldConfigureSession && contents != null && contents.isNotEmpty() && context != null) {
            val session = arSession ?: return
            val config = session.config
            // Reuses any database already in the config, so images added earlier stay registered.
            val database = config.augmentedImageDatabase ?: AugmentedImageDatabase(session)

            var count = 0
            val size = contents.size
            val errorContents = arrayListOf<String>()

            contents.forEach {
                // Loads arrive asynchronously; each image is registered with its imageUrl as its
                // name, and updateAugmentedImages later matches content by that name.
                YLGlideSupport.with(context).loadWithDontTransform(it.imageUrl, object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        count++
                        try {
                            database.addImage(it.imageUrl, resource)
                            // Reconfiguring after every added image makes each one detectable as
                            // soon as it loads, not only after all have loaded.
                            config.augmentedImageDatabase = database
                            session.configure(config)
                        } catch (e: ImageInsufficientQualityException) {
                            Log.e(TAG, "[addImage][error] error.message=" + e.message)
                            errorContents.add(it.imageUrl)
                        }

                        // count counts only successful loads. With three contents, the dialog is
                        // shown on the third arrival and lists any whose quality was rejected.
                        if (count >= size) {
                            showInsufficientQualityError(errorContents)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // Nothing
                    }
                })
            }
            // Cleared at once, before any image has loaded, so a second content update does not
            // start another set of loads.
            shouldConfigureSession = false
        }
    }

    override fun finish() {
        activity?.finish()
    }

    override fun getSessionConfiguration(session: Session): Config {
        return Config(session).apply {
            focusMode = Config.FocusMode.AUTO
            // LATEST_CAMERA_IMAGE lets update() return with the newest image instead of waiting
            // for a new camera frame.
            updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
        }
    }

    override fun reloadData() {
        viewModel?.reloadData()
    }

    override fun resumeSession() {
        // The session resumes before the surface does, so the first frame drawn finds an active
        // session.
        arSession?.resume()
        binding.surfaceView.onResume()
        displayRotationHelper?.onResume()
    }

    override fun sendScreen(screenName: String, screenPath: String?) {
        activity?.let {
            YLAnalytics.sendScreenTrackingForAR(it, screenName, screenPath)
        }
    }

    override fun showReloadDataError(error: Throwable) {
        showError(error, R.string.common_message_no_data_found_error)
    }

    /**
     * Pass one updates the map from this frame's changed images. Pass two plays clips for fresh,
     * tracking entries and releases the rest.
     */
    private fun updateAugmentedImages(frame: Frame, projectionMatrix: FloatArray, viewMatrix: FloatArray) {
        frame.getUpdatedTrackables(AugmentedImage::class.java).forEach {
            when (it.trackingState) {
                TrackingState.TRACKING -> {
                    if (augmentedImageMap.containsKey(it.index)) {
                        augmentedImageMap[it.index]?.let { data ->
                            data.trackingTime = System.currentTimeMillis()
                        }
                    } else {
                        // A first sighting anchors at the image centre, looks up content by image
                        // name, prepares GL resources for that index, stores the entry and sends a
                        // recognition event.
                        val centerPoseAnchor = it.createAnchor(it.centerPose)
                        val contents = viewModel?.contents?.value ?: return@forEach
                        // An image with no matching content is skipped and gets no entry.
                        val content = contents.find { content -> it.name == content.imageUrl } ?: return@forEach
                        movieClipManager.createOnGlThread(it.index)

                        augmentedImageMap[it.index] = AugmentedImageData(
                                augmentedImage = it,
                                centerPoseAnchor = centerPoseAnchor,
                                movieUrl = content.contentUrl,
                                analytics = content.analytics,
                                transitionUrl = content.transitionUrl,
                                trackingTime = System.currentTimeMillis()
                        ).also { data ->
                            activity?.let { activity ->
                                YLAnalytics.sendEventForArRecognition(activity, data.analytics.category, data.analytics.label)
                            }
                        }
                    }
                }
                // Only refreshes the timestamp of an image already known; an unknown paused image
                // is not added.
                TrackingState.PAUSED -> {
                    if (augmentedImageMap.containsKey(it.index)) {
                        augmentedImageMap[it.index]?.let { data ->
                            data.trackingTime = System.currentTimeMillis()
                        }
                    }
                }
                // A stopped image loses its clip and its entry.
                TrackingState.STOPPED -> {
                    movieClipManager.release(it.index)
                    augmentedImageMap.remove(it.index)
                }
                else -> {
                    movieClipManager.release(it.index)
                    augmentedImageMap.remove(it.index)
                }
            }
        }

        // Iterates over a copy because entries are removed inside the loop, which would break
        // iteration over the map itself.
        HashMap(augmentedImageMap).forEach {
            val data = it.value

            // Entries not refreshed within 3000 ms are dropped: stamped at 10000 ms and checked at
            // 13001 ms gives 3001 > 3000.
            if (System.currentTimeMillis() - data.trackingTime > 3000) {
                movieClipManager.release(it.key)
                augmentedImageMap.remove(it.key)
                return
            }

            val augmentedImage = data.augmentedImage
            val centerPoseAnchor = data.centerPoseAnchor

            // Only a TRACKING image keeps playing, drawn with this frame's view and projection
            // matrices; any other state releases the clip.
            when (augmentedImage.trackingState) {
                TrackingState.TRACKING -> context?.let {
                    movieClipManager.play(it, augmentedImage.index, data.movieUrl, centerPoseAnchor,
                            frame, augmentedImage, viewMatrix, projectionMatrix)
                }
                else -> {
                    movieClipManager.release(augmentedImage.index)
                    augmentedImageMap.remove(augmentedImage.index)
                }
            }
        }
    }

    /**
     * Reads at most one queued tap per frame and ignores it unless the camera is tracking.
     */
    private fun handleTapHit(frame: Frame, camera: Camera) {
        val tap = tapHelper?.poll() ?: return
        if (camera.trackingState == TrackingState.TRACKING) {
            frame.hitTest(tap).forEach {
                // A hit counts when one of the hit trackable's anchors is the centre anchor stored
                // for a known image. The first such entry with a non-empty transitionUrl sends a
                // tap event, asks YLARCoreActivity to finish with that URL, and ends the search.
                it.trackable.anchors.forEach { anchor ->
                    augmentedImageMap.values.find { data -> anchor == data.centerPoseAnchor }?.let { data ->
                        if (data.transitionUrl.isNotEmpty()) {
                            activity?.let { activity ->
                                YLAnalytics.sendEventForArTap(activity, data.analytics.category, data.analytics.label)
                            }
                            (activity as? YLARCoreActivity)?.finishActivity(data.transitionUrl)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-image state kept in augmentedImageMap. trackingTime is the last System.currentTimeMillis
     * stamp from a TRACKING or PAUSED update.
     */
    class AugmentedImageData(
            val augmentedImage: AugmentedImage,
            val centerPoseAnchor: Anchor,
            val movieUrl: YLLink?,
            val analytics: YLAnalyticsEvent,
            val transitionUrl: String,
            var trackingTime: Long
    )
}
