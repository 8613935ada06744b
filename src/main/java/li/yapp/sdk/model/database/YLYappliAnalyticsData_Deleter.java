/*
 * Deletes queued analytics rows. Unlike the search history deleter, it is built straight from a
 * connection and a schema, so it starts with no earlier conditions. idEq binds the id column as a
 * parameter.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.Deleter;
import com.github.gfx.android.orma.OrmaConnection;

/**
 * A delete of YLYappliAnalyticsData rows.
 */
public class YLYappliAnalyticsData_Deleter extends Deleter<YLYappliAnalyticsData, YLYappliAnalyticsData_Deleter> {

    public YLYappliAnalyticsData_Deleter(OrmaConnection conn, YLYappliAnalyticsData_Schema schema) {
        super(conn, schema);
    }

    public YLYappliAnalyticsData_Deleter idEq(long id) {
        return where(YLYappliAnalyticsData_Schema.INSTANCE.id, "=", id);
    }
}
