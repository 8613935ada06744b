package li.yapp.sdk.interfaces

import androidx.fragment.app.Fragment

/**
 * A fragment that hosts the app's screens as child fragments.
 */
interface YLFragmentInFragment {
    /** The child fragments currently shown in front. */
    val frontFragments: Array<Fragment>

    /** The fragment whose child fragment manager holds the content, or null. */
    val contentRootFragment: Fragment?

    /** Pops this host's own back stack; false when there was nothing to pop. */
    fun popFirstBackStack(): Boolean

    /** Called when the host comes to the front again. */
    fun refreshOnViewInFront()

    /**
     * True keeps the host from taking the touch stream from its children until it is called with
     * false.
     */
    fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean)
}
