package li.yapp.sdk.model.gson;

/**
 * The content of an entry or of a feed part: a source URL with its MIME type.
 */
public class YLContent {
    public String _src = "";
    public String _type = "";

    public boolean isImage() {
        return _type != null && _type.startsWith("image/");
    }
}
