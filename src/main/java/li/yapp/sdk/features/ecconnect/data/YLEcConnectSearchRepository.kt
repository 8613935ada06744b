/*
 * Builds the drill-down search screen data and fetches child query parameters. getSearchInfo only
 * maps data, through the injected SearchItemMapper. requestChildQueryParams suspends on the
 * YLService call, then turns the response into items grouped by section header using
 * ChildQueryParamsMapper.
 */
package li.yapp.sdk.features.ecconnect.data

import li.yapp.sdk.features.ecconnect.data.api.ChildQueryParamsMapper
import li.yapp.sdk.features.ecconnect.data.api.SearchAppearanceResponse
import li.yapp.sdk.features.ecconnect.data.api.SearchItemMapper
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchItemInfo
import li.yapp.sdk.model.api.YLService

class YLEcConnectSearchRepository(
    private val searchItemMapper: SearchItemMapper,
    private val service: YLService
) {

    companion object

    /**
     * [SearchItemInfo]を取得する。
     *
     * @param queryParams クエリパラメータ
     * @param appearanceResponse 経由検索画面のレスポンス
     * @return 経由検索画面の表示に必要なデータ
     */
    fun getSearchInfo(queryParams: QueryParamInfo, appearanceResponse: SearchAppearanceResponse): SearchItemInfo {
        return searchItemMapper.mapToEntity(
            queryParams = queryParams,
            appearanceResponse = appearanceResponse
        )
    }

    /**
     * 子クエリパラメータを取得する。
     *
     * @param host ホスト
     * @param tabBarId タブバーID
     * @param categoryId カテゴリID
     * @param brandId ブランドID
     * @return Map<見出しの種類, セクションの行アイテムリスト>
     */
    suspend fun requestChildQueryParams(
        host: String,
        tabBarId: String,
        categoryId: String,
        brandId: String
    ): Map<SearchDrillDownInfo.Section, List<SearchDrillDownInfo.ListItem>> {
        val url = host + "/api/v1.1/tab/ecconnect/" + tabBarId + "/childqueryparams"

        val response = service.requestEcConnectChildQueryParams(url, brandId = brandId, categoryId = categoryId)

        // The mapper turns the raw response into the Map of sections to rows that this method
        // returns.
        return ChildQueryParamsMapper.mapToEntity(response)
    }
}
