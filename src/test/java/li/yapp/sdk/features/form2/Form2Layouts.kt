/*
 * load parses the test form's JSON with Gson into FormLayoutInfoJSON and maps it with mapper.
 * mapper builds every params mapper on the given application. One InputTextParamsMapper and one
 * BottomSheetParamsMapper are shared with the mappers built on top of them: the shop, address and
 * name mappers.
 */
package li.yapp.sdk.features.form2

import android.app.Application
import com.google.gson.Gson
import li.yapp.sdk.features.form2.data.api.FormLayoutInfoJSON
import li.yapp.sdk.features.form2.data.api.mapper.AddressParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.BottomSheetShopParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.DateParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper
import li.yapp.sdk.features.form2.data.api.mapper.ImageParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.InputTextParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.NameParamsMapper
import li.yapp.sdk.features.form2.data.api.mapper.TextParamsMapper
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

/** The test form (layout.json beside this class) and the layout mapper wired as the app's component wires it. */
object Form2Layouts {
    /**
     * Read from the class resource on each access; the !! throws if layout.json is not found next
     * to this class.
     */
    val json: String get() = javaClass.getResource("layout.json")!!.readText()

    fun mapper(app: Application): FromLayoutInfoMapper {
        // These two instances are passed both to FromLayoutInfoMapper and to the mappers that wrap
        // them.
        val inputText = InputTextParamsMapper(app)
        val bottomSheet = BottomSheetParamsMapper(app)
        return FromLayoutInfoMapper(
            app, TextParamsMapper(app), ImageParamsMapper(app), inputText, bottomSheet,
            BottomSheetShopParamsMapper(app, bottomSheet), DateParamsMapper(app),
            AddressParamsMapper(app, inputText, bottomSheet), NameParamsMapper(app, inputText)
        )
    }

    fun load(app: Application): FormLayoutInfo =
        mapper(app).mapToEntity(Gson().fromJson(json, FormLayoutInfoJSON::class.java))
}
