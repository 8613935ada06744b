/*
 * Turns bio JSON entries into cell models through YLBioEntityParser, and passes itself as the
 * callback for all four cell types. Each cell event is forwarded to the host's Callback. A
 * redirect from a search entry also stores a search-history entry through the use case. Factory
 * builds the ViewModel reflectively with the use case and callback, because the default factory
 * only calls no-argument constructors.
 */
package li.yapp.sdk.features.freelayout.view.dialog

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.features.freelayout.data.YLBioCarouselCell
import li.yapp.sdk.features.freelayout.data.YLBioCell
import li.yapp.sdk.features.freelayout.data.YLBioDividedCell
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser
import li.yapp.sdk.features.freelayout.data.YLBioNormalCell
import li.yapp.sdk.features.freelayout.data.YLBioSearchBarCell
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.usecase.dialog.YLFreeLayoutUseCase

class YLFreeLayoutViewModel(
    private val useCase: YLFreeLayoutUseCase,
    private val callback: Callback
) : ViewModel(),
    YLBioNormalCell.YLBioNormalViewModelCallback,
    YLBioDividedCell.YLBioDividedViewModelCallback,
    YLBioSearchBarCell.YLBioSearchBarViewModelCallback,
    YLBioCarouselCell.YLBioCarouselViewModelCallback
{
    companion object {
        private val TAG: String = YLFreeLayoutViewModel::class.java.simpleName
    }

    // This factory supplies the constructor arguments that ViewModelProvider cannot provide by
    // itself.
    class Factory(
        private val useCase: YLFreeLayoutUseCase,
        private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val TAG: String = YLFreeLayoutViewModel.Factory::class.java.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only YLFreeLayoutViewModel or its subclasses go through the reflective path. Other
            // classes fall back to the no-argument creation at the end.
            if (YLFreeLayoutViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    // The class must declare a public constructor taking (YLFreeLayoutUseCase,
                    // Callback). Every reflection failure is rethrown as a RuntimeException that
                    // names the class.
                    return modelClass.getConstructor(YLFreeLayoutUseCase::class.java, Callback::class.java)
                        .newInstance(useCase, callback)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            }
            return super.create(modelClass)
        }
    }

    // The host implements these methods to act on navigation, keyboard and history-tap events
    // coming from cells.
    interface Callback {
        fun redirect(link: YLLink)
        fun hideSoftwareKeyboard(searchView: View)
        fun historyItemClick()
    }

    fun makeCells(context: Context, entryList: List<YLBioJSON.Entry>): List<YLBioCell> {
        // The search-history repository is passed along so that search-bar cells can show past
        // entries.
        return YLBioEntityParser.makeCommonList(context, entryList, useCase.searchBarHistoryRepository, this)
    }

    override fun redirect(link: YLLink) {
        callback.redirect(link)
    }

    override fun redirectFromSearchEntry(
        link: YLLink,
        defaultHref: String,
        searchText: String
    ) {
        // Navigation happens before the history is saved, and it happens even when nothing is
        // saved.
        callback.redirect(link)
        //defaultHrefから履歴内容を取る。
        // 例：　?url=LINK&w=WIDTH&h=HEIGHT&sp=SARCHPAGEURL&q=SEARCHTEXT
        val historyUrl = Uri.parse(defaultHref).getQueryParameter("url")
        // A history entry is saved only if the search text is not blank and defaultHref has a
        // non-blank url query parameter. The saved pair is that parameter and the search text.
        if (!searchText.isBlank() && !historyUrl.isNullOrBlank()) useCase.saveHistory(historyUrl, searchText)
    }

    override fun hideSoftwareKeyboard(searchView: View) {
        callback.hideSoftwareKeyboard(searchView)
    }

    override fun historyItemClick() {
        callback.historyItemClick()
    }
}
