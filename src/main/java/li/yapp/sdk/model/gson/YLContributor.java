/*
 * A name with a URI; both start as empty strings.
 */
package li.yapp.sdk.model.gson;

public class YLContributor {
    public String name = "";
    public String uri = "";
}
