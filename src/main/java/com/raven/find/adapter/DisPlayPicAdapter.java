/*
 * Binds picture posts from the list kept by the RefreshAdapter base class into rows showing a
 * cover image, a love declaration, a shortened place name and a time. Each row stores its index as
 * a tag. One shared click listener reads that tag back and passes the matching item and index to
 * the item click listener, unless canClick() returns false.
 */
package com.raven.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raven.find.R;
import com.raven.find.bean.DisPlayPicBean;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;

public class DisPlayPicAdapter extends RefreshAdapter<DisPlayPicBean.ListBean> {

    public DisPlayPicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_display_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof Vh) {
            ((Vh) h).setData(mList.get(position), position);
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        private ImageView imgCover;
        private TextView tvLoveDes;
        private TextView tvLocation, tvTime;

        public Vh(View view) {
            super(view);
            imgCover = (ImageView) view.findViewById(R.id.cover);
            tvLoveDes = (TextView) view.findViewById(R.id.tv_love_des);
            tvLocation = (TextView) view.findViewById(R.id.location);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            // One listener instance serves every row and tells rows apart only by the tag set in
            // setData.
            view.setOnClickListener(mItemClickListener);
        }

        void setData(DisPlayPicBean.ListBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getImage(), imgCover);
            tvLoveDes.setText(bean.getDeclaration_love());
            tvLocation.setText(interceptCity(bean.getArea()));
            tvTime.setText(bean.getAddtime());
        }
    }

    /**
     * Drops everything up to the first province marker, else up to the first district marker, else
     * keeps the part between the first and second city marker. With no marker, or nothing after
     * the city marker, the area comes back whole. For example 广东省广州市 returns 广州市, and 上海市浦东
     * returns 浦东. area must not be null.
     */
    private String interceptCity(String area) {
        if (area.contains("省")) {
            return area.substring(area.indexOf("省") + 1);
        } else if (area.contains("区")) {
            return area.substring(area.indexOf("区") + 1);
        } else if (area.contains("市")) {
            String[] split = area.split("市");
            // nothing after the city marker leaves a single element
            if (split.length > 1) {
                return split[1];
            }
        }
        return area;
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag != null) {
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };
}
