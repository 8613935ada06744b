/*
 * Checks that free-word searches are saved to the search history through the repository. search()
 * starts a search and waits until the view model's action is Search with the trimmed word.
 * histories() calls setup, waits for the focus request, reads the histories value and then
 * cancels. The expected history keeps each word once, newest first, leaves out blank input, and is
 * emptied by deleteAll.
 */
package li.yapp.sdk.features.ecconnect.presentation.viewmodel

import li.yapp.sdk.features.ecconnect.data.YLEcConnectFreeWordSearchRepository
import li.yapp.sdk.features.ecconnect.presentation.viewmodel.YLEcConnectFreeWordSearchViewModel.Action
import li.yapp.sdk.model.database.OrmaHandler
import li.yapp.sdk.waitForMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLEcConnectFreeWordSearchViewModelTest {

    private val repository = YLEcConnectFreeWordSearchRepository(OrmaHandler(RuntimeEnvironment.getApplication()))
    private val viewModel = YLEcConnectFreeWordSearchViewModel(repository)

    private fun await(what: String, done: () -> Boolean) =
        waitForMainLooper(rounds = 500, pauseMs = 10, failure = "timed out waiting for $what", done = done)

    /**
     * expected is the word the Search action should carry, which differs from the input when the
     * input has surrounding spaces.
     */
    private fun search(word: String, expected: String = word) {
        Thread.sleep(5)
        viewModel.startSearch(word)
        await("search $word") { viewModel.action.value == Action.Search(expected) }
    }

    private fun histories(): List<String>? {
        viewModel.setup("")
        await("histories") { viewModel.action.value == Action.RequestSearchTextFocus }
        // Cancels after reading, so the next setup call starts from the same point.
        return viewModel.histories.value.also { viewModel.onCancelClick() }
    }

    @Test
    fun searchedWordsAreSavedOnceListedNewestFirstAndCleared() {
        // The surrounding spaces are trimmed, both in the action and in what is saved.
        search("  shirt ", "shirt")
        search("shoes")
        search("hat")
        search("shirt")
        // A blank search yields an empty word and is expected to add nothing to the history.
        search("   ", "")
        // Searching shirt again moves it to the front instead of adding a second copy.
        assertEquals(listOf("shirt", "hat", "shoes"), histories())

        repository.deleteAll()
        // Polls through histories() until the list comes back empty.
        await("deleteAll") { histories()!!.isEmpty() }
    }
}
