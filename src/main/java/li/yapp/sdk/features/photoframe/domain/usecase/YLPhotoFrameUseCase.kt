/*
 * Maps each repository result to the screen's data as it is emitted, leaving failures as they are.
 * A missing id, title, image source or summary becomes an empty string, and an entry without
 * analytics gets a new empty event, while a missing screen name stays null. requestPhotoFrameData
 * only starts a load; its outcome arrives through photoFrameData.
 */
package li.yapp.sdk.features.photoframe.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import li.yapp.sdk.features.photoframe.data.YLPhotoFrameRepository
import li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameCell
import li.yapp.sdk.features.photoframe.domain.entity.YLPhotoFrameData
import li.yapp.sdk.model.gson.YLAnalyticsEvent

/**
 * Turns the photo frame layout into the frames the screen lists; failures pass through.
 */
class YLPhotoFrameUseCase(private val repository: YLPhotoFrameRepository) {

    val photoFrameData: Flow<Result<YLPhotoFrameData>> = repository.photoFrameData.map { result ->
        result.map { feed ->
            YLPhotoFrameData(
                id = feed.id.orEmpty(),
                screenName = feed.analytics?.screenName,
                cells = feed.entry.map { entry ->
                    YLPhotoFrameCell(
                        title = entry.title.orEmpty(),
                        url = entry.content?._src.orEmpty(),
                        shareMessage = entry.summary.orEmpty(),
                        analytics = entry.analytics ?: YLAnalyticsEvent()
                    )
                }
            )
        }
    }

    fun requestPhotoFrameData(url: String) {
        repository.requestPhotoFrameJson(url)
    }
}
