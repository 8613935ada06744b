/*
 * Hosts a fragment handed over by setFragment in a translucent, title-less full-screen dialog
 * whose root FrameLayout takes the colour from the arguments. onViewCreated commits the fragment
 * into that container and starts a slide-up fade-in. animationDismiss runs the reverse and
 * dismisses at its end, while onDismiss marks the dialog as dismissing and tells the callback. The
 * dismissing flag keeps animationDismiss from starting twice or after a dismissal.
 */
package li.yapp.sdk.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import li.yapp.sdk.R

/**
 * A full-screen dialog that shows a fragment on a background colour; it slides up and fades in when
 * shown, and slides down and fades out on animationDismiss. The callback hears of every dismissal.
 */
class YLSlideFadeDialog : DialogFragment() {

    interface CallBack {
        fun onDismiss()
    }

    companion object {
        private const val ARGS_BACKGROUND_COLOR = "ARGS_BACKGROUND_COLOR"

        fun newInstance(backgroundColor: Int): YLSlideFadeDialog = YLSlideFadeDialog().apply {
            arguments = bundleOf(ARGS_BACKGROUND_COLOR to backgroundColor)
        }
    }

    private var fragment: Fragment? = null
    private var callBack: CallBack? = null
    private var dismissing = false

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.slide_fade_dialog_container
            setBackgroundColor(requireArguments().getInt(ARGS_BACKGROUND_COLOR))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog restored without its fragment (the fragment is handed over in code) has nothing to show.
        val fragment = fragment ?: return dismissAllowingStateLoss()
        // commitNow runs the transaction at once rather than posting it, so the fragment is in
        // place before the entry animation starts.
        childFragmentManager.beginTransaction().replace(view.id, fragment).commitNow()
        // The view starts invisible and shifted down by the slide distance dimension, then
        // animates to full alpha and its resting place over duration() milliseconds.
        view.alpha = 0f
        view.translationY = resources.getDimension(R.dimen.slide_fade_dialog_slide_distance)
        view.animate().alpha(1f).translationY(0f).setDuration(duration()).start()
    }

    fun animationDismiss() {
        val view = view
        // A second call, a call after onDismiss, or a call before the view exists does nothing.
        if (dismissing || view == null) return
        dismissing = true
        // The dialog is dismissed only in the animation's end action, so the view has faded out
        // and slid away before it goes.
        view.animate()
            .alpha(0f)
            .translationY(resources.getDimension(R.dimen.slide_fade_dialog_slide_distance))
            .setDuration(duration())
            .withEndAction { dismissAllowingStateLoss() }
            .start()
    }

    private fun duration() = resources.getInteger(R.integer.slide_fade_dialog_fade_duration).toLong()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Setting the flag here too covers dismissals not started by animationDismiss, so a later
        // animationDismiss call does not animate a closing view.
        dismissing = true
        callBack?.onDismiss()
    }
}
