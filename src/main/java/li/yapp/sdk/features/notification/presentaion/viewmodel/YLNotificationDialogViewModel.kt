/*
 * Holds the notification entry shown in a dialog and turns taps into a State, Cancel for the close
 * button and Redirect for the content, that an observer reacts to.
 */
package li.yapp.sdk.features.notification.presentaion.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON

class YLNotificationDialogViewModel(entry: YLNotifyNotificationJSON.Entry?) : ViewModel() {
    enum class State { Cancel, Redirect }
    
    private val mutableState: MutableLiveData<State> = MutableLiveData<State>()
    val state: LiveData<State>
        get() = this.mutableState
    
    /**
     * Seeded with the constructor entry, which may be null. Nothing in this class changes it
     * afterwards.
     */
    private val mutableEntry : MutableLiveData<YLNotifyNotificationJSON.Entry> = MutableLiveData(entry)
    val entry : LiveData<YLNotifyNotificationJSON.Entry>
        get() = this.mutableEntry
    
    fun onClickCloseButton() {
        // postValue delivers on the main thread later. If two posts happen before delivery,
        // observers see only the last one.
        mutableState.postValue(State.Cancel)
    }
    
    fun onClickContent() {
        mutableState.postValue(State.Redirect)
    }
    
    class Factory(val entry: YLNotifyNotificationJSON.Entry?) : ViewModelProvider.Factory {
        companion object {
            @JvmStatic
            private val TAG : String = YLNotificationDialogViewModel.Factory::class.java.simpleName
        }
        
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Reflection looks up a constructor taking exactly one Entry. Any view model class
            // without one makes getConstructor throw NoSuchMethodException.
            return modelClass.getConstructor(YLNotifyNotificationJSON.Entry::class.java).newInstance(entry)
        }
    }
}
