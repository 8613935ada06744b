/*
 * Plays a feed's images as a slideshow drawn straight onto a SurfaceView. The feed comes from a
 * JSON "feed" argument; a background coroutine loads one bitmap per entry into images, and a
 * main-thread loop calls redrawImage about every 16 ms. Each redraw steps the animationState
 * machine: fit the current image to the view, sharpen it from 1% to full scale, hold it for about
 * 60 frames, then move on. Touch stops auto play; a fling steps between images and a tap routes
 * the current entry. images and loadFailed must be sized in onViewCreated before either coroutine
 * starts, since both read them.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import java.security.InvalidParameterException
import java.util.concurrent.ExecutionException

class YLHomeMosaicFragment : YLBaseFragment() {

    /**
     * Holds the draw loop so that onDestroyView can cancel it.
     */
    var redrawJob: Job? = null
    private var images = arrayOf<Bitmap?>()
    /**
     * Runs parallel to images. A slot that is null and false is still loading, while null and true
     * means its load finished without a bitmap.
     */
    private var loadFailed = BooleanArray(0)
    private var scaledBitmap: Bitmap? = null
    private var fittedBitmap: Bitmap? = null
    private var entryCount = 0
    private var currentIndex = 0     //現在表示しているbitmapのインデックス
    /**
     * Multiplies fittedBitmap's size when scaledBitmap is made. State 3 grows it by 10% per frame.
     */
    private var scale = 0.01         //アニメーション表示用の画像の拡大率
    private var autoAnimation = true //true: 自動的にフィードをスライド表示

    private var frameCounter = 0 //自動でスライドさせる際のフレームカウンタ
    private var gestureDetector: GestureDetector? = null

    private var animationState: Int = 0 /*
        0: 描画対象画像をBitmapからfittedBitmapにセットする(拡大・縮小あり)
        1: autoAnimationがtrueなら2に進む(falseなら現在の画像を表示したまま待機)
        2: 描画対象画像をBitmapからfittedBitmapにセットする(拡大・縮小あり) scaleを初期値(0.01)にする
        3: fittedBitmapからscaleを0.1ずつ拡大していく。100%に到達したら4に。
        4: autoAnimationフラグを見て、すぐに次の画像を表示するか(5)、プレビューする(1)か決める
        5: すぐに次の画像を表示する場合に使われる (フレーム数のカウント状態)
        */

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Parsed on first access. Throws InvalidParameterException when there are no arguments or the
     * JSON yields null.
     */
    private val feed: YLHomeJSON.Feed by lazy {
        val params = arguments ?: throw InvalidParameterException()
        return@lazy YLGsonUtil.gson().fromJson(
            params.getString("feed"),
            YLHomeJSON.Feed::class.java
        )
            ?: throw InvalidParameterException()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // There is no layout; redrawImage paints this view through its holder.
        return SurfaceView(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the loader coroutine too; the draw loop is already cancelled in onDestroyView.
        scope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        redrawJob?.cancel()
        redrawJob = null
        // The recycled bitmaps stay referenced in images.
        images.forEach { it?.recycle() }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This first read of feed triggers the lazy parse, so a bad argument fails here.
        entryCount = feed.entry.size
        //画像をnullで初期化
        images = Array(entryCount) { null }
        loadFailed = BooleanArray(entryCount)

        //各画像のurlを読み込んでBitmapに変換する
        scope.launch {
            // A failed load leaves only that slot null and marks it, so playback skips it; the loop
            // goes on with the next image.
            for (i in 0 until entryCount) {
                try {
                    val content = feed.entry[i].content
                    // A detached fragment ends the whole loop, so the remaining slots keep
                    // loadFailed false and are never skipped.
                    images[i] = YLGlideSupport.with(activity ?: break).getBitmap(content._src)
                } catch (e: ExecutionException) {
                } catch (e: InterruptedException) {
                }
                loadFailed[i] = images[i] == null
            }
        }

        //スワイプジェスチャの定義
        val flingDetector = GestureListener()
        gestureDetector = GestureDetector(context, flingDetector)

        //タッチで画像をスライド
        view.setOnTouchListener { _, event ->
            autoAnimation = false
            scale = 1.0
            gestureDetector?.onTouchEvent(event)
            // Consuming every event lets the detector see the full gesture from down to up.
            true
        }

        //描画処理
        redrawJob = scope.launch(Dispatchers.Main) {
            // Runs until cancelled. Each pass is 16 ms plus drawing time, so it makes at most
            // about 60 redraws a second.
            while (true) {
                redrawImage()
                delay(16)
            }
        }
    }

    //fragmentの画像をfittedBitmapにセットする
    private fun fitBitmap(bitmap: Bitmap, view: View): Bitmap {
        // Compares aspect ratios and matches the side that limits the fit. Example: a 1000x500
        // image in a 500x1000 view gives 2 > 0.5, so it is scaled to 500x250.
        return if (bitmap.width.toFloat() / bitmap.height > view.width.toFloat() / view.height) {
            //fragmentが縦長の場合、横幅を合わせる
            val fittedHeight = ((view.width.toFloat() * bitmap.height) / bitmap.width).toInt()
            Bitmap.createScaledBitmap(bitmap, view.width, fittedHeight, true)
        } else {
            //fragmentが横長の場合、縦幅を合わせる
            val fittedWidth = ((view.height.toFloat() * bitmap.width) / bitmap.height).toInt()
            Bitmap.createScaledBitmap(bitmap, fittedWidth, view.height, true)
        }
    }

    private fun redrawImage() {
        // 状態の更新 (ビューや画像が無い場合は更新せずに描画だけ行う)
        run {
            val view = view ?: return@run
            // Skips only one failed slot per frame, so a run of failures is passed over frames.
            // With no entries, getOrNull gives null and the modulo is never reached.
            if (loadFailed.getOrNull(currentIndex) == true) currentIndex = (currentIndex + 1) % entryCount
            when (animationState) {
                0 -> {
                    //ここでfittedBitmapにセットしている
                    fittedBitmap = fitBitmap(images.getOrNull(currentIndex) ?: return@run, view)
                    animationState = 1
                }
                1 -> {
                    if (autoAnimation) animationState = 2
                    //else do nothing
                }
                2 -> {
                    fittedBitmap = fitBitmap(images[currentIndex] ?: return@run, view)
                    scale = 0.01
                    animationState = 3
                }
                3 -> {
                    // Starting from 0.01, 0.01 × 1.1^n first exceeds 1 at n = 49, so growth takes
                    // about 49 frames.
                    scale += 0.1 * scale
                    if (scale > 1) {
                        scale = 1.0
                        animationState = 4
                    }
                }
                4 -> {
                    animationState = if (!autoAnimation) 1 else 5
                }
                5 -> {
                    frameCounter += 1

                    if (frameCounter > 60) {
                        // コンテンツの表示時間
                        frameCounter = 0
                        // Wraps to 0 after the last entry.
                        currentIndex = ((currentIndex + 1) % entryCount)

                        animationState = 1
                    }
                }
            }

            //fittedBitmapからscaleに応じたbitmapに変換する
            scaledBitmap = fittedBitmap?.let {
                // A new scaled copy is made every frame, even when scale is already 1.0.
                Bitmap.createScaledBitmap(
                    it,
                    (it.width.toFloat() * scale).toInt(),
                    (it.height.toFloat() * scale).toInt(),
                    true
                )
            }
        }
        // The state updates above can run without a view; drawing cannot.
        val surfaceView = view as? SurfaceView ?: return
        val canvas = surfaceView.holder.lockCanvas()
        if (canvas != null) {
            fittedBitmap?.let { centerBitmap ->
                scaledBitmap?.let { scaledBitmap ->
                    val imageRegion =
                        Rect(0, 0, scaledBitmap.width, scaledBitmap.height)
                    // The offsets and the destination use the fitted size, not the scaled size. A
                    // small scale therefore stretches a tiny bitmap over the full area, and the
                    // image sharpens rather than grows. Example: fitted 1080x608 on a 1080x1920
                    // canvas gives yoffset (1920-608)/2 = 656.
                    val xoffset = (canvas.width - centerBitmap.width) / 2
                    val yoffset = (canvas.height - centerBitmap.height) / 2
                    val destinationRegion =
                        Rect(
                            xoffset, yoffset,
                            xoffset + centerBitmap.width, yoffset + centerBitmap.height
                        )
                    val paint = Paint()
                    paint.isAntiAlias = true
                    paint.style = Paint.Style.FILL // 塗りつぶし

                    canvas.drawColor(Color.BLACK)//背景色
                    //画像を描画
                    canvas.drawBitmap(scaledBitmap, imageRegion, destinationRegion, paint)
                }
            }
            // Posts only when lockCanvas returned a canvas.
            surfaceView.holder.unlockCanvasAndPost(canvas)
        }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Acts only while an image is waiting in state 1, not during growth or the hold.
            if (animationState != 1) return false
            if (velocityX > 0) {
                //左
                currentIndex = ((entryCount + currentIndex - 1) % entryCount)
            } else {
                // 右
                currentIndex = ((currentIndex + 1) % entryCount)
            }
            // State 2 refits the new image and restarts growth at 0.01. That runs after the touch
            // listener has already set scale to 1.0 for the final up event.
            animationState = 2
            // Advances at once instead of waiting for the next loop tick.
            redrawImage()
            return false
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val entry = feed.entry[currentIndex]
            val url = entry.link?.let { it[0]._href }
            // Only the first link's href decides whether the tap does anything.
            if (url == null || url.isEmpty()) return false
            // リンクタップ処理（リンク値が空の場合はタップ動作なし）
            val result = YLRouter.redirectToActivity(
                requireActivity(),
                requestCacheObservable!!,
                entry
            )
            // Only an Error result gives feedback, shown as a long snackbar.
            if (result is YLRouterRedirectResult.Error) {
                requireActivity().makeSnackbar(
                    requireView(),
                    result.errorMessage.get(requireContext()),
                    Snackbar.LENGTH_LONG
                )
                    .show()
            }
            return false
        }
    }
}
