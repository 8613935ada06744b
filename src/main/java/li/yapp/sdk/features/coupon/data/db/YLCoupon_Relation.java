/*
 * Stands for the coupon table over one connection and hands out selectors for queries and deleters
 * for deletes, each built on this relation.
 */
package li.yapp.sdk.features.coupon.data.db;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

/**
 * The YLCoupon table with its conditions.
 */
public class YLCoupon_Relation extends Relation<YLCoupon, YLCoupon_Relation> {

    public YLCoupon_Relation(OrmaConnection conn, YLCoupon_Schema schema) {
        super(conn, schema);
    }

    @Override
    public YLCoupon_Selector selector() {
        return new YLCoupon_Selector(this);
    }

    public YLCoupon_Deleter deleter() {
        return new YLCoupon_Deleter(this);
    }
}
