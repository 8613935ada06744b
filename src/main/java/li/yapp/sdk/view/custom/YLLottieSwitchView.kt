/*
 * A toggle made of two Lottie views from lottie_switch_view, switchOnIcon and switchOffIcon, with
 * one shown at a time to match isSwitchOn. Load listeners attached in each constructor set
 * hasOffAnimationSet and hasOnAnimationSet. Once both are set, they call changeSwitchStatus, which
 * resets both views to progress 0 and shows the one for the current state. On ACTION_UP,
 * dispatchTouchEvent plays the visible view's animation, flips the state and then calls the
 * listener kept by setOnClickListener. Loading new animations clears both flags, so playback and
 * visual updates wait until both compositions report loaded again.
 */
package li.yapp.sdk.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.airbnb.lottie.RenderMode

import li.yapp.sdk.R
import li.yapp.sdk.databinding.LottieSwitchViewBinding

class YLLottieSwitchView : RelativeLayout {

    private val binding: LottieSwitchViewBinding
    /**
     * Stored here instead of passed to super, so the listener is called only from
     * dispatchTouchEvent, after the state has flipped.
     */
    private var clickListener: OnClickListener? = null

    /**
     * Changed only by changeSwitchStatus and by taps.
     */
    var isSwitchOn: Boolean = false
        private set

    constructor(context : Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lottie_switch_view, this, true)

