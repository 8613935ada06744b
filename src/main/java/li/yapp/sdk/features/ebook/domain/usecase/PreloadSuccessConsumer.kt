/*
 * Success callback for each finished page preload download emitted by the preload stream.
 */
package li.yapp.sdk.features.ebook.domain.usecase

import io.reactivex.functions.Consumer

object PreloadSuccessConsumer : Consumer<Any> {
    override fun accept(t: Any?) {
        val tag = YLBookReaderUseCase.TAG
        val message = "conplete $t"
    }
}
