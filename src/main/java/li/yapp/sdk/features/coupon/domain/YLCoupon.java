/*
 * Holds one coupon's use state and derives its validity and expiry message. The stored part is the
 * coupon id, the used flag, and the last-used and updated times in milliseconds. Transient fields
 * carry runtime data: the owning manager, the current time, the expiration rule and whether the
 * coupon has been stored. YLCouponManager creates instances and fills them in buildCoupon.
 * getRemain, isEnd, isOutOfTerm and getType dereference expiration, so setExpiration and
 * setCurrentDate must run before them. setLastusedDate(Date) stores the coupon through the manager
 * at once. The favorite methods reach a favorite store through the manager's context.
 */
package li.yapp.sdk.features.coupon.domain;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import li.yapp.sdk.R;
import li.yapp.sdk.core.data.db.OrmaDatabase;
import li.yapp.sdk.di.ApplicationEntryPoint;
import li.yapp.sdk.features.favorite.data.YLFavorite;
import li.yapp.sdk.features.favorite.data.YLFavoriteLocalDataSource;
import li.yapp.sdk.features.favorite.data.YLFavoriteRemoteDataSource;
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository;
import li.yapp.sdk.model.api.YLRetrofitModule;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.util.YLISO8601Date;

import org.joda.time.DateTime;

public class YLCoupon implements Serializable {

    private static final long serialVersionUID = 3054617745428641532L;

    private String couponId;

    private boolean used;
    private long lastuseddate;
    private long updateddate;

    /**
     * Whether a coupon that has not been stored yet may still be obtained; read by isAvailable.
     */
    public transient boolean availableToGetNew = false;

    private DateTime displayablePeriod;

    private String expiredMessage;

    /**
     * Transient fields are skipped by Java serialization, so after deserialization manager and
     * expiration are null and currentDate is 0 until set again.
     */
    public transient YLCouponManager manager;

    public transient long currentDate;

    public transient YLISO8601Date expiration;

    /**
     * Stays false until the manager stores this coupon; isNew is its inverse.
     */
    public transient boolean saved;

    public YLCoupon(YLCouponManager manager, String couponId, boolean used, long lastuseddate, long updateddate, boolean saved) {
        this.manager = manager;
        this.couponId = couponId;
        this.used = used;
        this.lastuseddate = lastuseddate;
        this.updateddate = updateddate;
        this.saved = saved;
    }

    public String getExpiredMessage() {
        return expiredMessage;
    }

    public void setExpiredMessage(String expiredMessage) {
        this.expiredMessage = expiredMessage;
    }

    /**
     * Returns the coupon id, not the database row id.
     */
    public String getId() {
        return couponId;
    }

    public long getLastUsedDate() {
        return lastuseddate;
    }

    /**
     * Subtracts the time elapsed since the updated date from the expiration's remaining span, and
     * floors the result at zero. Example: a span of 86,400,000 ms, updated at 1,000,000 and
     * current 4,600,000 gives 86,400,000 − 3,600,000 = 82,800,000.
     */
    public long getRemain() {

        if (!expiration.isRemain()) {

            return 0;
        }

        long remain = expiration.getRemain() - (currentDate - getUpdatedDate());

        return remain > 0 ? remain : 0;
    }

    /**
     * Chooses the end test by the kind of expiration. A term ends when it has no end date or the
     * current time has reached the end. A remain span ends when nothing is left, and a fixed date
     * ends once it is reached.
     */
    public boolean isEnd() {

        if (expiration.isTerm()) {

            YLISO8601Date to = expiration.getTo();

            return to == null || currentDate >= to.getDate().getTime();
        }

        if (expiration.isRemain()) {

            return getRemain() <= 0;
        }

        if (expiration.getDate() != null) {

            Date date = expiration.getDate();

            return date == null || currentDate >= date.getTime();
        }

        // With no term, no remain span and no date, the coupon counts as ended.
        return true;
    }

