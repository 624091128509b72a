/*
 * Lists category entries as one text row each, showing the star name, and reports taps to a single
 * OnItemClickListener with the tapped bean and its position. The adapter keeps its own list, which
 * setList fills. Each holder stores its bound position as a view tag, and the shared click
 * listener reads that tag back to find the bean.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ClickUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.CategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class ClusterMenuAdapter extends RecyclerView.Adapter<ClusterMenuAdapter.Vh> {

    private Context mContext;
    private List<CategoryListBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<CategoryListBean> mOnItemClickListener;

    public ClusterMenuAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // One listener instance is shared by every row. A tap is dropped when ClickUtil.canClick()
        // returns false, and nothing is reported when the view has no tag or no item listener is
        // set.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.canClick()) {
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

    /**
     * Copies the given entries into the adapter's own list and rebinds all rows. A null or empty
     * list is ignored, so the previous rows stay on screen.
     */
    public void setList(List<CategoryListBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<CategoryListBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_cluster_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class Vh extends RecyclerView.ViewHolder {

        private TextView tvClusterMenu;

        public Vh(View itemView) {
            super(itemView);
            tvClusterMenu = itemView.findViewById(R.id.tv_cluster_menu);
            // Each row gets the same shared listener, which tells rows apart only by the tag
            // written in setData.
            itemView.setOnClickListener(mOnClickListener);
        }

        public void setData(CategoryListBean bean, int position) {
            // The tag is rewritten on every bind, so a recycled row reports its current position
            // rather than the one it had before.
            itemView.setTag(position);

            tvClusterMenu.setText(bean.getStar_name());

        }
    }
}
