/*
 * Decides whether to switch apps once the purchase check finishes, and reports the answer through
 * callback with a null error.
 */
package li.yapp.sdk.support

import android.app.Activity
import io.reactivex.functions.Consumer
import li.yapp.sdk.model.gson.YLContributor

class YLBillingClientCompanionShouldSwitchAppInlinedLetLambda2<T>(
    val `$ylContributors`: List<YLContributor>,
    activity: Activity,
    val callback: (Boolean, Throwable?) -> Unit,
    val purchaseKey: String
) : Consumer<Boolean> {
    override fun accept(isPurchased: Boolean) {
        if (isPurchased) {
            // 購入済みの場合は切り替えない
            callback.invoke(false, null)
        } else {
            var isEnabledApp = false
            for (contributor: YLContributor in `$ylContributors`) {
                // 名前が空の contributor は対象外
                if (contributor.name == null || contributor.name!!.isEmpty()) {
                } else {
                    // A contributor counts when its name is non-empty and its uri contains
                    // purchaseKey as a substring; a null uri never counts. The loop does not stop
                    // early, so any one match among all contributors yields true.
                    if (contributor.uri?.contains(purchaseKey) == true) {
                        isEnabledApp = true
                    }
                }
            }
            callback.invoke(isEnabledApp, null)
        }
    }
}
