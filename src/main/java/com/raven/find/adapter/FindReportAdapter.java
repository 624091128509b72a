/*
 * Single-choice reason list with one extra footer row. Positions 0 to size-1 are reason rows, and
 * position size is the footer with the note box and submit button. Tapping a row moves
 * mCheckedPosition and redraws the old and new rows. Submit passes the checked reason (or null)
 * and the trimmed note to the ActionListener.
 */
package com.raven.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raven.find.R;
import com.raven.find.bean.FindReportBean;

import java.util.List;

/**
 * 举报理由列表，单选；最后一行是补充说明输入框和提交按钮
 */
public class FindReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: HEAD is any reason row, FOOT the trailing form row.
     */
    private static final int HEAD = 0;
    private static final int FOOT = 1;
    private LayoutInflater mInflater;
    private List<FindReportBean> mList;
    /**
     * -1 means nothing is picked yet; otherwise it is a reason row index below mList.size().
     */
    private int mCheckedPosition = -1;
    private ActionListener mActionListener;

    public FindReportAdapter(Context context, List<FindReportBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 reasons, positions 0 to 2 are HEAD and position 3 is FOOT.
        return position == mList.size() ? FOOT : HEAD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT) {
            return new FootVh(mInflater.inflate(R.layout.item_find_report_foot, parent, false));
        }
        return new Vh(mInflater.inflate(R.layout.item_find_report, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Vh) {
            TextView name = ((Vh) holder).mName;
            name.setText(mList.get(position).getName());
            name.setSelected(position == mCheckedPosition);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the reason count, for the footer; an empty list still shows the footer
        // alone.
        return mList.size() + 1;
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the old index so both rows rebind: the old row loses its selected
                    // state and the new one gains it.
                    int old = mCheckedPosition;
                    mCheckedPosition = getAdapterPosition();
                    // Skipped on the first pick, when old is -1 and there is no earlier row to
                    // redraw.
                    if (old >= 0) {
                        notifyItemChanged(old);
                    }
                    notifyItemChanged(mCheckedPosition);
                }
            });
        }
    }

    class FootVh extends RecyclerView.ViewHolder {

        FootVh(View itemView) {
            super(itemView);
            final EditText content = itemView.findViewById(R.id.edit);
            itemView.findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        // With no pick the reason passed is null. The note is trimmed and may be
                        // empty.
                        mActionListener.onReportClick(mCheckedPosition >= 0 ? mList.get(mCheckedPosition) : null,
                                content.getText().toString().trim());
                    }
                }
            });
        }
    }

    public interface ActionListener {
        /**
         * bean is null when no reason is checked.
         */
        void onReportClick(FindReportBean bean, String content);
    }
}
