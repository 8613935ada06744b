/*
 * Runs the login screen of the auth feature: it resets every display value in an activity-scoped
 * view model, binds the layout to it, and then changes screens by animating that model's alpha,
 * visibility and margin values. The view model drives screen changes through the LoginCallback
 * methods implemented here, each of which first drops focus and the keyboard. Every transition
 * fades one container out and another in over 200 ms, and only writes final visibilities, mode and
 * shouldBlock once its animation ends. The start-up animation fades the splash out and then slides
 * the form into place, assuming onViewCreated has already set the starting margins.
 */
package li.yapp.sdk.features_y4c.auth.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentAuthBinding
import li.yapp.sdk.features_y4c.auth.presentation.viewmodel.YLAuthViewModel
import unnamed.AuthFieldObserver

@AndroidEntryPoint
class YLAuthFragment : Hilt_YLAuthFragment(R.layout.fragment_auth), YLAuthViewModel.LoginCallback {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever no view exists;
     * the keyboard helpers then do nothing.
     */
    private var binding: FragmentAuthBinding? = null

    /**
     * Scoped to the activity, so this state outlives the fragment's view; onViewCreated resets it
     * all on each new view.
     */
    val viewModel: YLAuthViewModel by activityViewModels()

    /**
     * Moving focus to the container first takes it away from the text inputs, so no input keeps
     * focus after the keyboard is hidden.
     */
    override fun releaseFocus() {
        binding?.container?.requestFocus()
        hideSoftwareKeyboard()
    }

