/*
 * Binds a list of MobBean entries to rows showing an icon and a name. A tap reports the row's bean
 * and position to an optional OnItemClickListener. The list is held by reference, not copied.
 */
package com.raven.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raven.find.R;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobBean;

import java.util.List;

/**
 * 分享弹窗的操作项：图标和名字，点击回调该项
 */
public class FindShareAdapter extends RecyclerView.Adapter<FindShareAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<MobBean> mList;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener<MobBean> mOnItemClickListener;

    public FindShareAdapter(Context context, List<MobBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<MobBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_find_share, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        MobBean bean = mList.get(position);
        // The icon is set as a drawable resource id taken from the bean.
        holder.mIcon.setImageResource(bean.getIcon1());
        holder.mName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while a row is being removed or is not yet
                    // laid out, so the check below keeps mList.get within bounds.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }
    }
}
