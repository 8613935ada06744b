/*
 * Forwards only LayoutLoading states to the downstream collector and silently drops every other
 * state, so downstream sees a filtered view of the state flow.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * `Form2ViewModel.state`の値が`LayoutLoading`のときのみ下流に流すコレクター
 */
internal class LayoutLoadingCollector(
    private val downstream: FlowCollector<Form2ViewModel.State>
) : FlowCollector<Form2ViewModel.State> {
    override suspend fun emit(value: Form2ViewModel.State) {
        when (value) {
            is Form2ViewModel.State.LayoutLoading -> {
                downstream.emit(value)
            }
            else -> {
                return
            }
        }
    }
}
