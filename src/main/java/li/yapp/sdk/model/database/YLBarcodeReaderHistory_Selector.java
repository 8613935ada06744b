/*
 * Builds SELECT queries on the barcode history table. It adds equality filters on completion or
 * result and orders the rows by id.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.Selector;

/**
 * A query of YLBarcodeReaderHistory rows.
 */
public class YLBarcodeReaderHistory_Selector extends Selector<YLBarcodeReaderHistory, YLBarcodeReaderHistory_Selector> {

    public YLBarcodeReaderHistory_Selector(YLBarcodeReaderHistory_Relation relation) {
        super(relation);
    }

    public YLBarcodeReaderHistory_Selector completionEq(String completion) {
        return where(YLBarcodeReaderHistory_Schema.INSTANCE.completion, "=", completion);
    }

    /**
     * With completionEq, this checks whether one reader has already stored a given result.
     */
    public YLBarcodeReaderHistory_Selector resultEq(String result) {
        return where(YLBarcodeReaderHistory_Schema.INSTANCE.result, "=", result);
    }

    /**
     * Since ids rise with each insert, descending order puts the newest rows first. The qualified
     * column name keeps the ORDER BY unambiguous.
     */
    public YLBarcodeReaderHistory_Selector orderByIdDesc() {
        return orderBy(YLBarcodeReaderHistory_Schema.INSTANCE.id.getQualifiedName() + " DESC");
    }

    public YLBarcodeReaderHistory_Selector orderByIdAsc() {
        return orderBy(YLBarcodeReaderHistory_Schema.INSTANCE.id.getQualifiedName() + " ASC");
    }
}
