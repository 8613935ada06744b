/*
 * Passes search-bar history saves, a URL plus its keyword, straight to the injected
 * YLSearchBarHistoryRepository.
 */
package li.yapp.sdk.usecase.dialog

import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

class YLFreeLayoutUseCase(
    val searchBarHistoryRepository : YLSearchBarHistoryRepository
) {

    companion object {
        private val TAG: String = YLFreeLayoutUseCase::class.java.simpleName
    }

    /**
     * 検索履歴の保存
     */
    fun saveHistory(url: String, keyword: String) {
        // Runs synchronously on the caller's thread.
        searchBarHistoryRepository.save(url, keyword)
    }

}
