/*
 * Builds a delete of coupon rows on the relation it came from, narrowed by conditions such as
 * couponIdEq.
 */
package li.yapp.sdk.features.coupon.data.db;

import com.github.gfx.android.orma.Deleter;

/**
 * A delete of YLCoupon rows.
 */
public class YLCoupon_Deleter extends Deleter<YLCoupon, YLCoupon_Deleter> {

    public YLCoupon_Deleter(YLCoupon_Relation relation) {
        super(relation);
    }

    public YLCoupon_Deleter couponIdEq(String couponId) {
        return where(YLCoupon_Schema.INSTANCE.couponId, "=", couponId);
    }
}
