/*
 * Reloads auth data by requesting content with an empty query map, then converts the returned JSON
 * into an AuthData entity through AuthJSONMapper.
 */
package li.yapp.sdk.features_y4c.auth.data

import li.yapp.sdk.core.domain.util.DataResult
import li.yapp.sdk.features_y4c.auth.data.api.mapper.AuthJSONMapper
import li.yapp.sdk.features_y4c.auth.domain.entity.AuthData

class YLAuthRepository(
    private val remoteDataSource: YLAuthRemoteDataSource,
    private val authJSONMapper: AuthJSONMapper
) {
    suspend fun reloadData(): DataResult<AuthData> {
        return when (val result = remoteDataSource.requestContent(mapOf())) {
            is DataResult.Success -> {
                // Mapping runs outside the data source's try block, so an exception from
                // mapToEntity reaches the caller instead of becoming a Failure.
                DataResult.Success(authJSONMapper.mapToEntity(result.data))
            }
            is DataResult.Failure -> {
                // The original throwable is passed through unchanged.
                DataResult.Failure(throwable = result.throwable)
            }
        }
    }
}