    override fun hideSoftwareKeyboard() {
        // Returns quietly when the fragment is detached or has no view, so callbacks that arrive
        // late do no harm.
        val context = context ?: return
        val binding = binding ?: return

        // The safe cast yields null when the service is unavailable, and then nothing is hidden.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.apply {
            // The keyboard is hidden against the window token of both the id and password inputs.
            hideSoftInputFromWindow(binding.idInput.windowToken, 0)
            hideSoftInputFromWindow(binding.passwordInput.windowToken, 0)
        }
    }

    /**
     * Cross-fades from the forget screen back to the login inputs. On completion it also resets
     * the send-mail form and its "complete" panel, so the forget screen opens fresh next time.
     */
    override fun showLogin() {
        releaseFocus()
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener {
                // A frame whose value is not a Float is skipped rather than failing.
                val progress = it.animatedValue as? Float ?: return@addUpdateListener
                viewModel.inputContainerAlpha.value = progress
                viewModel.forgetContainerAlpha.value = 1 - progress
            }
            addListener(object : AnimatorListenerAdapter() {
                // Visibility, mode and shouldBlock change only after the fade finishes, so the new
                // mode takes effect once the screen has fully switched.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    viewModel.forgetContainerVisibility.value = View.GONE
                    viewModel.sendMailContainerVisibility.value = View.VISIBLE
                    viewModel.sendMailContainerAlpha.value = 1f
                    viewModel.sendMailCompleteContainerVisibility.value = View.GONE
                    viewModel.sendMailCompleteContainerAlpha.value = 0f
                    viewModel.mode = YLAuthViewModel.Mode.LOGIN
                    viewModel.shouldBlock = false
                }
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // The incoming container is made visible at the start, otherwise its rising
                    // alpha would not be seen.
                    viewModel.inputContainerVisibility.value = View.VISIBLE
                }
            })
        }
        animator.start()
    }

    /**
     * The reverse of showLogin: inputs fade out while the forget container fades in, and the mode
     * becomes FORGET only at the end.
     */
    override fun showForgetIdPassword() {
        releaseFocus()
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as? Float ?: return@addUpdateListener
                viewModel.inputContainerAlpha.value = 1 - progress
                viewModel.forgetContainerAlpha.value = progress
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    viewModel.inputContainerVisibility.value = View.GONE
                    viewModel.mode = YLAuthViewModel.Mode.FORGET
                    viewModel.shouldBlock = false
                }

                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    viewModel.forgetContainerVisibility.value = View.VISIBLE
                }
            })
        }
        animator.start()
    }

    /**
     * Replaces the send-mail form with its completion panel. Mode is left unchanged, so the view
     * model stays in whatever mode it had before.
     */
    override fun showSendMailComplete() {
        releaseFocus()
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as? Float ?: return@addUpdateListener
                viewModel.sendMailContainerAlpha.value = 1 - progress
                viewModel.sendMailCompleteContainerAlpha.value = progress
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    viewModel.sendMailContainerVisibility.value = View.GONE
                    viewModel.shouldBlock = false
                }
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    viewModel.sendMailCompleteContainerVisibility.value = View.VISIBLE
                }
            })
        }
        animator.start()
    }

    override fun startInitAnimation() {
        // The splash waits 1000 ms, then fades out over 1000 ms while the input container fades
        // in.
        val splashAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            startDelay = 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as? Float ?: return@addUpdateListener
                viewModel.splashContainerAlpha.value = 1-progress
                viewModel.inputContainerAlpha.value = progress
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    viewModel.splashContainerVisibility.value = View.GONE
                }
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    viewModel.inputContainerVisibility.value = View.VISIBLE
                }
            })
        }
        val logoMarginTop = resources.getDimensionPixelSize(R.dimen.auth_logo_margin_top)
        // Always 0, since it subtracts the same dimension from itself; the logo therefore moves
        // from 0 to its full margin.
        val logoMarginTopOffset =
            resources.getDimensionPixelSize(R.dimen.auth_logo_margin_top) - logoMarginTop
        // Each offset is the element's final margin minus the logo's margin. These equal the
        // starting margins set in onViewCreated, so the slide begins without a jump.
        val idLabelMarginTopOffset =
            resources.getDimensionPixelSize(R.dimen.auth_id_label_margin_top) - logoMarginTop
        val idMarginTopOffset =
            resources.getDimensionPixelSize(R.dimen.auth_id_input_margin_top) - logoMarginTop
        val idUnderlineMarginTopOffset =
            resources.getDimensionPixelSize(R.dimen.auth_id_underline_margin_top) - logoMarginTop
        val passwordLabelMarginTopOffset =
            resources.getDimensionPixelSize(R.dimen.auth_password_label_margin_top) - logoMarginTop
        val passwordMarginTopOffset =
            resources.getDimensionPixelSize(R.dimen.auth_password_input_margin_top) - logoMarginTop
        val passwordUnderlineMarginTopOffset =
            resources.getDimensionPixelSize(R.dimen.auth_password_underline_margin_top) - logoMarginTop

        // Keeps the input fields invisible while the container fades in; they only appear near the
        // end of the slide.
        viewModel.inputAlpha.value = 0f
        // Adding the animated value, 0 up to logoMarginTop, to each offset ends every element at
        // its own dimension. For example, with a logo margin of 100 px and an id label dimension
        // of 150 px, the label moves from 50 to 150.
        val marginTopAnimator = ValueAnimator.ofFloat(0f, logoMarginTop.toFloat()).apply {
            duration = 1000
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as? Float ?: return@addUpdateListener
                // Fraction of the slide completed, from 0 to 1.
                val versus = value / logoMarginTop
                // The value is truncated to whole pixels before it is added to the offsets.
                val dp = value.toInt()

                viewModel.logoMarginTop.value = logoMarginTopOffset + dp
                viewModel.idLabelMarginTop.value = idLabelMarginTopOffset + dp
                viewModel.idInputMarginTop.value = idMarginTopOffset + dp
                viewModel.idUnderlineMarginTop.value = idUnderlineMarginTopOffset + dp
                viewModel.passwordLabelMarginTop.value = passwordLabelMarginTopOffset + dp
                viewModel.passwordInputMarginTop.value = passwordMarginTopOffset + dp
                viewModel.passwordUnderlineMarginTop.value = passwordUnderlineMarginTopOffset + dp
                // fade the inputs in during the last tenth of the movement
                if (versus >= 0.9f) {
                    // Maps 0.9–1.0 onto alpha 0–1; for example, versus 0.95 gives alpha 0.5.
                    viewModel.inputAlpha.value = (versus - 0.9f) * 10
                }
            }
        }
        val animatorSet = AnimatorSet().apply {
            // The slide starts only when the splash fade has ended, so the whole intro takes about
            // 3000 ms including the start delay.
            playSequentially(splashAnimator, marginTopAnimator)
        }
        animatorSet.start()
    }

    // ------------------------------------------------------------
    // overridden
    // ------------------------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Margins below are stored relative to the logo margin, matching the starting point of
        // startInitAnimation.
        val logoMarginTop = resources.getDimensionPixelSize(R.dimen.auth_logo_margin_top)

        // Each field's observer is given a distinct index (0 id, 1 password, 2 email) and this
        // fragment. The observers are tied to the view lifecycle, so they are registered again on
        // every new view.
        viewModel.inputId.observe(viewLifecycleOwner, AuthFieldObserver<String>(0, this))
        viewModel.inputPassword.observe(viewLifecycleOwner, AuthFieldObserver<String>(1, this))
        viewModel.inputEmail.observe(viewLifecycleOwner, AuthFieldObserver<String>(2, this))

        // 状態の初期化
        // splash
        viewModel.splashContainerVisibility.value = View.VISIBLE
        viewModel.splashContainerAlpha.value = 1.0f
        // inputContainer
        viewModel.inputContainerVisibility.value = View.GONE
        viewModel.inputContainerAlpha.value = 0.0f
        // logo
        viewModel.logoText.value = ""
        // Logo starts at margin 0, which is where the intro slide begins.
        viewModel.logoMarginTop.value = 0
        // id
        viewModel.idLabelMarginTop.value = resources.getDimensionPixelSize(R.dimen.auth_id_label_margin_top) - logoMarginTop
        viewModel.inputId.value = ""
        viewModel.idDeleteVisibility.value = View.GONE
        viewModel.idInputMarginTop.value = resources.getDimensionPixelSize(R.dimen.auth_id_input_margin_top) - logoMarginTop
        viewModel.idUnderlineMarginTop.value = resources.getDimensionPixelSize(R.dimen.auth_id_underline_margin_top) - logoMarginTop
        viewModel.idVisibility.value = View.VISIBLE
        // password
        viewModel.passwordLabelMarginTop.value = resources.getDimensionPixelSize(R.dimen.auth_password_label_margin_top) - logoMarginTop
        viewModel.inputPassword.value = ""
        viewModel.passwordDeleteVisibility.value = View.GONE
        viewModel.passwordInputMarginTop.value = resources.getDimensionPixelSize(R.dimen.auth_password_input_margin_top) - logoMarginTop
        viewModel.passwordUnderlineMarginTop.value = resources.getDimensionPixelSize(R.dimen.auth_password_underline_margin_top) - logoMarginTop
        viewModel.passwordVisibility.value = View.VISIBLE
        // login
        viewModel.loginButtonColor.value = 0
        viewModel.loginEnabled.value = false
        viewModel.inputAlpha.value = 0.0f
        // forget
        viewModel.forgetContainerVisibility.value = View.GONE
        viewModel.forgetContainerAlpha.value = 0.0f
        // sendMail
        viewModel.sendMailContainerVisibility.value = View.VISIBLE
        viewModel.sendMailContainerAlpha.value = 1.0f
        viewModel.inputEmail.value = ""
        viewModel.emailDeleteVisibility.value = View.GONE
        viewModel.sendEnabled.value = false
        viewModel.sendButtonColor.value = 0
        viewModel.sendMailCompleteContainerVisibility.value = View.GONE
        viewModel.sendMailCompleteContainerAlpha.value = 0.0f
        // loading
        viewModel.loadingVisibility.value = View.GONE
        // Mode is set directly here, not through an animation, because the screen starts on login.
        viewModel.mode = YLAuthViewModel.Mode.LOGIN
        viewModel.loginButtonTextColor.value = resources.getColor(R.color.auth_login_button_disabled_text, null)
        viewModel.sendButtonTextColor.value = resources.getColor(R.color.auth_login_button_disabled_text, null)
        // Lets the view model call the transition methods above; it is released in onDestroy, not
        // onDestroyView.
        viewModel.loginCallback = this

        // Binding happens only after every value is reset, so the layout's first render already
        // uses the initial state.
        val binding = FragmentAuthBinding.bind(view).apply {
            this.viewModel = this@YLAuthFragment.viewModel
            // Bindings are tied to viewLifecycleOwner, so they stop observing at onDestroyView.
            // The binding field is also cleared there.
            lifecycleOwner = viewLifecycleOwner
        }
        // Kept so releaseFocus and hideSoftwareKeyboard can reach the container and inputs.
        this.binding = binding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding with the view keeps destroyed views from being held, and makes the
        // keyboard helpers no-ops.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity-scoped view model outlives this fragment, so clearing the callback stops it
        // from holding or calling a destroyed fragment.
        viewModel.loginCallback = null
    }

    // ------------------------------------------------------------
    // static accessor
    // ------------------------------------------------------------
    companion object {
        /**
         * simpleName is nullable, so TAG is a String?.
         */
        val TAG = YLAuthFragment::class.simpleName
        fun newInstance(): YLAuthFragment = YLAuthFragment()
    }
}
