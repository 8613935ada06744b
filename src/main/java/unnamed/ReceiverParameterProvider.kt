/*
 * Supplies a stored descriptor as a Function0, so it can be evaluated later. Ids 0 and 1 both
 * return the descriptor field cast to ReceiverParameterDescriptor, so a wrong type fails with
 * ClassCastException on invoke, not at construction.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor

// providerId selects which of the merged providers runs
class ReceiverParameterProvider(
        val providerId: Int,
        val descriptor: Any
) : Lambda<ReceiverParameterDescriptor>(0), Function0<ReceiverParameterDescriptor> {
    override fun invoke(): ReceiverParameterDescriptor {
        when (providerId) {
            0, 1 -> {
                return this.descriptor as ReceiverParameterDescriptor
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
