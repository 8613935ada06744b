/*
 * Builds a DELETE on the barcode history table: it starts from the relation's conditions, and idEq
 * narrows it further.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.Deleter;

/**
 * A delete of YLBarcodeReaderHistory rows.
 */
public class YLBarcodeReaderHistory_Deleter extends Deleter<YLBarcodeReaderHistory, YLBarcodeReaderHistory_Deleter> {

    public YLBarcodeReaderHistory_Deleter(YLBarcodeReaderHistory_Relation relation) {
        super(relation);
    }

    /**
     * Adds id = ? to the WHERE clause; id is the primary key, so at most one row can match.
     */
    public YLBarcodeReaderHistory_Deleter idEq(long id) {
        return where(YLBarcodeReaderHistory_Schema.INSTANCE.id, "=", id);
    }
}
