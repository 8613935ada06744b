package li.yapp.sdk.model.gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.util.YLUri;

/**
 * An entry of a feed: what every screen's entry has (id, title, summary, its date and links).
 */
public class YLCommonEntry {
    public String id = "";
    public String title = "";
    public String summary = "";
    /**
     * Null when the JSON gives no date.
     */
    public Date updated;
    public List<YLLink> link = new ArrayList<>();

    /**
     * The link that the entry opens: its first link that is not an image, or null.
     */
    public YLLink getUrlYLLink() {
        if (link == null) return null;
        for (YLLink l : link) {
            // A link without a type counts as not an image. Null elements in the list are skipped.
            if (l != null && (l._type == null || !l._type.startsWith("image/"))) return l;
        }
        return null;
    }

    /**
     * The href of {@link #getUrlYLLink()}, or null.
     */
    public String getUrlLink() {
        YLLink l = getUrlYLLink();
        return l == null ? null : l._href;
    }

    /**
     * An entry made on the spot for a URL to open, with that URL as its only link; a link to the
     * app's API is of type "application/json", as the backend's links to its pages are.
     */
    public static YLCommonEntry makeFakeEntry(String url) {
        YLLink l = new YLLink();
        // A null url becomes an empty href, so the entry still gets exactly one link.
        l._href = url == null ? "" : url;
        if (YLUri.from(YLApplication.getInstance(), l._href).isApi()) l._type = "application/json";
        return makeFakeEntry(l);
    }

    public static YLCommonEntry makeFakeEntry(YLLink link) {
        YLCommonEntry entry = new YLCommonEntry();
        // A null link is added as it is; getUrlYLLink then skips it and returns null.
        entry.link.add(link);
        return entry;
    }
}
