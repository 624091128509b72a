/*
 * Lists the goods of a live room for a viewer, each row showing image, title, stock, current
 * price, a struck-through original price and a buy icon. Taps on the buy icon are passed to the
 * OnItemClickListener with the row's position at tap time; this adapter sets no listener on the
 * rest of the row.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ShopInfoBean;

/**
 * 观众 直播间商品列表
 */

public class LiveAudienceBabyAdapter extends RefreshAdapter<ShopInfoBean> {

    /**
     * Stays null until setOnItemClickLitener is called, and rows bound while it is null get no buy
     * listener.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public LiveAudienceBabyAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mInflater and mContext, used here and in Vh, are inherited rather than declared in this
        // class.
        return new Vh(mInflater.inflate(R.layout.item_live_audience_baby, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ( (Vh)vh ).setData(mList.get(position), position);
        // The click reports getLayoutPosition rather than the bind-time position, so the reported
        // index follows the row if it moves.
        if (mOnItemClickListener != null) {
            ((Vh) vh).ivBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(((Vh) vh).ivBuy, vh.getLayoutPosition());
                }
            });
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        private ImageView ivGoods;
        private TextView tvGoodsName;
        private TextView tvStock;
        private TextView tvNowMoney;
        private TextView tvBeforeMoney;
        private ImageView ivBuy;

        public Vh(View itemView) {
            super(itemView);
            ivGoods = itemView.findViewById(R.id.iv_goods);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvStock = itemView.findViewById(R.id.tv_stock);
            tvNowMoney = itemView.findViewById(R.id.tv_now_money);
            tvBeforeMoney = itemView.findViewById(R.id.tv_before_money);
            ivBuy = itemView.findViewById(R.id.iv_buy);
        }

        void setData(ShopInfoBean bean, int position) {
            // Stock and prices are each shown as a localized label followed by the bean's raw
            // value.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), ivGoods);
            tvGoodsName.setText(bean.getTitle());
            tvStock.setText(WordUtil.getString(R.string.goods_tips_stock)+bean.getTotal());
            tvNowMoney.setText(WordUtil.getString(R.string.hint_money_insignia) + bean.getMarketprice());
            // setFlags below replaces all paint flags with strike-through and anti-aliasing.
            tvBeforeMoney.setText(WordUtil.getString(R.string.goods_tip_3) + bean.getProductprice());
            //添加中划线
            tvBeforeMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        }
    }

}
