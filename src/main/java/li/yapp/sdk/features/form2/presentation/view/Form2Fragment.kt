/*
 * Runs a form flow inside a child container, swapping list, input pager, confirm and complete
 * child fragments as the view model's screen LiveData changes, and leaving the form on exit.
 * onCreate passes the form id, read from the arguments, to the view model before any view exists.
 * onViewCreated binds the layout and sets up a blur overlay and progress tint. It then observes
 * appearance (colors and background image), state (spinner, blur overlay, error snackbars) and
 * screen (navigation). Back presses go to the view model, which changes the screen, and the screen
 * observer then pops or replaces child fragments.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import eightbitlab.com.blurview.RenderScriptBlur
import kotlin.math.max
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.extension.makeRequestErrorSnackbar
import li.yapp.sdk.core.presentation.extension.makeSnackbar
import li.yapp.sdk.databinding.FragmentForm2Binding
import li.yapp.sdk.features.form2.presentation.view.Form2ListFragment.Mode
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel.Screen
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel.State
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.binding.setTintColor
import li.yapp.sdk.view.fragment.YLRootFragment

@AndroidEntryPoint
class Form2Fragment : Hilt_Form2Fragment(R.layout.fragment_form2) {

    /**
     * newInstance stores the id under "id", the first key that formIdLazy checks.
     */
    companion object {
        @JvmStatic
        fun newInstance(id: String): Form2Fragment {
            return Form2Fragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
        }
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so async callbacks such as the image
     * target reach it only through safe calls and do nothing once the view is gone.
     */
    internal var binding: FragmentForm2Binding? = null

    val viewModel: Form2ViewModel by viewModels()
    /**
     * Tries the "id" argument first, then parses the "link" argument as YLLink JSON and takes the
     * last path segment of its href, so an href ending in "/forms/abc" gives "abc". It throws
     * IllegalStateException when neither gives a value. Being lazy, it reads the arguments on
     * first access, in onCreate.
     */
    private val formIdLazy: Lazy<String> = lazy {
        arguments?.getString("id")
            ?: arguments?.getString("link")?.let { json ->
                YLGsonUtil.gson().fromJson(json, YLLink::class.java)?._href?.let { href ->
                    Uri.parse(href).lastPathSegment
                }
            } ?: throw IllegalStateException()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned on every onCreate, including after recreation, so the view model gets the id
        // from the current arguments.
        viewModel.formId = formIdLazy.value

        activity?.onBackPressedDispatcher?.also { onBackPressedDispatcher ->
            val childFragmentManager = childFragmentManager
            // Starts enabled only if the child back stack already has entries, as when restored
            // child fragments come back with their stack.
            val callback = object : OnBackPressedCallback(childFragmentManager.backStackEntryCount > 0) {
                override fun handleOnBackPressed() {
                    // Asks the view model to go back instead of popping here; the screen observer
                    // below does the actual pop when the screen changes.
                    viewModel.moveToPrevScreen(false)
                }
            }
            // Keeps the callback in step with the child stack; at zero entries it is disabled, so
            // the back press falls through to other callbacks or the activity's default.
            childFragmentManager.addOnBackStackChangedListener {
                callback.isEnabled = childFragmentManager.backStackEntryCount > 0
            }
            // Registered with this fragment as lifecycle owner, so the dispatcher removes it when
            // the fragment is destroyed.
            onBackPressedDispatcher.addCallback(this, callback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FragmentForm2Binding.bind(requireView()).also { binding ->
            this.binding = binding
            // Lets data-binding expressions in the layout observe LiveData for the lifetime of the
            // view.
            binding.lifecycleOwner = viewLifecycleOwner
            binding.viewModel = viewModel

            // blur
            binding.progressBlur.run {
                // The blur overlay samples the whole fragment root, so it blurs everything drawn
                // beneath it while input values are sent.
                val rootView = view as ViewGroup
                setupWith(rootView).run {
                    setBlurAlgorithm(RenderScriptBlur(this@Form2Fragment.context))
                    setBlurRadius(3f)
                    setHasFixedTransformationMatrix(true)
                }
            }

            // default tint color
            val defaultProgressBarColor = YLApplication.getApplication()?.getColor("tableviewcell-text-color")
                ?: Color.WHITE
            binding.progressBarBlur.setTintColor(defaultProgressBarColor)
            binding.progressBar.setTintColor(defaultProgressBarColor)

            // appearance
            viewModel.appearance.observe(viewLifecycleOwner, Observer { appearance ->
                binding.appearance = appearance
                binding.progressBarBlur.setTintColor(appearance.progressBarColor)
                binding.progressBar.setTintColor(appearance.progressBarColor)
                // A null URL skips loading, leaving whatever background image was already shown.
                appearance.backgroundImageUrl?.also { backgroundImageUrl ->
                    loadBackgroundImage(backgroundImageUrl)
                }
            })

            // state
            view.run {
                // Each state change fades the visibility changes below instead of switching them
                // abruptly.
                viewModel.state.observe(viewLifecycleOwner, Observer { state ->
                    TransitionManager.beginDelayedTransition(binding.root as ViewGroup, Fade())

                    // The spinner shows only while the layout loads and the blur overlay only
                    // while input values are sent; every other state hides both.
                    binding.progressBar.visibility =
                        if (state == State.LayoutLoading) View.VISIBLE else View.GONE
                    binding.progressBlur.visibility =
                        if (state == State.InputValueSending) View.VISIBLE else View.GONE

                    // The layout error snackbar offers a retry that calls retryLoadingLayout.
                    if (state == State.LayoutLoadError) {
                        activity?.let { activity ->
                            activity.makeRequestErrorSnackbar(this@run) {
                                viewModel.retryLoadingLayout()
                            }?.show()
                        }
                    } else if (state is State.InputValueSendError) {
                        // An empty error message shows no snackbar at all.
                        if (state.errorMessage.isNotEmpty()) {
                            activity?.let { activity ->
                                activity.makeSnackbar(this@run, state.errorMessage, Snackbar.LENGTH_LONG)
                                    ?.show()
                            }
                        }
                    }
                })
            }

            // screen
            viewModel.screen.observe(viewLifecycleOwner, object : Observer<Screen> {

                // Seeded with the current value because LiveData delivers its latest value to a
                // new observer; a re-created view would otherwise navigate again to a screen whose
                // child fragment the fragment manager has already restored.
                private var currentScreen: Screen? = viewModel.screen.value

                override fun onChanged(newScreen: Screen) {
                    // Only the screen class is compared, so a new screen of the same kind with
                    // different data causes no transaction.
                    if (currentScreen?.javaClass == newScreen.javaClass) {
                        return
                    }

                    // Focus is cleared before leaving Input, so no field inside the outgoing pager
                    // keeps focus.
                    if (currentScreen is Screen.Input) {
                        // 入力画面を抜けるときにフォーカスをクリアする
                        this@Form2Fragment.view?.findFocus()?.clearFocus()
                    }

                    when (newScreen) {
                        is Screen.List -> {
                            // With a back stack entry, popping returns to the list that sits
                            // beneath the input pager; otherwise a fresh list-mode fragment
                            // replaces the container.
                            when (childFragmentManager.backStackEntryCount > 0) {
                                true -> childFragmentManager.popBackStack()
                                else -> beginTransaction(
                                    Form2ListFragment.newInstance(Mode.List, newScreen.appearance),
                                    Fade()
                                ).commit()
                            }
                        }
                        is Screen.Input -> {
                            beginTransaction(
                                Form2InputPagerFragment.newInstance(newScreen.appearance),
                                Fade()
                            ).run {
                                // An Input screen reached from another screen is added to the back
                                // stack, so a later List or Confirm pops back to it; an Input with
                                // no from screen replaces without a stack entry.
                                if (newScreen.from != null) {
                                    addToBackStack(null)
                                }
                                commit()
                            }
                        }
                        is Screen.Confirm -> {
                            // Confirm follows the same rule as List: pop back to the list
                            // underneath if one is stacked, otherwise replace with a fresh list
                            // fragment in Confirm mode.
                            when (childFragmentManager.backStackEntryCount >= 1) {
                                true -> {
                                    childFragmentManager.popBackStack()
                                }
                                else -> {
                                    beginTransaction(
                                        Form2ListFragment.newInstance(Mode.Confirm, newScreen.appearance),
                                        Fade()
                                    ).commit()
                                }
                            }
                        }
                        is Screen.Complete -> {
                            // The complete page slides in and gets no back stack entry, so back
                            // presses stay disabled unless earlier entries remain.
                            beginTransaction(
                                Form2CompleteFragment.newInstance(newScreen.page, newScreen.appearance),
                                Slide()
                            ).commit()
                        }
                        is Screen.Exit -> {
                            // Exit tries, in order: popping the parent root fragment's stack,
                            // popping this fragment's own stack, finishing any activity that is
                            // not YLMainActivity, or else staying put.
                            val parent = parentFragment
                            when {
                                (parent is YLRootFragment && 0 < parent.parentFragmentManager.backStackEntryCount) -> {
                                    parent.parentFragmentManager.popBackStack()
                                }
                                (0 < parentFragmentManager.backStackEntryCount) -> {
                                    parentFragmentManager.popBackStack()
                                }
                                (activity !is YLMainActivity) -> {
                                    activity?.finish()
                                }
                                else -> {
                                    // Stay
                                }
                            }
                            // After leaving, a non-empty nextScreenUrl is opened on the main
                            // activity as a redirect; an empty one ends the flow there.
                            newScreen.nextScreenUrl.let { nextScreenUrl ->
                                if (nextScreenUrl.isNotEmpty()) {
                                    YLApplication.getApplication()?.runOnMainActivity(YLApplication.MainActivityRunnable { ylMainActivity ->
                                        YLRedirectConfig.from(ylMainActivity, null).fakeEntry(nextScreenUrl).redirect()
                                    })
                                }
                            }
                        }
                    }
                    // Updated only after navigation, so the focus check above sees the screen
                    // being left.
                    currentScreen = newScreen
                }

                // Sets the enter transition before replace so the new child fragment animates in;
                // the transition is typed Any because Fragment.enterTransition accepts any object.
                private fun beginTransaction(fragment: Fragment, transition: Any): FragmentTransaction {
                    fragment.enterTransition = transition
                    return childFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, fragment)
                }
            })
        }
    }

    /**
     * Center-crops the image to the window's decor view. For a 1080x1920 decor and a 2000x2000
     * bitmap, scale = max(0.54, 0.96) = 0.96, the crop is 1125x2000 starting at x = 437, y = 0,
     * and the matrix scales it back by 0.96 to 1080x1920.
     */
    private fun loadBackgroundImage(uri: Uri) {
        YLGlideSupport.with(requireContext())
            .load(uri.toString(), object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    activity?.window?.decorView?.let { decor ->
                        if (decor.isLaidOut && !decor.isLayoutRequested) {
                            val scale = max(
                                decor.width.toFloat() / resource.width,
                                decor.height.toFloat() / resource.height
                            )
                            val width = (decor.width / scale).toInt()
                            val height = (decor.height / scale).toInt()

                            val bitmap = Bitmap.createBitmap(
                                resource,
                                (resource.width - width) / 2,
                                (resource.height - height) / 2,
                                width,
                                height
                            )

                            binding?.backgroundImage?.run {
                                setImageBitmap(bitmap)
                                imageMatrix = Matrix().apply {
                                    this.postScale(scale, scale)
                                }
                            }
                        } else {
                            // This one-shot listener removes itself at once, so later layout
                            // changes do not crop again.
                            decor.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    (v as View).also { view ->
                                        view.removeOnLayoutChangeListener(this)

                                        // Same crop as above, using the view's size after layout.
                                        val scale = max(
                                            view.width.toFloat() / resource.width,
                                            view.height.toFloat() / resource.height
                                        )
                                        val width = (view.width / scale).toInt()
                                        val height = (view.height / scale).toInt()

                                        val bitmap = Bitmap.createBitmap(
                                            resource,
                                            (resource.width - width) / 2,
                                            (resource.height - height) / 2,
                                            width,
                                            height
                                        )

                                        binding?.backgroundImage?.run {
                                            setImageBitmap(bitmap)
                                            imageMatrix = Matrix().apply {
                                                this.postScale(scale, scale)
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }
                }

                // Called when Glide releases the resource, so the view drops the bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {
                    binding?.backgroundImage?.setImageBitmap(null)
                }

                // A failed load is ignored, keeping the previous or empty background.
                override fun onLoadFailed(errorDrawable: Drawable?) = Unit
            })
    }
}
