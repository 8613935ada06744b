/*
 * Shows a title and body text in a scroll view, and closes itself when the user pulls the content
 * past a pixel threshold or presses the back key. newInstance puts the texts in the arguments
 * bundle, and the lazy title and description properties read them back when the view is built.
 * Both ways out go through closeDescription, which notifies the Callback and then pops the back
 * stack. The descriptionClosed flag stops one overscroll gesture from closing it twice. The
 * binding exists only between onCreateView and onDestroyView.
 */
package li.yapp.sdk.features.ecconnect.presentation.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentEcConnectDescriptionBinding
import li.yapp.sdk.fragment.YLBaseFragment

import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

/**
 * 説明文を表示するフラグメントクラスです。
 */
internal class YLEcConnectDescriptionFragment: YLBaseFragment() {

    //region companion

    companion object {

        /**
         * タグ名です。<br/>
         */
        val TAG: String = YLEcConnectDescriptionFragment::class.java.simpleName

        /**
         * Keys shared by newInstance and the lazy title and description properties. If a key is
         * missing, the property falls back to empty text.
         */
        private const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        private const val ARGUMENT_DESCRIPTION = "ARGUMENT_DESCRIPTION"

        /**
         * 新しいフラグメントを生成します。<br/>
         *
         * @param title 説明文のタイトル
         * @param description 説明文の内容
         * @param callback 画面表示のコールバック
         */
        fun newInstance(title: String, description: String, callback: Callback): YLEcConnectDescriptionFragment {
            // The texts go into the arguments bundle and a fragment callback becomes the target
            // fragment, so a fragment recreated by the system finds them again.
            return YLEcConnectDescriptionFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_TITLE, title)
                    putString(ARGUMENT_DESCRIPTION, description)
                }
                // This direct reference is lost when the system recreates the fragment, so
                // closeDescription falls back to targetFragment.
                this.callback = callback
                (callback as? Fragment)?.let { setTargetFragment(it, 0) }
            }
        }
    }

    //endregion

    //region general property

        /**
         * 説明文のタイトルです。<br/>
         */
    private val title: String by lazy { arguments?.getString(ARGUMENT_TITLE) ?: "" }

    /**
     * 説明文の内容です。<br/>
     */
    private val description: String by lazy { arguments?.getString(ARGUMENT_DESCRIPTION) ?: "" }

    /**
     * 画面表示のコールバックです。<br/>
     */
    private var callback: Callback? = null

    //endregion

    //region view binding

    /**
     * このフラグメントで利用する[FragmentEcConnectDescriptionBinding]です。<br/>
     */
    private var binding: FragmentEcConnectDescriptionBinding? = null

    //endregion

    //region other property

    /**
     * 説明文が閉じられたか否かを表します。<br/>
     */
    private var descriptionClosed = false

    /**
     * スクロール動作でこの画面を閉じるかを判断するためのしきい値です。<br/>
     */
    private val popBackThreshold by lazy {
        // Read lazily because resources need an attached context. The first read happens on the
        // first overscroll update.
        resources.getDimensionPixelSize(R.dimen.ec_connect_detail_pop_back_threshold)
    }

    //endregion

    //region callback

    /**
     * ScrollViewのオーバースクロール値の更新を監視します。<br/>
     */
    private val overScrollListener = object : IOverScrollUpdateListener {
        // Called repeatedly while the user drags, with the current offset. With a threshold of 200
        // px, an offset of 150 does nothing and an offset of 210 closes the screen once.
        override fun onOverScrollUpdate(decor: IOverScrollDecor?, state: Int, offset: Float) {
            // 引っ張り量が一定値を超えた場合、画面を閉じる
            if (popBackThreshold < offset && !descriptionClosed) {
                // Set before closing so that later updates in the same gesture, which can still
                // exceed the threshold, do not pop the back stack again.
                descriptionClosed = true
                closeDescription()
            }
        }
    }

    //endregion

    //region method

    /**
     * 説明文を閉じます。<br/>
     */
    private fun closeDescription() {
        // Also set here so that after a back-key close, a later overscroll cannot trigger a second
        // close.
        descriptionClosed = true
        (callback ?: targetFragment as? Callback)?.closeDescription()
        // fragmentManager is null once the fragment is detached, and then nothing is popped.
        fragmentManager?.popBackStack()
    }

    //endregion

    //region life cycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is not attached to the container because the fragment manager adds the
        // returned root itself.
        return FragmentEcConnectDescriptionBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropped so the fragment, while it sits on the back stack, does not keep the destroyed
        // view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->
            // オーバースクロール処理の登録
            VerticalOverScrollBounceEffectDecorator(object : ScrollViewOverScrollDecorAdapter(binding.scrollView) {
                // Reporting the view as never at its end means overscroll is only detected at the
                // start edge, which gives the positive offsets the listener checks.
                override fun isInAbsoluteEnd(): Boolean {
                    return false
                }
            }, 1f, 1f, -2f).setOverScrollUpdateListener(overScrollListener)
            // バックキー処理の登録
            binding.root.apply {
                // The root must be focusable and hold focus to receive key events through
                // setOnKeyListener.
                isFocusableInTouchMode = true
                requestFocus()
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                        // Only ACTION_DOWN is handled, so one press closes once instead of again
                        // on ACTION_UP. Returning true consumes the event so the activity's back
                        // handling does not also run.
                        closeDescription()
                        true
                    } else {
                        // Other keys and actions are left to the normal dispatch.
                        false
                    }
                }
            }
            // 説明文の設定
            binding.descriptionTitle.text = title
            // The lazy properties are first read here, so the arguments are read only when the
            // view is set up.
            binding.descriptionBody.text = description
        }
    }

    //endregion

    //region nested

    /**
     * [YLEcConnectDescriptionFragment]へのコールバックを通知するためのインターフェースです。<br/>
     */
    interface Callback {

        /**
         * 説明文を閉じます。<br/>
         */
        fun closeDescription()
    }

    //endregion
}
