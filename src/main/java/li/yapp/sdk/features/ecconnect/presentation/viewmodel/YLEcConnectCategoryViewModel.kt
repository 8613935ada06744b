/*
 * Holds the current category choice for a category picker and passes navigation on to a Callback.
 * The listener methods backCategory and selectCategory decide whether to close, step back, open a
 * category's children or commit it as a parameter. selectedCategory exposes the choice as a
 * read-only flow, and setup seeds both it and initialSelectedCategory. Until setup runs, both are
 * null. The nested Factory builds the view model by reflection and hands it the callback.
 */
package li.yapp.sdk.features.ecconnect.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.presentation.view.YLEcConnectCategoryChildFragment
import java.lang.reflect.InvocationTargetException

class YLEcConnectCategoryViewModel(
    private val callback: Callback
) : ViewModel(), YLEcConnectCategoryChildFragment.CategorySelectListener {
    companion object {
        private val TAG: String = YLEcConnectCategoryViewModel::class.java.simpleName
    }

    private val mutableSelectedCategory: MutableStateFlow<QueryParamInfo.SingleSelectionParam?> =
        MutableStateFlow(null)
    val selectedCategory = mutableSelectedCategory as StateFlow<QueryParamInfo.SingleSelectionParam?>

    /**
     * Only setup writes this, so later selections made through selectCategory leave it unchanged.
     */
    var initialSelectedCategory: QueryParamInfo.SingleSelectionParam? = null
        private set

    override fun backCategory(position: Int) {
        // Any negative position closes the picker instead of stepping back.
        if (position < 0) {
            callback.closeCategory()
        } else {
            callback.backCategory(position)
        }
    }

    override fun selectCategory(category: QueryParamInfo.SingleSelectionParam, goChild: Boolean) {
        if (goChild && category.children.isNotEmpty()) {
            // If the current selection's breadcrumb already holds this category's id, as when
            // opening an ancestor of the selected leaf, the deeper selection is kept. The `!=
            // true` test lets a null selection be replaced.
            if (selectedCategory.value?.idBreadCrumb?.contains(category.value.id) != true) {
                mutableSelectedCategory.value = category
            }
            callback.goChild(category)
        } else {
            mutableSelectedCategory.value = category
            callback.changeParam(category)
        }
    }

    fun setup(selectCategory: QueryParamInfo.SingleSelectionParam?) {
        initialSelectedCategory = selectCategory
        mutableSelectedCategory.value = selectCategory
    }

    interface Callback {
        fun closeCategory()
        fun goChild(parent: QueryParamInfo.SingleSelectionParam)
        fun backCategory(position: Int)
        fun changeParam(category: QueryParamInfo.SingleSelectionParam)
    }

    class Factory(private val callback: Callback) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val TAG: String = Factory::class.java.simpleName
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this class or a subclass is built here, through its public constructor that
            // takes a Callback. Each reflection failure is rethrown as a RuntimeException with the
            // cause attached, and other classes go to the default factory.
            return if (YLEcConnectCategoryViewModel::class.java.isAssignableFrom(modelClass)) {
                try {
                    modelClass.getConstructor(Callback::class.java)
                        .newInstance(callback)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
            } else super.create(modelClass)
        }
    }
}
