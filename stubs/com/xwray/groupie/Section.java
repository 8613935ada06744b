// Stand-in for the Groupie library (com.xwray.groupie): a group of child groups with an optional header.
package com.xwray.groupie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Section implements Group, GroupDataObserver {
    private final List<Group> children = new ArrayList<>();
    private Group header;
    private GroupDataObserver observer;

    public Section() {
    }

    public void setHeader(@NonNull Group header) {
        if (this.header != null) {
            this.header.setGroupDataObserver(null);
        }
        this.header = header;
        header.setGroupDataObserver(this);
        onChanged(this);
    }

    public void removeHeader() {
        if (header != null) {
            header.setGroupDataObserver(null);
            header = null;
            onChanged(this);
        }
    }

    /** Replaces the children with the given groups; null entries are skipped. */
    public void update(@NonNull Collection<? extends Group> groups) {
        for (Group child : children) {
            child.setGroupDataObserver(null);
        }
        children.clear();
        for (Group group : groups) {
            if (group != null) {
                group.setGroupDataObserver(this);
                children.add(group);
            }
        }
        // Unlike Groupie, whose Section diffs the old and new children and reports only the
        // changed ranges, this stub reports the whole section as changed on every update.
        onChanged(this);
    }

    private List<Group> groups() {
        List<Group> all = new ArrayList<>(children.size() + 1);
        if (header != null) {
            all.add(header);
        }
        all.addAll(children);
        return all;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups()) {
            count += group.getItemCount();
        }
        return count;
    }

    @NonNull
    @Override
    public Item getItem(int position) {
        return GroupAdapter.itemAt(groups(), position);
    }

    @Override
    public void setGroupDataObserver(@Nullable GroupDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(@NonNull Group group) {
        if (observer != null) {
            observer.onChanged(this);
        }
    }
}
