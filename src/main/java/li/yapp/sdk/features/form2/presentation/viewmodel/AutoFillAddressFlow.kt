/*
 * Wraps a screen flow as a flow of nulls: collecting it collects the upstream through a collector
 * that replaces each screen with null.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 住所の自動入力で使う、上流の値を`null`に変換する[Flow]のラッパー
 */
internal class AutoFillAddressFlow(
    private val upstream: Flow<Form2ViewModel.Screen>
) : Flow<Void?> {
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<Void?>) {
        upstream.collect(AutoFillAddressCollector(collector))
    }
}
