/*
 * Shows a list of banner images, each row loading its bean's image URL and getting margins that
 * depend on its position. setData swaps in the given list and redraws everything. The margins are
 * reapplied on every bind, so recycled rows never keep the margins of their previous position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MelaleucaBannerBean;

import java.util.ArrayList;
import java.util.List;

public class MelaleucaBannerAdapter extends RecyclerView.Adapter<MelaleucaBannerAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MelaleucaBannerBean> mList = new ArrayList<>();

    public MelaleucaBannerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    public void setData(List<MelaleucaBannerBean> list) {
        // Keeps the caller's list reference rather than a copy, then refreshes every row.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_melaleuca_banner, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, final int position) {
        vh.setData(mList.get(position), position);

    }

    @Override
    public int getItemCount() {
        if (mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        private ImageView imgBanner;

        public Vh(View itemView) {
            super(itemView);
            imgBanner = itemView.findViewById(R.id.img_banner);
        }

        void setData(MelaleucaBannerBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getImgurl(), imgBanner);
            // Rows after the first get 2.5dp top and bottom and a right margin that shrinks 7dp
            // per position, e.g. position 1 gives 28dp and position 3 gives 14dp; row 0 gets 35dp
            // right and no vertical margin.
            if (position >= 1) {
                setMargins(imgBanner, DensityUtil.dp2px(15), DensityUtil.dp2px(2.5f), DensityUtil.dp2px(35 - (position * 7)), DensityUtil.dp2px(2.5f));
            } else {
                setMargins(imgBanner, DensityUtil.dp2px(15), 0, DensityUtil.dp2px(35), 0);
            }
        }

    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Does nothing unless the view's params support margins; requestLayout makes the new
        // margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

}
