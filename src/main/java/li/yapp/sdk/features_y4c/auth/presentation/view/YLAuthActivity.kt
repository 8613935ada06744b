/*
 * Hosts the login screen: a login fragment sits over a GLSurfaceView whose background is either a
 * panning, cross-fading still image or a looping video, both drawn through a two-pass Gaussian
 * blur. The view model calls back through BackgroundCallback to pick the background, ramp the
 * blur, show messages and end the flow. All GL state lives in the GLSupport singleton. Main-thread
 * animators write its alpha, progress, index and blurSigma fields, and the render thread reads
 * them in draw on every frame. GLSurfaceView calls onSurfaceCreated (initGL) first, then
 * onSurfaceChanged (setViewPort) and then onDrawFrame. Work that touches GL from the activity is
 * sent through queueEvent so that it runs on the render thread.
 */
package li.yapp.sdk.features_y4c.auth.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.webkit.MimeTypeMap
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.exp
import kotlin.math.sqrt
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeActionSnackbar
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.databinding.ActivityAuthBinding
import li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel
import li.yapp.sdk.support.YLExoPlayer
import li.yapp.sdk.view.dialog.YLMessageDialog

/**
 * Implements the view model's BackgroundCallback, so the view model drives the GL background, the
 * blur ramps, dialogs, snackbars, analytics and the end of login through this activity while it is
 * attached.
 */
@AndroidEntryPoint
class YLAuthActivity : Hilt_YLAuthActivity(), YLAuthViewModel.BackgroundCallback {
    companion object {
        private val TAG = YLAuthActivity::class.simpleName
    }

    /**
     * Sends auth screen tracking through the analytics helper with this activity as context; the
     * login and reset-password events below do the same with a null third argument.
     */
    override fun sendScreenName(screenName: String, path: String) {
        YLAnalytics.sendScreenTrackingForAuth(this, screenName, path)
    }

    override fun sendLoginEvent(category: String) {
        YLAnalytics.sendEventForAuthLogin(this, category, null)
    }

    override fun sendResetEmailEvent(category: String) {
        YLAnalytics.sendEventForAuthResetPassword(this, category, null)
    }

    private val viewModel: YLAuthViewModel by viewModels()
    private lateinit var binding: ActivityAuthBinding

