package li.yapp.sdk.event

/**
 * The router executed a use action; [isCancelled] is handed on to the dialogs it closes.
 */
class YLRouterActionUseEvent(val isCancelled: Boolean)
