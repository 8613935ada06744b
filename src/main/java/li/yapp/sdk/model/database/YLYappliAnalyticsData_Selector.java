/*
 * Reads queued analytics rows. It is built straight from a connection and a schema, and
 * orderByIdAsc returns the rows in ascending id order.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Selector;

/**
 * A query of YLYappliAnalyticsData rows.
 */
public class YLYappliAnalyticsData_Selector extends Selector<YLYappliAnalyticsData, YLYappliAnalyticsData_Selector> {

    public YLYappliAnalyticsData_Selector(OrmaConnection conn, YLYappliAnalyticsData_Schema schema) {
        super(conn, schema);
    }

    public YLYappliAnalyticsData_Selector orderByIdAsc() {
        return orderBy(YLYappliAnalyticsData_Schema.INSTANCE.id.getQualifiedName() + " ASC");
    }
}
