/*
 * Keeps an in-memory cache of domain coupons keyed by coupon id, backed by the YLCoupon table of
 * an Orma database opened in the constructor. buildCoupon takes the cached coupon, or creates one,
 * and applies the parsed category from a list entry or a detail feed. getCoupon loads the stored
 * rows on a cache miss, and save replaces a coupon's stored row. One id maps to one shared object
 * until clear replaces the map.
 */
package li.yapp.sdk.features.coupon.domain;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import li.yapp.sdk.core.data.db.OrmaDatabase;
import li.yapp.sdk.features.coupon.data.api.YLCouponDetailJSON;
import li.yapp.sdk.features.coupon.data.api.YLCouponJSON;
import li.yapp.sdk.util.YLISO8601Date;

public class YLCouponManager {

    public Context context;
    public OrmaDatabase database;

    /**
     * Returning the same object for one id means changes made by buildCoupon are seen by every
     * holder of that coupon.
     */
    public Map<String, YLCoupon> coupons = new HashMap<>();

    public YLCouponManager(Context context) {

        this.context = context;
        this.database = OrmaDatabase.builder(context).build();
    }

    /**
     * The updated date is set only for a coupon not yet stored. A stored coupon keeps its saved
     * date, so its remain countdown keeps running from the first open.
     */
    public YLCoupon buildCoupon(Context context, YLCouponJSON.Entry entry, Date currentDate) {

        YLCoupon coupon = getCoupon(entry.id);

        YLCouponJSON.ParsedCategory category = entry.getParsedCategory(context);

        Long openDate = category.openDate;

        if (coupon.isNew()) {

            if (openDate != null) {

                coupon.setUpdatedDate(openDate);

            } else {

                coupon.setUpdatedDate(currentDate);
            }
        }

        // Must come before setExpiration, which reads currentDate to decide whether a remain span
        // has ended.
        coupon.setCurrentDate(currentDate);

        YLISO8601Date expiration = category.expiration;

        if (expiration != null) {

            coupon.setExpiration(context, expiration);
        }

        // Only turns the used flag on. A category that is not used leaves an earlier used state as
        // it is.
        if (category.used) {

            coupon.setUsed(true);

            Long lastUsedDate = category.lastuseddate;

            if (lastUsedDate != null) {

                coupon.setLastusedDate(lastUsedDate);
            }
        }

        int consumable = category.consumable;

        // A value of -1 skips setConsumable entirely.
        if (consumable != -1) {

            coupon.setConsumable(consumable);
        }

        coupon.setAvailableToGetNew(category.available);

        return coupon;
    }

    /**
     * Same steps as the entry version, except that setConsumable is called even for -1. Since -1 &
     * 1 = 1, that value still leaves the coupon unchanged.
     */
    public YLCoupon buildCoupon(Context context, YLCouponDetailJSON.Feed feed, Date currentDate) {

        YLCoupon coupon = getCoupon(feed.id);

        YLCouponJSON.ParsedCategory category = feed.getParsedCategory(context);

        Long openDate = category.openDate;

        if (coupon.isNew()) {

            if (openDate != null) {

                coupon.setUpdatedDate(openDate);

            } else {

                coupon.setUpdatedDate(currentDate);
            }
        }

        coupon.setCurrentDate(currentDate);

        YLISO8601Date expiration = category.expiration;

        // As in the entry version, the expiration is set only when one is given.
        if (expiration != null) {

            coupon.setExpiration(context, expiration);
        }

        if (category.used) {

            coupon.setUsed(true);

            Long lastUsedDate = category.lastuseddate;

            if (lastUsedDate != null) {

                coupon.setLastusedDate(lastUsedDate);
            }
        }

        int consumable = category.consumable;

        coupon.setConsumable(consumable);

        coupon.setAvailableToGetNew(category.available);

        return coupon;
    }

    /**
     * Coupons handed out earlier remain usable objects, but the next lookup builds new ones.
     */
    public void clear() {

        coupons = new HashMap<>();
    }

    public Completable deletesLocalData(List<String> idList) {
        StringBuilder builder = new StringBuilder();
        builder.append("[deletesLocalData] idList=");
        builder.append(idList);
        String message = builder.toString();

        // A null list fails here, before the stream is built. Each delete runs only when the
        // returned Completable is subscribed, and the cache is not touched.
        Objects.requireNonNull(idList, "source is null");
        // delete the stored coupon of each id
        return new ObservableFromIterable<>(idList)
                .flatMapCompletable(id -> Completable.fromAction(() -> database.relationOfYLCoupon()
                        .deleter()
                        .couponIdEq(id)
                        .execute()));
    }

    /**
     * On a miss, reads every stored row synchronously and converts each one, but caches only the
     * requested id. An id with no row becomes a new unstored coupon with zero dates.
     */
    public YLCoupon getCoupon(String couponId) {

        if (!coupons.containsKey(couponId)) {

            List<li.yapp.sdk.features.coupon.data.db.YLCoupon> list = readAllLocalData().blockingGet();

            Map<String, YLCoupon> map = new HashMap<>();

            for (li.yapp.sdk.features.coupon.data.db.YLCoupon model : list) {

                map.put(model.getCouponId(), model.convert(this));
            }

            if (map.containsKey(couponId)) {

                coupons.put(couponId, map.get(couponId));

            } else {

                coupons.put(couponId, new YLCoupon(this, couponId, false, 0, 0, false));
            }
        }

        return coupons.get(couponId);
    }

    /**
     * Stores the coupon's use state, one row per coupon id, and marks it saved.
     */
    public void save(YLCoupon coupon) {
        // The delete and insert share one transaction, so a coupon id never ends up with zero or
        // two rows from a half-finished save.
        database.transactionSync(() -> {
            database.relationOfYLCoupon().deleter().couponIdEq(coupon.getId()).execute();
            database.relationOfYLCoupon().inserter().execute(new li.yapp.sdk.features.coupon.data.db.YLCoupon(
                    coupon.getId(), coupon.isUsed(), coupon.getLastUsedDate(), coupon.getUpdatedDate(), 0));
        });
        // Marked saved only after the transaction returns, so a failing save leaves the coupon
        // new.
        coupon.setSaved();
    }

    /**
     * ローカルクーポンデータを全件読み込む
     */
    public Single<List<li.yapp.sdk.features.coupon.data.db.YLCoupon>> readAllLocalData() {
        // Single.just takes a value that already exists, so the query runs when this method is
        // called, not on subscription.
        return Single.just(database.relationOfYLCoupon().selector().toList());
    }
}
