/*
 * Checks that the completion page fragment, built from the layouts Form2Layouts loads, shows the
 * complete page's title in the configured title colour and renders the page's components as text.
 * The fragment is added to a bare FragmentActivity with commitNow. The main looper is then
 * drained, and the view tree is read through the fragment's data binding.
 */
package li.yapp.sdk.features.form2.presentation.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.databinding.FragmentForm2CompleteBinding
import li.yapp.sdk.features.form2.Form2Layouts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Form2CompleteFragmentTest {

    /**
     * Collects text depth-first in child order. Views that are neither a TextView nor a ViewGroup
     * add nothing, so images and spacers leave no gap in the list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun completePageShowsItsTitleAndComponents() {
        val info = Form2Layouts.load(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Form2CompleteFragment.newInstance(info.completePage, info.appearance.complete)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs posted work so the RecyclerView has laid out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The binding is taken from the fragment's own root view, and !! fails the test if that
        // view was not inflated through data binding.
        val binding = DataBindingUtil.getBinding<FragmentForm2CompleteBinding>(fragment.requireView())!!
        assertEquals("送信しました", binding.pageTitle.text.toString())
        assertEquals(info.appearance.complete.title.color, binding.pageTitle.currentTextColor)
        assertEquals(listOf("ありがとうございました"), texts(binding.recyclerView))
    }
}
