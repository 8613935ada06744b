/*
 * A name with a URI; both start as empty strings.
 */
package li.yapp.sdk.model.gson;

public class YLAuthor {
    public String name = "";
    public String uri = "";
}
