/*
 * Backs one level of a category drill-down. position is the depth of the level, and the root
 * category and the id breadcrumb of lastCategory decide which category that level shows.
 * refreshCategories finds that category and publishes its title, a parent cell and child cells
 * through LiveData; setup must run first, or it throws IllegalStateException. Taps on a child, the
 * parent or back are passed to Callback, guarded by isClickingButton, which this class sets but
 * never clears. Factory builds instances by reflection with the five constructor arguments.
 */
package li.yapp.sdk.features.ecconnect.presentation.viewmodel

import android.app.Application
import android.os.Handler
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryChildCell
import li.yapp.sdk.features.ecconnect.presentation.model.YLEcConnectCategoryParentCell

internal class YLEcConnectCategoryChildViewModel(
    application: Application,
    private val titleLabel: String,
    private val categoryInfo: QueryParamInfo.SingleSelectionParam,
    val position: Int,
    val callback: Callback
) : AndroidViewModel(
    application
), YLEcConnectCategoryChildCell.Callback {

    internal companion object {
        private val TAG: String = YLEcConnectCategoryChildViewModel::class.java.simpleName
    }

    /**
     * selectCategory gets goChild true for a child tap and false for a parent tap, and
     * backCategory gets the level one above this one.
     */
    internal interface Callback {
        fun selectCategory(category: QueryParamInfo.SingleSelectionParam, goChild: Boolean): Unit
        fun backCategory(position: Int): Unit
    }

    internal class Factory(
        private val application: Application,
        private val titleLabel: String,
        private val categoryInfo: QueryParamInfo.SingleSelectionParam,
        private val position: Int,
        private val callback: Callback
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The constructor is looked up by these exact parameter types; Int::class.java is the
         * primitive int, which matches the Kotlin Int parameter. Reflection failures are rethrown
         * as RuntimeException, and any other class goes to the no-argument creation of the
         * superclass.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            Log.d("checkCat", "[create] modelClass=$modelClass")
            return when {
                YLEcConnectCategoryChildViewModel::class.java.isAssignableFrom(modelClass) -> {
                    try {
                        modelClass.getConstructor(Application::class.java, String::class.java, QueryParamInfo.SingleSelectionParam::class.java, Int::class.java, Callback::class.java)
                            .newInstance(application, titleLabel, categoryInfo, position, callback)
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
                else -> {
                    super.create(modelClass)
                }
            }
        }
    }

    /**
     * lastCategory is only read in refreshCategories: the size of its idBreadCrumb sets how many
     * levels can be resolved, and its ids choose the path.
     */
    var lastCategory: QueryParamInfo.SingleSelectionParam? = null
    /**
     * Once a tap sets this flag, later taps on child, parent or back are ignored until code
     * outside this class resets it.
     */
    var isClickingButton = false

    var appearance: SearchSelectionAppearance? = null
        private set
    private var parentViewModel: YLEcConnectCategoryViewModel? = null

    /**
     * カテゴリ名
     */
    val categoryTitle: MutableLiveData<String> = MutableLiveData()

    /**
     * 親カテゴリ
     */
    val parentCategory: MutableLiveData<YLEcConnectCategoryParentCell> = MutableLiveData()

    /**
     * 子カテゴリ
     */
    val childCategory: MutableLiveData<List<YLEcConnectCategoryChildCell>> = MutableLiveData()

    /**
     * The callback is posted 200ms later on the looper of the calling thread, and the flag is set
     * before that, so repeated taps in the meantime are dropped.
     */
    override fun selectChildCategory(category: QueryParamInfo.SingleSelectionParam) {
        Log.d("checkCat", "[selectChildCategory] category=${category}")
        if (isClickingButton) return
        isClickingButton = true
        // TODO: ダブルクリック防止用なのでdelayでの制御は避けたい
        Handler().postDelayed(
            {
                callback.selectCategory(category, true)
            },
            200
        )
    }

    fun setup(appearance: SearchSelectionAppearance, parentViewModel: YLEcConnectCategoryViewModel) {
        this.appearance = appearance
        this.parentViewModel = parentViewModel
    }

    fun refreshCategories() {
        val parent = this.parentViewModel ?: throw IllegalStateException()
        val appearance = this.appearance ?: throw IllegalStateException()

        // titleLabelとparentCategory,childCategoryを設定する
        val lastCategory = this.lastCategory
        // depth is 0 when there is no lastCategory, so every level except 0 takes the blank
        // branch.
        val depth = lastCategory?.idBreadCrumb?.size ?: 0
        val (nTitleLabel, nParentCategory) = when {
            position == 0 -> {
                Pair(titleLabel, categoryInfo)
            }
            // Levels at or beyond depth, or below 0, show nothing: an empty title, no parent cell
            // and null children. With a breadcrumb of size 3, levels 1 and 2 resolve and level 3
            // is blank.
            position !in 1 until depth -> {
                Pair("", null)
            }
            else -> {
                // The walk starts at the root and, for each index from 1 to position, moves to the
                // child whose value.id equals idBreadCrumb[index], so breadcrumb index 0 is never
                // compared. If no child matches, parent stays where it is, and a null children
                // list throws.
                var parent = categoryInfo
                for (index in 1..position) {
                    val children = parent.children!!
                    this.lastCategory?.let { category ->
                        val id = category.idBreadCrumb[index]
                        children.forEach { child ->
                            if (child.value.id == id) {
                                parent = child
                            }
                        }
                    }
                }
                Pair(parent.label, parent)
            }
        }

        categoryTitle.value = nTitleLabel // カテゴリ名

        // Here parent is the parent view model, not the category found by the walk; it supplies
        // the shared selection state for every cell.
        parentCategory.value = nParentCategory?.let { parentCategory ->
            YLEcConnectCategoryParentCell(
                applicationContext = getApplication<Application>().applicationContext,
                initialSelectedCategory = parent.initialSelectedCategory,
                selectCategoryFlow = parent.selectedCategory,
                category = parentCategory,
                appearance = appearance
            )
        } // 親カテゴリ

        // A category with null children leaves childCategory null instead of an empty list.
        childCategory.value = nParentCategory?.children?.map {
            YLEcConnectCategoryChildCell(
                applicationContext = getApplication<Application>().applicationContext,
                selectCategoryFlow = parent.selectedCategory,
                category = it,
                appearance = appearance,
                callback = this
            )
        } // 子カテゴリ
    }

    /**
     * 「戻る」ボタン押下時のコールバック
     */
    fun onBackClick() {
        if (isClickingButton) return
        isClickingButton = true
        // Unlike the tap handlers, back calls the callback at once, with no delay.
        callback.backCategory(position - 1)
    }

    /**
     * 親カテゴリ押下時のコールバック
     */
    fun onClickParentCategory() {
        // A blank level has no parent cell, so the tap returns without setting the flag.
        val parentCategory = parentCategory.value ?: return
        if (isClickingButton) return
        isClickingButton = true

        // TODO: ダブルクリック防止用なのでdelayでの制御は避けたい
        Handler().postDelayed(
            {
                callback.selectCategory(parentCategory.category, false)
            },
            200
        )
    }
}
