// Plain stand-in for the movie renderer of the AR screen (a GL renderer is not rebuilt here): it plays
// the clip into the texture that YLMovieClipManager hands it, keeps the model matrix, and draws nothing.
package li.yapp.sdk.features.ar.presentation

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import com.google.ar.core.Frame
import com.google.ar.core.Pose

class YLMovieClipRenderer {
    private var surfaceTexture: SurfaceTexture? = null
    private var player: MediaPlayer? = null
    private var playingUrl: String? = null
    private val modelMatrix = FloatArray(16)

    fun createOnGlThread(textureId: Int) {
        surfaceTexture = SurfaceTexture(textureId)
    }

    fun play(context: Context, url: String?, type: String?) {
        val texture = surfaceTexture ?: return
        if (url.isNullOrEmpty()) return
        if (url == playingUrl) {
            player?.takeIf { !it.isPlaying }?.start()
            return
        }
        release()
        surfaceTexture = texture
        playingUrl = url
        player = MediaPlayer().apply {
            setSurface(Surface(texture))
            setDataSource(context, Uri.parse(url))
            isLooping = true
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    fun update(modelMatrix: FloatArray) {
        modelMatrix.copyInto(this.modelMatrix)
    }

    fun draw(frame: Frame, pose: Pose, vertices: FloatArray, viewMatrix: FloatArray, projectionMatrix: FloatArray) {
        surfaceTexture?.updateTexImage()
    }

    fun stop() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun release() {
        player?.release()
        player = null
        playingUrl = null
    }
}
