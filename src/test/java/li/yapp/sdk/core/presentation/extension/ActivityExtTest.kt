/*
 * Exercises Activity and Context extensions on a Robolectric AppCompatActivity and application.
 * The dialog test counts YLLoadingDialogFragment instances in supportFragmentManager. It expects
 * at most one, whether it is removed by hideProgressDialog or by the activity being destroyed. The
 * cache test expects tmpCacheDir and its whole subtree to be deleted, while a file written
 * straight into cacheDir survives.
 */
package li.yapp.sdk.core.presentation.extension

import androidx.appcompat.app.AppCompatActivity
import li.yapp.sdk.fragment.YLLoadingDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ActivityExtTest {

    @Test
    fun progressDialogShowsOnceAndGoesAwayOnHideOrDestroy() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // The dialog is looked up by its class's simple name as the fragment tag.
        val tag = YLLoadingDialogFragment::class.simpleName

        activity.showProgressDialog()
        // A second show while one dialog is present must not add another.
        activity.showProgressDialog()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is YLLoadingDialogFragment })
        activity.hideProgressDialog()
        // The removal is committed asynchronously, so pending transactions are run before the tag
        // lookup.
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))

        activity.showProgressDialog()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(tag))
        // Taking the activity through pause, stop and destroy must remove the dialog without an
        // explicit hide.
        controller.pause().stop().destroy()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }

    @Test
    fun clearTmpCacheDirRemovesTheTreeAndKeepsTheRestOfTheCache() {
        val context = RuntimeEnvironment.getApplication()
        File(context.tmpCacheDir, "a/b").mkdirs()
        File(context.tmpCacheDir, "a/b/file").writeText("x")
        val kept = File(context.cacheDir, "kept").apply { writeText("y") }

        context.clearTmpCacheDir()
        assertEquals(false, context.tmpCacheDir.exists())
        assertEquals(true, kept.exists())
    }
}
