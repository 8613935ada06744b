/*
 * Shows a full-screen dialog that pages through a list of image URLs, with one child fragment per
 * image. The companion factory puts the links and start index into the arguments and sets moveY,
 * parentHeight and callback directly on the instance. onCreateView fills the adapter, selects the
 * start page and reports positions to the callback. The start page offsets its image by -moveY and
 * re-enables swiping when its first-layout animation ends. Dismissal runs the current page's close
 * animation and reaches super.dismiss through superDismiss in its listener, while each page's
 * gesture view toggles pager swiping through the dialog.
 */
package li.yapp.sdk.features.ecconnect.presentation.view.dialog

import android.animation.Animator
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import li.yapp.sdk.R
import li.yapp.sdk.databinding.DialogEcConnectImagePagerBinding
import li.yapp.sdk.databinding.PagerEcConnectImageBinding
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.animation.YLAnimationUtil
import li.yapp.sdk.view.binding.setOnAnimationClick
import li.yapp.sdk.view.custom.YLExpandGestureImageView
import timber.log.Timber

class YLEcConnectImagePagerDialog : DialogFragment() {
    companion object {
        private val TAG = YLEcConnectImagePagerDialog::class.java.simpleName
        /**
         * Only links and index go into the bundle; the other values are plain fields and must be
         * set before the lazy adapter is first read, because the adapter copies parentHeight when
         * it is built.
         */
        fun newInstance(
            links: ArrayList<String>,
            index: Int,
            parentHeight: Int,
            moveY: Float,
            callback: Callback
        ): YLEcConnectImagePagerDialog {
            return YLEcConnectImagePagerDialog().apply {
                val bundle = Bundle().also {
                    it.putStringArrayList("ARGS_LINKS_ITEM_IMAGE", links)
                    it.putInt("ARGS_INDEX", index)
                }
                this.arguments = bundle
                this.startIndex = index
                this.moveY = moveY
                this.parentHeight = parentHeight
                this.callback = callback
            }
        }
    }

    /**
     * Each page copies this in its factory. The start page sets it to -1 in its onCreateView, so
     * pages built later never match a position of 0 or more and skip the entry animation.
     */
    var startIndex: Int = 0
    /**
     * Vertical offset shared by the entry offset (translationY = -moveY) and closeAnimation, which
     * passes -moveY to YLAnimationUtil.move.
     */
    var moveY: Float = 0f
    private var parentHeight: Int = 0
    private var links: ArrayList<String> = ArrayList()
    private lateinit var callback: Callback
    private lateinit var binding: DialogEcConnectImagePagerBinding
    /**
     * Built on first access with childFragmentManager, so the pages are child fragments of this
     * dialog; that is what lets a page fall back to parentFragment.
     */
    private val adapter: YLEcConnectImagePagerAdapter by lazy {
        YLEcConnectImagePagerAdapter(childFragmentManager, parentHeight, this)
    }
    /**
     * Called by pages and by the entry animation; binding must already be inflated by
     * onCreateView.
     */
    fun changeSwipeEnable(isEnable: Boolean) {
        binding.imagePager.scrollable = isEnable
    }

    /**
     * Receives the index of each selected page, plus the start index once from onCreateView.
     */
    interface Callback {
        fun changeImagePosition(curentPosition: Int)
    }

