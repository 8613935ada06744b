/*
 * Passes a price string typed in the search list to the fragment's view model as one bound of the
 * price filter, chosen by setterId. The owner is cast to the search list lambda on each call.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectSearchFragmentSearchListLambda1

// setterId 0 sets the minimum price, 1 the maximum price
class PriceParamSetter(
        val setterId: Int,
        val owner: Any
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(price: String): Unit {
        when (setterId) {
            0 -> {
                (this.owner as YLEcConnectSearchFragmentSearchListLambda1).fragment.viewModel.setPriceParam(price, true)
            }
            1 -> {
                (this.owner as YLEcConnectSearchFragmentSearchListLambda1).fragment.viewModel.setPriceParam(price, false)
            }
            else -> {
                // Any setterId other than 0 or 1 throws NullPointerException, so only those two
                // values are usable.
                throw NullPointerException()
            }
        }
        return
    }
}
