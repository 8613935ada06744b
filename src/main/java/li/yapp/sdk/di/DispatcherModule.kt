/*
 * Supplies Dispatchers.IO to the graph under the IoDispatcher qualifier, for injected blocking
 * work.
 */
package li.yapp.sdk.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
class DispatcherModule {
    @IoDispatcher
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
