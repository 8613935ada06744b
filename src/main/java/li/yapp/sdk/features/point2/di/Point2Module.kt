/*
 * Creates YLPointCardRepository from a Context. The cache root comes from tmpCacheDir, and density
 * is read once and fixed for the repository's lifetime.
 */
package li.yapp.sdk.features.point2.di

import android.content.Context
import li.yapp.sdk.core.presentation.extension.tmpCacheDir
import li.yapp.sdk.features.point2.data.YLPointCardRepository
import li.yapp.sdk.model.api.YLService

class Point2Module {

    fun repository(
        context: Context,
        service: YLService
    ): YLPointCardRepository {
        val cacheRootDir = context.tmpCacheDir
        val density = context.resources.displayMetrics.density

        return YLPointCardRepository(
            service = service,
            cacheRootDir = cacheRootDir,
            density = density
        )
    }
}
