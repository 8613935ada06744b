/*
 * Holds the history table's connection, schema and WHERE conditions. It passes them to each
 * selector and deleter it makes, so those act on the same filtered rows.
 */
package li.yapp.sdk.model.database;

import com.github.gfx.android.orma.OrmaConnection;
import com.github.gfx.android.orma.Relation;

/**
 * The YLBarcodeReaderHistory table with its conditions.
 */
public class YLBarcodeReaderHistory_Relation extends Relation<YLBarcodeReaderHistory, YLBarcodeReaderHistory_Relation> {

    public YLBarcodeReaderHistory_Relation(OrmaConnection conn, YLBarcodeReaderHistory_Schema schema) {
        super(conn, schema);
    }

    @Override
    public YLBarcodeReaderHistory_Selector selector() {
        return new YLBarcodeReaderHistory_Selector(this);
    }

    public YLBarcodeReaderHistory_Deleter deleter() {
        return new YLBarcodeReaderHistory_Deleter(this);
    }

    /**
     * Narrows to one reader's rows; selector() or deleter() called on the returned relation keeps
     * this condition.
     */
    public YLBarcodeReaderHistory_Relation completionEq(String completion) {
        return where(YLBarcodeReaderHistory_Schema.INSTANCE.completion, "=", completion);
    }
}
