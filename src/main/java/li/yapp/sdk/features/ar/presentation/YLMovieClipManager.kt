/*
 * Keeps one movie renderer per augmented-image index and drives it each frame. Creation on the GL
 * thread allocates a texture for the renderer, play starts the clip, places it at the anchor's
 * pose and draws it over the image's rectangle, and stop or release act on one index or on every
 * renderer.
 */
package li.yapp.sdk.features.ar.presentation

import android.annotation.TargetApi
import android.content.Context
import android.opengl.GLES20
import android.os.Build
import com.google.ar.core.Anchor
import com.google.ar.core.AugmentedImage
import com.google.ar.core.Frame
import com.google.ar.core.Pose
import li.yapp.sdk.model.gson.YLLink

@TargetApi(Build.VERSION_CODES.N)
class YLMovieClipManager {
    /**
     * Keyed by augmented-image index; play, stop and release do nothing for an index without a
     * renderer.
     */
    private val renderers: HashMap<Int, YLMovieClipRenderer> = HashMap()

    /**
     * Must run on the GL thread before play for that index; calling again for an index already
     * present generates no second texture.
     */
    fun createOnGlThread(augmentedImageIndex: Int) {
        if (!renderers.contains(augmentedImageIndex)) {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            val renderer = YLMovieClipRenderer()
            renderer.createOnGlThread(textures[0])
            renderers[augmentedImageIndex] = renderer
        }
    }

    fun play(
        context: Context,
        index: Int,
        movieUrl: YLLink?,
        centerAnchor: Anchor,
        frame: Frame,
        augmentedImage: AugmentedImage,
        viewMatrix: FloatArray,
        projectionMatrix: FloatArray
    ) {
        renderers[index]?.let { renderer ->
            renderer.play(context, movieUrl?._href, movieUrl?._type)
            // Anchor pose written as a 4x4 column-major matrix into 16 floats.
            val modelMatrix = FloatArray(16)
            centerAnchor.pose.toMatrix(modelMatrix, 0)
            renderer.update(modelMatrix)
            // Corners of the image rectangle in the anchor's local XZ plane at y = 0; for example
            // extentX 0.2 and extentZ 0.1 give x = ±0.1 and z = ±0.05.
            val vertices = arrayOf(
                Pose.makeTranslation(augmentedImage.extentX * -0.5f, 0.0f, augmentedImage.extentZ * -0.5f),
                Pose.makeTranslation(augmentedImage.extentX * 0.5f, 0.0f, augmentedImage.extentZ * -0.5f),
                Pose.makeTranslation(augmentedImage.extentX * -0.5f, 0.0f, augmentedImage.extentZ * 0.5f),
                Pose.makeTranslation(augmentedImage.extentX * 0.5f, 0.0f, augmentedImage.extentZ * 0.5f)
            )
            // Flattened to 12 floats, three per corner, in the order (-x,-z), (+x,-z), (-x,+z),
            // (+x,+z).
            val centerVertices = floatArrayOf(
                vertices[0].tx(), vertices[0].ty(), vertices[0].tz(),
                vertices[1].tx(), vertices[1].ty(), vertices[1].tz(),
                vertices[2].tx(), vertices[2].ty(), vertices[2].tz(),
                vertices[3].tx(), vertices[3].ty(), vertices[3].tz()
            )
            renderer.draw(
                frame,
                centerAnchor.pose,
                centerVertices,
                viewMatrix,
                projectionMatrix
            )
        }
    }

    /**
     * Releases, then removes the entry so a later createOnGlThread builds a fresh renderer for
     * this index.
     */
    fun release(index: Int) {
        renderers[index]?.release()
        renderers.remove(index)
    }

    fun stop(index: Int) {
        renderers[index]?.stop()
    }

    /**
     * Stops every renderer but keeps them in the map, unlike release().
     */
    fun stop() {
        renderers.forEach { _, movieClipRenderer ->
            movieClipRenderer.stop()
        }
    }

    fun release() {
        renderers.forEach { _, movieClipRenderer ->
            movieClipRenderer.release()
        }
        renderers.clear()
    }
}
