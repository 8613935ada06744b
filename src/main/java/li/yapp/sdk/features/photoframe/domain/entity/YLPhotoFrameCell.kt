/*
 * Holds one selectable photo frame's display data and reports taps to an optional listener, which
 * receives the cell with the tapped view's left and right edges.
 */
package li.yapp.sdk.features.photoframe.domain.entity

import android.view.View

import androidx.lifecycle.MutableLiveData

import li.yapp.sdk.model.gson.YLAnalyticsEvent

class YLPhotoFrameCell(
    val title: String,
    val url: String,
    val shareMessage: String,
    val analytics: YLAnalyticsEvent,
    var isSelected: MutableLiveData<Boolean> = MutableLiveData()
){
    companion object{
        private val TAG: String = YLPhotoFrameCell::class.java.simpleName
    }

    var callback: CallBack? = null

    fun onSelectFrame(v:View){
        // Does nothing when no callback is set; the edges are in the parent's coordinates.
        callback?.onSelectFrame(this,v.left,v.right)
    }

    interface CallBack {
        fun onSelectFrame(cell: YLPhotoFrameCell, left: Int, right: Int)
    }
}
