/*
 * Turns a search appearance response and the available query parameters into one SearchItemInfo
 * that styles the search top screen and each of its sections. mapToEntity walks the searchView
 * layout tree, matches each node to its resource through ResourceLookup.findResource and the
 * resource's componentName, and parses the matched resource properties into typed appearance
 * objects, using default-constructed ones when a node or resource is absent. It hands category and
 * brand to mapCategoryOrBrandDrillDown and size and color to mapSizeOrColorDrillDown, and each of
 * these also reads that section's own detail view tree; price, sale and sort are built inline. A
 * section whose row is missing or marked hidden becomes null, and category, brand, sale and sort
 * are also null when their query parameter list is empty. The injected Resources is the only held
 * state and supplies the localized labels.
 */
package li.yapp.sdk.features.ecconnect.data.api

import android.content.res.Resources
import android.graphics.Color
import common.util.appearance.resource.ResourceLookup
import li.yapp.sdk.R
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.AppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ContainerAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ImageAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListBorderAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.PriceTextBoxAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.RadioButtonAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchSelectionAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTextButtonAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTopAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.TextAppearanceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchDrillDownInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchItemInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchPriceInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSaleInfo
import li.yapp.sdk.features.ecconnect.domain.entity.components.SearchSortInfo

class SearchItemMapper(
    private val resources: Resources,
) {
    // a missing node counts as hidden, as does a "Hidden" property set to true
    private fun AppearanceInfo.Node?.isHidden(resource: AppearanceInfo.Resource?): Boolean {
        // Kotlin's String.toBoolean is true only for "true" in any letter case, so a Hidden value
        // of "TRUE" hides the node while "1" or "yes" does not. One matching Hidden entry is
        // enough, and a null resource or null property list gives false here.
        val hidden = resource?.properties?.any { it.name == "Hidden" && it.value.toBoolean() } ?: false
        // A null node hides the section even when no Hidden flag is set, so a row absent from the
        // layout is treated like one explicitly hidden. A present node with a null resource is
        // shown.
        return this == null || hidden
    }

    /**
     * Builds the multiple-selection drill-down for SIZE or COLOR. The row's title, value and arrow
     * styling come from the matching child of searchView, and childAppearance comes from
     * searchItemDetailView, the selection screen for that section. Returns null only when the row
     * is missing or hidden, and missing inner parts fall back to default appearances. Unlike the
     * category and brand path it reads no query parameter list, and the caller passes in the
     * localized title.
     */
    private fun mapSizeOrColorDrillDown(
        title: String,
        section: SearchDrillDownInfo.Section,
        searchView: AppearanceInfo,
        searchItemDetailView: AppearanceInfo,
    ): SearchDrillDownInfo? {
        // mapToEntity calls this only with SIZE and COLOR, and the section picks the component
        // name that the searchView root's children are matched against.
        val componentName = when (section) {
            SearchDrillDownInfo.Section.SIZE -> "SearchViewSize"
            SearchDrillDownInfo.Section.COLOR -> "SearchViewColor"
            else -> ""
        }

        // search view root -> param root
        // search view root -> param root -> title view
        // search view root -> param root -> item text view, drill down view
        val resourceMap = searchView.resourceMap
        // The row is looked for only among the direct children of the searchView root node, not
        // deeper in the tree.
        val root = searchView.layout.node
        // find keeps the first child whose resource has the component name, and the resource is
        // looked up again so it can be paired with that node. (null, null) stands for a row absent
        // from the layout.
        val pairRoot: Pair<AppearanceInfo.Node?, AppearanceInfo.Resource?> = root
            .children
            .find { ResourceLookup.findResource(it, resourceMap)?.componentName == componentName }
            ?.let { it to ResourceLookup.findResource(it, resourceMap) }
            ?: (null to null)

        // check hidden
        if (pairRoot.first.isHidden(pairRoot.second)) {
            // Returning here means the detail view is never read, so a hidden size or color row
            // yields no entity and no selection screen styling.
            return null
        }

        // These are filled by the loop below. When several children share a component name, the
        // last one assigned wins, because each match overwrites the variable.
        var titleParam: AppearanceInfo.Resource? = null
        var titleItem: AppearanceInfo.Resource? = null
        var titleDrillDownItem: AppearanceInfo.Resource? = null

        pairRoot
            .first
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, resourceMap)
                when (r?.componentName) {
                    "SearchViewParamTitle" -> titleParam = r
                    "SearchViewParamItemText" -> titleItem = r
                    "SearchViewParamItemDrillDown" -> titleDrillDownItem = r
                }
            }

        // Title styling fills both the active and inactive title fields of the result, so
        // activeFont* and font* values come from the same parsed object. With no title resource, a
        // bare TextAppearanceInfo supplies them.
        val paramTitle = titleParam?.let { TextAppearanceInfo.parse(it.properties) }
            ?: TextAppearanceInfo()
        val paramItem = titleItem?.let { TextAppearanceInfo.parse(it.properties) }
            ?: TextAppearanceInfo()
        // The drill-down arrow image gives both arrow colors: color for the inactive state and
        // activeColor for the active one.
        val paramDrillDown = titleDrillDownItem?.let { ImageAppearanceInfo.parse(it.properties) }
            ?: ImageAppearanceInfo()

        // search item detail view root -> child root
        // search item detail view root -> child root -> header
        // search item detail view root -> child root -> header -> image
        // search item detail view root -> child root -> header -> title
        // search item detail view root -> child root -> item row
        // search item detail view root -> child root -> item row -> item title row
        // search item detail view root -> child root -> item row -> item icon row
        // search item detail view root -> child root -> footer -> clear / enter btn -> text
        val searchItemResourceMap = searchItemDetailView.resourceMap
        // The detail root node supplies the child-root resource and, through its direct children,
        // the header, item row and footer. The root's own resource counts only when its
        // componentName is SearchChildViewRoot; any other resource is dropped and the screen
        // background falls back to a default ContainerAppearanceInfo.
        val searchItemRoot = searchItemDetailView.layout.node
        // child root
        val resourceChildRoot =
            ResourceLookup.findResource(searchItemRoot, searchItemResourceMap)
                .takeIf { it?.componentName == "SearchChildViewRoot" }
        // header, item row, footer
        var header: AppearanceInfo.Node? = null
        var item: AppearanceInfo.Node? = null
        var footer: AppearanceInfo.Node? = null
        var itemResource: AppearanceInfo.Resource? = null
        // Only direct children of the detail root are matched. For the item row, both the node and
        // the resource are kept: the node is used to reach the name and check icon, and the
        // resource styles the row's background and border.
        for (c in searchItemRoot.children) {
            val rMResource = ResourceLookup.findResource(c, searchItemResourceMap)
            when (rMResource?.componentName) {
                "SearchChildViewHeader" -> header = c
                "SearchChildViewItemRow" -> {
                    item = c
                    itemResource = rMResource
                }
                "SearchChildViewFooter" -> footer = c
            }
        }
        var itemHeaderImg: AppearanceInfo.Resource? = null
        var itemHeaderTitle: AppearanceInfo.Resource? = null
        // The header's children give the back icon and title resources. An absent header leaves
        // both null, so their appearances come from defaults.
        header
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, searchItemResourceMap)
                when (r?.componentName) {
                    "SearchChildViewHeaderBackIcon" -> itemHeaderImg = r
                    "SearchChildViewHeaderTitle" -> itemHeaderTitle = r
                }
            }

        var itemRowTitle: AppearanceInfo.Resource? = null
        var itemRowChecked: AppearanceInfo.Resource? = null
        var footerClearBtnTextView: AppearanceInfo.Resource? = null
        var footerEnterBtnTextView: AppearanceInfo.Resource? = null
        item
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, searchItemResourceMap)
                when (r?.componentName) {
                    "SearchChildViewItemName" -> itemRowTitle = r
                    "SearchChildViewItemCheckIcon" -> itemRowChecked = r
                }
            }
        var footerClear: AppearanceInfo.Node? = null
        var footerEnter: AppearanceInfo.Node? = null
        var footerClearBtnView: AppearanceInfo.Resource? = null
        var footerEnterBtnView: AppearanceInfo.Resource? = null
        // Each footer button keeps its node, which is needed to find the text child one level
        // down, and its resource, which styles the button container.
        footer
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, searchItemResourceMap)
                when (r?.componentName) {
                    "SearchChildViewFooterClear" -> {
                        footerClear = it
                        footerClearBtnView = r
                    }
                    "SearchChildViewFooterEnter" -> {
                        footerEnter = it
                        footerEnterBtnView = r
                    }
                }
            }
        // text clear
        footerClear?.children
            ?.find {
                // The text resource is matched among the button node's children with find, so only
                // the first matching text child is used. The lookup runs once more in let to keep
                // that resource.
                ResourceLookup.findResource(it, searchItemResourceMap)?.componentName ==
                        "SearchChildViewFooterClearText"
            }
            ?.let {
                footerClearBtnTextView = ResourceLookup.findResource(it, searchItemResourceMap)
            }
        // text enter
        footerEnter?.children
            ?.find {
                ResourceLookup.findResource(it, searchItemResourceMap)?.componentName ==
                        "SearchChildViewFooterEnterText"
            }
            ?.let {
                footerEnterBtnTextView = ResourceLookup.findResource(it, searchItemResourceMap)
            }

        // Each resource found above is parsed into its typed appearance here. Any that is still
        // null gives a default-constructed appearance, so the builders below never receive null.
        val appearanceRoot = resourceChildRoot?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()

        // The clear and enter buttons are styled from two sources: text color, size and style from
        // the text child, and background, border and corners from the button container.
        val appearanceClearButton = footerClearBtnTextView?.let {
            TextAppearanceInfo.parse(it.properties)
        } ?: TextAppearanceInfo()

        val appearanceEnterButton = footerEnterBtnTextView?.let {
            TextAppearanceInfo.parse(it.properties)
        } ?: TextAppearanceInfo()

        val appearanceItemHeaderTitle = itemHeaderTitle?.let {
            TextAppearanceInfo.parse(it.properties)
        } ?: TextAppearanceInfo()

        val appearanceItemHeaderImg = itemHeaderImg?.let {
            ImageAppearanceInfo.parse(it.properties)
        } ?: ImageAppearanceInfo()

        val appearanceItemRow = itemResource?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()

        val appearanceItemRowTitle = itemRowTitle?.let {
            TextAppearanceInfo.parse(it.properties)
        } ?: TextAppearanceInfo()

        val appearanceItemRowChecked = itemRowChecked?.let {
            ImageAppearanceInfo.parse(it.properties)
        } ?: ImageAppearanceInfo()

        val appearanceFooterClearBtn = footerClearBtnView?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()

        val appearanceFooterEnterBtn = footerEnterBtnView?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()

        // The header title takes its border from the item row's border, so the header underline
        // and the list dividers share one color and width.
        val title_ = SearchSelectionAppearance.Title(
            textColor = appearanceItemHeaderTitle.fontColor,
            textStyle = appearanceItemHeaderTitle.fontStyle,
            textSize = appearanceItemHeaderTitle.fontSize,
            borderColor = appearanceItemRow.borderColor,
            borderWidth = appearanceItemRow.borderWidth,
        )

        // The back icon color comes from the header's back icon image. A missing icon leaves the
        // ImageAppearanceInfo default.
        val back = SearchSelectionAppearance.Back(
            color = appearanceItemHeaderImg.color,
        )

        // The row resource gives the background and divider. The name resource gives the text in
        // its normal and selected states, and the check icon's color marks a selected row.
        val list = SearchSelectionAppearance.List(
            backgroundColor = appearanceItemRow.backgroundColor,
            selectedBackgroundColor = appearanceItemRow.activeBackgroundColor,
            titleColor = appearanceItemRowTitle.fontColor,
            selectedTitleColor = appearanceItemRowTitle.activeFontColor,
            titleStyle = appearanceItemRowTitle.fontStyle,
            selectedTitleStyle = appearanceItemRowTitle.activeFontStyle,
            titleSize = appearanceItemRowTitle.fontSize,
            selectedTitleSize = appearanceItemRowTitle.activeFontSize,
            selectedCheckIconColor = appearanceItemRowChecked.color,
            dividerHeight = appearanceItemRow.borderWidth,
            dividerColor = appearanceItemRow.borderColor,
        )

        // The clear and OK buttons share SearchTextButtonAppearance. Each one combines its
        // container resource with its own text resource, so the two buttons can differ in every
        // field.
        val footerClearBtn = SearchTextButtonAppearance(
            backgroundColor = appearanceFooterClearBtn.backgroundColor,
            textColor = appearanceClearButton.fontColor,
            textSize = appearanceClearButton.fontSize,
            textStyle = appearanceClearButton.fontStyle,
            borderColor = appearanceFooterClearBtn.borderColor,
            borderWidth = appearanceFooterClearBtn.borderWidth,
            cornerRadius = appearanceFooterClearBtn.cornerRadius,
        )

        val footerEnterBtn = SearchTextButtonAppearance(
            backgroundColor = appearanceFooterEnterBtn.backgroundColor,
            textColor = appearanceEnterButton.fontColor,
            textSize = appearanceEnterButton.fontSize,
            textStyle = appearanceEnterButton.fontStyle,
            borderColor = appearanceFooterEnterBtn.borderColor,
            borderWidth = appearanceFooterEnterBtn.borderWidth,
            cornerRadius = appearanceFooterEnterBtn.cornerRadius,
        )

        // The loading indicator color is fixed in code and is not read from the appearance data.
        val loading_ = SearchSelectionAppearance.Loading(
            color = Color.parseColor("#4f5158"),
        )

        val appearance = SearchSelectionAppearance(
            background = SearchSelectionAppearance.Background(
                color = appearanceRoot.backgroundColor,
            ),
            title = title_,
            back = back,
            list = list,
            loading = loading_,
            clear = footerClearBtn,
            ok = footerEnterBtn,
        )

        // The entry starts inactive, with the not-selected label as its value. It carries both
        // active and inactive variants of the title, value and arrow styling, taken from the
        // searchView row.
        return SearchDrillDownInfo(
            title = title,
            value = resources.getString(R.string.ec_connect_search_not_select_label),
            type = SearchDrillDownInfo.Type.MULTIPLE_SELECTION,
            section = section,
            isActive = false,
            activeTitleColor = paramTitle.activeFontColor,
            inactiveTitleColor = paramTitle.fontColor,
            activeTitleSize = paramTitle.activeFontSize,
            inactiveTitleSize = paramTitle.fontSize,
            activeTitleStyle = paramTitle.activeFontStyle,
            inactiveTitleStyle = paramTitle.fontStyle,
            activeValueColor = paramItem.activeFontColor,
            inactiveValueColor = paramItem.fontColor,
            activeValueSize = paramItem.activeFontSize,
            inactiveValueSize = paramItem.fontSize,
            activeValueStyle = paramItem.activeFontStyle,
            inactiveValueStyle = paramItem.fontStyle,
            activeArrowImageColor = paramDrillDown.activeColor,
            inactiveArrowImageColor = paramDrillDown.color,
            childAppearance = appearance,
        )
    }

    /**
     * Builds the single-selection drill-down for CATEGORY or BRAND from the same searchView row
     * structure as size and color. On the detail screen it reads the item row's drill-down icon
     * instead of a check icon, and it has no footer buttons. Returns null when paramList is empty
     * or the row is missing or hidden. For example, with queryParams.categories empty, CATEGORY
     * yields null before any appearance is read, even when SearchViewCategory is visible.
     */
    private fun mapCategoryOrBrandDrillDown(
        section: SearchDrillDownInfo.Section,
        paramList: List<QueryParamInfo.SingleSelectionParam>,
        searchView: AppearanceInfo,
        searchItemDetailView: AppearanceInfo,
    ): SearchDrillDownInfo? {
        // This check runs first, so an empty list returns before any layout lookup takes place.
        if (paramList.isEmpty()) return null
        // The section picks the component name. mapToEntity passes only CATEGORY and BRAND here.
        val componentName = when (section) {
            SearchDrillDownInfo.Section.CATEGORY -> "SearchViewCategory"
            SearchDrillDownInfo.Section.BRAND -> "SearchViewBrand"
            else -> ""
        }

        // search view root -> param root
        // search view root -> param root -> title view
        // search view root -> param root -> item text view, drill down view
        val resourceMap = searchView.resourceMap
        val root = searchView.layout.node
        // This is the first matching child of the searchView root, paired with its resource. It is
        // (null, null) when nothing matches, and isHidden treats that as hidden.
        val pairRoot: Pair<AppearanceInfo.Node?, AppearanceInfo.Resource?> = root
            .children
            .find { ResourceLookup.findResource(it, resourceMap)?.componentName == componentName }
            ?.let { it to ResourceLookup.findResource(it, resourceMap) }
            ?: (null to null)

        // check hidden
        if (pairRoot.first.isHidden(pairRoot.second)) {
            // A hidden row also skips its selection screen, so both the entity and its
            // childAppearance are absent.
            return null
        }

        var titleParam: AppearanceInfo.Resource? = null
        var titleItem: AppearanceInfo.Resource? = null
        var titleDrillDownItem: AppearanceInfo.Resource? = null

        // This collects the same three parts as the size and color path. A later child with a
        // repeated component name overwrites an earlier one.
        pairRoot
            .first
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, resourceMap)
                when (r?.componentName) {
                    "SearchViewParamTitle" -> titleParam = r
                    "SearchViewParamItemText" -> titleItem = r
                    "SearchViewParamItemDrillDown" -> titleDrillDownItem = r
                }
            }

        val paramTitle = titleParam?.let { TextAppearanceInfo.parse(it.properties) }
            ?: TextAppearanceInfo()
        val paramItem = titleItem?.let { TextAppearanceInfo.parse(it.properties) }
            ?: TextAppearanceInfo()
        val paramDrillDown = titleDrillDownItem?.let { ImageAppearanceInfo.parse(it.properties) }
            ?: ImageAppearanceInfo()

        // search item detail view root -> child root
        // search item detail view root -> child root -> header
        // search item detail view root -> child root -> header -> image
        // search item detail view root -> child root -> header -> title
        // search item detail view root -> child root -> item row
        // search item detail view root -> child root -> item row -> item title row
        // search item detail view root -> child root -> item row -> item icon row
        val searchItemDetailViewResourceMap = searchItemDetailView.resourceMap
        // The root's resource is used whatever its componentName is. The size and color path, by
        // contrast, requires SearchChildViewRoot.
        val searchItemDetailViewRoot = searchItemDetailView.layout.node
        // child root
        val resourceChildRoot =
            ResourceLookup.findResource(searchItemDetailViewRoot, searchItemDetailViewResourceMap)
        // header, item row
        var header: AppearanceInfo.Node? = null
        var item: AppearanceInfo.Node? = null
        var itemResource: AppearanceInfo.Resource? = null
        // The header and item row come from the root's direct children. No footer is looked for,
        // so the selection appearance built here gets no clear or OK styling from the data.
        for (c in searchItemDetailViewRoot.children) {
            val rMResource = ResourceLookup.findResource(c, searchItemDetailViewResourceMap)
            when (rMResource?.componentName) {
                "SearchChildViewHeader" -> header = c
                "SearchChildViewItemRow" -> {
                    itemResource = ResourceLookup.findResource(c, searchItemDetailViewResourceMap)
                    item = c
                }
            }
        }
        var itemHeaderImg: AppearanceInfo.Resource? = null
        var itemHeaderTitle: AppearanceInfo.Resource? = null
        header
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, searchItemDetailViewResourceMap)
                when (r?.componentName) {
                    "SearchChildViewHeaderBackIcon" -> itemHeaderImg = r
                    "SearchChildViewHeaderTitle" -> itemHeaderTitle = r
                }
            }

        var itemRowTitle: AppearanceInfo.Resource? = null
        var itemRowDrillDown: AppearanceInfo.Resource? = null
        // The item row's children give the name text and the drill-down icon. The icon's color
        // later fills selectedCheckIconColor.
        item
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, searchItemDetailViewResourceMap)
                when (r?.componentName) {
                    "SearchChildViewItemName" -> itemRowTitle = r
                    "SearchChildViewItemDrillDownIcon" -> itemRowDrillDown = r
                }
            }

        // Each part that was not found falls back to a default-constructed appearance, as in the
        // size and color path.
        val appearanceRoot = resourceChildRoot?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()

        val appearanceItemHeaderTitle = itemHeaderTitle?.let {
            TextAppearanceInfo.parse(it.properties)
        } ?: TextAppearanceInfo()

        val appearanceItemHeaderImg = itemHeaderImg?.let {
            ImageAppearanceInfo.parse(it.properties)
        } ?: ImageAppearanceInfo()

        val appearanceItemRow = itemResource?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()

        val appearanceItemRowTitle = itemRowTitle?.let {
            TextAppearanceInfo.parse(it.properties)
        } ?: TextAppearanceInfo()

        val appearanceItemRowDrillDown = itemRowDrillDown?.let {
            ImageAppearanceInfo.parse(it.properties)
        } ?: ImageAppearanceInfo()

        // As for size and color, the header title's border reuses the item row's border color and
        // width.
        val title_ = SearchSelectionAppearance.Title(
            textColor = appearanceItemHeaderTitle.fontColor,
            textStyle = appearanceItemHeaderTitle.fontStyle,
            textSize = appearanceItemHeaderTitle.fontSize,
            borderColor = appearanceItemRow.borderColor,
            borderWidth = appearanceItemRow.borderWidth,
        )

        val back = SearchSelectionAppearance.Back(
            color = appearanceItemHeaderImg.color,
        )

        // The drill-down icon color is passed as selectedCheckIconColor. The other list fields are
        // filled the same way as in the size and color path.
        val list = SearchSelectionAppearance.List(
            backgroundColor = appearanceItemRow.backgroundColor,
            selectedBackgroundColor = appearanceItemRow.activeBackgroundColor,
            titleColor = appearanceItemRowTitle.fontColor,
            selectedTitleColor = appearanceItemRowTitle.activeFontColor,
            titleStyle = appearanceItemRowTitle.fontStyle,
            selectedTitleStyle = appearanceItemRowTitle.activeFontStyle,
            titleSize = appearanceItemRowTitle.fontSize,
            selectedTitleSize = appearanceItemRowTitle.activeFontSize,
            selectedCheckIconColor = appearanceItemRowDrillDown.color,
            dividerHeight = appearanceItemRow.borderWidth,
            dividerColor = appearanceItemRow.borderColor,
        )

        // loading, clear and ok are not passed, so the SearchSelectionAppearance constructor's
        // defaults for those parameters apply.
        val appearance = SearchSelectionAppearance(
            background = SearchSelectionAppearance.Background(
                color = appearanceRoot.backgroundColor,
            ),
            title = title_,
            back = back,
            list = list,
        )

        // Unlike size and color, this entry starts active. Its title is the localized category or
        // brand label, chosen by section.
        return SearchDrillDownInfo(
            title = when (section) {
                SearchDrillDownInfo.Section.CATEGORY -> resources.getString(R.string.ec_connect_search_category_label)
                SearchDrillDownInfo.Section.BRAND -> resources.getString(R.string.ec_connect_search_brand)
                else -> ""
            },
            value = resources.getString(R.string.ec_connect_search_not_select_label),
            type = SearchDrillDownInfo.Type.SINGLE_SELECTION,
            section = section,
            isActive = true,
            activeTitleColor = paramTitle.activeFontColor,
            inactiveTitleColor = paramTitle.fontColor,
            activeTitleSize = paramTitle.activeFontSize,
            inactiveTitleSize = paramTitle.fontSize,
            activeTitleStyle = paramTitle.activeFontStyle,
            inactiveTitleStyle = paramTitle.fontStyle,
            activeValueColor = paramItem.activeFontColor,
            inactiveValueColor = paramItem.fontColor,
            activeValueSize = paramItem.activeFontSize,
            inactiveValueSize = paramItem.fontSize,
            activeValueStyle = paramItem.activeFontStyle,
            inactiveValueStyle = paramItem.fontStyle,
            activeArrowImageColor = paramDrillDown.activeColor,
            inactiveArrowImageColor = paramDrillDown.color,
            childAppearance = appearance,
        )
    }

    /**
     * This is the entry point. It builds the search top screen appearance from searchView, then
     * each section in turn, and returns them together. queryParams is read only to decide whether
     * category, brand, sale and sort exist. The sale toggles and sort entries are passed as empty
     * lists, so the sections carry styling and labels.
     */
    fun mapToEntity(
        queryParams: QueryParamInfo,
        appearanceResponse: SearchAppearanceResponse,
    ): SearchItemInfo {

        // search view root -> root_
        // search view root -> header
        // search view root -> header -> title
        // search view root -> header -> close
        // search view root -> list
        // search view root -> footer
        // search view root -> footer -> clear btn
        // search view root -> footer -> clear btn -> text
        // search view root -> footer -> search btn
        // search view root -> footer -> search btn -> text
        val resourceMap = appearanceResponse.searchView.resourceMap
        // The root node's resource supplies the screen background only when its componentName is
        // SearchViewRoot. Any other resource there falls back to a default
        // ContainerAppearanceInfo.
        val root = appearanceResponse.searchView.layout.node
        val resourceRoot =
            ResourceLookup.findResource(root, resourceMap)
                .takeIf { it?.componentName == "SearchViewRoot" }
        // header, list, footer
        var header: AppearanceInfo.Node? = null
        var footer: AppearanceInfo.Node? = null
        var structure: AppearanceInfo.Resource? = null
        // The root's direct children are scanned for the header, the footer and the Structure
        // resource. For Structure only the resource is kept, since it is used for border styling
        // and not for reaching children. A later match overwrites an earlier one.
        for (c in root.children) {
            val rMResource = ResourceLookup.findResource(c, resourceMap)
            when (rMResource?.componentName) {
                "SearchViewHeader" -> header = c
                "SearchViewFooter" -> footer = c
                "Structure" -> structure = rMResource
            }
        }
        // title, close
        var title_: AppearanceInfo.Resource? = null
        var close_: AppearanceInfo.Resource? = null
        // The header's children give the title text and the close button image. Missing ones keep
        // their defaults.
        header
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, resourceMap)
                when (r?.componentName) {
                    "SearchViewHeaderTitle" -> title_ = r
                    "SearchViewHeaderCloseButton" -> close_ = r
                }
            }
        // clear, search
        var footerClearBtn: AppearanceInfo.Node? = null
        var footerSearchBtn: AppearanceInfo.Node? = null
        var footerClearBtnView: AppearanceInfo.Resource? = null
        var footerSearchBtnView: AppearanceInfo.Resource? = null
        var footerClearBtnTextView: AppearanceInfo.Resource? = null
        var footerSearchBtnTextView: AppearanceInfo.Resource? = null
        // Each footer button keeps its node, used to reach its text child, and its resource, which
        // styles the container.
        footer
            ?.children
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val r = ResourceLookup.findResource(it, resourceMap)
                when (r?.componentName) {
                    "SearchViewFooterClear" -> {
                        footerClearBtn = it
                        footerClearBtnView = r
                    }
                    "SearchViewFooterSearch" -> {
                        footerSearchBtn = it
                        footerSearchBtnView = r
                    }
                }
            }
        // text clear
        footerClearBtn?.children
            ?.find {
                // This is the first text child of the clear button. A missing button or text
                // leaves footerClearBtnTextView null, so the text gets default styling.
                ResourceLookup.findResource(it, resourceMap)?.componentName ==
                        "SearchViewFooterClearText"
            }
            ?.let {
                footerClearBtnTextView = ResourceLookup.findResource(it, resourceMap)
            }
        // text search
        footerSearchBtn?.children
            ?.find {
                ResourceLookup.findResource(it, resourceMap)?.componentName ==
                        "SearchViewFooterSearchText"
            }
            ?.let {
                footerSearchBtnTextView = ResourceLookup.findResource(it, resourceMap)
            }
        // Each optional resource is parsed into its typed appearance, with a default-constructed
        // one used when it is null.
        val appearanceRoot = resourceRoot?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()
        val appearanceTitle = title_?.let {
            TextAppearanceInfo.parse(it.properties)
        } ?: TextAppearanceInfo()
        val appearanceClose = close_?.let {
            ImageAppearanceInfo.parse(it.properties)
        } ?: ImageAppearanceInfo()
        // The Structure border drives both the header title's bottom border and the list dividers
        // below it.
        val appearanceList = structure?.let {
            ListBorderAppearanceInfo.parse(it.properties)
        } ?: ListBorderAppearanceInfo()
        val appearanceFooterClearBtn = footerClearBtnView?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()
        val appearanceFooterClearBtnTextView =
            footerClearBtnTextView?.let {
                TextAppearanceInfo.parse(it.properties)
            } ?: TextAppearanceInfo()
        val appearanceFooterSearchBtn = footerSearchBtnView?.let {
            ContainerAppearanceInfo.parse(it.properties)
        } ?: ContainerAppearanceInfo()
        val appearanceFooterSearchBtnTextView = footerSearchBtnTextView?.let {
            TextAppearanceInfo.parse(it.properties)
        } ?: TextAppearanceInfo()
        // Assembles the top screen styling. Container resources give each button's background,
        // border and corner radius, while their text children give font color, size and style.
        val appearance = SearchTopAppearance(
            background = SearchTopAppearance.Background(
                color = appearanceRoot.backgroundColor,
            ),
            title = SearchTopAppearance.Title(
                textColor = appearanceTitle.fontColor,
                textSize = appearanceTitle.fontSize,
                textStyle = appearanceTitle.fontStyle,
                borderColor = appearanceList.borderColor,
                borderWidth = appearanceList.borderWidth,
            ),
            list = SearchTopAppearance.List(
                dividerHeight = appearanceList.borderWidth,
                dividerColor = appearanceList.borderColor,
            ),
            close = SearchTopAppearance.Close(
                imageColor = appearanceClose.color
            ),
            allClear = SearchTextButtonAppearance(
                backgroundColor = appearanceFooterClearBtn.backgroundColor,
                textColor = appearanceFooterClearBtnTextView.fontColor,
                textSize = appearanceFooterClearBtnTextView.fontSize,
                textStyle = appearanceFooterClearBtnTextView.fontStyle,
                borderColor = appearanceFooterClearBtn.borderColor,
                borderWidth = appearanceFooterClearBtn.borderWidth,
                cornerRadius = appearanceFooterClearBtn.cornerRadius,
            ),
            search = SearchTextButtonAppearance(
                backgroundColor = appearanceFooterSearchBtn.backgroundColor,
                textColor = appearanceFooterSearchBtnTextView.fontColor,
                textSize = appearanceFooterSearchBtnTextView.fontSize,
                textStyle = appearanceFooterSearchBtnTextView.fontStyle,
                borderColor = appearanceFooterSearchBtn.borderColor,
                borderWidth = appearanceFooterSearchBtn.borderWidth,
                cornerRadius = appearanceFooterSearchBtn.cornerRadius,
            ),
        )

        // Category and brand drill-downs exist only when the matching query parameter list is
        // non-empty. Each pairs the shared searchView with its own detail view.
        val categoryDrillDown = mapCategoryOrBrandDrillDown(
            section = SearchDrillDownInfo.Section.CATEGORY,
            paramList = queryParams.categories,
            searchView = appearanceResponse.searchView,
            searchItemDetailView = appearanceResponse.searchCategoryView,
        )
        val brandDrillDown = mapCategoryOrBrandDrillDown(
            section = SearchDrillDownInfo.Section.BRAND,
            paramList = queryParams.brands,
            searchView = appearanceResponse.searchView,
            searchItemDetailView = appearanceResponse.searchBrandView,
        )
        // Size and color are attempted regardless of queryParams, so they depend only on their
        // searchView rows being present and visible. Their titles are resolved here and passed in.
        val sizeDrillDown = mapSizeOrColorDrillDown(
            title = resources.getString(R.string.ec_connect_search_size_label),
            section = SearchDrillDownInfo.Section.SIZE,
            searchView = appearanceResponse.searchView,
            searchItemDetailView = appearanceResponse.searchSizeView,
        )
        val colorDrillDown = mapSizeOrColorDrillDown(
            title = resources.getString(R.string.ec_connect_search_color_label),
            section = SearchDrillDownInfo.Section.COLOR,
            searchView = appearanceResponse.searchView,
            searchItemDetailView = appearanceResponse.searchColorView,
        )

        //////////////////////////////////////////////////////////////////////////////
        // search view root -> drill down
        // search view root -> drill down -> title root -> title
        // search view root -> drill down -> item root -> item
        //////////////////////////////////////////////////////////////////////////////
        val price = run {
            // price drill down
            val rm = appearanceResponse.searchView.resourceMap

            // Price is built inline with the same node-and-resource pairing as the drill-downs.
            // For a missing or hidden SearchViewPrice row, return@run null makes price null
            // without leaving mapToEntity.
            val children = appearanceResponse.searchView.layout.node.children
            val node = children.find {
                ResourceLookup.findResource(it, rm)?.componentName == "SearchViewPrice"
            }
            val pair = if (node != null) {
                node to ResourceLookup.findResource(node, rm)
            } else {
                null to null
            }
            if (pair.first.isHidden(pair.second)) return@run null

            var priceParam: AppearanceInfo.Resource? = null
            var priceItem: AppearanceInfo.Resource? = null
            // forEach over an empty child list does nothing, so no empty check is needed. As
            // elsewhere, the last child with a repeated component name wins.
            pair.first?.children?.forEach {
                val r = ResourceLookup.findResource(it, rm)
                when (r?.componentName) {
                    "SearchViewParamTitle" -> priceParam = r
                    "SearchViewParamItemPriceTextBoxes" -> priceItem = r
                }
            }

            val paramTitle = priceParam?.let { TextAppearanceInfo.parse(it.properties) }
                ?: TextAppearanceInfo()
            // The text box resource carries background, border, font and tildeColor. tildeColor
            // becomes the color of the range separator.
            val paramItem = priceItem?.let { PriceTextBoxAppearanceInfo.parse(it.properties) }
                ?: PriceTextBoxAppearanceInfo()

            // minPrice and maxPrice start empty. The section label uses only the title's active
            // font values, so its inactive styling is never read.
            SearchPriceInfo(
                sectionName = resources.getString(R.string.ec_connect_search_price_label),
                minPrice = "",
                maxPrice = "",
                sectionColor = paramTitle.activeFontColor,
                sectionStyle = paramTitle.activeFontStyle,
                sectionSize = paramTitle.activeFontSize,
                priceBackgroundColor = paramItem.backgroundColor,
                priceTextColor = paramItem.fontColor,
                priceTextStyle = paramItem.fontStyle,
                priceTextSize = paramItem.fontSize,
                priceBorderColor = paramItem.borderColor,
                priceBorderWidth = paramItem.borderWidth,
                rangeColor = paramItem.tildeColor,
            )
        }

        // Sale exists only when queryParams.toggles has entries. Those entries only decide
        // presence, because the entity gets an empty toggles list. For example, with toggles
        // non-empty but no SearchViewFlagButton child, the pair is (null, null), isHidden returns
        // true and sale is null.
        val sale = if (queryParams.toggles.isNotEmpty()) run {
            //////////////////////////////////////////////////////////////////////////////
            // search view root -> param root
            // search view root -> param root -> button root
            // search view root -> param root -> button root -> button
            // search view root -> param root -> button root -> button -> text
            //////////////////////////////////////////////////////////////////////////////
            val rm = appearanceResponse.searchView.resourceMap
            val children = appearanceResponse.searchView.layout.node.children
            val node = children.find {
                ResourceLookup.findResource(it, rm)?.componentName == "SearchViewFlagButton"
            }
            val pair = if (node != null) {
                node to ResourceLookup.findResource(node, rm)
            } else {
                null to null
            }
            if (pair.first.isHidden(pair.second)) return@run null

            var root: AppearanceInfo.Node? = null
            var rootRM: AppearanceInfo.Resource? = null
            // The button container is a direct child of the flag row, and its text is one level
            // deeper. Each is the first match found.
            node?.children?.find {
                ResourceLookup.findResource(it, rm)?.componentName == "SearchViewParamItemButton"
            }?.let {
                rootRM = ResourceLookup.findResource(it, rm)
                root = it
            }

            var btnRM: AppearanceInfo.Resource? = null
            root?.children?.find {
                ResourceLookup.findResource(it, rm)?.componentName ==
                        "SearchViewParamItemButtonText"
            }?.let {
                btnRM = ResourceLookup.findResource(it, rm)
            }

            // paramTitle here holds the button container's appearance parsed from rootRM. It gives
            // the background, border and corner radius in both normal and active states.
            val paramTitle =
                (rootRM?.let { ContainerAppearanceInfo.parse(it.properties) }
                    ?: ContainerAppearanceInfo())
            val paramItem = (btnRM?.let { TextAppearanceInfo.parse(it.properties) }
                ?: TextAppearanceInfo())

            // Both text sizes come from fontSize converted to Float, so the label keeps its size
            // when selected. Its color and weight switch to the active values.
            SearchSaleInfo(
                toggles = listOf(),
                unselectedBackgroundColor = paramTitle.backgroundColor,
                unselectedBorderColor = paramTitle.borderColor,
                unselectedTextSize = paramItem.fontSize.toFloat(),
                unselectedTextColor = paramItem.fontColor,
                unselectedTextWeight = paramItem.fontStyle,
                selectedBackgroundColor = paramTitle.activeBackgroundColor,
                selectedBorderColor = paramTitle.activeBorderColor,
                selectedTextSize = paramItem.fontSize.toFloat(),
                selectedTextColor = paramItem.activeFontColor,
                selectedTextWeight = paramItem.activeFontStyle,
                borderWidth = paramTitle.borderWidth,
                cornerRadius = paramTitle.cornerRadius,
            )
        } else {
            null
        }

        // Sort exists only when queryParams.sorts is non-empty and a visible SearchViewSort row is
        // present. As with sale, the entity's sorts list starts empty.
        val sort = if (queryParams.sorts.isNotEmpty()) run {
            //////////////////////////////////////////////////////////////////////////////
            // search view root -> param root
            // search view root -> param root -> title
            // search view root -> param root -> item row
            // search view root -> param root -> item row -> item title
            //////////////////////////////////////////////////////////////////////////////
            val rm = appearanceResponse.searchView.resourceMap
            val children = appearanceResponse.searchView.layout.node.children
            val node = children.find {
                ResourceLookup.findResource(it, rm)?.componentName == "SearchViewSort"
            }
            val pair = if (node != null) {
                node to ResourceLookup.findResource(node, rm)
            } else {
                null to null
            }
            if (pair.first.isHidden(pair.second)) return@run null

            var title: AppearanceInfo.Resource? = null
            var item: AppearanceInfo.Resource? = null
            var node_list: AppearanceInfo.Node? = null
            var list_item: AppearanceInfo.Resource? = null
            // The radio button child gives the button colors from its resource, and its node is
            // where the option text is looked for.
            pair.first?.children?.forEach {
                val r = ResourceLookup.findResource(it, rm)
                when (r?.componentName) {
                    "SearchViewParamTitle" -> title = r
                    "SearchViewParamItemRadioButton" -> {
                        node_list = it
                        item = r
                    }
                }
            }
            node_list?.children?.find {
                ResourceLookup.findResource(it, rm)?.componentName ==
                        "SearchViewParamItemRadioButtonText"
            }?.let {
                list_item = ResourceLookup.findResource(it, rm)
            }

            // The sort title, like the price label, uses only the active font values of its title
            // resource.
            val paramTitle = title?.let { TextAppearanceInfo.parse(it.properties) }
                ?: TextAppearanceInfo()
            // The radio button resource gives the button color in both states: buttonColor for
            // unselected and activeButtonColor for selected.
            val paramRadioBtnItem = item?.let { RadioButtonAppearanceInfo.parse(it.properties) }
                ?: RadioButtonAppearanceInfo()
            val paramTextItem = list_item?.let { TextAppearanceInfo.parse(it.properties) }
                ?: TextAppearanceInfo()

            SearchSortInfo(
                title = resources.getString(R.string.ec_connect_search_sort_label),
                sorts = listOf(),
                titleColor = paramTitle.activeFontColor,
                titleWeight = paramTitle.activeFontStyle,
                titleSize = paramTitle.activeFontSize,
                unselectedButtonColor = paramRadioBtnItem.buttonColor,
                unselectedSortTextColor = paramTextItem.fontColor,
                unselectedSortTextWeight = paramTextItem.fontStyle,
                unselectedSortTextSize = paramTextItem.fontSize,
                selectedButtonColor = paramRadioBtnItem.activeButtonColor,
                selectedSortTextColor = paramTextItem.activeFontColor,
                selectedSortTextWeight = paramTextItem.activeFontStyle,
                selectedSortTextSize = paramTextItem.activeFontSize,
            )
        } else {
            null
        }

        // Any section may be null here. The appearance is always present, built from defaults even
        // when the searchView tree lacks every expected node.
        return SearchItemInfo(
            appearance = appearance,
            category = categoryDrillDown,
            brand = brandDrillDown,
            size = sizeDrillDown,
            color = colorDrillDown,
            price = price,
            toggle = sale,
            sort = sort,
        )

    }

}
