/*
 * Lists the anchor's goods in a live room, each row with price, stock and commission, and a toggle
 * that marks the goods as recommended. Selection is held in two places that are kept in step: the
 * selected flag on each ShopInfoBean in mList, and the shared checkedList, which the toggle caps
 * at two by dropping the oldest pick. Every bind re-applies checkedList to the flags and then
 * styles the toggle from the flag, using cancel style when selected and confirm style otherwise.
 * The registered OnItemClickListener is told about taps on the toggle and on the info block.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ShopInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播 直播间发布商品
 */

public class LiveAnchorBabyAdapter extends RefreshAdapter<ShopInfoBean> {

    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Holds the goods picked as recommended, in pick order; index 0 is the oldest and is the first
     * dropped when a third pick arrives.
     */
    private List<ShopInfoBean> checkedList=new ArrayList<>();
    private Context mContext;

    public LiveAnchorBabyAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the field itself, so the caller sees later toggles.
     */
    public List<ShopInfoBean> getCheckedList() {
        return checkedList;
    }

    /**
     * Replaces the list by reference, so later toggles add to and remove from the caller's list
     * itself; row flags change only on the next bind.
     */
    public void setCheckedList(List<ShopInfoBean> checkedList) {
        this.checkedList = checkedList;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_anchor_baby, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ( (Vh)vh ).setData(mList.get(position), position);

        // Marks every row in mList whose id matches a checked item, so preset picks show as
        // selected; this loop only sets flags and never clears them.
        for (int i = 0; i < checkedList.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (checkedList.get(i).getId().equals(mList.get(j).getId())) {

                    mList.get(j).setSelected(true);
                }
            }
        }

        // Listeners are attached only when an OnItemClickListener is set, so without one the
        // toggle does nothing.
        if (mOnItemClickListener != null) {
            ((Vh) vh).tvSetRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected row unselects it and removes its match from checkedList,
                    // reading the row position at tap time with getLayoutPosition.
                    if (mList.get(vh.getLayoutPosition()).isSelected()) {
                        for (int i = 0; i < checkedList.size(); i++) {
                            if (mList.get(vh.getLayoutPosition()).getId().equals(checkedList.get(i).getId())) {
                                mList.get(vh.getLayoutPosition()).setSelected(false);
                                checkedList.remove(i);
                                break;
                            }
                        }
                    } else {
                        // With two already picked, e.g. [A, B] and a tap on C, C is added to give
                        // [A, B, C], then the row whose id equals A is unselected and A removed,
                        // leaving [B, C]; A is removed only when a row with its id is found in
                        // mList.
                        if (checkedList.size() >= 2) {
                            mList.get(position).setSelected(true);
                            checkedList.add(mList.get(position));
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).getId().equals(checkedList.get(0).getId())) {
                                    mList.get(i).setSelected(false);
                                    checkedList.remove(0);
                                    break;
                                }
                            }
                        } else {
                            mList.get(position).setSelected(true);
                            checkedList.add(mList.get(position));
                        }
                    }
                    // Redraws all rows so that both the new pick and any dropped pick update their
                    // buttons, then reports the tap.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(((Vh) vh).tvSetRecommend, vh.getLayoutPosition());
                }
            });
            ((Vh) vh).rlGoodsInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(((Vh) vh).rlGoodsInfo, vh.getLayoutPosition());
                }
            });
        }
        ((Vh) vh).tvSetRecommend.setVisibility(View.VISIBLE);
        ((Vh) vh).tvSetRecommend.setBackgroundResource(mList.get(position).isSelected()
                ? R.drawable.bg_new_btn_cancel_10rad : R.drawable.bg_new_btn_confirm_10rad);
        ((Vh) vh).tvSetRecommend.setText(WordUtil.getString(mList.get(position).isSelected()
                ?R.string.set_cancel_recommend_tips:R.string.set_recommend_tips));

    }

    class Vh extends RecyclerView.ViewHolder {
        private ImageView ivGoods;
        private TextView tvGoodsName;
        private TextView tvStock;
        private TextView tvNowMoney;
        private TextView tvBeforeMoney;
        private TextView tvBrokerage;
        private TextView tvSetRecommend;
        private RelativeLayout rlGoodsInfo;

        public Vh(View itemView) {
            super(itemView);
            ivGoods = itemView.findViewById(R.id.iv_goods);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvStock = itemView.findViewById(R.id.tv_stock);
            tvNowMoney = itemView.findViewById(R.id.tv_now_money);
            tvBeforeMoney = itemView.findViewById(R.id.tv_before_money);
            tvBrokerage = itemView.findViewById(R.id.tv_brokerage);
            tvSetRecommend = itemView.findViewById(R.id.tv_setRecommend);
            rlGoodsInfo = itemView.findViewById(R.id.rl_goods_info);

        }

        void setData(ShopInfoBean bean, int position) {
            // The row's position is stored as a tag on both the item view and the toggle.
            itemView.setTag(position);
            tvSetRecommend.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), ivGoods);
            tvGoodsName.setText(bean.getTitle());
            tvStock.setText(WordUtil.getString(R.string.goods_tips_stock)+bean.getTotal());
            tvNowMoney.setText(WordUtil.getString(R.string.hint_money_insignia) + bean.getMarketprice());
            // The original price then gets a strike-through; setFlags replaces all paint flags
            // with strike-through and anti-aliasing only.
            tvBeforeMoney.setText(WordUtil.getString(R.string.goods_tip_3) + bean.getProductprice());
            //添加中划线
            tvBeforeMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
            tvBrokerage.setText(WordUtil.getString(R.string.goods_tips_39) + bean.getCommission1_pay());
        }
    }

}
