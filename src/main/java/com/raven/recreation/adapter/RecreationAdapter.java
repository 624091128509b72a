/*
 * Binds contestant beans to rows showing avatar, name and votes. Row clicks and gift-button clicks
 * are routed to two separate listeners, each given the bean and its adapter position.
 */
package com.raven.recreation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemChildClickListener;
import com.raven.recreation.R;
import com.raven.recreation.bean.RecreationBean;

import java.util.List;

/**
 * 参赛选手：点击条目看详情，点送礼送礼物
 */
public class RecreationAdapter extends RefreshAdapter<RecreationBean> {

    private OnItemChildClickListener<RecreationBean> mOnItemChildClickListener;

    public RecreationAdapter(Context context) {
        super(context);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<RecreationBean> onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public void setList(List<RecreationBean> list) {
        // Refreshes the whole list after replacing the data, since no per-item change is reported.
        super.setList(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        return new Vh(mInflater.inflate(R.layout.item_recreation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position));
    }

    /**
     * One holder handles both the row click and the gift button, telling them apart by which view
     * was clicked.
     */
    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mThumb;
        TextView mName;
        TextView mVotes;
        View mBtnGift;

        Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mName = itemView.findViewById(R.id.name);
            mVotes = itemView.findViewById(R.id.votes);
            mBtnGift = itemView.findViewById(R.id.btn_gift);
            itemView.setOnClickListener(this);
            mBtnGift.setOnClickListener(this);
        }

        void setData(RecreationBean bean) {
            ImgLoader.display(mContext, bean.getThumb(), mThumb);
            mName.setText(bean.getName());
            // Label and count are concatenated, e.g. the rec_votes text followed by 120.
            mVotes.setText(mContext.getString(R.string.rec_votes) + bean.getVotes());
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A negative position means the holder is no longer bound to an item, e.g. during
            // removal, so the click is dropped.
            if (position < 0) {
                return;
            }
            RecreationBean bean = mList.get(position);
            // The gift button goes to the child listener; any other click on the row goes to the
            // item listener inherited from RefreshAdapter.
            if (v == mBtnGift) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(v, bean, position);
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, position);
            }
        }
    }
}
