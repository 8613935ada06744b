/*
 * Pairs an icon resource ID with a title, compared by value.
 */
package li.yapp.sdk.model

data class YLShareItem (
    /** アイコンのリソースID  */
    var icon: Int,
    /** タイトルの文字列  */
    var title: String
)
