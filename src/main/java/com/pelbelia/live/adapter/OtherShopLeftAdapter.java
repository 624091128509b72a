/*
 * Drives a RecyclerView of shop categories in which exactly one entry is marked selected. isClicks
 * keeps one Boolean per entry of menuList, in the same order, and the row background follows that
 * flag. setData must be called before any rows are created, because it builds the inflater that
 * onCreateViewHolder uses. A click clears every flag, sets the clicked one, redraws all rows and
 * then reports the view and position to the listener.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.live.R;
import com.pelbelia.live.bean.AllShopCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class OtherShopLeftAdapter extends RecyclerView.Adapter<OtherShopLeftAdapter.Vh> {
    private LayoutInflater mInflater;
    private List<AllShopCategoryBean> menuList = new ArrayList<>();
    /**
     * Selection flags run parallel to menuList; only one of them is true at a time.
     */
    private List<Boolean> isClicks = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext;

    public OtherShopLeftAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list and selects its first entry; for example, three categories give the flags
     * true, false, false.
     */
    public void setData(List<AllShopCategoryBean> menuList) {
        this.menuList = menuList;
        mInflater = LayoutInflater.from(mContext);
        isClicks.clear();
        for (int i = 0; i < menuList.size(); i++) {
            if (i == 0) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    /**
     * Before setData there are no entries, so no flag is set.
     */
    public void reSetIsClicks() {
        // Restores the first-entry selection for the current list without replacing the list
        // itself.
        isClicks.clear();
        for (int i = 0; i < menuList.size(); i++) {
            if (i == 0) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * onBindViewHolder checks the listener only when it binds a row, so rows bound before this
     * call get no click handler.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;//点击事件赋值
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        //找布局填充到item
        return new Vh(mInflater.inflate(R.layout.item_shop_menu_listitem_child, parent, false));
    }

    @Override
    public void onBindViewHolder(final Vh holder, int position) {
        //绑定数据
        holder.setData(menuList.get(position));
        //改变item颜色
        if (isClicks.get(holder.getLayoutPosition())) {
            holder.tvChildItemName.setBackgroundResource(R.drawable.btn_shop_menu_sel);
        } else {
            holder.tvChildItemName.setBackgroundResource(R.drawable.btn_shop_menu_no);
        }
        if (mOnItemClickListener != null) {
            //设置点击事件
            holder.tvChildItemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every flag before setting the clicked one keeps only one entry
                    // selected.
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    // The position is read when the click happens, so it reflects where the row is
                    // now, not where it was when it was bound.
                    isClicks.set(holder.getLayoutPosition(), true);
                    // Every row is rebound, so the previously selected row also loses its
                    // highlight.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(holder.tvChildItemName, holder.getLayoutPosition());

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (menuList != null) {
            return menuList.size();
        } else {
            return 0;
        }
    }

    /**
     * Each holder wraps only the name TextView, which serves as both the label and the click
     * target.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView tvChildItemName;

        public Vh(View itemView) {
            super(itemView);
            tvChildItemName = (TextView) itemView.findViewById(R.id.child_item_name);
        }

        void setData(AllShopCategoryBean mInfo) {
            tvChildItemName.setText(mInfo.getCatename());
        }
    }
}
