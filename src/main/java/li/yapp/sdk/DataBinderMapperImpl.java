/*
 * Registers the app's data-binding layouts, each with its binding constructor, and answers the
 * lookups the data-binding runtime makes through the mapper. The static block calls add once per
 * layout, filling three tables keyed by the layout id and by the tag string. getDataBinder uses
 * the factory and the expected tag for an id, getLayoutId goes from a tag back to an id, and
 * convertBrIdToString reads names from BR. androidx.databinding.DataBinderMapperImpl adds an
 * instance of this class, and collectDependencies brings in the base adapters mapper beside it.
 */
package li.yapp.sdk;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the data-binding compiler would generate: each data-binding layout mapped to its binding Impl.
 * A layout comes in with one {@code add} line, in name order.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Matches the constructor of each binding Impl, so every add line can pass ClassName::new; a
     * binding class without a (DataBindingComponent, View) constructor would stop this file from
     * compiling.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent component, View view);
    }

    /**
     * Expected root tag per layout id. The three tables must be declared above the static block:
     * static initializers run in text order, so moving the block above them would make add run
     * against null fields and fail class initialization. They are written only while the class
     * initializes and are only read afterwards.
     */
    private static final SparseArray<String> TAGS = new SparseArray<>();
    /**
     * Binding constructor per layout id; getDataBinder returns null for any id that is missing
     * here.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    /**
     * Reverse of TAGS, from tag string to layout id, read by getLayoutId; it is a HashMap because
     * its keys are strings, while the two SparseArray tables are keyed by int ids.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    /**
     * Fills all three tables for one layout, so an id present in FACTORIES always has its tag in
     * TAGS, which getDataBinder relies on. If add were called twice with the same id, the later
     * tag and factory would replace the earlier ones, while the earlier tag would still map to
     * that id in LAYOUT_IDS.
     */
    private static void add(int layoutId, String name, Factory factory) {
        // The tag a view must carry to be bound as this layout: for example, the name "cell_book"
        // gives "layout/cell_book_0". The name must therefore match the layout's file name
        // exactly, because getDataBinder compares the strings for plain equality.
        String tag = "layout/" + name + "_0";
        TAGS.put(layoutId, tag);
        FACTORIES.put(layoutId, factory);
        LAYOUT_IDS.put(tag, layoutId);
    }

    static {
        // Each line pairs an R.layout id with the same name as a string and with that layout's
        // Impl; if the string and the id disagree, views of that layout fail the tag check in
        // getDataBinder with IllegalArgumentException.
        add(R.layout.activity_auth, "activity_auth", li.yapp.sdk.databinding.ActivityAuthBindingImpl::new);
        add(R.layout.activity_book_reader, "activity_book_reader", li.yapp.sdk.databinding.ActivityBookReaderBindingImpl::new);
        add(R.layout.activity_pdf_reader, "activity_pdf_reader", li.yapp.sdk.databinding.ActivityPdfReaderBindingImpl::new);
        add(R.layout.activity_pr_search, "activity_pr_search", li.yapp.sdk.databinding.ActivityPrSearchBindingImpl::new);
        add(R.layout.activity_welcome, "activity_welcome", li.yapp.sdk.databinding.ActivityWelcomeBindingImpl::new);
        add(R.layout.card_shop_detail, "card_shop_detail", li.yapp.sdk.databinding.CardShopDetailBindingImpl::new);
        add(R.layout.card_shop_list, "card_shop_list", li.yapp.sdk.databinding.CardShopListBindingImpl::new);
        add(R.layout.cell_barcode_reader_history, "cell_barcode_reader_history", li.yapp.sdk.databinding.CellBarcodeReaderHistoryBindingImpl::new);
        add(R.layout.cell_bio_carousel, "cell_bio_carousel", li.yapp.sdk.databinding.CellBioCarouselBindingImpl::new);
        add(R.layout.cell_bio_divided, "cell_bio_divided", li.yapp.sdk.databinding.CellBioDividedBindingImpl::new);
        add(R.layout.cell_bio_normal, "cell_bio_normal", li.yapp.sdk.databinding.CellBioNormalBindingImpl::new);
        add(R.layout.cell_bio_pr_divided, "cell_bio_pr_divided", li.yapp.sdk.databinding.CellBioPrDividedBindingImpl::new);
        add(R.layout.cell_bio_search_bar, "cell_bio_search_bar", li.yapp.sdk.databinding.CellBioSearchBarBindingImpl::new);
        add(R.layout.cell_book, "cell_book", li.yapp.sdk.databinding.CellBookBindingImpl::new);
        add(R.layout.cell_coupon_detail_information, "cell_coupon_detail_information", li.yapp.sdk.databinding.CellCouponDetailInformationBindingImpl::new);
        add(R.layout.cell_coupon_list, "cell_coupon_list", li.yapp.sdk.databinding.CellCouponListBindingImpl::new);
        add(R.layout.cell_ec_connect_category_child, "cell_ec_connect_category_child", li.yapp.sdk.databinding.CellEcConnectCategoryChildBindingImpl::new);
        add(R.layout.cell_ec_connect_category_parent, "cell_ec_connect_category_parent", li.yapp.sdk.databinding.CellEcConnectCategoryParentBindingImpl::new);
        add(R.layout.cell_ec_connect_color_variation_item, "cell_ec_connect_color_variation_item", li.yapp.sdk.databinding.CellEcConnectColorVariationItemBindingImpl::new);
        add(R.layout.cell_ec_connect_label, "cell_ec_connect_label", li.yapp.sdk.databinding.CellEcConnectLabelBindingImpl::new);
        add(R.layout.cell_ec_connect_list_grid, "cell_ec_connect_list_grid", li.yapp.sdk.databinding.CellEcConnectListGridBindingImpl::new);
        add(R.layout.cell_ec_connect_related_item, "cell_ec_connect_related_item", li.yapp.sdk.databinding.CellEcConnectRelatedItemBindingImpl::new);
        add(R.layout.cell_ec_connect_size_variation_item, "cell_ec_connect_size_variation_item", li.yapp.sdk.databinding.CellEcConnectSizeVariationItemBindingImpl::new);
        add(R.layout.cell_more, "cell_more", li.yapp.sdk.databinding.CellMoreBindingImpl::new);
        add(R.layout.cell_music_list, "cell_music_list", li.yapp.sdk.databinding.CellMusicListBindingImpl::new);
        add(R.layout.cell_notification, "cell_notification", li.yapp.sdk.databinding.CellNotificationBindingImpl::new);
        add(R.layout.cell_photo_frame, "cell_photo_frame", li.yapp.sdk.databinding.CellPhotoFrameBindingImpl::new);
        add(R.layout.cell_point_card, "cell_point_card", li.yapp.sdk.databinding.CellPointCardBindingImpl::new);
        add(R.layout.cell_point_card_background_image, "cell_point_card_background_image", li.yapp.sdk.databinding.CellPointCardBackgroundImageBindingImpl::new);
        add(R.layout.cell_pr_search, "cell_pr_search", li.yapp.sdk.databinding.CellPrSearchBindingImpl::new);
        add(R.layout.cell_product_detail_toolbar, "cell_product_detail_toolbar", li.yapp.sdk.databinding.CellProductDetailToolbarBindingImpl::new);
        add(R.layout.cell_share_menu, "cell_share_menu", li.yapp.sdk.databinding.CellShareMenuBindingImpl::new);
        add(R.layout.cell_shop, "cell_shop", li.yapp.sdk.databinding.CellShopBindingImpl::new);
        add(R.layout.cell_shop_bio, "cell_shop_bio", li.yapp.sdk.databinding.CellShopBioBindingImpl::new);
        add(R.layout.cell_shop_detail_card, "cell_shop_detail_card", li.yapp.sdk.databinding.CellShopDetailCardBindingImpl::new);
        add(R.layout.cell_shop_section, "cell_shop_section", li.yapp.sdk.databinding.CellShopSectionBindingImpl::new);
        add(R.layout.content_ecconnect_detail_description, "content_ecconnect_detail_description", li.yapp.sdk.databinding.ContentEcconnectDetailDescriptionBindingImpl::new);
        add(R.layout.content_ecconnect_detail_image, "content_ecconnect_detail_image", li.yapp.sdk.databinding.ContentEcconnectDetailImageBindingImpl::new);
        add(R.layout.content_ecconnect_detail_label, "content_ecconnect_detail_label", li.yapp.sdk.databinding.ContentEcconnectDetailLabelBindingImpl::new);
        add(R.layout.content_ecconnect_detail_message, "content_ecconnect_detail_message", li.yapp.sdk.databinding.ContentEcconnectDetailMessageBindingImpl::new);
        add(R.layout.content_ecconnect_detail_price, "content_ecconnect_detail_price", li.yapp.sdk.databinding.ContentEcconnectDetailPriceBindingImpl::new);
        add(R.layout.content_ecconnect_detail_stock, "content_ecconnect_detail_stock", li.yapp.sdk.databinding.ContentEcconnectDetailStockBindingImpl::new);
        add(R.layout.content_ecconnect_detail_title, "content_ecconnect_detail_title", li.yapp.sdk.databinding.ContentEcconnectDetailTitleBindingImpl::new);
        add(R.layout.content_ecconnect_detail_variation, "content_ecconnect_detail_variation", li.yapp.sdk.databinding.ContentEcconnectDetailVariationBindingImpl::new);
        add(R.layout.dialog_ec_connect_image_pager, "dialog_ec_connect_image_pager", li.yapp.sdk.databinding.DialogEcConnectImagePagerBindingImpl::new);
        add(R.layout.dialog_notification, "dialog_notification", li.yapp.sdk.databinding.DialogNotificationBindingImpl::new);
        add(R.layout.fragment_arcore_augmented_image, "fragment_arcore_augmented_image", li.yapp.sdk.databinding.FragmentArcoreAugmentedImageBindingImpl::new);
        add(R.layout.fragment_auth, "fragment_auth", li.yapp.sdk.databinding.FragmentAuthBindingImpl::new);
        add(R.layout.fragment_barcode_reader, "fragment_barcode_reader", li.yapp.sdk.databinding.FragmentBarcodeReaderBindingImpl::new);
        add(R.layout.fragment_barcode_reader_history, "fragment_barcode_reader_history", li.yapp.sdk.databinding.FragmentBarcodeReaderHistoryBindingImpl::new);
        add(R.layout.fragment_bio, "fragment_bio", li.yapp.sdk.databinding.FragmentBioBindingImpl::new);
        add(R.layout.fragment_coupon, "fragment_coupon", li.yapp.sdk.databinding.FragmentCouponBindingImpl::new);
        add(R.layout.fragment_coupon_detail, "fragment_coupon_detail", li.yapp.sdk.databinding.FragmentCouponDetailBindingImpl::new);
        add(R.layout.fragment_ec_connect_category, "fragment_ec_connect_category", li.yapp.sdk.databinding.FragmentEcConnectCategoryBindingImpl::new);
        add(R.layout.fragment_ec_connect_category_child, "fragment_ec_connect_category_child", li.yapp.sdk.databinding.FragmentEcConnectCategoryChildBindingImpl::new);
        add(R.layout.fragment_ec_connect_description, "fragment_ec_connect_description", li.yapp.sdk.databinding.FragmentEcConnectDescriptionBindingImpl::new);
        add(R.layout.fragment_ec_connect_free_word_search, "fragment_ec_connect_free_word_search", li.yapp.sdk.databinding.FragmentEcConnectFreeWordSearchBindingImpl::new);
        add(R.layout.fragment_ec_connect_item_detail, "fragment_ec_connect_item_detail", li.yapp.sdk.databinding.FragmentEcConnectItemDetailBindingImpl::new);
        add(R.layout.fragment_ec_connect_list, "fragment_ec_connect_list", li.yapp.sdk.databinding.FragmentEcConnectListBindingImpl::new);
        add(R.layout.fragment_ec_connect_lite_detail, "fragment_ec_connect_lite_detail", li.yapp.sdk.databinding.FragmentEcConnectLiteDetailBindingImpl::new);
        add(R.layout.fragment_ec_connect_search_multiple_selection, "fragment_ec_connect_search_multiple_selection", li.yapp.sdk.databinding.FragmentEcConnectSearchMultipleSelectionBindingImpl::new);
        add(R.layout.fragment_ec_connect_search_top, "fragment_ec_connect_search_top", li.yapp.sdk.databinding.FragmentEcConnectSearchTopBindingImpl::new);
        // Digits in a name go into the tag unchanged: fragment_form2 expects
        // "layout/fragment_form2_0", a different string from the tag of fragment_form2_complete,
        // so neither layout matches the other's views.
        add(R.layout.fragment_form2, "fragment_form2", li.yapp.sdk.databinding.FragmentForm2BindingImpl::new);
        add(R.layout.fragment_form2_complete, "fragment_form2_complete", li.yapp.sdk.databinding.FragmentForm2CompleteBindingImpl::new);
        add(R.layout.fragment_form2_input_pager, "fragment_form2_input_pager", li.yapp.sdk.databinding.FragmentForm2InputPagerBindingImpl::new);
        add(R.layout.fragment_form2_list, "fragment_form2_list", li.yapp.sdk.databinding.FragmentForm2ListBindingImpl::new);
        add(R.layout.fragment_music, "fragment_music", li.yapp.sdk.databinding.FragmentMusicBindingImpl::new);
        add(R.layout.fragment_music_child, "fragment_music_child", li.yapp.sdk.databinding.FragmentMusicChildBindingImpl::new);
        add(R.layout.fragment_notification, "fragment_notification", li.yapp.sdk.databinding.FragmentNotificationBindingImpl::new);
        add(R.layout.fragment_photo_frame, "fragment_photo_frame", li.yapp.sdk.databinding.FragmentPhotoFrameBindingImpl::new);
        // The point-card layouts are separate entries: a view from fragment_point_card_portrait
        // carries "layout/fragment_point_card_portrait_0", so asking getDataBinder to bind it
        // under R.layout.fragment_point_card throws instead of binding.
        add(R.layout.fragment_point_card, "fragment_point_card", li.yapp.sdk.databinding.FragmentPointCardBindingImpl::new);
        add(R.layout.fragment_point_card_landscape, "fragment_point_card_landscape", li.yapp.sdk.databinding.FragmentPointCardLandscapeBindingImpl::new);
        add(R.layout.fragment_point_card_landscape_barcode, "fragment_point_card_landscape_barcode", li.yapp.sdk.databinding.FragmentPointCardLandscapeBarcodeBindingImpl::new);
        add(R.layout.fragment_point_card_portrait, "fragment_point_card_portrait", li.yapp.sdk.databinding.FragmentPointCardPortraitBindingImpl::new);
        add(R.layout.fragment_product_detail, "fragment_product_detail", li.yapp.sdk.databinding.FragmentProductDetailBindingImpl::new);
        add(R.layout.fragment_shop, "fragment_shop", li.yapp.sdk.databinding.FragmentShopBindingImpl::new);
        add(R.layout.fragment_shop_list, "fragment_shop_list", li.yapp.sdk.databinding.FragmentShopListBindingImpl::new);
        add(R.layout.fragment_shop_map, "fragment_shop_map", li.yapp.sdk.databinding.FragmentShopMapBindingImpl::new);
        add(R.layout.item_ec_connect_free_word_search_history, "item_ec_connect_free_word_search_history", li.yapp.sdk.databinding.ItemEcConnectFreeWordSearchHistoryBindingImpl::new);
        add(R.layout.item_ec_connect_search_drill_down, "item_ec_connect_search_drill_down", li.yapp.sdk.databinding.ItemEcConnectSearchDrillDownBindingImpl::new);
        add(R.layout.item_ec_connect_search_multiple_selection, "item_ec_connect_search_multiple_selection", li.yapp.sdk.databinding.ItemEcConnectSearchMultipleSelectionBindingImpl::new);
        add(R.layout.item_ec_connect_search_price, "item_ec_connect_search_price", li.yapp.sdk.databinding.ItemEcConnectSearchPriceBindingImpl::new);
        add(R.layout.item_ec_connect_search_sale, "item_ec_connect_search_sale", li.yapp.sdk.databinding.ItemEcConnectSearchSaleBindingImpl::new);
        add(R.layout.item_ec_connect_search_sort, "item_ec_connect_search_sort", li.yapp.sdk.databinding.ItemEcConnectSearchSortBindingImpl::new);
        add(R.layout.item_form2_bottom_sheet_group, "item_form2_bottom_sheet_group", li.yapp.sdk.databinding.ItemForm2BottomSheetGroupBindingImpl::new);
        add(R.layout.item_form2_image_component, "item_form2_image_component", li.yapp.sdk.databinding.ItemForm2ImageComponentBindingImpl::new);
        add(R.layout.item_form2_input_address_component, "item_form2_input_address_component", li.yapp.sdk.databinding.ItemForm2InputAddressComponentBindingImpl::new);
        add(R.layout.item_form2_input_date_component, "item_form2_input_date_component", li.yapp.sdk.databinding.ItemForm2InputDateComponentBindingImpl::new);
        add(R.layout.item_form2_input_date_component_keyboard_accessory, "item_form2_input_date_component_keyboard_accessory", li.yapp.sdk.databinding.ItemForm2InputDateComponentKeyboardAccessoryBindingImpl::new);
        add(R.layout.item_form2_input_name_component, "item_form2_input_name_component", li.yapp.sdk.databinding.ItemForm2InputNameComponentBindingImpl::new);
        add(R.layout.item_form2_input_text_component, "item_form2_input_text_component", li.yapp.sdk.databinding.ItemForm2InputTextComponentBindingImpl::new);
        add(R.layout.item_form2_list, "item_form2_list", li.yapp.sdk.databinding.ItemForm2ListBindingImpl::new);
        add(R.layout.item_form2_list_footer, "item_form2_list_footer", li.yapp.sdk.databinding.ItemForm2ListFooterBindingImpl::new);
        add(R.layout.item_form2_list_header, "item_form2_list_header", li.yapp.sdk.databinding.ItemForm2ListHeaderBindingImpl::new);
        add(R.layout.item_form2_selector_component, "item_form2_selector_component", li.yapp.sdk.databinding.ItemForm2SelectorComponentBindingImpl::new);
        add(R.layout.item_form2_selector_component_bottom_sheet, "item_form2_selector_component_bottom_sheet", li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetBindingImpl::new);
        add(R.layout.item_form2_selector_component_bottom_sheet_section_header, "item_form2_selector_component_bottom_sheet_section_header", li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetSectionHeaderBindingImpl::new);
        add(R.layout.item_form2_selector_component_placeholder, "item_form2_selector_component_placeholder", li.yapp.sdk.databinding.ItemForm2SelectorComponentPlaceholderBindingImpl::new);
        add(R.layout.item_form2_selector_component_selected, "item_form2_selector_component_selected", li.yapp.sdk.databinding.ItemForm2SelectorComponentSelectedBindingImpl::new);
        add(R.layout.item_form2_shop_selector_component_bottom_sheet_empty, "item_form2_shop_selector_component_bottom_sheet_empty", li.yapp.sdk.databinding.ItemForm2ShopSelectorComponentBottomSheetEmptyBindingImpl::new);
        add(R.layout.item_form2_text_component, "item_form2_text_component", li.yapp.sdk.databinding.ItemForm2TextComponentBindingImpl::new);
        add(R.layout.lottie_switch_view, "lottie_switch_view", li.yapp.sdk.databinding.LottieSwitchViewBindingImpl::new);
        add(R.layout.navigation_bar, "navigation_bar", li.yapp.sdk.databinding.NavigationBarBindingImpl::new);
        add(R.layout.pager_ec_connect_image, "pager_ec_connect_image", li.yapp.sdk.databinding.PagerEcConnectImageBindingImpl::new);
        add(R.layout.pager_photo, "pager_photo", li.yapp.sdk.databinding.PagerPhotoBindingImpl::new);
        // A layout with no add line has no factory, so getDataBinder returns null for its id and
        // getLayoutId returns 0 for its tag.
        add(R.layout.toolbar_product_detail, "toolbar_product_detail", li.yapp.sdk.databinding.ToolbarProductDetailBindingImpl::new);
    }

    /**
     * Builds the binding for a view inflated from layoutId, after checking that the view carries
     * that layout's tag. The order of the checks matters: an unknown id returns null before the
     * tag is read, so views of layouts that belong to other mappers are never rejected here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        // No factory means this mapper does not know the layout; returning null lets the merging
        // mapper try its other mappers instead of failing.
        if (factory == null) {
            return null;
        }
        Object tag = view.getTag();
        // A view without a tag cannot be checked, so it fails with a RuntimeException rather than
        // being bound.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // TAGS.get cannot be null here, because add stored a tag together with the factory found
        // above. The expected String's equals is used, so a tag object that is not a String never
        // matches; for example, a view tagged "layout/cell_shop_0" passed with R.layout.cell_book
        // throws, with the id and the received tag in the message.
        if (!TAGS.get(layoutId).equals(tag)) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        // Reached only when the id is known and the tag matches; it calls the Impl constructor
        // registered for layoutId, so each call makes a new binding.
        return factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null, whatever the id, so this mapper never builds a binding from several root
        // views.
        return null;
    }

    /**
     * Maps a tag back to its layout id, for example "layout/pager_photo_0" gives
     * R.layout.pager_photo. A null tag and a tag that add never stored both give 0, which is not a
     * valid resource id, so callers can test for 0.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        // The Integer is unboxed only after the null check, which avoids a NullPointerException
        // for unknown tags.
        return id == null ? 0 : id;
    }

    /**
     * Gives the field name of a BR id by scanning BR's public fields with reflection, for example
     * 14 gives "viewModel" and 0 gives "_all"; an id that no field holds gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // getFields returns the fields in no fixed order, but the BR values are all distinct, so
        // at most one field can match and the order never changes the result.
        for (java.lang.reflect.Field field : BR.class.getFields()) {
            try {
                // getInt(null) reads a static field without an instance; every public field of BR
                // is a static int, so the read fits each field met here.
                if (field.getInt(null) == localId) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // An access failure ends the scan at once with null instead of trying the
                // remaining fields.
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the mapper for the library's base adapters, so their bindings are found alongside
     * the app's; each call makes a new list and a new mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
