/*
 * Lists goods in a RecyclerView and lets the user toggle each one as selected, keeping the
 * selection in checkedShopList, a list passed in by the caller and edited in place so the caller
 * sees every addition and removal. On bind, items whose id matches an entry in checkedShopList are
 * marked selected, and the row background is purple3 when selected and white otherwise. A row
 * click flips the flag, recolors the row, adds or removes the bean from checkedShopList, then
 * forwards the tagged row's bean to the item click listener.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

public class ShopInfoAdapter extends RefreshAdapter<ShopInfoBean> {

    /**
     * The same list object is returned by getCheckedShopList and changed in place;
     * onBindViewHolder and the click handler read it without a null check, so it must not be null.
     */
    private List<ShopInfoBean> checkedShopList ;
    private Context mContext;

    public ShopInfoAdapter(Context context, List<ShopInfoBean> checkedShopList) {
        super(context);
        this.mContext = context;
        this.checkedShopList = checkedShopList;
    }

    //清空选中商品
    public void clearCheckedShopList(){
        // The caller's list is emptied in place, and the items in mList are unselected with it.
        if (checkedShopList!=null && checkedShopList.size()> 0){
            checkedShopList.clear();
            for (ShopInfoBean bean : mList) {
                bean.setSelected(false);
            }
            // Redraws so every visible row loses its purple3 background.
            notifyDataSetChanged();
        }
    }
    /**
     * Returns the very list given to the constructor, holding the current selection.
     */
    public List<ShopInfoBean> getCheckedShopList(){
        return checkedShopList;
    }

    @Override
    public ShopInfoAdapter.Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_anchor_baby, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        Vh vhItem = (Vh) vh;
        vhItem.setData(mList.get(position), position);
        //选中的数据用于刷新--默认选中
        for (int j=0; j<mList.size(); j++){
            for (int k=0; k<checkedShopList.size(); k++){
                if (checkedShopList.get(k).getId().equals(mList.get(j).getId())){
                    mList.get(j).setSelected(true);
                }
            }
        }
        vhItem.rlGoodsInfo.setBackgroundColor(mList.get(position).isSelected() ? mContext.getResources().getColor(R.color.purple3) : mContext.getResources().getColor(R.color.white));
        // A new listener is attached on every bind and captures this bind's position and holder.
        vhItem.rlGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.get(position).setSelected(! mList.get(position).isSelected());
                vhItem.rlGoodsInfo.setBackgroundColor(mList.get(position).isSelected() ? mContext.getResources().getColor(R.color.purple3) : mContext.getResources().getColor(R.color.white));

                //点击后的数据加工--用于最后提交
                if (mList.get(position).isSelected()){
                    // The bean itself is added, so checkedShopList and mList share the object.
                    checkedShopList.add(mList.get(position));
                }else if (checkedShopList != null && checkedShopList.size()>0){
                    // Removal matches by id rather than identity, so an entry that came from an
                    // earlier list with the same id is removed too.
                    for (int i=0; i<checkedShopList.size(); i++){
                        if (checkedShopList.get(i).getId().equals( mList.get(position).getId())){
                            checkedShopList.remove(i);
                        }
                    }
                }
                // The item click listener is told only when the clicked view carries a position
                // tag; the selection change above happens either way.
                Object obj = v.getTag();
                if (obj != null) {
                    int mPosition = (int) obj;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(mPosition), mPosition);
                    }
                }
            }
        });

    }



    class Vh extends RecyclerView.ViewHolder {
        private ImageView ivGoods;
        private TextView tvGoodsName;
        private TextView tvStock;
        private TextView tvNowMoney;
        private TextView tvBeforeMoney;
        private TextView tvBrokerage;
        private RelativeLayout rlGoodsInfo;
        private TextView tvSetRecommend;

        public Vh(View itemView) {
            super(itemView);
            ivGoods = itemView.findViewById(R.id.iv_goods);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvStock = itemView.findViewById(R.id.tv_stock);
            tvNowMoney = itemView.findViewById(R.id.tv_now_money);
            tvBeforeMoney = itemView.findViewById(R.id.tv_before_money);
            tvBrokerage = itemView.findViewById(R.id.tv_brokerage);
            rlGoodsInfo = itemView.findViewById(R.id.rl_goods_info);
            tvSetRecommend = itemView.findViewById(R.id.tv_setRecommend);

        }

        void setData(ShopInfoBean shopInfoBean, int position) {
           // itemView and tvSetRecommend both carry the row position as their tag, so click
           // handlers can map a view back to its row.
           itemView.setTag(position);
           tvSetRecommend.setTag(position);
           ImgLoader.display(mContext, shopInfoBean.getThumb(), ivGoods);
           tvGoodsName.setText(shopInfoBean.getTitle());
           tvStock.setText(WordUtil.getString(R.string.goods_tips_stock) + shopInfoBean.getTotal());
           tvNowMoney.setText(WordUtil.getString(R.string.hint_money_insignia) + shopInfoBean.getMarketprice());
           tvBeforeMoney.setText(WordUtil.getString(R.string.goods_tip_3) + shopInfoBean.getProductprice());
           // setFlags replaces the paint flags with strike-through plus anti-aliasing, so the
           // former price is drawn crossed out.
           tvBeforeMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
           tvBrokerage.setText(WordUtil.getString(R.string.goods_tips_39) + shopInfoBean.getCommission1_pay());
        }
    }
}