    /**
     * The remain check comes first, so it wins over term. A fixed-date expiration or none at all
     * gives null.
     */
    public Type getType() {

        if (expiration.isRemain()) {

            return Type.REMAIN;
        }

        if (expiration.isTerm()) {

            return Type.TERM;
        }

        return null;
    }

    public long getUpdatedDate() {
        return updateddate;
    }

    /**
     * A stored coupon is always available; an unstored one only when availableToGetNew is set.
     */
    public boolean isAvailable() {
        return !isNew() || isAvailableToGetNew();
    }

    public boolean isAvailableToGetNew() {
        return availableToGetNew;
    }

    public boolean isNew() {
        return !saved;
    }

    /**
     * Out of term means ended, or a term whose start is at or after the current time, so a start
     * equal to now still counts as not started.
     */
    public boolean isOutOfTerm() {

        if (isEnd()) {

            return true;
        }

        if (expiration.isTerm()) {

            YLISO8601Date from = expiration.getFrom();

            return from != null && from.getDate().getTime() >= currentDate;
        }

        return false;
    }

    public boolean isUsed() {
        return used;
    }

    public void setAvailableToGetNew(boolean available) {
        availableToGetNew = available;
    }

    /**
     * A used coupon whose consumable value has bit 0 clear is reset after 12 hours from its last
     * use. Example: consumable 2 gives 2 & 1 = 0, so a coupon last used at t resets once the clock
     * passes t + 43,200,000. Consumable 3 keeps it used.
     */
    public void setConsumable(int consumable) {

        if (isUsed() && (consumable & 1) <= 0) {

            // Uses the wall clock, not currentDate, and then moves currentDate to that clock.
            Date current = new Date();

            if (getLastUsedDate() + (1000L * 60 * 60 * 12/* 12h */) < current.getTime()) {

                setUsed(false);
                // The long overload does not store anything, so the reset is kept only in memory
                // here.
                setLastusedDate(0);
                setCurrentDate(current);
            }
        }
    }

    public void setCurrentDate(Date date) {
        setCurrentDate(date.getTime());
    }

