package li.yapp.sdk.features.shop.data.api;

/**
 * One shop's detail, in the shop list's format: the feed is the shop, its entries the card's rows.
 */
public class YLShopDetailJSON extends YLShopJSON {
}
