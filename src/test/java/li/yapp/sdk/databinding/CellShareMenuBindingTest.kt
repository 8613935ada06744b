/*
 * Inflates cell_share_menu through DataBindingUtil under AppTheme. It checks that the generated
 * binding shows a YLShareItem's title and icon, then updates both when a new item is assigned. It
 * also checks that the root view returns the same binding from getBinding.
 */
package li.yapp.sdk.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import li.yapp.sdk.R
import li.yapp.sdk.model.YLShareItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CellShareMenuBindingTest {

    @Test
    fun boundRowShowsItsItemAndFollowsAChange() {
        // The theme wrapper gives the layout the app theme's attributes during inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = DataBindingUtil.inflate<CellShareMenuBinding>(LayoutInflater.from(context), R.layout.cell_share_menu, null, false)
        assertTrue(binding is CellShareMenuBindingImpl)

        binding.item = YLShareItem(R.drawable.action_share, "Other apps")
        // Binding changes are applied lazily; executePendingBindings forces them before the views
        // are read.
        binding.executePendingBindings()
        assertEquals("Other apps", binding.titleText.text.toString())
        // The Robolectric shadow records which resource id the drawable was created from, so the
        // icon can be compared by id.
        assertEquals(R.drawable.action_share, shadowOf(binding.iconImage.drawable).createdFromResId)

        binding.item = YLShareItem(R.drawable.action_camera, "Save image")
        binding.executePendingBindings()
        assertEquals("Save image", binding.titleText.text.toString())
        assertEquals(R.drawable.action_camera, shadowOf(binding.iconImage.drawable).createdFromResId)
        // The root view must resolve back to this same binding instance.
        assertEquals(binding, DataBindingUtil.getBinding<CellShareMenuBinding>(binding.root))
    }
}