    /**
     * Counts image steps upward without ever wrapping; every reader takes it modulo
     * imageInfo.size. With two slots and currentIndex 3, the current slot is 1 and the previous
     * slot is 0.
     */
    private var currentIndex = 0
    /**
     * One-second linear cross-fade. The previous slot gets alpha 1 - value and the current slot
     * gets alpha value. For example, value 0.25 with currentIndex 1 and two slots gives slot 0 an
     * alpha of 0.75 and slot 1 an alpha of 0.25. It does nothing while fewer than two slots exist.
     */
    private val imageSwitchAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
        duration = 1000L
        interpolator = LinearInterpolator()
        addUpdateListener {
            val value = it.animatedValue as? Float ?: return@addUpdateListener
            if (GLSupport.imageInfo.size < 2) return@addUpdateListener
            val size = GLSupport.imageInfo.size
            GLSupport.imageInfo[(currentIndex + size - 1) % size].alpha = 1.0f - value
            GLSupport.imageInfo[currentIndex % size].alpha = value
        }
    }
    /**
     * Two identical 15-second pan animators. setBackground(bitmap) attaches the listeners below,
     * which make them alternate: when one ends the other starts, so the pan never stops.
     */
    private val imageAnimators: Array<ValueAnimator> = arrayOf(
        createImageAnimator(),
        createImageAnimator()
    )
    /**
     * Listener i starts the other animator, so index 0 hands off to 1 and index 1 hands back to 0.
     */
    private val animatorListeners: Array<AnimatorListenerAdapter> = arrayOf(
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                imageAnimators[1].start()
            }
        },
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                imageAnimators[0].start()
            }
        }
    )

    /**
     * Created on the render thread in setBackground(videoUrl); stays null for image backgrounds,
     * so every use goes through a safe call.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Ramps blurSigma from BLUR_MIN_SIGMA to BLUR_MAX_SIGMA over one second; draw reads the value
     * on each frame through computeGaussianWeights.
     */
    private val blurStartAnimator = ValueAnimator.ofFloat(0.3f, 3.0f).apply {
        duration = 1000L
        interpolator = LinearInterpolator()
        addUpdateListener {
            val value = it.animatedValue as? Float ?: return@addUpdateListener
            GLSupport.blurSigma = value
        }
    }

    /**
     * Reverse ramp, from 3.0 back to 0.3, which returns the blur to its near-sharp state.
     */
    private val blurStopAnimator = ValueAnimator.ofFloat(3.0f, 0.3f).apply {
        duration = 1000L
        interpolator = LinearInterpolator()
        addUpdateListener {
            val value = it.animatedValue as? Float ?: return@addUpdateListener
            GLSupport.blurSigma = value
        }
    }

    /**
     * setEGLContextClientVersion has to come before setRenderer, because setRenderer starts the
     * render thread that creates the ES 2 context the shaders need.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log { "[onCreate] savedInstanceState=$savedInstanceState" }
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_auth
        )
        // The callback is registered before reloadData so that background and dialog callbacks
        // raised by the load find this activity.
        viewModel.backgroundCallback = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.multimedia.setEGLContextClientVersion(2)
        binding.multimedia.setRenderer(Renderer())
        val fragment = YLAuthFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.login, fragment)
            .commit()
        viewModel.reloadData()
    }

    /**
     * Stops video playback, frees the GL objects and bitmap held by GLSupport, and detaches from
     * the view model so it no longer calls into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        imageAnimators.forEach {
            if (it.isPaused.not()) return@forEach
            it.removeAllListeners()
            it.cancel()
        }
        if (imageSwitchAnimator.isPaused) imageSwitchAnimator.cancel()
        if (blurStartAnimator.isPaused) blurStartAnimator.cancel()
        if (blurStopAnimator.isPaused) blurStopAnimator.cancel()
        player?.release()
        player = null
        GLSupport.release()
        viewModel.backgroundCallback = null
    }

    /**
     * Pauses the render thread and freezes any running animator, so that the pan, fade and blur
     * continue from the same point after onResume.
     */
    override fun onPause() {
        super.onPause()
        binding.multimedia.onPause()
        imageAnimators.forEach {
            if (it.isRunning.not()) return@forEach
            it.pause()
        }
        if (imageSwitchAnimator.isRunning) imageSwitchAnimator.pause()
        if (blurStartAnimator.isRunning) blurStartAnimator.pause()
        if (blurStopAnimator.isRunning) blurStopAnimator.pause()
        // Runs on the render thread. It stops playback and drops the SurfaceTexture; drawVideo
        // returns early while surfaceTexture is null, so no frame uses the released texture.
        binding.multimedia.queueEvent {
            player?.playWhenReady = false
            GLSupport.surfaceTexture?.release()
            GLSupport.surfaceTexture = null
        }
    }

    /**
     * Resumes the render thread and any animators that onPause froze.
     */
    override fun onResume() {
        super.onResume()
        binding.multimedia.onResume()
        imageAnimators.forEach {
            if (it.isPaused.not()) return@forEach
            it.resume()
        }
        if (imageSwitchAnimator.isPaused) imageSwitchAnimator.resume()
        if (blurStartAnimator.isPaused) blurStartAnimator.resume()
        if (blurStopAnimator.isPaused) blurStopAnimator.resume()
        // Builds a fresh external texture and SurfaceTexture on the render thread to replace the
        // one onPause released, then reattaches it to the player and restarts playback. With no
        // player, only the texture is made, and drawVideo keeps skipping because the video size is
        // still zero.
        Handler().post {
            binding.multimedia.queueEvent {
                val surfaceTexture = SurfaceTexture(GLSupport.createVideoTextureId())
                GLSupport.surfaceTexture = surfaceTexture
                player?.setVideoSurface(Surface(surfaceTexture))
                player?.playWhenReady = true
            }
        }
        // The network warning is shown at most once per raised flag, because the flag is cleared
        // before the snackbar is built. Its action restarts the app.
        val application = application as? YLApplication ?: return
        if (application.isTabbarWarning) {
            application.isTabbarWarning = false

            // Declared before assignment so that the click lambda can dismiss the same snackbar
            // instance it belongs to.
            var snackbar: Snackbar? = null
            snackbar = makeNetworkWarningSnackbar(
                application,
                binding.root,
                SnackbarWarningTarget.TAB_BAR
            ) {
                YLRouter.restartApp(this@YLAuthActivity)
                snackbar?.dismiss()
            }
            snackbar?.show()
        }
    }

    /**
     * Builds one pan animator, which runs for 15 seconds, eases in and out, and keeps its own
     * switch flag in the closure. Before value passes 0.5 it drives the progress of the current
     * slot. On the first frame past 0.5 it resets the next slot's progress to 0, advances
     * currentIndex, and publishes the new index to draw. After that it drives the previous slot,
     * so the image that is about to fade out keeps moving. For example, with currentIndex 0 and
     * two slots, value 0.6 sets slot 0's progress to 0.6 and moves currentIndex to 1; value 0.62
     * then sets slot 0's progress to 0.62.
     */
    private fun createImageAnimator(): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 15000L
            interpolator = AccelerateDecelerateInterpolator()
        }
        var switch = false
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as? Float ?: return@addUpdateListener
            if (GLSupport.imageInfo.size < 2) return@addUpdateListener
            val currentAlphaIndex = (currentIndex - 1 + GLSupport.imageInfo.size) % GLSupport.imageInfo.size
            val index = currentIndex % GLSupport.imageInfo.size
            val nextIndex = (currentIndex + 1) % GLSupport.imageInfo.size
            if (switch) {
                GLSupport.imageInfo[currentAlphaIndex].progress = value
            } else {
                GLSupport.imageInfo[index].progress = value
            }
            // past the halfway point, advance to the next image once per run
            if (value > 0.5f && switch.not()) {
                GLSupport.imageInfo[nextIndex].progress = 0.0f
                currentIndex = currentIndex + 1
                GLSupport.imageInfoIndex = currentIndex
                switch = true
            }
        }
        // At the end of a run the flag is reset for the next run and the cross-fade starts. The
        // listener from animatorListeners then starts the other pan animator at the same moment.
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                switch = false
                imageSwitchAnimator.start()
            }
        })
        return valueAnimator
    }

    /**
     * The bitmap upload needs the GL context, so it is queued on the render thread. The pan chain
     * starts with animator 0, and slot 0 is already fully visible from setImage.
     */
    override fun setBackground(bitmap: Bitmap) {
        log { "[setBackground] bitmap=$bitmap" }
        binding.multimedia.visibility = View.VISIBLE
        binding.mask.visibility = View.VISIBLE
        binding.multimedia.queueEvent {
            GLSupport.setImage(bitmap)
        }
        imageAnimators.forEachIndexed { index, valueAnimator ->
            valueAnimator.addListener(animatorListeners[index])
        }
        imageAnimators[0].start()
    }

    /**
     * The MIME type comes from the URL's file extension, with a fixed fallback when the extension
     * is unknown.
     */
    override fun setBackground(videoUrl: String) {
        val extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl)
        val mimeType = (MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: "application/json")
        binding.multimedia.visibility = View.VISIBLE
        binding.mask.visibility = View.VISIBLE
        // The external texture and SurfaceTexture are created on the render thread, and ExoPlayer
        // decodes frames into that SurfaceTexture.
        binding.multimedia.queueEvent {
            val surfaceTexture = SurfaceTexture(GLSupport.createVideoTextureId())
            GLSupport.surfaceTexture = surfaceTexture
            player = YLExoPlayer.loadVideo(
                this,
                surfaceTexture,
                videoUrl,
                mimeType,
                YLExoPlayer.Companion.VideoType.AuthVideo
            )?.apply {
                // Once playback is wanted and the video format is known, the size is handed to the
                // render thread. setVideoSize then builds the offscreen target, and until it runs
                // drawVideo skips because the resized size is zero.
                addListener(object : Player.EventListener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        if (playWhenReady.not()) return
                        val format = videoFormat ?: return
                        binding.multimedia.queueEvent {
                            GLSupport.setVideoSize(format.width, format.height)
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns when sigma is already above 1.6, because the blur is then on or ramping up.
     * Otherwise it cancels both ramps and restarts from 0.3. For example, a stop ramp at sigma 1.0
     * is cut off, and the blur jumps to 0.3 and climbs to 3.0.
     */
    override fun startBlur() {
        if (GLSupport.blurSigma > GLSupport.BLUR_THRESHOLD_SIGMA) return
        blurStopAnimator.cancel()
        blurStartAnimator.cancel()
        blurStartAnimator.start()
    }

    /**
     * The mirror of startBlur. It acts only while sigma is above 1.6, and it ramps from 3.0 down
     * to 0.3 whatever the current value is.
     */
    override fun stopBlur() {
        if (GLSupport.blurSigma <= GLSupport.BLUR_THRESHOLD_SIGMA) return
        blurStartAnimator.cancel()
        blurStopAnimator.cancel()
        blurStopAnimator.start()
    }

    /**
     * Reports RESULT_OK to the caller and closes the login screen.
     */
    override fun finishLogin() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Resolves the title and message resource ids and shows them in a message dialog with the
     * platform OK label.
     */
    override fun showDialog(titleId: Int, messageId: Int) {
        YLMessageDialog.newInstance(
            getString(titleId),
            getString(messageId),
            getString(android.R.string.ok), ""
        ).show(supportFragmentManager, "")
    }

    /**
     * Wraps the Kotlin lambda in a View.OnClickListener for the snackbar's action button.
     */
    override fun showSnackBar(messageId: Int, actionTextId: Int, onClick: () -> Unit) {
        makeActionSnackbar(
            binding.root,
            messageId,
            actionTextId,
            View.OnClickListener { onClick() }
        ).show()
    }

    /**
     * Singleton that owns the GL programs, textures, framebuffers and geometry for the background.
     * Its GL calls have to run on the GLSurfaceView render thread while the context is current.
     * Because it is an object, its state outlives any single activity until release clears it.
     */
    object GLSupport {

        private val TAG = GLSupport::class.simpleName
        /**
         * startBlur and stopBlur compare blurSigma with the threshold to decide whether a ramp is
         * needed; the maximum and minimum match the end values of the two ramp animators.
         */
        const val BLUR_THRESHOLD_SIGMA = 1.6f
        const val BLUR_MAX_SIGMA = 3.0f
        const val BLUR_MIN_SIGMA = 0.3f
        /**
         * Set by setViewPort from onSurfaceChanged. setImage and setVideoSize use them to scale
         * content to the view height.
         */
        private var viewWidth = 0
        private var viewHeight = 0
        /**
         * Kept so that initGL can upload the image again after the GL context is recreated,
         * because a new context has no textures.
         */
        private var bitmap: Bitmap? = null
        var surfaceTexture: SurfaceTexture? = null
        private var programId = 0
        private var videoProgramId = 0
        val imageInfo = mutableListOf<ImageInfo>()
        private val videoInfo = VideoInfo()
        /**
         * Wraps any value into the slot range and forces -1 while there are no slots, which makes
         * draw skip images. With two slots, setting 5 stores 1.
         */
        var imageInfoIndex: Int = -1
            set(value) {
                field = if (imageInfo.isEmpty()) -1
                else value % imageInfo.size
            }
        var blurSigma = BLUR_MIN_SIGMA

        /**
         * Builds the 5 one-sided taps of a Gaussian. The centre tap counts once and the others
         * count twice, because the shader samples each offset on both sides. Dividing by that sum
         * makes centre + 2*(w1..w4) equal 1, which keeps brightness constant. At sigma 3.0 the raw
         * ratios are 1, 0.946, 0.80, 0.61 and 0.41, so the centre normalises to about 0.15. At
         * sigma 0.3 the first side tap is about 0.004 of the centre, which leaves the image nearly
         * sharp.
         */
        private fun computeGaussianWeights(): FloatArray {
            val n = 5
            var sum = 0.0f

            val w = FloatArray(n)

            for (i in 0 until n) {
                w[i] = exp(-(i * i) / (2 * blurSigma * blurSigma)) / sqrt(2 * 3.141592f * blurSigma * blurSigma)

                sum += if (i == 0) w[i] else 2 * w[i]
            }
            for (i in 0 until n) w[i] /= sum
            return w
        }

        /**
         * Vertex
         */
        private var vertexBuffers = mutableListOf(createBuffer(floatArrayOf()))
        /**
         * Maps the four triangle-strip vertices, ordered top-left, bottom-left, top-right and
         * bottom-right as in every quad here, to texture coordinates. The on-screen pass uses it
         * to sample the offscreen texture; the offscreen pass uses the flipped variant instead.
         */
        private val texCoordBuffer = createBuffer(
            floatArrayOf(
                0.0f, 0.0f, // left bottom
                0.0f, 1.0f, // left top
                1.0f, 0.0f, // right bottom
                1.0f, 1.0f // right top
            )
        )

        /**
         * Video
         */
        private var videoVertexBuffer = createBuffer(floatArrayOf())
        /**
         * A quad that covers all of clip space. The video's offscreen pass uses it, and so does
         * the on-screen pass of images narrower than the view.
         */
        private val fullVertexBuffer = createBuffer(
            floatArrayOf(
                -1.0f, 1.0f, 0.0f,
                -1.0f, -1.0f, 0.0f,
                1.0f, 1.0f, 0.0f,
                1.0f, -1.0f, 0.0f
            )
        )

        /**
         * for rendering offScreen
         */
        private val flippedTexCoordBuffer = createBuffer(
            floatArrayOf(
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f
            )
        )

        /**
         * Rebuilt from the current blurSigma on every draw call, so sigma changes take effect on
         * the next frame.
         */
        private var blurWeights = createBuffer(floatArrayOf())

        /**
         * Scoping with a string makes this refer to the log prefix inside the block. The method
         * returns the shader handle, or 0 after logging the shader info log on the error branch.
         */
        private fun compileShader(type: Int, source: String): Int {
            with("[compileShader]") {
                val shader = GLES20.glCreateShader(type)
                GLES20.glShaderSource(shader, source)
                GLES20.glCompileShader(shader)
                val result = IntArray(1)
                GLES20.glGetShaderiv(shader, GLES20.GL_SHADER_SOURCE_LENGTH, result, 0)
                return when {
                    result[0] == GLES20.GL_INVALID_VALUE || result[0] == GLES20.GL_INVALID_OPERATION -> {
                        Log.e(TAG, "$this shader info log=${GLES20.glGetShaderInfoLog(shader)}")
                        0
                    }

                    else -> shader
                }
            }
        }

        /**
         * GL reads vertex and uniform arrays from direct buffers in native byte order. Each float
         * takes 4 bytes, so 12 floats need 48 bytes. The position is reset to 0 so that GL reads
         * from the first element.
         */
        private fun createBuffer(array: FloatArray): FloatBuffer {
            with("[createBuffer]") {
                log { "$this array=$array" }

                return ByteBuffer
                    .allocateDirect(4 * array.size)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()
                    .apply {
                        put(array)
                        position(0)
                    }
            }
        }

        /**
         * The id is also stored in videoInfo, because drawVideo binds it as the external OES
         * texture that the SurfaceTexture fills.
         */
        fun createVideoTextureId(): Int {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            videoInfo.textureId = textures[0]
            return textures[0]
        }

        /**
         * Attaches both shaders and links them. It returns the program handle, or 0 after logging
         * the program info log on the error branch.
         */
        private fun linkProgram(vertexId: Int, fragmentId: Int): Int {
            with("[createProgram]") {
                val program = GLES20.glCreateProgram()
                GLES20.glAttachShader(program, vertexId)
                GLES20.glAttachShader(program, fragmentId)
                GLES20.glLinkProgram(program)
                val result = IntArray(1)
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, result, 0)
                return when {
                    result[0] == GLES20.GL_INVALID_VALUE || result[0] == GLES20.GL_INVALID_OPERATION -> {
                        Log.e(TAG, "$this program info log=${GLES20.glGetProgramInfoLog(program)}")
                        0
                    }

                    else -> {
                        program
                    }
                }
            }
        }

        /**
         * Clears to opaque black and enables alpha blending. It then draws the previous slot
         * before the current one, so that during a cross-fade the incoming image blends over the
         * outgoing one. Each image takes two passes: a horizontal blur into its own framebuffer,
         * then a vertical blur to the screen. The video goes last, over any image. With
         * imageInfoIndex 0 and two slots, slot 1 is drawn first.
         */
        fun draw() {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            if (imageInfoIndex != -1) {
                drawImage((imageInfoIndex - 1 + imageInfo.size) % imageInfo.size, true)
                drawImage((imageInfoIndex - 1 + imageInfo.size) % imageInfo.size, false)

                drawImage(imageInfoIndex, true)
                drawImage(imageInfoIndex, false)
            }
            drawVideo(true)
            drawVideo(false)
            GLES20.glDisable(GLES20.GL_BLEND)
        }

        /**
         * Fully transparent slots return early, so the hidden slot costs no draw calls outside a
         * cross-fade.
         */
        fun drawImage(index: Int, needsRenderToOffScreen: Boolean) {
            val imageInfo = this.imageInfo[index]
            if (imageInfo.alpha == 0.0f) return

            GLES20.glUseProgram(programId)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glCullFace(GLES20.GL_CCW)

            blurWeights = createBuffer(computeGaussianWeights())

            val textureId: Int
            val direction: FloatBuffer
            // The offscreen pass renders into the slot's framebuffer and samples the original
            // bitmap texture with direction (1,0). The screen pass renders to framebuffer 0 and
            // samples that result with direction (0,1), which together give a separable 2D blur.
            if (needsRenderToOffScreen) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, imageInfo.frameBufferId)
                textureId = imageInfo.textureId
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                direction = createBuffer(floatArrayOf(1.0f, 0.0f))
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                textureId = imageInfo.offScreenTextureId
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                direction = createBuffer(floatArrayOf(0.0f, 1.0f))
            }

            val movementX = GLES20.glGetUniformLocation(programId, "u_MovementX")
            val width = GLES20.glGetUniformLocation(programId, "u_Width")
            val height = GLES20.glGetUniformLocation(programId, "u_Height")
            val alpha = GLES20.glGetUniformLocation(programId, "u_Alpha")
            val radius = GLES20.glGetUniformLocation(programId, "u_Radius")
            val blurDirection = GLES20.glGetUniformLocation(programId, "u_BlurDirection")
            val blurWeights = GLES20.glGetUniformLocation(programId, "u_weights")
            val position = GLES20.glGetAttribLocation(programId, "a_Position")
            val texCoord = GLES20.glGetAttribLocation(programId, "a_TexCoord")
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glEnableVertexAttribArray(texCoord)

            // Narrower than the view (vertexWidth < 2): the quad is centred, so vertexWidth 1.5
            // gives offset 0.25. Wider: the quad slides left from 0 to -(vertexWidth - 2) as
            // progress goes from 0 to 1, so at the end its right edge meets the right edge of the
            // view. For example, vertexWidth 3 at progress 0.5 gives -0.5.
            val offset = if (imageInfo.vertexWidth < 2.0f) (2.0f - imageInfo.vertexWidth) / 2.0f
            else -(imageInfo.vertexWidth - 2.0f) * imageInfo.progress

            // The pan offset is applied only while rendering into the framebuffer. The screen pass
            // draws with no shift, using the slot quad for wide images and the full-screen quad
            // for narrow ones.
            if (needsRenderToOffScreen) {
                GLES20.glUniform1f(movementX, offset)

                GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, flippedTexCoordBuffer)
                GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, vertexBuffers[index])
            } else {
                GLES20.glUniform1f(movementX, 0.0f)

                GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
                if (imageInfo.isHorizontal) {
                    GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, vertexBuffers[index])
                } else {
                    GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, fullVertexBuffer)
                }
            }

            // The shader divides radius by these sizes to get the texture step per tap: width 1000
            // and radius 5 give 0.005 per tap. The uniform takes 5 weights, matching the shader's
            // array and computeGaussianWeights.
            GLES20.glUniform1i(width, imageInfo.resizedWidth)
            GLES20.glUniform1i(height, imageInfo.resizedHeight)
            GLES20.glUniform1f(alpha, imageInfo.alpha)
            GLES20.glUniform1i(radius, 5)

            GLES20.glUniform2fv(blurDirection, 1, direction)
            GLES20.glUniform1fv(blurWeights, 5, this.blurWeights)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GLES20.glDisableVertexAttribArray(position)
            GLES20.glDisableVertexAttribArray(texCoord)
        }

        /**
         * Returns until both a SurfaceTexture and a video size from setVideoSize exist. The
         * offscreen pass blurs the external video texture horizontally into a framebuffer of the
         * resized size with the video program. The screen pass blurs that result vertically with
         * the image program.
         */
        fun drawVideo(needsRenderToOffScreen: Boolean) {
            val surfaceTexture = surfaceTexture ?: return
            if (videoInfo.resizedWidth == 0 || videoInfo.resizedHeight == 0) return
            val frameBufferId: Int
            val viewWidth: Int
            val viewHeight: Int
            val programId: Int
            val textureTarget: Int
            val textureId: Int
            val movement: Float
            val direction: FloatBuffer
            val texCoordBuffer: FloatBuffer
            val vertexBuffer: FloatBuffer
            val textureVariable: String
            if (needsRenderToOffScreen) {
                frameBufferId = videoInfo.frameBufferId
                viewWidth = videoInfo.resizedWidth
                viewHeight = videoInfo.resizedHeight
                programId = videoProgramId
                textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                textureId = videoInfo.textureId
                movement = 0.0f
                direction = createBuffer(floatArrayOf(1.0f, 0.0f))
                texCoordBuffer = flippedTexCoordBuffer
                vertexBuffer = fullVertexBuffer
                textureVariable = "u_VideoTexture"
            } else {
                frameBufferId = 0
                viewWidth = this.viewWidth
                viewHeight = this.viewHeight
                programId = this.programId
                textureTarget = GLES20.GL_TEXTURE_2D
                textureId = videoInfo.offScreenTextureId
                // Shifts the video quad left by half its overflow so that it is centred. For
                // example, a resized width of 1500 in a view 1000 wide gives vertexWidth 3 and
                // movement -0.5, which moves the quad from -1..2 to -1.5..1.5.
                movement = -(videoInfo.resizedWidth.toFloat() / this.viewWidth - 1.0f)
                direction = createBuffer(floatArrayOf(0.0f, 1.0f))
                texCoordBuffer = this.texCoordBuffer
                vertexBuffer = videoVertexBuffer
                textureVariable = "u_ImageTexture"
            }

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId)
            GLES20.glViewport(0, 0, viewWidth, viewHeight)
            GLES20.glUseProgram(programId)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(textureTarget, textureId)
            // Latches the newest decoded frame into the external texture before sampling; this
            // runs on both passes, with unit 1 active.
            surfaceTexture.updateTexImage()

            GLES20.glCullFace(GLES20.GL_CCW)
            blurWeights = createBuffer(computeGaussianWeights())

            val movementX = GLES20.glGetUniformLocation(programId, "u_MovementX")
            val weight = GLES20.glGetUniformLocation(programId, textureVariable)
            val width = GLES20.glGetUniformLocation(programId, "u_Width")
            val height = GLES20.glGetUniformLocation(programId, "u_Height")
            val alpha = GLES20.glGetUniformLocation(programId, "u_Alpha")
            val radius = GLES20.glGetUniformLocation(programId, "u_Radius")
            val blurDirection = GLES20.glGetUniformLocation(programId, "u_BlurDirection")
            val blurWeights = GLES20.glGetUniformLocation(programId, "u_weights")
            val position = GLES20.glGetAttribLocation(programId, "a_Position")
            val texCoord = GLES20.glGetAttribLocation(programId, "a_TexCoord")
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glEnableVertexAttribArray(texCoord)

            GLES20.glUniform1f(movementX, movement)
            // Points the pass's sampler uniform at texture unit 1, matching
            // glActiveTexture(GL_TEXTURE1) above.
            GLES20.glUniform1i(weight, 1)
            GLES20.glUniform1i(width, videoInfo.resizedWidth)
            GLES20.glUniform1i(height, videoInfo.resizedHeight)
            GLES20.glUniform1f(alpha, 1.0f)
            GLES20.glUniform1i(radius, 5)
            GLES20.glUniform2fv(blurDirection, 1, direction)
            GLES20.glUniform1fv(blurWeights, 5, this.blurWeights)
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
            GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0,4)
            GLES20.glDisableVertexAttribArray(position)
            GLES20.glDisableVertexAttribArray(texCoord)
        }

        /**
         * Called from onSurfaceCreated, so it runs on every new context. One vertex shader, which
         * adds u_MovementX to x, is shared by both programs. The image and video fragment shaders
         * differ only in their sampler. The image shader reads a sampler2D; the video shader reads
         * a samplerExternalOES, which needs the OES extension line.
         */
        fun initGL() {
            val vertexShader = compileShader(
                GLES20.GL_VERTEX_SHADER,
                """
        uniform float u_MovementX;
        attribute vec4 a_Position;
        attribute vec2 a_TexCoord;
        varying vec2 v_TexCoord;
        
        void main() {
            vec4 position = a_Position;
            position.x = position.x + u_MovementX;
            gl_Position = position;
            v_TexCoord = a_TexCoord;
        }

            """.trimIndent()
            )
            // The fragment shader takes 9 samples along u_BlurDirection: the centre, plus 4 taps
            // each way spaced u_Radius pixels apart, weighted by u_weights. It then replaces alpha
            // with u_Alpha so that the cross-fade controls opacity.
            val fragmentShader = compileShader(
                GLES20.GL_FRAGMENT_SHADER,
                """
        precision mediump float;
        
        uniform sampler2D u_ImageTexture;
        uniform int u_Width;
        uniform int u_Height;
        uniform float u_Alpha;
        uniform int u_Radius;
        uniform vec2 u_BlurDirection;uniform float u_weights[5];
        varying vec2 v_TexCoord;
        
        void main() {
            float xOffset = 1.0 / (float(u_Width) / float(u_Radius));
            float yOffset = 1.0 / (float(u_Height) / float(u_Radius));
        
            vec4 sum = vec4(0.0, 0.0, 0.0, 0.0);
            sum += texture2D(u_ImageTexture, v_TexCoord) * u_weights[0];
            for (int i = 1; i < u_weights.length(); i++) {
                sum += texture2D(u_ImageTexture, vec2(v_TexCoord.s - float(i) * xOffset * u_BlurDirection.x, v_TexCoord.t - float(i) * yOffset * u_BlurDirection.y)) * u_weights[i];
                sum += texture2D(u_ImageTexture, vec2(v_TexCoord.s + float(i) * xOffset * u_BlurDirection.x, v_TexCoord.t + float(i) * yOffset * u_BlurDirection.y)) * u_weights[i];
            }
            sum.a = u_Alpha;
        
            gl_FragColor = sum;
        }

            """.trimIndent()
            )
            val videoFragmentShader = compileShader(
                GLES20.GL_FRAGMENT_SHADER,
                """
        #extension GL_OES_EGL_image_external : require
        
        precision mediump float;
        
        uniform samplerExternalOES u_VideoTexture;
        uniform int u_Width;
        uniform int u_Height;
        uniform float u_Alpha;
        uniform int u_Radius;
        uniform vec2 u_BlurDirection;uniform float u_weights[5];
        varying vec2 v_TexCoord;
        
        void main() {
            float xOffset = 1.0 / (float(u_Width) / float(u_Radius));
            float yOffset = 1.0 / (float(u_Height) / float(u_Radius));
        
            vec4 sum = vec4(0.0, 0.0, 0.0, 0.0);
            sum += texture2D(u_VideoTexture, v_TexCoord) * u_weights[0];
            for (int i = 1; i < u_weights.length(); i++) {
                sum += texture2D(u_VideoTexture, vec2(v_TexCoord.s - float(i) * xOffset * u_BlurDirection.x, v_TexCoord.t - float(i) * yOffset * u_BlurDirection.y)) * u_weights[i];
                sum += texture2D(u_VideoTexture, vec2(v_TexCoord.s + float(i) * xOffset * u_BlurDirection.x, v_TexCoord.t + float(i) * yOffset * u_BlurDirection.y)) * u_weights[i];
            }
            sum.a = u_Alpha;
        
            gl_FragColor = sum;
        }

            """.trimIndent()
            )
            // Shaders are deleted once linked; they remain in use while attached to the programs.
            programId = linkProgram(vertexShader, fragmentShader)
            videoProgramId = linkProgram(vertexShader, videoFragmentShader)
            GLES20.glDeleteShader(vertexShader)
            GLES20.glDeleteShader(fragmentShader)
            GLES20.glDeleteShader(videoFragmentShader)
            // Uploads the saved bitmap again, because a recreated context has lost the earlier
            // textures and framebuffers.
            bitmap?.also {
                setImage(it)
            }
        }

        /**
         * Frees the image framebuffers and textures and both programs, then resets the state so
         * that draw skips images. Setting imageInfoIndex after clear stores -1 through the setter.
         * The saved bitmap is recycled, so it must not be used after this call.
         */
        fun release() {
            imageInfo.forEach {
                GLES20.glDeleteProgram(programId)
                GLES20.glDeleteFramebuffers(1, intArrayOf(it.frameBufferId), 0)
                GLES20.glDeleteTextures(1, intArrayOf(it.textureId), 0)
                GLES20.glDeleteTextures(1, intArrayOf(it.offScreenTextureId), 0)
            }
            GLES20.glDeleteProgram(videoProgramId)
            programId = 0
            imageInfo.clear()
            imageInfoIndex = -1
            videoInfo.textureId = -1
            bitmap?.recycle()
            bitmap = null
        }

        /**
         * Rebuilds both slots from one bitmap. Slot 0 starts visible with progress 0, while slot 1
         * keeps the defaults of alpha 0 and progress 1 until the pan and fade reach it. Each slot
         * is scaled to the view height. For example, a 1200x800 bitmap in a 1080x1920 view gives
         * resizedWidth 1200*1920/800 = 2880, which is at least 1080 and so horizontal, and
         * vertexWidth 2880*2/1080 ≈ 5.33, a quad from -1 to about 4.33.
         */
        fun setImage(bitmap: Bitmap) {
            log { "[setImage] bitmap=$bitmap" }
            this.bitmap = bitmap
            imageInfo.clear()
            val imageTextureId =
                createImageTextureId(bitmap, 2)
            imageInfo.addAll(imageTextureId)
            if (imageInfo.isNotEmpty()) {
                imageInfo[0].progress = 0.0f
                imageInfo[0].alpha = 1.0f
            }
            // The setter stores 0 here because the slots were just filled.
            imageInfoIndex = 0
            vertexBuffers.clear()
            imageInfo.forEach {
                val resizedWidth = it.width * viewHeight / it.height
                it.isHorizontal = resizedWidth >= viewWidth
                it.resizedWidth = resizedWidth
                it.resizedHeight = viewHeight
                it.vertexWidth = resizedWidth * 2.0f / viewWidth
                vertexBuffers.add(createBuffer(
                    floatArrayOf(
                        -1.0f, 1.0f, 0.0f,
                        -1.0f, -1.0f, 0.0f,
                        it.vertexWidth - 1.0f, 1.0f, 0.0f,
                        it.vertexWidth - 1.0f, -1.0f, 0.0f
                    )
                ))
                // Each slot gets its own framebuffer and colour texture, which the first blur pass
                // fills and the second pass samples.
                val bufferId = createFrameBufferWithColorBuffer(it.resizedWidth, it.resizedHeight, it.isHorizontal)
                it.frameBufferId = bufferId[0]
                it.offScreenTextureId = bufferId[1]
            }

            val blurFactor: Int
            if (viewWidth < viewHeight) {
                blurFactor = viewWidth / 100
            } else {
                blurFactor = viewHeight / 100
            }
        }

        /**
         * Zero sizes return early, which also avoids dividing by videoHeight. For example, a
         * 1920x1080 video in a 1080x1920 view gives resizedWidth 1920*1920/1080 = 3413 and
         * vertexWidth of about 6.32. Passing null for the orientation makes the framebuffer use
         * the resized size.
         */
        fun setVideoSize(videoWidth: Int, videoHeight: Int) {
            if (videoWidth == 0 || videoHeight == 0) return
            val resizedWidth = videoWidth * viewHeight / videoHeight
            videoInfo.resizedWidth = resizedWidth
            videoInfo.resizedHeight = viewHeight
            val vertexWidth = resizedWidth * 2.0f / viewWidth
            videoVertexBuffer = createBuffer(
                floatArrayOf(
                    -1.0f, 1.0f, 0.0f,
                    -1.0f, -1.0f, 0.0f,
                    vertexWidth - 1.0f, 1.0f, 0.0f,
                    vertexWidth - 1.0f, -1.0f, 0.0f
                )
            )
            val frameBufferId = createFrameBufferWithColorBuffer(videoInfo.resizedWidth, videoInfo.resizedHeight, null)
            videoInfo.frameBufferId = frameBufferId[0]
            videoInfo.offScreenTextureId = frameBufferId[1]
        }

        /**
         * Called from onSurfaceChanged. The stored size is read later by setImage, setVideoSize
         * and the video screen pass.
         */
        fun setViewPort(width: Int, height: Int) {
            viewWidth = width
            viewHeight = height
            GLES20.glViewport(0, 0, width, height)
        }

        /**
         * Generates count textures and uploads the same bitmap into each, recording the bitmap's
         * size in a new ImageInfo. Texture filtering and wrapping are set later, in drawImage,
         * whenever a texture is bound.
         */
        private fun createImageTextureId(bitmap: Bitmap, count: Int): List<ImageInfo> {
            with("[createImageTextureId]") {
                log { "$this bitmap=$bitmap" }

                val imageInfo = mutableListOf<ImageInfo>()
                val textureHandle = IntArray(count)
                GLES20.glGenTextures(count, textureHandle, 0)
                for (index in 0 until count) {
                    val textureId = textureHandle[index]
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                    imageInfo.add(
                        ImageInfo(
                            textureId = textureId,
                            width = bitmap.width,
                            height = bitmap.height
                        )
                    )
                }
                return imageInfo
            }
        }

        /**
         * Returns the frame buffer id and the id of its color texture.
         */
        private fun createFrameBufferWithColorBuffer(width: Int, height: Int, isHorizontal: Boolean?): IntArray {
            // Creates a framebuffer and an RGBA texture as its colour attachment. Wide images and
            // the video (null) get a texture of the given size, while narrow images get one the
            // size of the view, because their screen pass uses the full-screen quad. An incomplete
            // framebuffer is logged, but the ids are still returned.
            with("[createFrameBufferWithColorBuffer]") {
                log { "$this width=$width, height=$height" }

                val frameBuffers = IntArray(1)
                val renderBuffers = IntArray(1)
                val textures = IntArray(1)
                GLES20.glGenFramebuffers(1, frameBuffers, 0)
                GLES20.glGenRenderbuffers(1, renderBuffers, 0)
                GLES20.glGenTextures(1, textures, 0)
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0])
                GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBuffers[0])
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                if (isHorizontal != null) {
                    if (isHorizontal) {
                        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
                    } else {
                        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, viewWidth, viewHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
                    }
                } else {
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
                }

                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0)
                val result = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
                if (result != GLES20.GL_FRAMEBUFFER_COMPLETE) Log.e(TAG, "フレームバッファが利用できません: result=$result")
                return intArrayOf(frameBuffers[0], textures[0])
            }
        }

        /**
         * Per-slot state. progress (0..1) is the pan position that the pan animators write, and
         * alpha is the cross-fade opacity that draw uses to skip hidden slots. vertexWidth is the
         * quad width in clip units, where 2 equals the view width.
         */
        data class ImageInfo(
            val textureId: Int = -1, // image texture id
            var offScreenTextureId: Int = -1,
            var frameBufferId: Int = -1,
            val width: Int = 0,
            val height: Int = 0,
            var isHorizontal: Boolean = true,
            var resizedWidth: Int = 0,
            var resizedHeight: Int = 0,
            var vertexWidth: Float = 0.0f,
            var progress: Float = 1.0f,
            var alpha: Float = 0.0f
        )

        /**
         * Video counterpart of ImageInfo. A resizedWidth or resizedHeight of zero makes drawVideo
         * skip until setVideoSize has run.
         */
        data class VideoInfo(
            var textureId: Int = -1, // video texture id
            var offScreenTextureId: Int = -1,
            var frameBufferId: Int = -1,
            var resizedWidth: Int = 0,
            var resizedHeight: Int = 0
        )
    }

    /**
     * Forwards GLSurfaceView callbacks to GLSupport on the render thread. No render mode is set,
     * so GLSurfaceView's default continuous mode redraws every frame, which keeps animator changes
     * visible.
     */
    class Renderer : GLSurfaceView.Renderer {

        companion object {
            private val TAG = Renderer::class.simpleName
        }

        /**
         * Draws one frame from the current GLSupport state.
         */
        override fun onDrawFrame(gl: GL10?) {
            GLSupport.draw()
        }

        /**
         * Records the new surface size and sets the viewport; it runs after onSurfaceCreated and
         * again on every resize.
         */
        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            log { "[onSurfaceChanged] gl=$gl, width=$width, height=$height" }
            GLSupport.setViewPort(width, height)
        }

        /**
         * Builds the programs and uploads any saved bitmap into the new context.
         */
        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            log { "[onSurfaceCreated] gl=$gl, config=$config" }
            GLSupport.initGL()
        }
    }

}
