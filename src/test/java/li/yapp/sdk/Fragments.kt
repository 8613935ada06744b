package li.yapp.sdk

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Every fragment that this manager holds, with those that their child managers hold, parents first. */
fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
