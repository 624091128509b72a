/*
 * Shows a list of image entries, one image per row, loading each entry's img value into the row's
 * ImageView.
 */
package com.raven.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raven.find.R;
import com.pelbelia.common.bean.StringBean;
import com.pelbelia.common.glide.ImgLoader;

import java.util.List;

public class PlayResumeAdapter extends RecyclerView.Adapter<PlayResumeAdapter.Vh> {
    protected Context mContext;
    private LayoutInflater mInflater;

    private List<StringBean> mList;

    public PlayResumeAdapter(Context context, List<StringBean> list) {
        mContext = context;
        // The caller's list is kept as the same reference, not copied, so later changes to it show
        // only after the caller notifies this adapter. The list must not be null.
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return Math.max(mList.size(), 0);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img;

        public Vh(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_detail);

        }

        void setData(StringBean bean) {
            // The bean itself, not the index, is stored as the tag.
            itemView.setTag(bean);
            ImgLoader.display(mContext, bean.getImg(), img);
        }
    }
}
