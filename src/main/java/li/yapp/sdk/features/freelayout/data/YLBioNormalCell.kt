/*
 * Turns a YLBioJSON entry into the model for one normal bio cell. The companion's create reads the
 * entry's category appearance, text, media, accessory and link, decides whether the content image
 * is drawn as the background or as the foreground image, and works out whether the body container
 * is shown. When the context has no display metrics, every field gets a fixed default and the body
 * is hidden. After creation a caller assigns callback, and onClick hands the link to it.
 */
package li.yapp.sdk.features.freelayout.data

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

/**
 * bodyContainerVisibility holds an Android View visibility constant; its default 0 equals
 * View.VISIBLE, but create always passes an explicit value.
 */
data class YLBioNormalCell(

    override var widthFraction: Float,

    override val cellAppearance: CellAppearance,
    override val border: Border,


    //total contents
    val backgroundImageUrl: String,
    val repeatBackgroundImage: Boolean,
    val backgroundImageHeightFitContent: Boolean,

    override val imageUrl: String,
    override val imageCornerRadius: Float,

    override val videoUrl: String,
    override val videoType: String,
    override val isVideoLoop: Boolean,

    override val title: Text,
    override val body: Text,
    override val accessory: Accessory,
    override val link: YLLink,
    val bodyContainerVisibility: Int = 0



) : YLBioCell {



    /**
     * The layout resource id serves as the view type, so every normal bio cell maps to the same
     * layout.
     */
    override val itemViewType = R.layout.cell_bio_normal

    companion object {

        private val TAG = YLBioNormalCell::class.java.simpleName

        /**
         * Convert from YLBioJSON.Entry to YLBioNormalCell
         */
        fun create(context: Context, entry: YLBioJSON.Entry): YLBioNormalCell {
            //properties for CellData. takes value from entry.categoryAppearance
            val widthFraction: Float
            val cellAppearance: CellAppearance
            val border: Border

            //Text contents
            val title: Text
            val body: Text

            //Images
            val backgroundImageUrl: String
            val repeatBackgroundImage: Boolean
            val backgroundImageHeightFitContent: Boolean
            val imageUrl: String
            val imageCornerRadius: Float

            //Videos
            val videoUrl: String
            val videoType: String
            val videoLoop: Boolean

            //Accessory
            val accessory: Accessory

            //Link
            val link: YLLink
            val bodyContainerVisibility: Int

            val displayMetrics: DisplayMetrics? = context.resources?.displayMetrics

            // Text and Accessory creation need display metrics, so without them the else branch
            // fills in plain defaults instead.
            if (displayMetrics != null) {

                //カテゴリ未設定だった場合(YL)は 幅1.0 で設定
                widthFraction = entry.categoryAppearance?.width_fraction ?: 1.0F
                title = Text.createAsTitle(displayMetrics, entry)
                body = Text.createAsBody(displayMetrics, entry)
                // A missing categoryAppearance gives null, which is not 0, so the background
                // counts as repeating unless background_repeat is exactly 0.
                repeatBackgroundImage = entry.categoryAppearance?.background_repeat != 0
                // True as soon as either the title or the body string is non-empty.
                backgroundImageHeightFitContent = !(title.string.isEmpty() && body.string.isEmpty())
                val contentImageUrl = entry.getContentImageUrl() ?: ""
                // With text, or a narrow cell with a repeated background, the content image is used as the background image
                if (backgroundImageHeightFitContent || (widthFraction < 1.0f && repeatBackgroundImage)) {
                    backgroundImageUrl = contentImageUrl
                    imageUrl = ""
                } else {
                    backgroundImageUrl = ""
                    imageUrl = contentImageUrl
                }
                // The accessory is built first because the body visibility below depends on its
                // text visibility and image URL.
                accessory = Accessory.create(displayMetrics, entry)
                //Bodyの表示非表示を決める
                bodyContainerVisibility =
                    if (listOf(title.visibility, body.visibility, accessory.text.visibility).any { it == View.VISIBLE } || accessory.imageUrl.isNotEmpty()) View.VISIBLE else View.GONE
                cellAppearance = CellAppearance.create(entry)
                border = Border.create(entry)
                // Example: an image_corner_radius of 40 gives 40 / 100 * 0.5 = 0.2; a missing
                // categoryAppearance gives 0.
                imageCornerRadius = entry.categoryAppearance?.let { it.image_corner_radius / 100f * 0.5f } ?: 0f
                videoUrl = entry.video?._src ?: ""
                videoType = entry.video?._type ?: ""
                videoLoop = entry.video?.loopEnabled ?: false
                // An entry without a URL link gets an empty YLLink, which onClick then ignores.
                link = entry.getUrlYLLink() ?: YLLink()

            } else {
                // Default text sizes are 15 for the title and 13 for the body.
                widthFraction = 1.0f
                title = Text(size = 15.0f)
                body = Text(size = 13.0f)
                backgroundImageUrl = ""
                repeatBackgroundImage = false
                backgroundImageHeightFitContent = false
                imageUrl = ""
                imageCornerRadius = 0.0f
                videoUrl = ""
                videoType = ""
                videoLoop = false
                accessory = Accessory()
                link = YLLink()
                cellAppearance = CellAppearance()
                border = Border()

                bodyContainerVisibility = View.GONE

            }

            return YLBioNormalCell(
                widthFraction, cellAppearance, border, backgroundImageUrl, repeatBackgroundImage, backgroundImageHeightFitContent, imageUrl,
                imageCornerRadius, videoUrl, videoType, videoLoop, title, body, accessory, link, bodyContainerVisibility
            )
        }
    }

    /**
     * Nothing happens if the href is null or empty, or if no callback has been assigned.
     */
    fun onClick() {
        if (!link._href.isNullOrEmpty()) {
            callback?.redirect(link)
        }
    }


    /**
     * It is declared in the class body rather than the constructor, so it is left out of the data
     * class's equals, hashCode and copy.
     */
    var callback: YLBioNormalViewModelCallback? = null

    /**
     * Adds redirect to YLBioCallback so the cell's owner can open the tapped link.
     */
    interface YLBioNormalViewModelCallback : YLBioCallback {

        fun redirect(link: YLLink)

    }
}
