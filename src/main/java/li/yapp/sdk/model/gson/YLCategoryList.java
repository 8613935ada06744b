/*
 * Holds a list of categories and answers lookups from a lazily built map of shortened scheme to
 * term. Each lookup method first calls createCache. That method strips the app's own http or https
 * endpoint prefix, meaning the host or host:port followed by /#!/ or /ns/, from every scheme, and
 * keeps only the schemes that no longer start with http.
 */
package li.yapp.sdk.model.gson;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import li.yapp.sdk.util.YLAPIUtil;

public class YLCategoryList extends
        ArrayList<YLCategory> {

    /**
     * Built on the first lookup and not rebuilt if the list changes later; transient keeps it out
     * of serialization.
     */
    public transient Map<String, String> cacheCategory = null;

    private void createCache(Context context) {
        // ignore http or https
        if(cacheCategory == null) {
            YLAPIUtil.Endpoint endpoint = YLAPIUtil.endpoint(context);
            String host = endpoint.getHost();
            String hostPort = host + ":" + String.valueOf(endpoint.getPort());
            ArrayList<String> supportScheme = new ArrayList<>();
            supportScheme.add("http");
            supportScheme.add("https");
            ArrayList<String> supportHost = new ArrayList<>();
            supportHost.add(host);
            supportHost.add(hostPort);
            ArrayList<String> supportPath = new ArrayList<>();
            supportPath.add("/#!/");
            supportPath.add("/ns/");
            // create map
            cacheCategory = new HashMap<>();
            for(YLCategory category : this) {
                String scheme = category._scheme;
                for(String s : supportScheme) {
                    for(String h : supportHost) {
                        for(String p : supportPath) {
                            scheme = scheme.replace(s + "://" + h + p, "");
                        }
                    }
                }
                if(!scheme.startsWith("http")) {
                    // A later category with the same shortened scheme overwrites the earlier term.
                    cacheCategory.put(scheme, category._term);
                }
            }
        }
    }

    public String getCategoryAppearance(Context context, String category) {
        createCache(context);
        return getCategoryValue(context, "appearance?" + category);
    }

    public String getCategoryValue(Context context, String category) {
        createCache(context);
        return cacheCategory.get(category);
    }

    public boolean hasCategoryAppearance(Context context, String category) {
        createCache(context);
        String content = getCategoryAppearance(context, category);
        // Requires a non-empty value, whereas hasCategoryValue is true for any present key, even
        // one mapped to null.
        return content != null && ! content.isEmpty();
    }

    public boolean hasCategoryValue(Context context, String category) {
        createCache(context);
        return cacheCategory.containsKey(category);
    }
}
