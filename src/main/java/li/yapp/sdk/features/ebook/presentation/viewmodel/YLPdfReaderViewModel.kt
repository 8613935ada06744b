package li.yapp.sdk.features.ebook.presentation.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features.ebook.domain.entity.YLPdfData
import li.yapp.sdk.features.ebook.domain.usecase.YLPdfReaderUseCase

internal class YLPdfReaderViewModel(
    application: Application,
    private val useCase: YLPdfReaderUseCase,
) : AndroidViewModel(application) {

    /**
     * Starts at Prepared, moves to Loading on each loadData call, then ends at Loaded or Error.
     */
    sealed class State {
        object Prepared : State()
        object Loading : State()
        data class Loaded(val data: YLPdfData) : State()
        data class Error(val throwable: Throwable) : State()
    }

    private val mutableState = MutableStateFlow<State>(State.Prepared)
    val state: StateFlow<State> = mutableState

    fun loadData(url: String) {
        viewModelScope.launch {
            // Set before the suspending request, so collectors see Loading while it runs.
            mutableState.value = State.Loading
            mutableState.value = useCase.requestBookPages(url).let {
                when (it) {
                    is DataResult.Success -> {
                        // Screen tracking is sent only on success, before the Loaded state is
                        // published.
                        it.data.also { data ->
                            YLAnalytics.sendScreenTrackingForBookReader(
                                getApplication(),
                                data.title,
                                data.id
                            )
                        }
                            .let { State.Loaded(it) }
                    }
                    is DataResult.Failure -> {
                        // Failures are not thrown; they surface as the Error state that carries
                        // the throwable.
                        State.Error(it.throwable)
                    }
                }
            }
        }
    }

}
