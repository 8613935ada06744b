/*
 * Models a notification feed and lets callers find entries by full id or by the fourth
 * colon-separated part of the id. Each entry parses its categories once, on first request, into a
 * ParsedCategory that holds a density-scaled transform and a pull flag, read through the entry's
 * category lookups.
 */
package li.yapp.sdk.model.gson.fragmented;

import android.content.Context;


import java.util.ArrayList;
import java.util.List;

import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.YLEntry;

public class YLNotifyNotificationJSON {

    public Feed feed = new Feed();

    public Entry findById(String id) {
        for(Entry entry : feed.entry) {
            // Linear scan that returns the first match, or null when none matches.
            if(entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    public List<Entry> findByNumber(String number) {
        ArrayList<Entry> ret = new ArrayList<>();
        for(Entry entry : feed.entry) {
            String[] strIds = entry.id.split(":");
            // For example, an id of a:b:c:42 has 42 at index 3, so findByNumber("42") includes it;
            // ids with fewer than four parts never match.
            if(strIds.length > 3 && number.equals(strIds[3])) {
                ret.add(entry);
            }
        }
        return ret;
    }

    public static class Entry extends YLEntry {
        public String cell_type = "";
        // analysis category
        private transient ParsedCategory parsedCategory = null;
        /**
         * Parses on the first call and returns the cached result afterwards, so later category
         * changes are not reflected.
         */
        public ParsedCategory getParsedCategory(Context context) {
            if(parsedCategory == null) {
                parsedCategory = ParsedCategory.parse(context, this);
            }
            return parsedCategory;
        }

        public static class ParsedCategory {
            /**
             * Six slots default to zero, and parsed values fill them from index 0.
             */
            public int[] transform = {0, 0, 0, 0, 0, 0};
            public boolean isPull = false;

            public static ParsedCategory parse(Context context, Entry entry) {
                ParsedCategory ret = new ParsedCategory();
                float density = YLApplication.getDensity(context);
                // transform
                if(entry.category.hasCategoryAppearance(context, "transform")) {
                    String[] vals = entry.category.getCategoryAppearance(context, "transform").split(" ");
                    for(int i = 0; i < vals.length; ++i) {
                        try {
                            // Each space-separated number is scaled by screen density and
                            // truncated; "10 0 5" at density 1.5 gives {15, 0, 7, 0, 0, 0}, and a
                            // non-numeric token leaves its slot at 0.
                            ret.transform[i] = (int)(Integer.parseInt(vals[i]) * density);
                        }
                        catch(NumberFormatException e) {
                            // do nothing
                        }
                    }
                }
                // type
                if(entry.category.hasCategoryValue(context, "notification?type")) {
                    // isPull becomes true only for the exact value pull.
                    ret.isPull = entry.category.getCategoryValue(context, "notification?type").equals("pull");
                }
                return ret;
            }
        }
    }

    public static class Feed extends YLCommonFeed<Entry> {
    }
}
