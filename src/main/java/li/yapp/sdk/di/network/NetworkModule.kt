/*
 * Puts YLService into the dependency graph, built by YLRetrofitModule from the Application; the
 * binding carries no scope annotation.
 */
package li.yapp.sdk.di.network

import android.app.Application
import dagger.Module
import dagger.Provides
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.api.YLService

@Module
class NetworkModule {
    @Provides
    fun service(application: Application): YLService = YLRetrofitModule.provideYLService(application)
}
