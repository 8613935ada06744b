/*
 * Flat-map step keyed on the connection flag. When connected it delegates to
 * client.queryPurchases(); otherwise it returns a Single that fails with the localized
 * purchase-error exception.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.Purchase
import io.reactivex.Single
import io.reactivex.functions.Function

class YLBillingClientQueryAlreadyPurchased1 constructor(
    val client: YLBillingClient
):
    Function<Boolean, Single<Map<String, Purchase.PurchasesResult>>> {

    override fun apply(serviceConnected: Boolean): Single<Map<String, Purchase.PurchasesResult>> {
        return if (serviceConnected)
            client.queryPurchases()
        else
            Single.create<Map<String, Purchase.PurchasesResult>>(YLBillingClientQueryAlreadyPurchased11(this))
    }
}
