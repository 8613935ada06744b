/*
 * Joins the error messages currently held by several LiveData into one list, rebuilt on each
 * invoke.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 各ライブデータが持つエラーメッセージの`Set<String>`を[List.flatten]で1つのリストにまとめるラッパー
 *
 * @param messageLiveDataList 値として`Set<String>`をもつライブデータのリスト
 */
internal class ComponentErrorMessages(
    private val messageLiveDataList: List<MutableLiveData<Set<String>>>
) : Function0<List<String>> {
    override fun invoke(): List<String> {
        // LiveData with no value yet are skipped; sets {a} and {b, c} flatten to one list of three
        // messages.
        return messageLiveDataList.mapNotNull {
            it.value
        }.flatten()
    }
}
