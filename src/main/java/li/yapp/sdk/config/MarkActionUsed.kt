/*
 * Suspends while it produces a YLRouterActionUseEvent(true) on EventSingleton.executedActionUse.
 */
package li.yapp.sdk.config

import li.yapp.sdk.event.EventSingleton
import li.yapp.sdk.event.YLRouterActionUseEvent

suspend fun markActionUsed() = EventSingleton.executedActionUse.produceEvent(YLRouterActionUseEvent(true))
