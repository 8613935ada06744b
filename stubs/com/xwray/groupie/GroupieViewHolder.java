// Stand-in for the Groupie library (com.xwray.groupie): the view holder of an item's view.
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {
    private Item item;

    public GroupieViewHolder(@NonNull View rootView) {
        super(rootView);
    }

    /** The item this holder shows now, null while unbound. */
    @Nullable
    public Item getItem() {
        return item;
    }

    void setItem(@Nullable Item item) {
        this.item = item;
    }

    @NonNull
    public View getRoot() {
        return itemView;
    }
}
