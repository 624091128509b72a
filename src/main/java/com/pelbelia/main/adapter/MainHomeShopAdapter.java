/*
 * Binds shop goods to list rows, each showing a thumbnail, title, price and sales count, using the
 * list and inflater kept by RefreshAdapter. refreshData swaps in a whole new list and redraws
 * every row. Each bind stores the row's position as the item view's tag, and the click listener
 * set up once in the holder reads that tag back to find the clicked item. A click is passed to the
 * item listener only when canClick allows it and a listener is set.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ShopBean;

import java.util.List;

/**
 * 商城首页商品，两列
 */
public class MainHomeShopAdapter extends RefreshAdapter<ShopBean> {

    /**
     * Only view type; getItemViewType returns it for every position, so all rows share one holder
     * kind.
     */
    private static final int GOODS = 1;

    public MainHomeShopAdapter(Context context) {
        super(context);
    }

    /**
     * 换一种排序后整体替换
     */
    public void refreshData(List<ShopBean> list) {
        setList(list);
        // Redraws every row, because the new list can differ from the old one at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; the RecyclerView adds the view itself.
        return new Vh(mInflater.inflate(R.layout.item_main_home_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        private ImageView mThumb;
        private TextView mTitle;
        private TextView mPrice;
        private TextView mSales;

        Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
            mPrice = itemView.findViewById(R.id.price);
            mSales = itemView.findViewById(R.id.sales);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position stored by setData, so the holder needs no position of its
                    // own; the cast fails if the row was never bound.
                    int position = (int) v.getTag();
                    if (canClick() && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }

        void setData(ShopBean bean, int position) {
            // Must run on every bind, since a recycled holder would otherwise report the position
            // of the item it showed before.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), mThumb);
            mTitle.setText(bean.getTitle());
            // The price string is shown as received after the yuan sign, e.g. "12.50" gives
            // "¥12.50".
            mPrice.setText("¥" + bean.getMarketprice());
            // The int count is joined to the label, e.g. 35 gives "已售35".
            mSales.setText("已售" + bean.getSales());
        }
    }
}
