/*
 * RecyclerView calls the payload version of onBindViewHolder. Its super call reaches the
 * two-argument version and so onBind, and only after that is the click listener attached for the
 * same bind.
 */
package com.sellalin.baselibrary.widget.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Adapter that turns taps on item views into OnItemClickListener calls with the bound position.
 * Subclasses bind views in onBind, or override onBindViewHolder(VH, int) as usual.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    protected void onBind(VH holder, int position) {
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBind(holder, position);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position, List<Object> payloads) {
        // The base Adapter forwards to onBindViewHolder(VH, int), so onBind runs before the click
        // listener is set.
        super.onBindViewHolder(holder, position, payloads);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this holder was bound, together with that
                    // position's item id.
                    onItemClickListener.onItemClick(v, position, getItemId(position));
                }
            });
        }
    }
}
