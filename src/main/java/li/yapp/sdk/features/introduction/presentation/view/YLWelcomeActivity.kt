/*
 * Hosts the onboarding flow. The start intent carries the links as Gson JSON plus two flags, which
 * are decoded lazily and passed to the view model in onCreate. Each screen the view model emits
 * becomes a fragment swapped into the content container: a Web screen gives a web fragment, a
 * Native screen gives a router-resolved fragment, and EndOfScreen leaves the activity. finish() is
 * redirected to the view model, so only returnToMainActivity actually closes the activity.
 */
package li.yapp.sdk.features.introduction.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.snackbar.Snackbar
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.AndroidEntryPoint

import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget
import li.yapp.sdk.core.presentation.extension.makeNetworkWarningSnackbar
import li.yapp.sdk.databinding.ActivityWelcomeBinding
import li.yapp.sdk.features.introduction.presentation.viewmodel.WelcomeActivityViewModel
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil

/**
 * オンボーディングを表示するActivity
 */
@AndroidEntryPoint
internal class YLWelcomeActivity : Hilt_YLWelcomeActivity() {

    companion object {

        private const val BUNDLE_KEY_AVAILABLE_LINKS = "BUNDLE_KEY_AVAILABLE_LINKS"
        private const val BUNDLE_KEY_SKIP_LOADED_LINK = "BUNDLE_KEY_SKIP_LOADED_LINK"
        private const val BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED =
            "BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED"

        /**
         * チュートリアルを表示するIntentを作成
         * @param packageContext パッケージのコンテキスト
         * @param links プロダクトデータのlinks
         * @param skipLoadedLink 既に表示されたリンクをスキップするか否か
         */
        fun createStartIntent(
            packageContext: Context,
            links: List<YLLink> = listOf(),
            skipLoadedLink: Boolean = false,
            showIntroAfterAppLaunched: Boolean = false
        ): Intent {
            // The list travels as a single JSON string extra, and the links property reads it back
            // with a matching TypeToken.
            return Intent(packageContext, YLWelcomeActivity::class.java).apply {
                putExtra(BUNDLE_KEY_AVAILABLE_LINKS, YLGsonUtil.gson().toJson(links))
                putExtra(BUNDLE_KEY_SKIP_LOADED_LINK, skipLoadedLink)
                putExtra(BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED, showIntroAfterAppLaunched)
            }
        }
    }

    @Suppress("BooleanMethodIsAlwaysInverted")
    val alreadyMainActivityLaunched: Boolean by lazy {
        intent.getBooleanExtra(BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED, false)
    }

    private val links: List<YLLink> by lazy {
        if (intent.hasExtra(BUNDLE_KEY_AVAILABLE_LINKS)) {
            // The anonymous TypeToken subclass keeps the List<YLLink> element type, which erasure
            // would otherwise lose.
            val typeToken = object : TypeToken<List<YLLink>>() {}
            YLGsonUtil.gson()
                .fromJson(
                    intent.getStringExtra(BUNDLE_KEY_AVAILABLE_LINKS),
                    typeToken.type
                )
        } else {
            listOf()
        }
    }

    private val skipLoadedLinks: Boolean by lazy {
        intent.getBooleanExtra(BUNDLE_KEY_SKIP_LOADED_LINK, false)
    }

    private val viewModel: WelcomeActivityViewModel by viewModels()

    private lateinit var binding: ActivityWelcomeBinding

    /**
     * Any finish() call advances the flow through the view model instead of closing. Closing
     * happens only through super.finish() in returnToMainActivity.
     */
    override fun finish() {
        moveNextScreen()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun moveNextScreen() {
        viewModel.moveNextScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model receives the decoded links and skip flag before the screen observer is
        // registered below.
        viewModel.setup(links, skipLoadedLinks)
        binding = DataBindingUtil.setContentView<ActivityWelcomeBinding>(this, R.layout.activity_welcome)
        viewModel.screen.observe(this) { screen ->
            when (screen) {
                is WelcomeActivityViewModel.Screen.Web -> {
                    YLWelcomeWebFragment.createInstance(screen.pageLinks).replaceTo()
                }
                is WelcomeActivityViewModel.Screen.Native -> {
                    val fragmentClassWithArgument =
                        YLRouter.getFragmentClassWithArgument(this, screen.linkUrl)
                    // If the router finds no fragment class for the URL, the chain ends at null
                    // and the current fragment stays in place.
                    fragmentClassWithArgument?.first
                        ?.let {
                            supportFragmentManager.fragmentFactory
                                .instantiate(classLoader, it.name)
                        }
                        ?.also {
                            it.arguments = (fragmentClassWithArgument.second ?: Bundle()).apply {
                                // The fragment receives the router's bundle, or an empty one, plus
                                // a link extra: the first link of a fake entry built from the URL,
                                // serialized as JSON.
                                putString("link", YLGsonUtil.gson().toJson(YLCommonEntry.makeFakeEntry(screen.linkUrl).link[0]))
                            }
                        }
                        ?.replaceTo()
                }
                WelcomeActivityViewModel.Screen.EndOfScreen -> {
                    returnToMainActivity()
                }
                null -> {}
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // タブバーの警告フラグが立っている場合、再起動を促すSnackbarを表示
        (application as? YLApplication)?.let {
            if (it.isTabbarWarning) {
                // The flag is cleared before showing, so the snackbar appears once per warning
                // rather than on every resume.
                it.isTabbarWarning = false
                // Declared first so the listener lambda can dismiss the snackbar it belongs to.
                var snackbar: Snackbar? = null
                snackbar = makeNetworkWarningSnackbar(
                    application = it,
                    view = binding.root,
                    target = SnackbarWarningTarget.TAB_BAR,
                    listener = {
                        YLRouter.restartApp(this)
                        snackbar?.dismiss()
                    }
                )
                snackbar?.show()
            }
        }
    }

    private fun Fragment.replaceTo() {
        // Replaces whatever fragment is in content_fragment. With no addToBackStack, earlier
        // screens are not kept.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content_fragment, this)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    /**
     * オンボーディング終了時にメイン画面へ遷移
     */
    fun returnToMainActivity(uri: Uri? = null) {
        // A given uri becomes the data of this activity's intent, which is then passed on when
        // building the main activity intent.
        if (!alreadyMainActivityLaunched) {
            uri?.let {
                if (intent != null) {
                    intent.data = it
                }
            }
            startActivity(YLSplashActivity.createMainActivityIntent(this, intent, true))
        }
        // super.finish() is needed because the overridden finish() only moves to the next screen.
        super.finish()
    }

    // 戻るボタンでは何もしない
    override fun onBackPressed() {}

}
