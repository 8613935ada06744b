// Stand-in for the Groupie library (com.xwray.groupie): one row of a GroupAdapter, with its layout and binding.
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class Item<VH extends GroupieViewHolder> implements Group {
    private GroupDataObserver observer;

    @LayoutRes
    public abstract int getLayout();

    /** Items with the same layout share view holders. */
    public int getViewType() {
        return getLayout();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public VH createViewHolder(@NonNull View itemView) {
        return (VH) new GroupieViewHolder(itemView);
    }

    public abstract void bind(@NonNull VH viewHolder, int position);

    public void bind(@NonNull VH viewHolder, int position, @NonNull List<Object> payloads) {
        bind(viewHolder, position);
    }

    /** Called when the holder is recycled: release what bind attached. */
    public void unbind(@NonNull VH viewHolder) {
    }

    /** False keeps this item's holder out of the recycled pool, so its view is never bound to another item. */
    public boolean isRecyclable() {
        return true;
    }

    /** The columns this item spans in a grid of spanCount columns: the whole row unless overridden. */
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    public void onViewAttachedToWindow(@NonNull VH viewHolder) {
    }

    public void onViewDetachedFromWindow(@NonNull VH viewHolder) {
    }

    /** Rebinds this item's row. */
    public void notifyChanged() {
        if (observer != null) {
            // This rebinds the whole list through the adapter; Groupie's Item reports only its own
            // position.
            observer.onChanged(this);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public Item getItem(int position) {
        if (position != 0) {
            throw new IndexOutOfBoundsException("Wanted item at position " + position + " but an Item is a Group of size 1");
        }
        return this;
    }

    @Override
    public void setGroupDataObserver(GroupDataObserver observer) {
        this.observer = observer;
    }
}
