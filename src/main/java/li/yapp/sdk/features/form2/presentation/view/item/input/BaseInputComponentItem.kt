/*
 * Base for input rows. The final bind(viewBinding, position) stores the bound root view and then
 * calls the subclass's bind(viewBinding), so requestFocus reaches the row only while it is bound,
 * and unbind clears that reference.
 */
package li.yapp.sdk.features.form2.presentation.view.item.input

import android.view.View
import androidx.databinding.ViewDataBinding
import com.xwray.groupie.databinding.GroupieViewHolder
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo

/**
 * 入力フォーム項目のアイテム
 */
abstract class BaseInputComponentItem<T: ViewDataBinding> constructor(
    open val inputInfo: InputComponentInfo
): BaseComponentItem<T>(inputInfo) {

    val readonly: Boolean
    val target: InputComponentInfo
    open val hasKeyboardInput = true
    /**
     * Set by the owner before bind. InputNameComponentItem sets it on each nested field so that
     * focus can move on.
     */
    var hasNextInputComponent = false
    var rootView: View? = null

    init {
        readonly = inputInfo.readonly
        target = inputInfo
    }

    /**
     * サブクラスでのバインド
     */
    abstract fun bind(viewBinding: T)

    /**
     * It is final so that no subclass can skip recording rootView before its own binding runs.
     */
    final override fun bind(viewBinding: T, position: Int) {
        rootView = viewBinding.root
        bind(viewBinding)
    }

    open fun requestFocus() {
        rootView?.requestFocus()
    }

    override fun unbind(viewHolder: GroupieViewHolder<T>) {
        super.unbind(viewHolder)
        // Dropping the recycled view makes requestFocus do nothing until the next bind.
        rootView = null
    }
}
