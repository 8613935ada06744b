package li.yapp.sdk.model.gson;

/**
 * A JSON document that can tell whether it changed: two documents with the same signature hold
 * the same data.
 */
public abstract class YLCommonJSON {
    /**
     * Must change whenever the parsed data changes, or the change goes unseen.
     */
    public abstract String signature();
}
