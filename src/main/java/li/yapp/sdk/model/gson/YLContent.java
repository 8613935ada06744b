package li.yapp.sdk.model.gson;

/**
 * The content of an entry or of a feed part: a source URL with its MIME type.
 */
public class YLContent {
    public String _src = "";
    public String _type = "";
    public String _filter = "";

    /** How an icon of this content is drawn: tinted with the theme colour, or as it is ("none"). */
    public enum Filter { NONE, COLOR }

    public Filter getFilterType() {
        // Anything but "none", in any case, including null or an empty filter, gives COLOR.
        return "none".equalsIgnoreCase(_filter) ? Filter.NONE : Filter.COLOR;
    }

    public boolean isImage() {
        // The prefix check is case-sensitive; a null type is not an image.
        return _type != null && _type.startsWith("image/");
    }
}
