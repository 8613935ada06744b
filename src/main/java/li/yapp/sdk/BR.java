/*
 * Int ids that name the binding variables; convertBrIdToString in li.yapp.sdk.DataBinderMapperImpl
 * turns an id back into one of these field names by reflection.
 */
package li.yapp.sdk;

/** The binding variable ids that the data-binding compiler would generate, in name order. */
public class BR {
    /**
     * Zero is taken by _all, so the named variables run from 1 to 14 and each id is distinct.
     */
    public static final int _all = 0;
    public static final int appearance = 1;
    public static final int cell = 2;
    public static final int componentInfo = 3;
    public static final int fieldInfo = 4;
    public static final int info = 5;
    public static final int item = 6;
    public static final int priceInfo = 7;
    public static final int priceItem = 8;
    public static final int rootItem = 9;
    public static final int showDay = 10;
    public static final int showMonth = 11;
    public static final int showYear = 12;
    public static final int title = 13;
    public static final int viewModel = 14;
}
