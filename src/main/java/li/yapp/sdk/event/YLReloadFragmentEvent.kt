package li.yapp.sdk.event

/**
 * Asks the resumed fragments to reload their data; [showUpdateMessage] also shows the updated
 * message.
 */
class YLReloadFragmentEvent(val showUpdateMessage: Boolean)
