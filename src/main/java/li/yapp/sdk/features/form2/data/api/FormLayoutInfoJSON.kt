/*
 * Describes the form layout JSON as Gson-bound data classes. The layout covers the shared chrome
 * (step indicator, error box, next and back buttons, loading color, list page and page
 * background), the list of input entries, the completion page and analytics names. Parsing starts
 * at FormLayoutInfoJSON and descends through the nested types. @SerializedName maps the snake_case
 * keys, and every other field is matched by its Kotlin property name. The completion page reuses
 * Entry and ListPage.Text reuses Component.TextParams, so those shapes are shared. Several nested
 * types share a simple name such as Appearance, Analytics, Title or Element, and each field
 * resolves to the nearest enclosing one.
 */
package li.yapp.sdk.features.form2.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FormLayoutInfoJSON(
    val indicator: Indicator,

    val error: Error,

    @SerializedName("next_button")
    val nextButton: NavigationButton,

    @SerializedName("back_button")
    val backButton: NavigationButton,

    val loading: Loading,

    @SerializedName("list_page")
    val listPage: ListPage,

    val page: Page,

    @SerializedName("entries")
    val entries: List<Entry>,

    @SerializedName("complete_page")
    val completePage: Entry,

    val analytics: Analytics,
) {

    /**
     * Step indicator settings. The class has no no-arg constructor, so Gson creates it with zeroed
     * fields. If enabled is missing from the JSON, it stays at false.
     */
    @Keep
    data class Indicator(
        val appearance: Appearance,

        val enabled: Boolean,
    ) {
        /**
         * Two color strings, one for completed steps and one for incomplete steps. The key
         * spelling incompleted_color must stay exactly as written for the mapping to match.
         */
        @Keep
        data class Appearance(
            @SerializedName("completed_color")
            val completedColor: String,

            @SerializedName("incompleted_color")
            val incompletedColor: String,
        )
    }

    /**
     * Error display styling, which carries only an appearance and no message text at this level.
     */
    @Keep
    data class Error(
        val appearance: Appearance,
    ) {
        /**
         * Look of the error box: the text font, fill and border color strings, and an Icon with
         * its own colors.
         */
        @Keep
        data class Appearance(
            val font: Font,

            @SerializedName("background_color")
            val backgroundColor: String,

            val icon: Icon,

            @SerializedName("border_color")
            val borderColor: String,
        ) {
            /**
             * Colors of the icon. Its backgroundColor is separate from the enclosing
             * Appearance.backgroundColor, although both map a background_color key at different
             * depths.
             */
            @Keep
            data class Icon(
                val color: String,

                @SerializedName("background_color")
                val backgroundColor: String,
            )
        }
    }

    /**
     * Shared font spec used by the buttons, the error box, the list page and the inputs. size is a
     * Float, so a JSON integer such as 14 reads as 14.0. weight is the only nullable field and may
     * be absent.
     */
    @Keep
    data class Font(
        val color: String,

        val size: Float,

        val weight: String?,
    )

    /**
     * Shared border spec. width is an Int, so a fractional JSON value such as 1.5 makes Gson throw
     * rather than round.
     */
    @Keep
    data class Border(
        val color: String,

        val width: Int,
    )

    /**
     * Serves both next_button and back_button of the root, so the two buttons share one styling
     * shape.
     */
    @Keep
    data class NavigationButton(
        val appearance: Appearance
    ) {
        /**
         * Look of a button: font, fill color, icon image URL, border, a Float corner radius and
         * the label text itself.
         */
        @Keep
        data class Appearance(
            val font: Font,
            @SerializedName("background_color")
            val backgroundColor: String,
            @SerializedName("icon_image_url")
            val iconImageUrl: String,
            val border: Border,
            @SerializedName("corner_radius")
            val cornerRadius: Float,
            val text: String,
        )
    }

    /**
     * Styling of the loading state, which holds only one color under its appearance.
     */
    @Keep
    data class Loading(
        val appearance: Appearance
    ) {
        /**
         * A single color string read from the indicator_color key.
         */
        @Keep
        data class Appearance(
            @SerializedName("indicator_color")
            val indicatorColor: String
        )
    }

    /**
     * List page settings: a title string, a Text block, the enabled and start flags, and its own
     * analytics. The analytics field resolves to the nested ListPage.Analytics (category and
     * label), not the root Analytics that has screen_name.
     */
    @Keep
    data class ListPage(
        val appearance: Appearance,
        val title: String,
        val text: Text,
        val enabled: Boolean,
        val start: Boolean,
        val analytics: Analytics
    ) {
        /**
         * Look of the list page, split into per-item styling, the submit button and the close
         * link.
         */
        @Keep
        data class Appearance(
            val item: Item,
            @SerializedName("submit_button")
            val submitButton: SubmitButton,
            @SerializedName("close_link")
            val closeLink: CloseLink
        ) {
            /**
             * Holds a Font under the name Title. Inside Item, the title field resolves to
             * Item.Title instead, which carries only a font color.
             */
            @Keep
            data class Title(
                val font: Font
            )

            /**
             * Per-item styling: the Incomplete and Completed state blocks, label badges, and title
             * and link colors. It also has a Float corner radius, plus padding and margin kept as
             * raw strings that are not parsed here.
             */
            @Keep
            data class Item(
                val incomplete: Incomplete,
                val completed: Completed,
                val label: Label,
                val title: Title,
                val link: Link,
                @SerializedName("corner_radius")
                val cornerRadius: Float,
                val padding: String,
                val margin: String
            ) {
                /**
                 * Look of an item that is not yet completed: a fill color and a border, with no
                 * font color, unlike Completed.
                 */
                @Keep
                data class Incomplete(
                    @SerializedName("background_color")
                    val backgroundColor: String,
                    val border: Border
                )

                /**
                 * Look of an item once completed. It adds fontColor on top of the fields that
                 * Incomplete carries.
                 */
                @Keep
                data class Completed(
                    @SerializedName("background_color")
                    val backgroundColor: String,
                    val border: Border,
                    @SerializedName("font_color")
                    val fontColor: String
                )

                /**
                 * Badge styling for two label kinds, required and multiple, each with the same
                 * four fields.
                 */
                @Keep
                data class Label(
                    val required: Required,
                    val multiple: Multiple
                ) {
                    /**
                     * Styling of the required badge: fill and font colors, border and a Float
                     * corner radius. The field set is identical to Multiple, but it is declared as
                     * its own type.
                     */
                    @Keep
                    data class Required(
                        @SerializedName("background_color")
                        val backgroundColor: String,
                        @SerializedName("font_color")
                        val fontColor: String,
                        val border: Border,
                        @SerializedName("corner_radius")
                        val cornerRadius: Float
                    )

                    /**
                     * Styling of the multiple badge, field for field the same as Required.
                     */
                    @Keep
                    data class Multiple(
                        @SerializedName("background_color")
                        val backgroundColor: String,
                        @SerializedName("font_color")
                        val fontColor: String,
                        val border: Border,
                        @SerializedName("corner_radius")
                        val cornerRadius: Float
                    )
                }

                /**
                 * Title color of an item. Within Item it shadows ListPage.Appearance.Title, so
                 * Item.title maps here.
                 */
                @Keep
                data class Title(
                    @SerializedName("font_color")
                    val fontColor: String
                )

                /**
                 * Link styling: its font color and the link text itself.
                 */
                @Keep
                data class Link(
                    @SerializedName("font_color")
                    val fontColor: String,
                    val text: String
                )
            }

            /**
             * Look of the submit button: font, fill, border, a Float corner radius and the label
             * text. These are the fields of NavigationButton.Appearance without the icon URL.
             */
            @Keep
            data class SubmitButton(
                val font: Font,
                @SerializedName("background_color")
                val backgroundColor: String,
                val border: Border,
                @SerializedName("corner_radius")
                val cornerRadius: Float,
                val text: String
            )

            /**
             * Close link with its own enabled flag, text and color. If the enabled key is missing,
             * it reads as false.
             */
            @Keep
            data class CloseLink(
                val enabled: Boolean,
                val text: String,
                @SerializedName("font_color")
                val fontColor: String
            )
        }

        /**
         * Body text block of the list page. textParams reuses Component.TextParams, so its content
         * and appearance parse exactly as a text component's do, next to a separate enabled flag.
         */
        @Keep
        data class Text(
            val enabled: Boolean,
            @SerializedName("text_params")
            val textParams: Entry.Group.Component.TextParams
        )

        /**
         * Analytics of the list page, with category and label, which is a different shape from the
         * root Analytics.
         */
        @Keep
        data class Analytics(
            val category: String,
            val label: String
        )
    }

    /**
     * Page settings. closeButton is a plain Boolean toggle, while the close button's color lives
     * in Appearance.
     */
    @Keep
    data class Page(
        val appearance: Appearance,
        @SerializedName("close_button")
        val closeButton: Boolean
    ){
        /**
         * Look of the page: its background, title font and close button font color.
         */
        @Keep
        data class Appearance(
            val background: Background,
            val title: Title,
            @SerializedName("close_button_font_color")
            val closeButtonFontColor: String,
        )
        {
            /**
             * Page background, given as a color string and an image URL string. Both keys are
             * parsed, and nothing in this type chooses between them.
             */
            @Keep
            data class Background(
                val color: String,
                @SerializedName("image_url")
                val imageUrl: String
            )
            /**
             * Font of the page title. It is a separate type from the list page and input Title
             * classes that share the name.
             */
            @Keep
            data class Title(
                val font: Font
            )
        }
    }

    /**
     * Root analytics with screen_name and category, whereas Entry.Analytics and ListPage.Analytics
     * use category and label.
     */
    @Keep
    data class Analytics(
        @SerializedName("screen_name") val screenName: String,
        val category: String,
    )

    /**
     * 入力エントリ
     */
    @Keep
    data class Entry(
        val id: String,
        val title: String,
        val groups: List<Group>,
        val analytics: Analytics
    ) {
        /**
         * Analytics of one entry. Inside Entry, the analytics field resolves to this type rather
         * than to the root Analytics.
         */
        @Keep
        data class Analytics(
            val category: String,
            val label: String,
        )

        /**
         * 親Entryの要素
         */
        @Keep
        data class Group(
            val id: String,
            val components: List<Component>
        ) {
            /**
             * 親Groupの要素
             *
             * Gson fills fields by reflection and ignores Kotlin nullability, so a missing key
             * leaves even non-null fields null at runtime; each *Params field is declared nullable
             * because a component is expected to carry only the params block that matches its
             * type.
             */
            @Keep
            data class Component(
                val id: String,
                val type: String,
                val width: Float,
                @SerializedName("text_params")
                val textParams: TextParams?,
                @SerializedName("image_params")
                val imageParams: ImageParams?,
                @SerializedName("input_text_params")
                val inputTextParams: InputTextParams?,
                @SerializedName("bottom_sheet_params")
                val bottomSheetParams: BottomSheetParams?,
                @SerializedName("bottom_sheet_shop_params")
                val bottomSheetShopParams: BottomSheetShopParams?,
                @SerializedName("date_params")
                val dateParams: DateParams?,
                @SerializedName("address_params")
                val addressParams: AddressParams?,
                @SerializedName("name_params")
                val nameParams: NameParams?
            ) {

                /**
                 * Namespace for shapes shared by several params types. InputAppearance serves the
                 * text, date, address and name inputs, and RegexpValidation serves the text and
                 * name inputs. BottomSheetAppearance serves both bottom sheet types, and
                 * AddressParams reuses its BottomSheet.
                 */
                @Keep
                object Common {

                    /**
                     * Styling shared by the text-like inputs. Border and underline are both
                     * present, and active holds the set for the input's active state. Its Title
                     * nests a full Font, unlike Item.Title, which holds only a color.
                     */
                    @Keep
                    data class InputAppearance(
                        // フォント情報
                        val font: Font,
                        // プレースホルダーの色
                        @SerializedName("placeholder_color")
                        val placeholderColor: String,
                        // 背景色
                        @SerializedName("background_color")
                        val backgroundColor: String,
                        // テキストボックス下線
                        val underline: Underline,
                        // 角の丸み度合い
                        @SerializedName("corner_radius")
                        val cornerRadius: Float,
                        // テキストボックスとその内容の境界の間に設けられる余白幅
                        val padding: String,
                        // テキストボックスの境界
                        val border: Border,
                        // 入力アクティブ時パラメータ
                        val active: Active,
                        // テキストボックス横に表示される固定文言の文字色
                        @SerializedName("fixed_text_font_color")
                        val fixedTextFontColor: String,
                        // 項目名
                        val title: Title,
                        // テキストボックス内に表示されるアイコンの色
                        @SerializedName("icon_color")
                        val iconColor: String,
                        // 項目間の余白
                        val margin: String
                    ){
                        /**
                         * Underline color and an Int width. As with Border, a fractional width
                         * makes the parse fail.
                         */
                        @Keep
                        data class Underline(
                            val color: String,
                            val width: Int
                        )

                        /**
                         * Overrides for the active state: border, fill, font color and underline.
                         * It has no corner radius or padding of its own.
                         */
                        @Keep
                        data class Active(
                            val border: Border,
                            @SerializedName("background_color")
                            val backgroundColor: String,
                            @SerializedName("font_color")
                            val fontColor: String,
                            val underline: Underline
                        )

                        /**
                         * Font of the input title, nested inside InputAppearance.
                         */
                        @Keep
                        data class Title(
                            val font: Font
                        )
                    }

                    /**
                     * A pattern and the message paired with it. The regexp is a raw string and is
                     * not compiled here, so an invalid pattern only surfaces where it is compiled.
                     */
                    @Keep
                    data class RegexpValidation(
                        val regexp: String,
                        @SerializedName("error_message") val errorMessage: String
                    )

                    /**
                     * Bottom sheet styling, split into the sheet itself and its list items.
                     */
                    @Keep
                    data class BottomSheetAppearance(
                        @SerializedName("bottom_sheet") val bottomSheet: BottomSheet,
                        @SerializedName("list_item") val listItem: ListItem
                    ) {
                        /**
                         * Colors of the sheet, plus iconShape, an Int whose meaning is not defined
                         * in this type.
                         */
                        @Keep
                        data class BottomSheet(
                            @SerializedName("background_color") val backgroundColor: String,
                            @SerializedName("font_color") val fontColor: String,
                            @SerializedName("selected_text_font_color") val selectedTextFontColor: String,
                            @SerializedName("detail_text_font_color") val detailTextFontColor: String,
                            @SerializedName("border_color") val borderColor: String,
                            @SerializedName("icon_shape") val iconShape: Int,
                            @SerializedName("selected_tab_color") val selectedTabColor: String
                        )

                        /**
                         * Styling of a list item: a remove button color, a group title font color,
                         * a border and a Float corner radius.
                         */
                        @Keep
                        data class ListItem(
                            @SerializedName("background_color") val backgroundColor: String,
                            @SerializedName("remove_button_color") val removeButtonColor: String,
                            @SerializedName("group_title_font_color") val groupTitleFontColor: String,
                            val border: Border,
                            @SerializedName("font_color") val fontColor: String,
                            @SerializedName("corner_radius") val cornerRadius: Float

                        )
                    }
                }

                /**
                 * Static text component: a content string plus its appearance. The same shape is
                 * also parsed for ListPage.Text.
                 */
                @Keep
                data class TextParams(
                    val appearance: Appearance,
                    val content: String
                ) {
                    /**
                     * Look of a text component: font, an align string, fill color, border, corner
                     * radius, and padding and margin strings.
                     */
                    @Keep
                    data class Appearance(
                        val font: Font,
                        val align: String,
                        @SerializedName("background_color") val backgroundColor: String,
                        val border: Border,
                        @SerializedName("corner_radius") val cornerRadius: Float,
                        val padding: String,
                        val margin: String
                    )
                }

                /**
                 * Image component: an image URL and its layout appearance.
                 */
                @Keep
                data class ImageParams(
                    val appearance: Appearance,
                    @SerializedName("image_url")
                    val imageUrl: String
                ) {

                    /**
                     * Image layout: a margin string, a Float width and an align string. This width
                     * is separate from Component.width.
                     */
                    @Keep
                    data class Appearance(
                        val margin: String,
                        val width: Float,
                        val align: String
                    )
                }

                /**
                 * Free text input. When their keys are absent, minLength and maxLength read as 0
                 * and required reads as false. regexps lists patterns, each with its own message,
                 * and value is a single string.
                 */
                @Keep
                data class InputTextParams(
                    val appearance: Common.InputAppearance,
                    val key: String,
                    val required: Boolean,
                    val type: String,
                    val title: String,
                    val placeholder: String,
                    val regexps: List<Common.RegexpValidation>,
                    @SerializedName("min_length")
                    val minLength: Int,
                    @SerializedName("max_length")
                    val maxLength: Int,
                    @SerializedName("password_button")
                    val passwordButton: Boolean,
                    @SerializedName("camera_button")
                    val cameraButton: Boolean,
                    val value: String
                )

                /**
                 * Selection through a bottom sheet, with its options grouped in optGroups read
                 * from the optgroups key. values is a list of strings and limit is an Int.
                 * readonly exists here but not in BottomSheetShopParams.
                 */
                @Keep
                data class BottomSheetParams(
                    val appearance: Common.BottomSheetAppearance,
                    val key: String,
                    val required: Boolean,
                    val multiple: Boolean,
                    @SerializedName("optgroups")
                    val optGroups: List<OptGroup>,
                    val limit: Int,
                    val option: String,
                    val values: List<String>,
                    val title: String,
                    val readonly: Boolean
                ) {

                    /**
                     * A labeled group of options.
                     */
                    @Keep
                    data class OptGroup(
                        val label: String,
                        val options: List<Option>
                    ) {

                        /**
                         * One choice: a display label and a value string, kept as two fields so
                         * they can differ.
                         */
                        @Keep
                        data class Option(
                            val label: String,
                            val value: String
                        )
                    }
                }

                /**
                 * Shop selection through a bottom sheet. It has the same fields as
                 * BottomSheetParams, except that shopGroups replaces optGroups and there is no
                 * readonly field.
                 */
                @Keep
                data class BottomSheetShopParams(
                    val appearance: Common.BottomSheetAppearance,
                    val key: String,
                    val required: Boolean,
                    val multiple: Boolean,
                    @SerializedName("shop_groups") val shopGroups: List<ShopGroup>,
                    val limit: Int,
                    val option: String,
                    val values: List<String>,
                    val title: String
                ) {

                    /**
                     * BottomSheetShopParams
                     * グループ
                     */
                    @Keep
                    data class ShopGroup(
                        val title: String,
                        val shops: List<Shop>
                    ) {

                        /**
                         * BottomSheetShopParams
                         * ショップ
                         */
                        @Keep
                        data class Shop(
                            val title: String,
                            val address: String,
                            val latitude: String,
                            val longitude: String,
                            val value: String
                        ) {

                        }
                    }
                }

                /**
                 * Date input. min and max are strings, not dates, so no range check happens at
                 * parse time. year, month and day each carry only a placeholder, and fields lists
                 * entries with a title, a key and a value.
                 */
                @Keep
                data class DateParams(
                    val appearance: Common.InputAppearance,
                    val required: Boolean,
                    val min: String,
                    val max: String,
                    val year: Element,
                    val month: Element,
                    val day: Element,
                    val title: String,
                    val fields: List<Field>,
                    val type: String,
                    val readonly: Boolean,
                ) {

                    /**
                     * Placeholder for one part of the date. It is distinct from
                     * AddressParams.Element and NameParams.Element despite the shared name.
                     */
                    @Keep
                    data class Element(
                        val placeholder: String
                    ) {

                    }

                    /**
                     * One date field entry, made of title, key and value strings.
                     */
                    @Keep
                    data class Field(
                        val title: String,
                        val key: String,
                        val value: String
                    ) {

                    }
                }

                /**
                パーツ毎の詳細情報

                @param appearance Componentのfleibleなデータ
                @param type Componentの種別を示す
                @param prefectureOptions 表示する都道府県の一覧
                @param zipCode ZipCode ButtonのComponent情報
                @param prefecture PrefectureのComponent情報
                @param city CityのComponent情報
                @param address1 Address1のComponent情報
                @param address2 Address2のComponent情報
                @param address3 Address3のComponent情報
                @param title 表示用タイトル
                @return AddressParamsのJSONListの1データ
                 */
                @Keep
                data class AddressParams (
                    val appearance: Appearance,
                    val type: String,
                    @SerializedName("prefecture_options")
                    val prefectureOptions: List<PrefectureOption>,
                    @SerializedName("zip_code")
                    val zipCode: Element,
                    val prefecture: Element,
                    val city: Element,
                    val address1: Element,
                    val address2: Element,
                    val address3: Element,
                    val title: String,
                ) {
                    /**
                     * Componentのfleibleなデータ
                     *
                     * @param input 文字入力を行うComponentに付加される属性
                     * @param bottomSheet ボトムシートの表示属性
                     * @return Appearanceの1データ
                     */

                    @Keep
                    data class Appearance (
                        val input: Common.InputAppearance,
                        @SerializedName("bottom_sheet")
                        val bottomSheet: Common.BottomSheetAppearance.BottomSheet,
                    )

                    /**
                     * 表示する都道府県の一覧
                     *
                     * @param title 都道府県の表示名
                     * @param value 都道府県の値
                     * @return 表示する都道府県の一覧
                     */

                    @Keep
                    data class PrefectureOption (
                        val title: String,
                        val value: String,
                    )

                    /**
                     * ZipCode ButtonのComponent情報
                     * 　PrefectureのComponent情報
                     * 　CityのComponent情報
                     * 　Address1のComponent情報
                     * 　Address2のComponent情報
                     * 　Address3のComponent情報
                     * @param key 各パーツごとに存在する一意の値
                     * @param title 表示用タイトル
                     * @param placeholder プレースホルダー
                     * @param value 値
                     * @return ZIPCode ButtonのComponent情報
                     * 　PrefectureのComponent情報
                     * 　CityのComponent情報
                     * 　Address1のComponent情報
                     * 　Address2のComponent情報
                     * 　Address3のComponent情報
                     */

                    @Keep
                    data class Element (
                        val key: String,
                        val title: String,
                        val placeholder: String,
                        val value: String,
                    )

                }

                /**
                 * 氏名フィールドのJSON
                 */
                @Keep
                data class NameParams(
                    val appearance: Common.InputAppearance,
                    val type: String,
                    val title: String,
                    @SerializedName("first_name") val firstName: Element,
                    @SerializedName("last_name") val lastName: Element,
                    @SerializedName("first_name_kana") val firstNameKana: Element,
                    @SerializedName("last_name_kana") val lastNameKana: Element,
                ) {
                    /**
                     * Input for one part of the name: key, title, placeholder, value and its own
                     * regexps list, so each of the four name parts carries separate validation
                     * patterns.
                     */
                    @Keep
                    data class Element(
                        val key: String,
                        val title: String,
                        val placeholder: String,
                        val value: String,
                        val regexps: List<Common.RegexpValidation>,
                    )
                }
            }
        }
    }
}
