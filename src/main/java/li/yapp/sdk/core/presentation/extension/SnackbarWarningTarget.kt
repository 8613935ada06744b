package li.yapp.sdk.core.presentation.extension

/**
 * Where the network warning snackbar that is showing belongs (YLApplication.warningTarget); NONE when none
 * is showing.
 */
enum class SnackbarWarningTarget {
    NONE,
    TAB_BAR,
    PARENT_FRAGMENT,
    CHILD_FRAGMENT
}