    class YLEcConnectImagePagerAdapter(
        fm: FragmentManager,
        private val parentHeight: Int,
        val dialog: YLEcConnectImagePagerDialog
    ) : FragmentStatePagerAdapter(fm){
        companion object{
            private val TAG = YLEcConnectImagePagerAdapter::class.java.simpleName
        }
        /**
         * Replaced wholesale by setPagerAdapter; getCount and getItem read it by position.
         */
        val urls = mutableListOf<String>()
        /**
         * Tracks the page the pager last made primary; dismiss animates only this fragment and
         * does nothing while it is null.
         */
        var currentFragment: YLEcConnectImageFragment? = null
        override fun getCount(): Int = urls.size

        override fun getItem(position: Int): Fragment {
            return YLEcConnectImageFragment.newInstance(position, urls[position], parentHeight, dialog)
        }

        /**
         * The safe cast stores null when the object is not an image fragment, instead of throwing.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            Timber.d("[setPrimaryItem] container=$container, position=$position, `object`=${`object`}")
            if (currentFragment != `object`) {
                currentFragment = `object` as? YLEcConnectImageFragment
            }
            super.setPrimaryItem(container, position, `object`)
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so the page
         * fragments are rebuilt from urls.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    class YLEcConnectImageFragment : Fragment() , YLExpandGestureImageView.Callback {
        companion object {
            private val TAG = YLEcConnectImageFragment::class.java.simpleName
            fun newInstance(position: Int, url: String, parentHeight: Int, dialog: YLEcConnectImagePagerDialog): YLEcConnectImageFragment {
                Timber.tag(TAG)
                return YLEcConnectImageFragment().apply {
                    val args = Bundle().also { it.putString("ARGS_URL", url) }
                    arguments = args
                    this.startPosition = dialog.startIndex
                    this.myPosition = position
                    this.parentHeight = parentHeight
                    this.dialogFragment = dialog
                }
            }
        }

        private var startPosition: Int = 0
        private var myPosition: Int = 0
        private var parentHeight: Int = 0
        private lateinit var binding: PagerEcConnectImageBinding
        private lateinit var dialogFragment: YLEcConnectImagePagerDialog

        /**
         * Requires onCreateView to have run; the listener passed in from dismiss calls
         * superDismiss when the animation ends or is cancelled.
         */
        fun closeAnimation(listener: Animator.AnimatorListener) {
            Timber.d("[closeAnimation] listener=$listener")
            YLAnimationUtil.move(
                binding.itemImage,
                0f,
                -dialogFragment.moveY,
                listener,
                200
            )
        }

        /**
         * Display size comes from the activity's default display, and the movement threshold is
         * half the parent height, e.g. parentHeight 1200 gives 600.
         */
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            Timber.d("[onActivityCreated] savedInstanceState=$savedInstanceState")
            arguments?.getString("ARGS_URL")?.let { url ->
                YLGlideSupport.with(this).load(url, binding.itemImage)

                val displaySize = Point()
                activity?.let {
                    it.windowManager.defaultDisplay.getSize(displaySize)
                    binding.itemImage.setDisplayWidth(displaySize.x)
                    binding.itemImage.setDisplayHeight(displaySize.y)
                    binding.itemImage.setThresholdMovementY(parentHeight / 2)
                    binding.itemImage.setCallback(this)
                }
            }
        }

