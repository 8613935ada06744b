/*
 * One test loads the test form through Form2Layouts.load and walks its pages, rows and components.
 * It checks how each kind of JSON group becomes a component info with its key, type, limits and
 * layout. It also checks the complete page, the form appearance and the list page tracking label.
 */
package li.yapp.sdk.features.form2.data.api.mapper

import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.features.form2.Form2Layouts
import li.yapp.sdk.features.form2.domain.entity.components.ImageComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputNameComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputShopSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.TextComponentInfo
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FromLayoutInfoMapperTest {

    @Test
    fun layoutJsonBecomesPagesAndComponents() {
        val info = Form2Layouts.load(RuntimeEnvironment.getApplication())

        assertEquals(listOf("お客様情報", "詳細"), info.pages.map { it.title })
        // Each row on the first page is expected to hold exactly one component; single() throws
        // otherwise.
        val first = info.pages[0].rows.map { it.components.single() }
        assertEquals("ご入力ください", (first[0] as TextComponentInfo).text)
        val nickname = first[1] as InputTextComponentInfo
        assertEquals("nickname", nickname.key)
        assertEquals(InputTextComponentInfo.Type.Normal, nickname.type)
        // Minimum and maximum length come from the nickname field's regulation in the layout.
        assertEquals(listOf(2, 5), listOf(nickname.regulation.minLength, nickname.regulation.maxLength))
        val email = first[2] as InputTextComponentInfo
        assertEquals(InputTextComponentInfo.Type.Email, email.type)
        // max_length 0 means no limit
        assertEquals(Int.MAX_VALUE, email.regulation.maxLength)
        val name = first[3] as InputNameComponentInfo
        // A name group yields four inputs in this order: family and given name, then their kana
        // forms.
        assertEquals(listOf("last_name", "first_name", "last_name_kana", "first_name_kana"), name.inputComponents.map { it.key })

        // the group of an unknown type ("video") is dropped
        val second = info.pages[1].rows
        assertEquals(4, second.size)
        val address = second[0].components.single() as InputAddressComponentInfo
        // The prefecture field keeps one item group with the two ids from the layout, and a
        // missing address2 field maps to null.
        assertEquals(listOf("13", "27"), address.prefectureFieldInfo.itemGroups.single().items.map { it.id })
        assertEquals("address1", address.address1FieldInfo?.key)
        assertNull(address.address2FieldInfo)
        val date = (second[1].components.single() as InputDateComponentInfo).fields.single()
        assertEquals("birthday", date.key)
        // The birthday field's minimum date is parsed into a LocalDate, and the field keeps three
        // input types.
        assertEquals(LocalDate(2000, 1, 1), date.regulation.minDate)
        assertEquals(3, date.inputType.size)
        // two components in a group keep their widths, a lone one spans the row
        val (interests, shop) = second[2].components
        assertEquals(listOf(0.5f, 0.5f), listOf(interests.widthPercent, shop.widthPercent))
        interests as InputSelectComponentInfo
        assertEquals(SelectComponentInfo.GroupStyle.Section, interests.groupStyle)
        // The select input keeps its maximum count of 2.
        assertEquals(2, interests.regulation.maxCount)
        shop as InputShopSelectComponentInfo
        // The shop select has no maximum count, which shows as Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, shop.regulation.maxCount)
        // A delta of 0.0 means the latitude must match exactly.
        assertEquals(35.67, shop.locationMap.getValue("ginza").latitude, 0.0)
        val image = second[3].components.single() as ImageComponentInfo
        assertEquals(1f, image.widthPercent)
        assertEquals(ImageComponentInfo.Appearance.Align.Center, image.appearance.align)

        assertEquals("送信しました", info.completePage.title)
        // Confirmation is on and the list page is off.
        assertTrue(info.appearance.showConfirm && !info.appearance.showList)
        // The background colour string is turned into the same ARGB int that Color.parseColor
        // gives.
        assertEquals(Color.parseColor("#fafafa"), info.appearance.backgroundColor)
        assertEquals("confirm", info.listPageEventTrackingSettings.label)
    }
}
