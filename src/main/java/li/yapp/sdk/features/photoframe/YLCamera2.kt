/*
 * Runs one camera2 capture cycle as a state machine. Once the camera opens, the device callback
 * creates a session and starts a repeating preview. lockFocus starts a focus lock; process then
 * follows each partial and completed result through the exposure precapture states until
 * captureStillPicture runs, and unlockFocus resumes the preview. The open/close semaphore is taken
 * through isLocked before opening, given back by the device callbacks, and waited on by
 * closeCamera.
 */
package li.yapp.sdk.features.photoframe

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.MediaActionSound
import android.os.Handler
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The camera2 side of the photo frame screen: it opens the preview session on the screen's texture,
 * locks the focus before a still capture, takes the picture into the screen's ImageReader surface and
 * closes the camera. The screen supplies the surfaces, sizes, thread and orientations through CallBack.
 */
class YLCamera2(private val callBack: CallBack) {

    /**
     * Everything the camera needs from the screen. getSurface and getTexture may return null, and
     * each use then quietly skips that step.
     */
    interface CallBack {
        fun catchExceptionInitCamera(exception: Exception)
        fun catchExceptionTakePicture(exception: Exception)
        fun getSurface(): Surface?
        fun getPreviewSize(): Size
        fun getTexture(): SurfaceTexture?
        fun getBackgroundHandler(): Handler?
        fun getSensorOrientation(): Int
        fun getRotation(): Int
        fun createdCameraPreviewSession()
    }

    /** Orders sizes by their area. */
    class CompareSizesByArea : Comparator<Size> {
        /**
         * Both areas are computed as Long and only their sign is kept, so large sizes cannot
         * overflow: 4000x3000 against 1920x1080 gives 12,000,000 minus 2,073,600, hence 1.
         */
        override fun compare(lhs: Size, rhs: Size): Int =
            java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
    }

