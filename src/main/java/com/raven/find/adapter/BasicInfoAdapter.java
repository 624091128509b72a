/*
 * Shows a list of strings as text rows and highlights at most one of them. setData fills the
 * adapter's own list, setSelectPosition records which index is highlighted, and each bind colours
 * a row black if its index matches and white_2 otherwise, so both calls redraw every row.
 */
package com.raven.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raven.find.R;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoAdapter extends RecyclerView.Adapter<BasicInfoAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 matches no row index, so until setSelectPosition is called every row uses the unselected
     * colour.
     */
    private int selectPosition=-1;
    List<String> basicInfoList;

    public BasicInfoAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        basicInfoList=new ArrayList<>();
    }

    /**
     * Null or empty input is ignored and the current rows stay. Otherwise the adapter's own rows
     * are cleared and the caller's entries copied in, so the caller's list is left as it is.
     */
    public void setData(List<String> list){
        if (list!=null&&list.size()>0){
            basicInfoList.clear();
            basicInfoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Any int is accepted, and a value outside 0..size-1 simply highlights nothing. All rows are
     * redrawn so the old selection loses its colour as the new one gains it.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_basic_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(basicInfoList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return Math.max(basicInfoList.size(),0);
    }

    class Vh extends RecyclerView.ViewHolder {
        private TextView tvTypeInfo;

        public Vh(View view) {
            super(view);
            tvTypeInfo = (TextView) view.findViewById(R.id.tv_type_info);
        }

        public void setData(String s,int position) {
            // The row index is stored as the view's tag, though nothing in this adapter reads it
            // back.
            itemView.setTag(position);
            if (selectPosition == position) {
                tvTypeInfo.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                tvTypeInfo.setTextColor(mContext.getResources().getColor(R.color.white_2));
            }
            tvTypeInfo.setText(s);
        }


    }
}
