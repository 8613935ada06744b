/*
 * Drops each received screen and emits null downstream, so the consumer learns only that an
 * emission happened.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * 住所の自動入力で使う、受け取った値を`null`として下流に流す[FlowCollector]
 */
internal class AutoFillAddressCollector(
    private val downstream: FlowCollector<Void?>
) : FlowCollector<Form2ViewModel.Screen> {
    override suspend fun emit(value: Form2ViewModel.Screen) {
        downstream.emit(null)
    }
}