        /**
         * Relays the gesture view's request to the dialog so a zoomed or dragged image can lock
         * pager swiping.
         */
        override fun onChangeSwipeEnable(isEnable: Boolean) {
            dialogFragment.changeSwipeEnable(isEnable)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            Timber.d("[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")
            binding = DataBindingUtil.inflate(inflater, R.layout.pager_ec_connect_image, container, false)
            // When the fragment manager rebuilds this page without newInstance, the lateinit field
            // is unset, so the hosting dialog is taken from parentFragment instead.
            if (!this::dialogFragment.isInitialized) {
                dialogFragment = parentFragment as YLEcConnectImagePagerDialog
            }
            // Back on ACTION_DOWN goes through the animated dismiss and consumes the event; other
            // keys and the back ACTION_UP return false.
            dialogFragment.dialog?.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        dialogFragment.dismiss()
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }
            binding.root.setOnClickListener {
                dialogFragment.dismiss()
            }
            // Only the page at the dialog's start index plays the entry motion, and it locks
            // swiping until that finishes.
            if (startPosition == myPosition) {
                dialogFragment.startIndex = -1
                dialogFragment.changeSwipeEnable(false)
                // Starts the image shifted up by moveY, e.g. moveY 300 gives translationY -300.
                binding.itemImage.translationY = -dialogFragment.moveY
                binding.itemImage.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed at once so the animation starts only after the first layout
                        // pass, when the view has its size.
                        binding.itemImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        YLAnimationUtil.move(
                            binding.itemImage,
                            0f,
                            0f,
                            object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                // Swiping is unlocked whether the animation ends normally or is
                                // cancelled, so the pager is not left frozen.
                                override fun onAnimationEnd(animation: Animator?) {
                                    dialogFragment.changeSwipeEnable(true)
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                    dialogFragment.changeSwipeEnable(true)
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }

                            },
                            200
                        )
                    }

                })
            }
            return binding.root
        }
    }

    /**
     * Kinds 0 and 1 both dismiss the target; any other kind throws NullPointerException. The index
     * is stored but onClick does not read it.
     */
    class DialogClickListener(private val kind: Int, private val index: Int, private val target: Any) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                0 -> (target as YLEcConnectImagePagerDialog).dismiss()
                1 -> (target as YLEcConnectImagePagerDialog).dismiss()
                else -> throw NullPointerException()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.tag(TAG)
        Timber.d("[onActivityCreated] savedInstanceState=$savedInstanceState")

        // Stretches the dialog window to match the parent in both directions once the activity
        // exists.
        dialog?.window?.let { window ->
            val params: WindowManager.LayoutParams = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params as WindowManager.LayoutParams
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.tag(TAG)
        Timber.d("[onCreateDialog] savedInstanceState=$savedInstanceState")

        // Tapping outside cancels the dialog through the platform Dialog, not through the
        // overridden dismiss below.
        val dialog = Dialog(requireContext(), R.style.TransparencyDialogTheme)
        dialog.setCanceledOnTouchOutside(true)

        // The title feature is requested here because the dialog has no content set yet.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.tag(TAG)
        Timber.d("[onCreateView] inflater=$inflater, container=$container, savedInstanceState=$savedInstanceState")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_ec_connect_image_pager,
            container,
            false
        )

        val args = this.arguments
        // Missing arguments fall back to an empty list and index 0.
        this.links = args?.getStringArrayList("ARGS_LINKS_ITEM_IMAGE") ?: arrayListOf()
        val index = args?.getInt("ARGS_INDEX", 0) ?: 0

        binding.imagePager.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding.imagePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // callback is lateinit and is set only by newInstance, so it is checked before
                // each use.
                if (this@YLEcConnectImagePagerDialog::callback.isInitialized) {
                    callback.changeImagePosition(position)
                }
            }
        })
        // The adapter must be attached before the indicator is bound and the current item is set.
        setPagerAdapter(binding.imagePager)
        // The indicator shows only for two or more images; for example, one link hides it.
        if (2 <= links.size) {
            binding.indicator.visibility = View.VISIBLE
        } else {
            binding.indicator.visibility = View.GONE
        }
        binding.indicator.setViewPager(binding.imagePager)
        binding.imagePager.setCurrentItem(index)
        // Reports the start index directly as well, so the callback may also hear it from
        // onPageSelected.
        if (this::callback.isInitialized) {
            callback.changeImagePosition(index)
        }


        // Background taps and the close button both route to the animated dismiss.
        binding.root.setOnClickListener(DialogClickListener(0, index, this))

        binding.close.setOnAnimationClick(DialogClickListener(1, index, this))

        return binding.root
    }

    private fun setPagerAdapter(pager: ViewPager) {
        Timber.d("[setPagerAdapter] pager=$pager")
        // Clears and refills the list, then notifies before attaching, so a reused adapter never
        // shows stale URLs.
        adapter.urls.clear()
        adapter.urls.addAll(links)
        adapter.notifyDataSetChanged()
        pager.setAdapter(adapter)
    }

    /**
     * Does not close right away: the close animation runs first, and super.dismiss is reached only
     * from its listener.
     */
    override fun dismiss() {

        adapter.currentFragment?.closeAnimation(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                superDismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {
                superDismiss()
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    /**
     * Gives the anonymous listener in dismiss a way to reach DialogFragment.dismiss without
     * re-entering the overridden one.
     */
    fun superDismiss() {
        super.dismiss()
    }
}
