/*
 * Binds a list of CoverBean cards to the item_cover layout. The list is kept by reference, so the
 * adapter shows whatever that list holds when rows are bound.
 */
package com.mg.pandaloan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mg.pandaloan.R;
import com.mg.pandaloan.cover.loan.bean.CoverBean;
import com.sellalin.baselibrary.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

/**
 * Cards of the cover loans list; the state line tells whether the card can be applied for.
 */
public class CoverListAdapter extends BaseRecyclerAdapter<CoverListAdapter.ViewHolder> {

    private final Context context;
    private final List<CoverBean> list;

    public CoverListAdapter(Context context, List<CoverBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CoverBean bean = list.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDescription.setText(bean.getDescription());
        holder.tvTag.setText(bean.getTag());
        holder.tvSecondTag.setText(bean.getSecondTag());
        // Only open cards get an enabled state view.
        holder.tvState.setEnabled(bean.isOpen());
        // Three states: closed shows "敬请期待", open and new shows "立即申请", and open but not new shows
        // "审核中". isNew is consulted only when isOpen is true.
        holder.tvState.setText(!bean.isOpen() ? "敬请期待" : bean.isNew() ? "立即申请" : "审核中");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDescription, tvTag, tvSecondTag, tvState;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvTag = (TextView) itemView.findViewById(R.id.tvTag);
            tvSecondTag = (TextView) itemView.findViewById(R.id.tvSecondTag);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
        }
    }
}