    companion object {
        private const val STATE_PREVIEW = 0
        private const val STATE_WAITING_LOCK = 1
        private const val STATE_WAITING_PRECAPTURE = 2
        private const val STATE_WAITING_NON_PRECAPTURE = 3
        private const val STATE_PICTURE_TAKEN = 4

        /**
         * Maps the display rotation to a JPEG angle before the sensor correction; a rotation
         * missing here reads as 0.
         */
        private val ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 90)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 270)
            append(Surface.ROTATION_270, 180)
        }

        /**
         * The smallest size with the aspect of [aspectRatio] that is at least as large as the view and
         * within the maximum; else the largest such size below the view; else the first choice.
         */
        @JvmStatic
        fun chooseOptimalSize(
            choices: Array<Size>,
            textureViewWidth: Int,
            textureViewHeight: Int,
            maxWidth: Int,
            maxHeight: Int,
            aspectRatio: Size
        ): Size {
            // Example: choices 1920x1080, 1280x720 and 640x480, a 1000x600 view, a 1920x1080
            // maximum and a 16:9 aspect. 640x480 fails the aspect, both others cover the view, and
            // the smaller one, 1280x720, is returned. An empty choices array throws, since neither
            // list gets a size.
            val bigEnough = mutableListOf<Size>()
            val notBigEnough = mutableListOf<Size>()
            for (option in choices) {
                // The aspect test cross-multiplies in Long instead of dividing, so it is exact:
                // 720 times 16 equals 1280 times 9.
                if (option.width <= maxWidth && option.height <= maxHeight &&
                    option.height.toLong() * aspectRatio.width == option.width.toLong() * aspectRatio.height
                ) {
                    if (option.width >= textureViewWidth && option.height >= textureViewHeight) {
                        bigEnough.add(option)
                    } else {
                        notBigEnough.add(option)
                    }
                }
            }
            return when {
                bigEnough.isNotEmpty() -> Collections.min(bigEnough, CompareSizesByArea())
                notBigEnough.isNotEmpty() -> Collections.max(notBigEnough, CompareSizesByArea())
                else -> choices[0]
            }
        }
    }

    /**
     * One permit: taken before opening and released when the device opens, disconnects or errors;
     * closeCamera holds it while it closes.
     */
    private val cameraOpenCloseLock = Semaphore(1)
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    private var state = STATE_PREVIEW
    private var flashSupported = false
    private var shutterSound: MediaActionSound? = null

    /**
     * Null until createCallBack runs. The camera must be opened with this callback, since its
     * onOpened is what builds the preview session.
     */
    var stateCallback: CameraDevice.StateCallback? = null
        private set
    private var captureCallback: CameraCaptureSession.CaptureCallback? = null

    /**
     * Takes the open/close lock, waiting at most 2.5 seconds; false when the camera stayed busy.
     * The lock is given back when the camera has opened, failed, or been closed.
     */
    val isLocked: Boolean
        get() = cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)

    fun setFlashSupport(supported: Boolean) {
        flashSupported = supported
    }

    /**
     * Must run before the camera is opened, because the session and every capture use these
     * callbacks.
     */
    fun createCallBack() {
        stateCallback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                cameraOpenCloseLock.release()
                cameraDevice = camera
                createCameraPreviewSession()
            }

            override fun onDisconnected(camera: CameraDevice) {
                cameraOpenCloseLock.release()
                camera.close()
                cameraDevice = null
            }

            override fun onError(camera: CameraDevice, error: Int) {
                // Closes and clears the device the same way as a disconnect, then reports the
                // error code.
                onDisconnected(camera)
                callBack.catchExceptionInitCamera(RuntimeException("camera error $error"))
            }
        }
        // Every partial and final result of the preview and focus captures goes through process;
        // the still capture uses its own callback.
        captureCallback = object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
                process(partialResult)
            }

            override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                process(result)
            }
        }
    }

    /** Follows the focus and exposure states until the picture can be taken. */
    private fun process(result: CaptureResult) {
        when (state) {
            STATE_WAITING_LOCK -> {
                val afState = result.get(CaptureResult.CONTROL_AF_STATE)
                // A device that reports no focus state cannot be locked, so the picture is taken
                // at once.
                if (afState == null) {
                    captureStillPicture()
                } else if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                    afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                ) {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    // Focus is locked, in or out of focus. If exposure has converged or is not
                    // reported, shoot now; otherwise run the precapture sequence first. Any other
                    // focus state waits for the next result.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        captureStillPicture()
                    } else {
                        runPrecaptureSequence()
                    }
                }
            }
            STATE_WAITING_PRECAPTURE -> {
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                // Once exposure enters precapture or asks for the flash, wait for it to leave
                // precapture.
                if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                    aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED
                ) {
                    state = STATE_WAITING_NON_PRECAPTURE
                }
            }
            STATE_WAITING_NON_PRECAPTURE -> {
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                // Shoots on the first result whose exposure state is no longer precapture, or is
                // not reported.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    captureStillPicture()
                }
            }
        }
    }

    private fun setAutoFlash(builder: CaptureRequest.Builder) {
        if (flashSupported) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
        }
    }

    private fun createCameraPreviewSession() {
        try {
            val texture = callBack.getTexture() ?: return
            val device = cameraDevice ?: return
            val previewSize = callBack.getPreviewSize()
            // Set before the Surface is made, so preview frames match getPreviewSize.
            texture.setDefaultBufferSize(previewSize.width, previewSize.height)
            val previewSurface = Surface(texture)
            val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                addTarget(previewSurface)
            }
            previewRequestBuilder = builder
            // The picture surface, when present, is configured now, because a session can only
            // capture into surfaces it was created with.
            val targets = listOfNotNull(previewSurface, callBack.getSurface())
            device.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    if (cameraDevice == null) return
                    captureSession = session
                    try {
                        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                        setAutoFlash(builder)
                        session.setRepeatingRequest(builder.build(), captureCallback, callBack.getBackgroundHandler())
                        callBack.createdCameraPreviewSession()
                    } catch (e: CameraAccessException) {
                        callBack.catchExceptionInitCamera(e)
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    callBack.catchExceptionInitCamera(RuntimeException("camera session configuration failed"))
                }
            }, null)
        } catch (e: CameraAccessException) {
            callBack.catchExceptionInitCamera(e)
        }
    }

    /** Starts the focus lock; the picture is taken when the focus has settled. */
    fun lockFocus() {
        val builder = previewRequestBuilder ?: return
        val session = captureSession ?: return
        try {
            // The trigger stays in the shared builder until unlockFocus resets it; the running
            // repeating request was built earlier and is unaffected.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
            // The state changes before the capture is sent, so the first result for the trigger is
            // already read as the lock wait.
            state = STATE_WAITING_LOCK
            session.capture(builder.build(), captureCallback, callBack.getBackgroundHandler())
        } catch (e: CameraAccessException) {
            callBack.catchExceptionTakePicture(e)
        }
    }

    private fun runPrecaptureSequence() {
        val builder = previewRequestBuilder ?: return
        val session = captureSession ?: return
        try {
            builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)
            state = STATE_WAITING_PRECAPTURE
            session.capture(builder.build(), captureCallback, callBack.getBackgroundHandler())
        } catch (e: CameraAccessException) {
            callBack.catchExceptionTakePicture(e)
        }
    }

    /** Takes the picture into the screen's ImageReader surface. */
    fun captureStillPicture() {
        try {
            val device = cameraDevice ?: return
            val session = captureSession ?: return
            val surface = callBack.getSurface() ?: return
            // Set before capturing, so results still arriving from earlier requests cannot start a
            // second picture.
            state = STATE_PICTURE_TAKEN
            val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
                addTarget(surface)
                set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                setAutoFlash(this)
                // JPEG angle is the table value plus the sensor orientation plus 270, modulo 360.
                // With ROTATION_0 (90) and a sensor at 90, this is 450 mod 360, which is 90.
                val rotation = callBack.getRotation()
                set(CaptureRequest.JPEG_ORIENTATION, (ORIENTATIONS.get(rotation) + callBack.getSensorOrientation() + 270) % 360)
            }
            // The preview stream and any pending captures are dropped so the still request runs
            // next; the preview stays stopped until unlockFocus.
            session.stopRepeating()
            session.abortCaptures()
            session.capture(builder.build(), object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
                    shutterSound?.play(MediaActionSound.SHUTTER_CLICK)
                }
            }, null)
        } catch (e: CameraAccessException) {
            callBack.catchExceptionTakePicture(e)
        }
    }

    /** Gives the focus back and returns to the preview. */
    fun unlockFocus() {
        val builder = previewRequestBuilder ?: return
        val session = captureSession ?: return
        try {
            // Cancelling the trigger unlocks focus; this one-off capture is sent before the
            // triggers return to idle in the shared builder.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL)
            setAutoFlash(builder)
            session.capture(builder.build(), captureCallback, callBack.getBackgroundHandler())
            state = STATE_PREVIEW
            // Both triggers go back to idle before the repeating request is rebuilt. The builder
            // still holds the starts set by lockFocus and the precapture step, and a repeating
            // request carrying them would re-trigger on every frame.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
            builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE)
            session.setRepeatingRequest(builder.build(), captureCallback, callBack.getBackgroundHandler())
        } catch (e: CameraAccessException) {
            callBack.catchExceptionTakePicture(e)
        }
    }

    fun closeCamera() {
        try {
            // Blocks until no opening holds the permit, so the device is not closed halfway
            // through opening.
            cameraOpenCloseLock.acquire()
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
        } catch (e: InterruptedException) {
            callBack.catchExceptionInitCamera(e)
        } finally {
            // The permit is always given back so the next opening can take it.
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Must run before a capture for the shutter click to play.
     */
    fun loadShutterSound() {
        shutterSound = MediaActionSound().apply { load(MediaActionSound.SHUTTER_CLICK) }
    }

    fun releaseShutterSound() {
        shutterSound?.release()
        shutterSound = null
    }
}
