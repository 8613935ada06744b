/*
 * Error consumer for the switch decision: it reports false together with the throwable, so callers
 * get a definite no plus the cause.
 */
package li.yapp.sdk.support

import android.app.Activity
import io.reactivex.functions.Consumer
import li.yapp.sdk.model.gson.YLContributor

class YLBillingClientCompanionShouldSwitchAppInlinedLetLambda3<T>(
    val `$ylContributors`: List<YLContributor>,
    activity: Activity,
    val callback: (Boolean, Throwable?) -> Unit,
    purchaseKey: String
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        callback.invoke(false, e)
    }
}