    /**
     * Stores the rule and builds the display text from it. Dates are formatted with the Japan
     * locale.
     */
    public void setExpiration(Context context, YLISO8601Date expiration) {

        this.expiration = expiration;

        Locale locale = Locale.JAPAN;

        // set expired message
        if (expiration.isTerm()) {

            YLISO8601Date from = expiration.getFrom();
            YLISO8601Date to = expiration.getTo();

            if (from != null && to != null) {

                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", locale);

                setExpiredMessage(context.getString(R.string.coupon_remain_term, dateFormat.format(from.getDate()), dateFormat.format(to.getDate())));
            }

        } else if (expiration.isRemain()) {

            // When the span has ended, no text is set and any earlier message stays.
            if (!isEnd()) {

                // Beyond one day the text shows whole days, truncated: 129,600,000 ms (1.5 days)
                // shows 1.
                if (getRemain() > 1000L * 60 * 60 * 24/* 1d */) {

                    long remainDays = getRemain() / (1000L * 60 * 60 * 24/* 1d */);

                    setExpiredMessage(context.getString(R.string.coupon_remain_days, (int) remainDays));

                } else {

                    // Splits the rest into hours, minutes and seconds. For example, 3,725,000 ms
                    // is 3725 s, which is 1 h, 2 min and 5 s.
                    long remainSeconds = getRemain() / 1000L;

                    long remainHours = remainSeconds / 3600L;

                    remainSeconds = remainSeconds % 3600L;

                    long remainMinutes = remainSeconds / 60L;

                    remainSeconds = remainSeconds % 60L;

                    setExpiredMessage(context.getString(R.string.coupon_remain_hours, (int) remainHours, (int) remainMinutes, (int) remainSeconds));
                }
            }

        } else if (expiration.getDate() != null) {

            // A fixed date shows time of day as well, unlike the term text.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", locale);

            setExpiredMessage(dateFormat.format(expiration.getDate()));
        }
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * A use at this date: the coupon's use state is stored.
     */
    public void setLastusedDate(Date date) {
        // Needs a non-null manager, because storing happens immediately after the field is set.
        setLastusedDate(date.getTime());
        manager.save(this);
    }

    /**
     * Sets the field only. Storing is left to the caller.
     */
    public void setLastusedDate(long lastusedDate) {
        this.lastuseddate = lastusedDate;
    }

    public void setManager(YLCouponManager manager) {
        this.manager = manager;
    }

    public void setSaved() {
        saved = true;
    }

    public void setUpdatedDate(Date date) {
        setUpdatedDate(date.getTime());
    }

    public void setUpdatedDate(long updatedDate) {
        this.updateddate = updatedDate;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * Only an Application context, or an Activity's application, yields a repository. A new
     * database handle and remote source are built on every call. The returned Completable adds or
     * removes this coupon id.
     */
    public Completable setFavorite(boolean setFavorite){
        Context parent = manager.context;

        Application application = null;
        if (parent instanceof Application) {
            application = (Application) parent;
        } else if (parent instanceof Activity) {
            application = ((Activity) parent).getApplication();
        }

        YLFavoriteRepository repository = null;
        if (application != null) {
            YLRetrofitModule retrofitModule = YLRetrofitModule.INSTANCE;
            YLService ylService = retrofitModule.provideYLService(application, false);
            // Opens a separate database handle from the one the manager holds.
            OrmaDatabase database = OrmaDatabase.builder(manager.context).build();
            ApplicationEntryPoint applicationEntryPoint = EntryPointAccessors.fromApplication(manager.context.getApplicationContext(), ApplicationEntryPoint.class);

            YLFavoriteRemoteDataSource remote = new YLFavoriteRemoteDataSource(ylService, applicationEntryPoint.gson());
            YLFavoriteLocalDataSource local = new YLFavoriteLocalDataSource(database);
            repository = new YLFavoriteRepository(remote, local);
        }

        if (setFavorite) {
            return repository.addFavorite(couponId, true);
        } else {
            return repository.deleteFavorite(couponId, true);
        }
    }

    /**
     * Builds a repository in the same way as setFavorite and asks it whether this coupon id is a
     * favorite.
     */
    public Single<Boolean> isFavorite(){
        Context parent = manager.context;

        Application application = null;
        if (parent instanceof Application) {
            application = (Application) parent;
        } else if (parent instanceof Activity) {
            application = ((Activity) parent).getApplication();
        }

        YLFavoriteRepository repository = null;
        if (application != null) {
            YLRetrofitModule retrofitModule = YLRetrofitModule.INSTANCE;
            YLService ylService = retrofitModule.provideYLService(application, false);
            OrmaDatabase database = OrmaDatabase.builder(manager.context).build();
            ApplicationEntryPoint applicationEntryPoint = EntryPointAccessors.fromApplication(manager.context.getApplicationContext(), ApplicationEntryPoint.class);

            YLFavoriteRemoteDataSource remote = new YLFavoriteRemoteDataSource(ylService, applicationEntryPoint.gson());
            YLFavoriteLocalDataSource local = new YLFavoriteLocalDataSource(database);
            repository = new YLFavoriteRepository(remote, local);
        }

        return repository.isFavorite(couponId);
    }

    /**
     * Synchronous check through the YLFavorite helper, separate from the repository path.
     */
    public boolean isFavorited() {
        return YLFavorite.Companion.getInstance(manager.context, couponId).has();
    }

    /**
     * Adds or removes the favorite through the YLFavorite helper, with the given
     * RequestCacheObservable.
     */
    public void setFavorite(RequestCacheObservable observable, boolean setFavorite) {

        //set/delete favorites
        if (setFavorite) {
            YLFavorite.Companion.getInstance(manager.context, couponId).save(observable);
        } else {
            YLFavorite.Companion.getInstance(manager.context, couponId).delete(observable);
        }
    }

    /**
     * Kinds of expiration reported by getType.
     */
    public enum Type {
        REMAIN,
        TERM,
    }
}
