package li.yapp.sdk.view.fragment

import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.rx.request.RequestCacheObservable
import javax.inject.Inject

/**
 * A fragment that gets the application's request cache injected, for the requests it makes.
 */
@AndroidEntryPoint(Fragment::class)
open class RequestCacheFragment : Hilt_RequestCacheFragment() {

    /**
     * Set in onAttach; reading it before the fragment is attached throws.
     */
    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable
}
