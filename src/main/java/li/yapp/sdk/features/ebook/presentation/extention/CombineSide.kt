package li.yapp.sdk.features.ebook.presentation.extention

/**
 * Where [combine] puts the other bitmap, relative to the receiver.
 */
enum class CombineSide {
    /**
     * Left and Right join the bitmaps side by side; Top and Bottom stack them.
     */
    Left, Right, Top, Bottom
}
