/*
 * Reads coupon rows through the relation, and so the connection, it was built from.
 */
package li.yapp.sdk.features.coupon.data.db;

import com.github.gfx.android.orma.Selector;

/**
 * A query of YLCoupon rows.
 */
public class YLCoupon_Selector extends Selector<YLCoupon, YLCoupon_Selector> {

    public YLCoupon_Selector(YLCoupon_Relation relation) {
        super(relation);
    }
}
