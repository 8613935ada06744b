/*
 * Models a scroll menu feed. It finds the entry marked as the navigation bar's right button, uses
 * the feed's updated value as the signature, and filters the feed's contributors by name.
 */
package li.yapp.sdk.model.gson.fragmented;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.Objects;

import li.yapp.sdk.model.gson.YLCategory;
import li.yapp.sdk.model.gson.YLCommonJSON;
import li.yapp.sdk.model.gson.YLContributor;
import li.yapp.sdk.model.gson.YLEntry;
import li.yapp.sdk.model.gson.YLFeed;

public class YLScrollMenuJSON extends YLCommonJSON {

    public Feed feed = new Feed();

    public Entry getFirstRightButtonEntry() {
        for(Entry entry : feed.entry) {
            for(YLCategory category : entry.category) {
                // Returns the first entry that has a category whose scheme ends in
                // navigationbar?right with term 1, or null if none has one.
                if(category._scheme.endsWith("navigationbar?right") && category._term.equals("1")) {
                    return entry;
                }
            }
        }
        return null;
    }

    @Override
    public String signature() {
        return feed.updated.toString();
    }

    public static class Feed extends YLFeed<Entry> {
        public List<YLContributor> contributorByName(final String name) {
            List<YLContributor> contributors = this.contributor;
            Predicate<YLContributor> nameMatches = new Predicate<YLContributor>() {
                @Override
                public boolean apply(YLContributor contributor) {
                    return contributor.name.equals(name);
                }
            };
            // Throws NullPointerException when the feed has no contributor list; otherwise returns
            // an unmodifiable copy of the exact-name matches, which is empty when none match.
            Objects.requireNonNull(contributors);
            return ImmutableList.copyOf(Iterables.filter(contributors, nameMatches));
        }
    }

    public static class Entry extends YLEntry {
    }
}
