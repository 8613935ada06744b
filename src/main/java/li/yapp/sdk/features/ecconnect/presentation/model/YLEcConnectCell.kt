/*
 * Holds the display values for one product cell and hands every user action to the owner's
 * Callback without navigating itself. Favorite toggles send favoriteId, while a tap branches on
 * isEcConnectLite: Lite cells open the URL carried in fullScreenDetailUrl, and other cells pass
 * the item id with the cell's image view.
 */
package li.yapp.sdk.features.ecconnect.presentation.model

import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import li.yapp.sdk.R
import li.yapp.sdk.view.custom.YLLottieSwitchView

data class YLEcConnectCell(

  val id: String,

  val title: String,

  val subTitle: String,

  val price: String,

  val taxText: String,

  val imageUrl: String,

  var isFavorite: Boolean = false,

  val isNew: Boolean = false,

  val isSale: Boolean = false,

  /** 在庫の有無 */
  val hasStock: Boolean = false,

  /** お気に入り登録用のID */
  val favoriteId: String,

  /** お気に入りアニメ開始時のJSON */
  val startAnim: String,

  /** お気に入りアニメ終了時のJSON */
  val endAnim: String,

  val isEcConnectLite: Boolean,

  val fullScreenDetailUrl: String,

  /** セルを操作した際のコールバック */
  val callback: Callback

) {

  /** お気に入りボタンのView */
  var favoriteView: YLLottieSwitchView? = null

  /** 商品のお気に入り状態を変更する */
  fun changeFavoriteStatus() {
    // Sends favoriteId rather than id, because favorite registration uses its own identifier.
    callback.changeFavoriteStatus(this.favoriteId)
  }

  /** cellをクリックした際の処理 */
  fun onClickItem(view: View) {
    if (this.isEcConnectLite) {
      val uri = this.fullScreenDetailUrl.toUri()
      try {
        // 階層を持たないURIではgetQueryParameterが例外を投げる
        uri.getQueryParameter("url")?.let {
          callback.openEcConnectLiteDetail(it)
        }
      } catch (e: UnsupportedOperationException) {
      }
    } else {
      // EcConnect向けの遷移へ飛ばす
      val detailArgs = Bundle()
      // The detail screen receives only the item id, under the key bundle_key_item_id.
      detailArgs.putString("bundle_key_item_id", id)

      // The item_image view found inside the tapped view is passed to the callback together with
      // the bundle.
      val imageView = view.findViewById<View>(R.id.item_image)
      callback.openEcConnectDetail(imageView, detailArgs)
    }
  }

  interface Callback {
    /** EcConnectの詳細画面へ遷移 */
    fun openEcConnectDetail(view: View, detailArgs: Bundle)

    /** EcConnectLiteの詳細画面へ遷移 */
    fun openEcConnectLiteDetail(url: String)

    /** お気に入り状態を変更する */
    fun changeFavoriteStatus(favoriteId: String)
  }
}
