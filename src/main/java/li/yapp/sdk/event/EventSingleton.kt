/*
 * Holds one EventFlow per app-wide event type in a process-wide object, so producers and
 * collectors in different screens meet through these shared fields.
 */
package li.yapp.sdk.event

/**
 * The app-wide events that screens produce and collect.
 */
object EventSingleton {
    val reloadFragment = EventFlow<YLReloadFragmentEvent>()
    val closedFreeLayoutDialog = EventFlow<YLCloseFreeLayoutDialogEvent>()
    val clickedFreeLayout = EventFlow<YLFreeLayoutClickEvent>()
    val executedActionUse = EventFlow<YLRouterActionUseEvent>()
    val savedFavorites = EventFlow<YLFavoriteSaveDoneEvent>()
    val reloadAdvanceCoupon = EventFlow<YLReloadCouponFragmentEvent>()
    val usedCoupon = EventFlow<YLCouponUsedEvent>()
}
