/*
 * Receives the Marketing Cloud SDK's initialization result and logs it by status ordinal, with
 * ordinal 2 logged as an error together with the unrecoverable exception.
 */
package li.yapp.sdk.support

import android.util.Log
import com.google.android.gms.common.GoogleApiAvailability
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MarketingCloudSdk

internal object YLMarketingCloudInitializationListener : MarketingCloudSdk.InitializationListener {
    override fun complete(status: InitializationStatus) {
        Log.d("YLMarketingCloud", "[initialize][complete] status=$status")
        // 初期化結果の状態ごとに処理する（2は初期化失敗）
        when (status.status().ordinal) {
            0 -> Log.d("YLMarketingCloud", "[initialize][complete] Marketing Cloud is ready for use.")

            2 ->
                Log.e("YLMarketingCloud",
                    "[initialize][complete] Marketing Cloud failed to initialize.  Status: $status", status.unrecoverableException())

            1 -> if (status.locationsError()) {
                GoogleApiAvailability.getInstance().isUserResolvableError(status.playServicesStatus())
            } else {
                status.messagingPermissionError()
            }
        }
    }
}
