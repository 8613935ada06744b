/*
 * Presents the state flow filtered down to LayoutLoading states: each collect call runs an
 * upstream collection through a new LayoutLoadingCollector wrapping the caller's collector.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * `Form2ViewModel.state`の値が`LayoutLoading`のときのみを返す[Flow]のラッパー
 */
internal class LayoutLoadingFlow(
    private val upstream: Flow<Form2ViewModel.State>
) : Flow<Form2ViewModel.State> {
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<Form2ViewModel.State>) {
        upstream.collect(LayoutLoadingCollector(collector))
    }
}
