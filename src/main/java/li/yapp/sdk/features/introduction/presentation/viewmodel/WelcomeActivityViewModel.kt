/*
 * Holds the welcome flow as an ordered list of screens and exposes the current one through
 * LiveData. setup builds that list from the given links or, when none are given, from links of the
 * tabbar JSON that the application fetches. WelcomeUseCase filters the links first. Consecutive
 * HTML links are then grouped into one Web screen, and each JSON link becomes a Native screen.
 * moveNextScreen marks a finished native screen as loaded and advances, ending with EndOfScreen.
 */
package li.yapp.sdk.features.introduction.presentation.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

internal class WelcomeActivityViewModel(application: Application) :
    AndroidViewModel(application),
    LifecycleObserver {

    private val welcomeUseCase = WelcomeUseCase()

    /**
     * Starts null and stays null until buildScreens runs; it is set to null again if filtering
     * leaves no screens.
     */
    private val screenData = MutableLiveData<Screen?>(null)

    val screen: LiveData<Screen?> get() = screenData

    private val screens = mutableListOf<Screen>()

    /**
     * Stays at -1 until screens are built; after that it is the index of the screen held in
     * screenData.
     */
    private var currentIndex: Int = -1

    fun setup(
        screenLinks: List<YLLink>? = null,
        skipLoadedLinks: Boolean = true
    ) {
        // An empty list also takes this asynchronous path, so screen stays null until the callback
        // builds the screens.
        if (screenLinks.isNullOrEmpty()) {
            val application = getApplication<Application>() as YLApplication
            application.getAndSetupTabbarJSON(object : YLApplication.OnRetrieveTabbarJSONListener {
                override fun onRetrieve(json: YLTabbarJSON) {
                    buildScreens(json.component1().link, skipLoadedLinks)
                }
            })
            return
        }

        // NOTE: Build the list of screen to be displayed
        buildScreens(screenLinks, skipLoadedLinks)
    }

    fun moveNextScreen() {
        val screenBeforeMove = screen.value
        // Only native screens are recorded here; the web fragment's client records web pages one
        // by one.
        if (screenBeforeMove is Screen.Native) {
            welcomeUseCase.addLoadedLink(getApplication(), screenBeforeMove.linkUrl)
        }

        // Example: with two screens at index 0, two calls show screens[1] and then EndOfScreen;
        // any further call emits EndOfScreen again.
        currentIndex += 1
        if (currentIndex < screens.size) {
            screenData.value = screens[currentIndex]
        } else {
            screenData.value = Screen.EndOfScreen
        }
    }

    private fun buildScreens(
        links: List<YLLink>,
        skipLoadedLinks: Boolean,
    ) {
        val filteredLinks = welcomeUseCase.filterUnloadedLinks(
            getApplication(),
            links,
            skipLoadedLinks
        )
        val result = mutableListOf<Screen>()
        var webLinks = mutableListOf<YLLink>()
        for (link in filteredLinks) {
            // Links whose type is null or any other value are dropped.
            when(link._type ?: continue) {
                "text/html" -> {
                    webLinks.add(link)
                }
                "application/json" -> {
                    // Example: html A, html B, json C, html D yields Web[A,B], Native(C), Web[D].
                    if (webLinks.isNotEmpty()) {
                        result.add(Screen.Web(webLinks.toList()))
                        webLinks = mutableListOf()
                    }
                    result.add(Screen.Native(link._href))
                }
                else -> continue
            }
        }
        if (webLinks.isNotEmpty()) {
            result.add(Screen.Web(webLinks.toList()))
        }

        // Appends rather than replaces, so a second setup adds to the old screens while
        // currentIndex resets to 0.
        screens.addAll(result)
        screenData.value = result.firstOrNull()
        currentIndex = 0
    }

    /**
     * Native carries one JSON link href, Web carries a run of HTML links, and EndOfScreen marks
     * that the list is used up.
     */
    sealed class Screen {
        data class Native(
            val linkUrl: String,
        ) : Screen()

        data class Web(
            val pageLinks: List<YLLink>,
        ) : Screen()

        object EndOfScreen : Screen()
    }

}
