/*
 * Whenever the observed message set changes, ignores the new set itself and rebuilds the
 * mediator's list by calling the transform.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * エラーメッセージの`Set`の更新時に[target]の値を再計算するオブザーバー
 *
 * @param target 再計算した値を設定する[MediatorLiveData]
 * @param transform ライブデータの値を変換する[Function0]のインスタンス
 */
internal class MessageSetObserver(
    private val target: MediatorLiveData<List<String>>,
    private val transform: () -> List<String>
) : Observer<Set<String>> {
    override fun onChanged(value: Set<String>) {
        // The LiveData value setter must be called on the main thread.
        target.value = transform.invoke()
    }
}
