/*
 * Wraps one QueryParamInfo, read from the response key named queryparams.
 */
package li.yapp.sdk.features.ecconnect.domain.entity

import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo

data class QueryParamsResponse(
    val queryparams : QueryParamInfo
) {
}
