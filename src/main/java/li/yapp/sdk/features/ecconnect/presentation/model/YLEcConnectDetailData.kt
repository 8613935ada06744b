/*
 * Bundles the product record with the variation cells, related summaries, cart URLs, favorite ID
 * and appearance settings that a detail screen needs, as one immutable value. It holds no logic,
 * and equality and copying come from the data class.
 */
package li.yapp.sdk.features.ecconnect.presentation.model

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.DetailAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductDetailInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.ProductSummaryInfo

data class YLEcConnectDetailData(

  /** 商品情報 */
  val product: ProductDetailInfo,

  /** 色バリエーションリスト */
  val colorVariationList: List<YLEcConnectVariationCell>,

  /** サイズバリエーションリスト */
  val sizeVariationList: List<YLEcConnectVariationCell>,

  /** 関連バリエーションのリスト */
  val variationList: List<ProductSummaryInfo>,

  /** 税率テキスト */
  val taxText: String,

  /** カートのURL */
  val cartUrl: String,

  /** カート追加のURL */
  val cartAddUrl: String,

  /** お気に入り登録用のID */
  val favoriteId: String,

  /** 詳細画面の表示設定 */
  val appearanceData: DetailAppearanceInfo

)
