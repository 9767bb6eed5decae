/*
 * Binds each LoanBean of the list to one row inflated from item_loan, using a ViewHolder that
 * looks up the row's five views once, when the holder is created. onBind fills those views for a
 * position. The list is kept by reference rather than copied, so changes to it show only once the
 * adapter is notified.
 */
package com.mg.pandaloan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mg.pandaloan.R;
import com.mg.pandaloan.server.bean.LoanBean;
import com.mg.pandaloan.util.ImageLoader;
import com.sellalin.baselibrary.widget.recycle.BaseRecyclerAdapter;

import java.util.List;

/**
 * 贷款产品列表：图标、名称、描述、额度和通过率
 */
public class LoanListAdapter extends BaseRecyclerAdapter<LoanListAdapter.ViewHolder> {

    private Context context;
    private List<LoanBean> datas;

    public LoanListAdapter(Context context, List<LoanBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the row gets layout params suited to the RecyclerView
        // without being added to it; the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_loan, parent, false));
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        LoanBean bean = datas.get(position);
        // Loads the icon from its URL through the app's ImageLoader, passing ic_def_image as the
        // default drawable.
        ImageLoader.ins().loadImage(context, bean.getIconUrl(), R.drawable.ic_def_image, holder.ivIcon);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getDescription());
        // loanAmountRange and loanPassRate are format strings that take the bean's value as their
        // argument. The pass rate has "%" appended after formatting, so the shown text is the
        // formatted resource followed by "%".
        holder.tvAmount.setText(context.getString(R.string.loanAmountRange, bean.getAmountRange()));
        holder.tvPassRate.setText(context.getString(R.string.loanPassRate, bean.getPassRate()) + "%");
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so datas must not be null.
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvAmount;
        TextView tvPassRate;

        ViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            tvPassRate = (TextView) view.findViewById(R.id.tvPassRate);
        }
    }
}