        // LottieOnCompositionLoadedListenerを使うことで確実にlottieの読み込みが完了してから処理を実行できる
        binding.switchOffIcon.setRenderMode(RenderMode.SOFTWARE)
        // Index 0 marks the off icon as loaded and 1 marks the on icon; software rendering is
        // chosen before the listeners are attached.
        binding.switchOffIcon.addLottieOnCompositionLoadedListener(AnimationLoadListener(0,this))
        binding.switchOnIcon.setRenderMode(RenderMode.SOFTWARE)
        binding.switchOnIcon.addLottieOnCompositionLoadedListener(AnimationLoadListener(1,this))
    }


    /**
     * The constructors differ only in the super call and listener class; every listener class has
     * the same body.
     */
    constructor(context : Context, attrs : AttributeSet) : super(context, attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lottie_switch_view, this, true)

        // LottieOnCompositionLoadedListenerを使うことで確実にlottieの読み込みが完了してから処理を実行できる
        binding.switchOffIcon.setRenderMode(RenderMode.SOFTWARE)
        binding.switchOffIcon.addLottieOnCompositionLoadedListener(AnimationLoadListenerWithAttrs(0,this))
        binding.switchOnIcon.setRenderMode(RenderMode.SOFTWARE)
        binding.switchOnIcon.addLottieOnCompositionLoadedListener(AnimationLoadListenerWithAttrs(1,this))
    }

    @SuppressLint("NewApi")
    constructor(context : Context, attrs : AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lottie_switch_view, this, true)

        // LottieOnCompositionLoadedListenerを使うことで確実にlottieの読み込みが完了してから処理を実行できる
        binding.switchOffIcon.setRenderMode(RenderMode.SOFTWARE)
        binding.switchOffIcon.addLottieOnCompositionLoadedListener(AnimationLoadListenerWithStyle(0,this))
        binding.switchOnIcon.setRenderMode(RenderMode.SOFTWARE)
        binding.switchOnIcon.addLottieOnCompositionLoadedListener(AnimationLoadListenerWithStyle(1,this))
    }

    @SuppressLint("NewApi")
    constructor(context : Context, attrs : AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lottie_switch_view, this, true)

        // LottieOnCompositionLoadedListenerを使うことで確実にlottieの読み込みが完了してから処理を実行できる
        binding.switchOffIcon.setRenderMode(RenderMode.SOFTWARE)
        binding.switchOffIcon.addLottieOnCompositionLoadedListener(AnimationLoadListenerWithStyleRes(0,this))
        binding.switchOnIcon.setRenderMode(RenderMode.SOFTWARE)
        binding.switchOnIcon.addLottieOnCompositionLoadedListener(AnimationLoadListenerWithStyleRes(1,this))
    }

    // ロードが完了したかどうかの状態を二つの変数で保持
    private var hasOnAnimationSet : Boolean = false
    private var hasOffAnimationSet : Boolean = false

    /**
     * Uses non-short-circuit and; true only after both listeners have fired since the flags were
     * last cleared.
     */
    internal val hasAnimationSet : Boolean
    get() = hasOnAnimationSet and hasOffAnimationSet

    fun changeSwitchStatus(isSwitchOn : Boolean) {

        if(hasAnimationSet) {
            // 切り替えアニメーションの再生中は状態のみ更新する
            if((isSwitchOn && binding.switchOffIcon.isAnimating) || (!isSwitchOn && binding.switchOnIcon.isAnimating)) {
                this.isSwitchOn = isSwitchOn
                return
            }
            // Otherwise any running animation is stopped before both views are rewound.
            if(binding.switchOnIcon.isAnimating) binding.switchOnIcon.cancelAnimation()
            if(binding.switchOffIcon.isAnimating) binding.switchOffIcon.cancelAnimation()

            // プログレスを未進行の状態に初期化、ON側OFF側でどちらのアニメーションを表示するか決める
            binding.switchOnIcon.progress = 0f
            binding.switchOffIcon.progress = 0f
            binding.switchOnIcon.visibility = if(isSwitchOn) View.VISIBLE else View.GONE
            binding.switchOffIcon.visibility = if(isSwitchOn) View.GONE else View.VISIBLE
        }
        // Before both animations have loaded, only the flag is stored; the load listener later
        // calls this method with the stored value to apply it.
        this.isSwitchOn = isSwitchOn
    }

    /**
     * Does nothing if either string is empty. The flags are cleared before loading, so until both
     * new compositions load, taps flip the state without playing and changeSwitchStatus only
     * stores the state.
     */
    fun setLottieAnimationJson(onAnimation : String, offAnimation : String){
        if(!(onAnimation.isEmpty() or offAnimation.isEmpty()))
        {
            hasOnAnimationSet = false
            hasOffAnimationSet = false
            binding.switchOffIcon.setAnimationFromJson(onAnimation, "lottieOnAnimation")
            binding.switchOnIcon.setAnimationFromJson(offAnimation, "lottieOffAnimation")
        }
    }

    /**
     * Same flow as the JSON variant, but each string is passed to setAnimation instead of being
     * parsed as JSON.
     */
    fun setLottieAnimationAssets(onAnimation : String, offAnimation : String){
        if(!(onAnimation.isEmpty() or offAnimation.isEmpty()))
        {
            hasOnAnimationSet = false
            hasOffAnimationSet = false
            binding.switchOffIcon.setAnimation(onAnimation)
            binding.switchOnIcon.setAnimation(offAnimation)
        }
    }

    fun hasAnimationSet() = hasAnimationSet

    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }


    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        // Only ACTION_UP toggles; down and move events are consumed without any change.
        if ((motionEvent != null) and (motionEvent?.action == MotionEvent.ACTION_UP)) {
            // The view for the state before the flip is made visible and played from its current
            // frame, and the other view is hidden and rewound.
            if (isSwitchOn) {
                binding.switchOnIcon.visibility = View.VISIBLE
                // hasAnimationSetが確認できている場合のみアニメーションの開始ができる
                if (hasAnimationSet) binding.switchOnIcon.playAnimation()
                binding.switchOffIcon.visibility = View.GONE
                binding.switchOffIcon.progress = 0f
            } else {
                binding.switchOnIcon.visibility = View.GONE
                binding.switchOnIcon.progress = 0f
                binding.switchOffIcon.visibility = View.VISIBLE
                // hasAnimationSetが確認できている場合のみアニメーションの開始ができる
                if (hasAnimationSet) binding.switchOffIcon.playAnimation()
            }
            isSwitchOn = !isSwitchOn
            clickListener?.onClick(this)
        }

        // Always true and super is never called, so the switch consumes every touch event, which
        // keeps it receiving the later ACTION_UP, and child views receive none.
        return true
    }

    /**
     * Each listener holds a reference to the view. It sets one loaded flag by index, ignores other
     * indexes, and when that flag completes the pair it reapplies the stored state.
     */
    class AnimationLoadListener(
            private val index : Int,
            private val view : YLLottieSwitchView
    ) : LottieOnCompositionLoadedListener {
        override fun onCompositionLoaded(composition: LottieComposition) {
            @Suppress("NON_EXHAUSTIVE_WHEN")
            when(index) {
                0 -> {
                    view.hasOffAnimationSet = true
                    if(view.hasAnimationSet) view.changeSwitchStatus(view.isSwitchOn)
                }
                1 -> {
                    view.hasOnAnimationSet = true
                    if(view.hasAnimationSet) view.changeSwitchStatus(view.isSwitchOn)
                }
            }
        }
    }

    class AnimationLoadListenerWithAttrs(
            private val index : Int,
            private val view : YLLottieSwitchView
    ) : LottieOnCompositionLoadedListener {
        override fun onCompositionLoaded(composition: LottieComposition) {
            @Suppress("NON_EXHAUSTIVE_WHEN")
            when(index) {
                0 -> {
                    view.hasOffAnimationSet = true
                    if(view.hasAnimationSet) view.changeSwitchStatus(view.isSwitchOn)
                }
                1 -> {
                    view.hasOnAnimationSet = true
                    if(view.hasAnimationSet) view.changeSwitchStatus(view.isSwitchOn)
                }
            }
        }
    }

    class AnimationLoadListenerWithStyle(
            private val index : Int,
            private val view : YLLottieSwitchView
    ) : LottieOnCompositionLoadedListener {
        override fun onCompositionLoaded(composition: LottieComposition) {
            @Suppress("NON_EXHAUSTIVE_WHEN")
            when(index) {
                0 -> {
                    view.hasOffAnimationSet = true
                    if(view.hasAnimationSet) view.changeSwitchStatus(view.isSwitchOn)
                }
                1 -> {
                    view.hasOnAnimationSet = true
                    if(view.hasAnimationSet) view.changeSwitchStatus(view.isSwitchOn)
                }
            }
        }
    }

    class AnimationLoadListenerWithStyleRes(
            private val index : Int,
            private val view : YLLottieSwitchView
    ) : LottieOnCompositionLoadedListener {
        override fun onCompositionLoaded(composition: LottieComposition) {
            @Suppress("NON_EXHAUSTIVE_WHEN")
            when(index) {
                0 -> {
                    view.hasOffAnimationSet = true
                    if(view.hasAnimationSet) view.changeSwitchStatus(view.isSwitchOn)
                }
                1 -> {
                    view.hasOnAnimationSet = true
                    if(view.hasAnimationSet) view.changeSwitchStatus(view.isSwitchOn)
                }
            }
        }
    }
}
