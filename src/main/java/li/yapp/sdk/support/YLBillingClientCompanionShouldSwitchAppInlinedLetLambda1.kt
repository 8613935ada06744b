/*
 * Predicate over SKUs: a SKU passes when some contributor's name equals it exactly, and the scan
 * stops at the first match. An empty contributor list rejects every SKU.
 */
package li.yapp.sdk.support

import android.app.Activity
import io.reactivex.functions.Predicate
import li.yapp.sdk.model.gson.YLContributor

class YLBillingClientCompanionShouldSwitchAppInlinedLetLambda1<T>(
    val `$ylContributors`: List<YLContributor>,
    activity: Activity,
    val callback: (Boolean, Throwable?) -> Unit,
    purchaseKey: String
) : Predicate<String> {
    override fun test(sku: String): Boolean {
        var isEnabledApp = false
        // contributor 名と SKU が一致するものがあるかを確認する
        for (contributor: YLContributor in `$ylContributors`) {
            // Comparison is case-sensitive string equality, and a null name never matches.
            if (contributor.name == sku) {
                isEnabledApp = true
                break
            }
        }
        return isEnabledApp
    }
}
