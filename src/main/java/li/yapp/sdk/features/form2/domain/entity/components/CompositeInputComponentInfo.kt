/*
 * Derives a composite's input state from its parts. Null parts and parts that are not input
 * components are dropped. The key and multipleSelection are fixed.
 */
package li.yapp.sdk.features.form2.domain.entity.components

/**
 * 複数の入力項目からなるコンポーネントの情報。値は[inputComponents]が持つ
 */
interface CompositeInputComponentInfo : InputComponentInfo {
    /**
     * 構成するコンポーネント (ないものは null)
     */
    val components: List<ComponentInfo?>

    val inputComponents: List<InputComponentInfo>
        get() = components.filterIsInstance<InputComponentInfo>()

    override val key: String
        get() = ""

    /**
     * all on an empty list is true, so a composite with no input parts counts as readonly.
     */
    override val readonly: Boolean
        get() = inputComponents.all { it.readonly }

    override val multipleSelection: Boolean
        get() = false
}
