package li.yapp.sdk;

/** The binding variable ids that the data-binding compiler would generate, in name order. */
public class BR {
    public static final int _all = 0;
    public static final int appearance = 1;
    public static final int cell = 2;
    public static final int fieldInfo = 3;
    public static final int info = 4;
    public static final int item = 5;
    public static final int priceInfo = 6;
    public static final int priceItem = 7;
    public static final int rootItem = 8;
    public static final int showDay = 9;
    public static final int showMonth = 10;
    public static final int showYear = 11;
    public static final int title = 12;
    public static final int viewModel = 13;
}
