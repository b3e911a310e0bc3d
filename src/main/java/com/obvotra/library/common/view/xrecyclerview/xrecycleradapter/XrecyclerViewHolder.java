package com.obvotra.library.common.view.xrecyclerview.xrecycleradapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one inflated row; child views found by id are cached.
 */
public class XrecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public XrecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's root view. */
    public View getView() {
        return itemView;
    }

    /** Lets Kotlin callers write {@code holder.isRecyclable = false}. */
    public void setRecyclable(boolean recyclable) {
        setIsRecyclable(recyclable);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView2(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
