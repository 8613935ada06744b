package li.yapp.sdk.features.freelayout.data

/**
 * What a free-layout cell reports its taps and searches to. Each cell kind has its own callback
 * interface that extends this one; a parser hands a cell the callback only when it implements the
 * cell's own interface.
 */
interface YLBioCallback
