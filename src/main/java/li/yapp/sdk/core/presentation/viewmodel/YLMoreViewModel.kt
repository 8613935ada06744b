/*
 * Builds the list of items for a "more" screen from the tab bar JSON and turns a tap on one of
 * them into navigation. The init block asks YLApplication for the tab bar JSON. In the callback,
 * entries flagged as more-menu entries become root items, the list is passed to
 * YLPreviewMore.settingItems, and it is then published through rootItems. onItemClick reads that
 * published list, so it does nothing until the callback has run. Factory builds the view model by
 * reflection through its two-argument constructor.
 */
package li.yapp.sdk.core.presentation.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLPreviewMore
import li.yapp.sdk.view.fragment.YLFragment
import li.yapp.sdk.view.fragment.YLRootFragment
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLMoreViewModel(
    private val application: YLApplication,
    private val navigator: YLFragmentNavigator
) : ViewModel() {

    /**
     * Stays null until the tab bar callback runs, and then observers get the whole list in a
     * single assignment.
     */
    var rootItems: MutableLiveData<ArrayList<YLRouteitem>> = MutableLiveData()

    init {
        application.getAndSetupTabbarJSON(object : YLApplication.OnRetrieveTabbarJSONListener {
            override fun onRetrieve(tabbarJson: YLTabbarJSON) {
                val items= ArrayList<YLRouteitem>()
                for(entry in tabbarJson.feed.entry){
                    var isMoreMenu = false
                    for(category in entry.category){
                        // An entry counts as a more-menu entry when any one of its categories has
                        // a scheme containing "tabbar?more" and a term of exactly "1". The first
                        // match ends the scan.
                        if(category._scheme.contains("tabbar?more") && category._term == "1"){
                            isMoreMenu = true
                            break
                        }
                    }

                    if(isMoreMenu){
                        val fragmentType = YLRootFragment::class.java
                        // A non-empty icon source is mapped through YLApplication.getIconPath, and
                        // an empty one is passed on unchanged.
                        val iconSrc = entry.content._src.let {
                            if(it.isNotEmpty()){
                                YLApplication.getIconPath(it)
                            } else {
                                it
                            }
                        }

                        items.add(YLPreviewMore.createRootItem(entry.title,iconSrc,fragmentType,entry))
                    }
                }
                // This runs before the value is set, so any change settingItems makes to the list
                // is already in place when observers are notified.
                YLPreviewMore.settingItems(application,items)
                // LiveData.setValue must run on the main thread, so the callback has to be
                // delivered there.
                rootItems.value = items
            }
        })
    }

    /**
     * position indexes the published list directly, and a position outside it throws
     * IndexOutOfBoundsException.
     */
    fun onItemClick(position: Int) {
        rootItems.value?.let { arrayList ->
            arrayList[position].let { routeItem ->
                //要素が選択された際、対応するfragmentのbundle設定を行う
                //clss == null はuriセット済みの前提
                if(routeItem.clss == null){
                    YLPreviewMore.onItemClick(application = application, title = routeItem.title, navigator = navigator)
                } else {
                    // Each tap builds a new fragment from an empty Bundle. The cast throws
                    // ClassCastException if getFragment returns something that is not a
                    // YLFragment.
                    val fragment = routeItem.getFragment(Bundle()) as YLFragment
                    navigator.replaceFragment(
                        nextFragment = fragment,
                        contentTitle = routeItem.title
                    )
                }
            }
        }
    }

    class Factory(private val application: YLApplication , private val navigator: YLFragmentNavigator) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Looks up a public constructor that takes exactly (YLApplication,
            // YLFragmentNavigator). For a requested class without one, getConstructor throws
            // NoSuchMethodException.
            return modelClass.getConstructor(YLApplication::class.java,YLFragmentNavigator::class.java).newInstance(application,navigator)
        }
        companion object {
            private val TAG: String = Factory::class.java.simpleName
        }
    }
}
