/*
 * Wraps a single OrmaConnection and hands out typed query objects over it for seven tables. The
 * Builder opens the fixed file "orma.db" with the SCHEMAS list. Every relation, selector, deleter
 * and inserter method builds a new object on each call, and all of them share this one connection.
 * Analytics data uses separate selector, deleter and inserter objects where the other tables use a
 * relation. Transactions pass straight to the connection.
 */
package li.yapp.sdk.core.data.db;

import android.content.Context;

import com.github.gfx.android.orma.Inserter;
import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Schema;

import io.reactivex.Completable;

import java.util.Arrays;
import java.util.List;

import li.yapp.sdk.features.coupon.data.db.YLCoupon_Relation;
import li.yapp.sdk.features.coupon.data.db.YLCoupon_Schema;
import li.yapp.sdk.features.ecconnect.data.db.YLEcConnectSearchHistory_Relation;
import li.yapp.sdk.features.ecconnect.data.db.YLEcConnectSearchHistory_Schema;
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory_Relation;
import li.yapp.sdk.features.news.data.db.YLPrSearchHistory_Schema;
import li.yapp.sdk.model.database.YLBarcodeReaderHistory_Relation;
import li.yapp.sdk.model.database.YLBarcodeReaderHistory_Schema;
import li.yapp.sdk.model.database.YLFavorite_Relation;
import li.yapp.sdk.model.database.YLFavorite_Schema;
import li.yapp.sdk.model.database.YLSearchBarHistory_Relation;
import li.yapp.sdk.model.database.YLSearchBarHistory_Schema;
import li.yapp.sdk.model.database.YLYappliAnalyticsData;
import li.yapp.sdk.model.database.YLYappliAnalyticsData_Deleter;
import li.yapp.sdk.model.database.YLYappliAnalyticsData_Schema;
import li.yapp.sdk.model.database.YLYappliAnalyticsData_Selector;

/**
 * The app's Orma database: one SQLite file holding every table below, created on first open.
 */
public class OrmaDatabase {

    /**
     * This is the list build() hands the connection. Each accessor below uses one of these
     * INSTANCE schemas.
     */
    public static final List<Schema<?>> SCHEMAS = Arrays.<Schema<?>>asList(
            YLBarcodeReaderHistory_Schema.INSTANCE,
            YLCoupon_Schema.INSTANCE,
            YLEcConnectSearchHistory_Schema.INSTANCE,
            YLFavorite_Schema.INSTANCE,
            YLPrSearchHistory_Schema.INSTANCE,
            YLSearchBarHistory_Schema.INSTANCE,
            YLYappliAnalyticsData_Schema.INSTANCE
    );

    public final OrmaConnection connection;

    /**
     * Takes a connection that is already open. build() is the path that supplies the file name and
     * the schema list.
     */
    public OrmaDatabase(OrmaConnection connection) {
        this.connection = connection;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Runs the task on the caller's thread and returns only after the connection's transaction
     * ends.
     */
    public void transactionSync(Runnable task) {
        connection.transactionSync(task);
    }

    /** Runs the task in one transaction when subscribed. */
    public Completable transactionAsCompletable(Runnable task) {
        // Deferred: nothing runs until subscription. Each subscription runs the task again in a
        // new transaction, and an exception from the task reaches the subscriber through onError.
        return Completable.fromAction(() -> transactionSync(task));
    }

    public YLBarcodeReaderHistory_Relation relationOfYLBarcodeReaderHistory() {
        return new YLBarcodeReaderHistory_Relation(connection, YLBarcodeReaderHistory_Schema.INSTANCE);
    }

    public YLCoupon_Relation relationOfYLCoupon() {
        return new YLCoupon_Relation(connection, YLCoupon_Schema.INSTANCE);
    }

    public YLEcConnectSearchHistory_Relation relationOfYLEcConnectSearchHistory() {
        return new YLEcConnectSearchHistory_Relation(connection, YLEcConnectSearchHistory_Schema.INSTANCE);
    }

    public YLFavorite_Relation relationOfYLFavorite() {
        return new YLFavorite_Relation(connection, YLFavorite_Schema.INSTANCE);
    }

    public YLPrSearchHistory_Relation relationOfYLPrSearchHistory() {
        return new YLPrSearchHistory_Relation(connection, YLPrSearchHistory_Schema.INSTANCE);
    }

    public YLSearchBarHistory_Relation relationOfYLSearchBarHistory() {
        return new YLSearchBarHistory_Relation(connection, YLSearchBarHistory_Schema.INSTANCE);
    }

    public YLYappliAnalyticsData_Selector selectFromYLYappliAnalyticsData() {
        return new YLYappliAnalyticsData_Selector(connection, YLYappliAnalyticsData_Schema.INSTANCE);
    }

    public YLYappliAnalyticsData_Deleter deleteFromYLYappliAnalyticsData() {
        return new YLYappliAnalyticsData_Deleter(connection, YLYappliAnalyticsData_Schema.INSTANCE);
    }

    /** Returns the row id of the new row. */
    public long insertIntoYLYappliAnalyticsData(YLYappliAnalyticsData model) {
        // A new Inserter is made on each call, and the row id is whatever execute returns for the
        // single model.
        return new Inserter<>(connection, YLYappliAnalyticsData_Schema.INSTANCE).execute(model);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public OrmaDatabase build() {
            // The file name is fixed, so every Builder opens the same database file whatever
            // context it is given.
            return new OrmaDatabase(new OrmaConnection(context, "orma.db", SCHEMAS));
        }
    }
}
