// Stand-in for the Groupie library (com.xwray.groupie): a RecyclerView adapter over a list of groups. Each
// item inflates its layout, makes its view holder and binds itself; a change in any group rebinds the list.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> implements GroupDataObserver {
    private final List<Group> groups = new ArrayList<>();
    private int spanCount = 1;

    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return getItem(position).getSpanSize(spanCount, position);
        }
    };

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @NonNull
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public void add(@NonNull Group group) {
        group.setGroupDataObserver(this);
        groups.add(group);
        // Rebinds the whole list, where Groupie's adapter notifies only the range of the inserted
        // group.
        notifyDataSetChanged();
    }

    /** Replaces all groups with the given ones; null entries are skipped. */
    public void update(@NonNull Collection<? extends Group> newGroups) {
        for (Group group : groups) {
            group.setGroupDataObserver(null);
        }
        groups.clear();
        for (Group group : newGroups) {
            if (group != null) {
                group.setGroupDataObserver(this);
                groups.add(group);
            }
        }
        // No diff is computed here; the whole list is rebound, whereas Groupie's update diffs the
        // old and new groups and notifies only the changes.
        notifyDataSetChanged();
    }

    public void clear() {
        update(new ArrayList<Group>());
    }

    @NonNull
    public Group getTopLevelGroup(int position) {
        return groups.get(position);
    }

    @NonNull
    public Item getItem(int position) {
        return itemAt(groups, position);
    }

    static Item itemAt(List<Group> groups, int position) {
        int start = 0;
        for (Group group : groups) {
            int count = group.getItemCount();
            if (position < start + count) {
                return group.getItem(position - start);
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("Requested position " + position + " in group adapter but there are only " + start + " items");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Item item = null;
        for (int i = 0, n = getItemCount(); i < n && item == null; i++) {
            Item candidate = getItem(i);
            if (candidate.getViewType() == viewType) {
                item = candidate;
            }
        }
        if (item == null) {
            throw new IllegalStateException("Could not find model for view type: " + viewType);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(item.getLayout(), parent, false);
        return (VH) item.createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        Item item = getItem(position);
        holder.setItem(item);
        holder.setIsRecyclable(item.isRecyclable());
        // Items get no click or long-click listeners in this stub, unlike Groupie, whose adapter
        // passes its item listeners to bind.
        item.bind(holder, position, payloads);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull VH holder) {
        Item item = holder.getItem();
        if (item != null) {
            item.unbind(holder);
            holder.setItem(null);
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        Item item = holder.getItem();
        return item == null || item.isRecyclable();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull VH holder) {
        Item item = holder.getItem();
        if (item != null) {
            item.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        Item item = holder.getItem();
        if (item != null) {
            item.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onChanged(@NonNull Group group) {
        // Rebinds every row, not only the changed group's positions as Groupie does.
        notifyDataSetChanged();
    }
}
