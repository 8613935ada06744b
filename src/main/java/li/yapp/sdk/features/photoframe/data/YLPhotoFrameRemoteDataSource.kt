/*
 * Fetches the photo-frame layout through the service in a coroutine and publishes the latest
 * outcome as a flow of feed results. Every requestLayout call writes into one shared state flow.
 * Collectors see only non-null states, with each success mapped to its feed. A new success
 * replaces the cached layout only when its signature differs.
 */
package li.yapp.sdk.features.photoframe.data

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import li.yapp.sdk.features.photoframe.data.api.YLPhotoFrameJSON
import li.yapp.sdk.model.api.YLService

class YLPhotoFrameRemoteDataSource(
    private val service: YLService,
    private val externalScope: CoroutineScope
) {
    companion object {
        @JvmStatic
        private val TAG = javaClass.simpleName
    }

    /**
     * Launched requests run in GlobalScope, so they are not cancelled with any caller.
     */
    constructor(
        service: YLService
    ) : this(
        service = service,
        externalScope = GlobalScope
    )


    /**
     * Starts as null, meaning no request has completed yet.
     */
    private val layoutState = MutableStateFlow<Result<YLPhotoFrameJSON>?>(null)

    /**
     * filterNotNull keeps collectors silent until the first request finishes; fold keeps the
     * exception and swaps a layout for its feed.
     */
    val photoFrameData: Flow<Result<YLPhotoFrameJSON.Feed>> = layoutState.filterNotNull().map { result ->
        result.fold(
            onSuccess = {
                Result.success(it.feed)
            },
            onFailure = {
                Result.failure(it)
            }
        )
    }

    fun requestLayout(url: String) {
        externalScope.launch {
            val result = runCatching { service.requestPhotoFrameLayout(url = url) }
            if (result.isSuccess) {
                val response = result.getOrThrow()
                // A cached failure gives null here, so the next success is published even with an
                // unchanged signature.
                val currentJson = layoutState.value?.getOrNull()
                // Only publish the layout when nothing is cached yet or its signature changed
                if (currentJson == null || currentJson.signature() != response.signature()) {
                    layoutState.value = Result.success(response)
                }
            }

            if (result.isFailure) {
                // The !! cannot throw, since isFailure guarantees an exception; every failure
                // overwrites the cached layout.
                layoutState.value = Result.failure(result.exceptionOrNull()!!)
            }
        }
    }
}
