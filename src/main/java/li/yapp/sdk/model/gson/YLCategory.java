package li.yapp.sdk.model.gson;

/**
 * One category of an entry: a scheme (what is set), a term (its value) and a label.
 */
public class YLCategory {
    /**
     * The leading underscore marks a JSON attribute key, as in YLLink.
     */
    public String _scheme = "";
    public String _term = "";
    public String _label = "";
}
