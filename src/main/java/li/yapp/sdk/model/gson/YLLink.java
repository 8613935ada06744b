package li.yapp.sdk.model.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A link of a feed or an entry. The field names are the JSON keys (attributes carry a leading
 * underscore); missing keys keep these empty defaults.
 */
public class YLLink {
    public String _href = "";
    public String _rel = "";
    public String _type = "";
    public String _title = "";
    /**
     * Contributors handed on with the link (the stamp card screens give a card's link those of
     * its entry).
     */
    public List<YLContributor> contributor = new ArrayList<>();

    /**
     * Whether the link has a URL to open.
     */
    public boolean canLoadUrl() {
        // Only null and the empty string count as no URL; a string of spaces still counts as
        // loadable.
        return _href != null && !_href.isEmpty();
    }
}
