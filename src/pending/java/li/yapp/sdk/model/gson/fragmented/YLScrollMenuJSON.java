package li.yapp.sdk.model.gson.fragmented;

import com.google.ar.core.R;
import com.google.common.base.Predicate;
import com.google.common.collect.AbstractIndexedListIterator;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables$4;
import com.google.common.collect.RegularImmutableList;

import java.util.Arrays;
import java.util.Collection;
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
        // Returns the first entry with a category whose scheme ends in navigationbar?right and
        // whose term is "1", or null if there is none.
        for(Entry entry : feed.entry) {
            for(YLCategory category : entry.category) {
                if(category._scheme.endsWith("navigationbar?right") && category._term.equals("1")) {
                    return entry;
                }
            }
        }
        return null;
    }

    @Override
    public String signature() {
        // The feed's updated value serves as the signature, so a null updated throws.
        return feed.updated.toString();
    }

    public static class Feed extends YLFeed<Entry> {
        /**
         * Returns the contributors whose name equals the given name, as an immutable list that
         * keeps their order. A contributor with a null name throws.
         */
        public List<YLContributor> contributorByName(final String name) {
            List<YLContributor> contributors = this.contributor;
            Predicate<YLContributor> nameMatches = new Predicate<YLContributor>() {
                @Override
                public boolean apply(YLContributor contributor) {
                    return contributor.name.equals(name);
                }
            };
            Objects.requireNonNull(contributors);
            // copy the matching contributors into an immutable list
            Iterables$4 filtered = new Iterables$4(contributors, nameMatches);
            AbstractIndexedListIterator<Object> emptyIterator = ImmutableList.k;
            ImmutableList list;
            // A Collection source is copied directly; otherwise the code falls through to the
            // iterator path.
            if ((Object) filtered instanceof Collection) {
                list = ImmutableList.w((Collection) (Object) filtered);
            } else {
                AbstractIterator iterator = (AbstractIterator) filtered.iterator();
                if (!iterator.hasNext()) {
                    // No match returns the shared empty list.
                    list = RegularImmutableList.l;
                } else {
                    Object first = iterator.next();
                    if (!iterator.hasNext()) {
                        // A single match returns a one-element list.
                        list = ImmutableList.B(first);
                    } else {
                        // Starts with room for 4 items and grows as needed. Immutable lists reject
                        // nulls, so each element is checked.
                        R.string.k(4, "initialCapacity");
                        Object[] elements = new Object[4];
                        Objects.requireNonNull(first);
                        elements[0] = first;
                        int size = 1;
                        while (iterator.hasNext()) {
                            Object element = iterator.next();
                            Objects.requireNonNull(element);
                            int newSize = size + 1;
                            if (elements.length < newSize) {
                                // Grows the array only when the next element would not fit.
                                elements = Arrays.copyOf(elements, ImmutableCollection.Builder.a(elements.length, newSize));
                            }
                            elements[size] = element;
                            size = newSize;
                        }
                        // Only the first size slots become the list, so unused capacity is
                        // ignored.
                        list = ImmutableList.t(elements, size);
                    }
                }
            }
            return list;
        }
    }

    public static class Entry extends YLEntry {
    }
}
