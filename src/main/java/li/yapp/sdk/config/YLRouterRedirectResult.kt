/*
 * Result of a router redirect: either a stateless Success, or an Error carrying a MessageString.
 */
package li.yapp.sdk.config

import li.yapp.sdk.core.domain.entity.MessageString

sealed class YLRouterRedirectResult {

    object Success : YLRouterRedirectResult()

    data class Error(val errorMessage: MessageString): YLRouterRedirectResult()

}
