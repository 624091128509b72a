/*
 * Shows shops in a RecyclerView, one row per AllShopListBean with name, logo and category, and
 * shows a chosen marker on rows whose bean reports isSelect. Each bind tags the row with its
 * position, and one shared click listener reads that tag back to pass the bean and position to the
 * item click listener, if one is set.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.AllShopListBean;

public class ShopAdapter extends RefreshAdapter<AllShopListBean> {

    public ShopAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<AllShopListBean> onItemClickListener) {
        // Stores the listener that mOnClickListener reads; while it is null, row clicks are
        // ignored.
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_all_shop_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        Vh vhItem = (Vh)vh;
        vhItem.setData(mList.get(position), position);
        // Both branches are needed because holders are reused: a recycled row that showed the
        // marker must hide it again for an unselected bean.
        if ( mList.get(position).isSelect()){
            vhItem.layIsChose.setVisibility(View.VISIBLE);
        }else {
            vhItem.layIsChose.setVisibility(View.GONE);
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        private TextView tvShopName;
        private ImageView ivShop;
        private TextView tvShopType;
        private LinearLayout layIsChose;

        public Vh(View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.tv_shop_name);
            ivShop = itemView.findViewById(R.id.iv_shop);
            tvShopType = itemView.findViewById(R.id.tv_shop_type);
            layIsChose = itemView.findViewById(R.id.lay_is_chose);
            // All rows share this one listener, which tells rows apart only through the position
            // tag set in setData.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(AllShopListBean allShopListBean, int position) {
            // The tag is reset on each bind, so a reused row reports its current position.
            itemView.setTag(position);
            tvShopName.setText(allShopListBean.getMerchname());
            ImgLoader.display(mContext, allShopListBean.getLogo(), ivShop);
            tvShopType.setText(allShopListBean.getCatename());
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // An unbound view has no tag, so its click is dropped.
            if (obj != null) {
                int position = (int) obj;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };
}
