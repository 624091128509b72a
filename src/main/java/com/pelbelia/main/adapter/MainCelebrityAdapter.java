/*
 * Shows celebrity categories as cells with an image and a name, each cell a third of the screen
 * width after a 20 dp margin, and reports taps to one OnItemClickListener. The list passed to the
 * constructor is kept by reference. Each holder tags its view with the bound position, and the
 * shared click listener uses that tag to fetch the bean.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.CelebrityTypeBean;

import java.util.List;

public class MainCelebrityAdapter extends RecyclerView.Adapter<MainCelebrityAdapter.Vh> {

    private Context mContext;
    private List<CelebrityTypeBean> mList;
    private LayoutInflater mInflater;
    private int width;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<CelebrityTypeBean> mOnItemClickListener;

    public MainCelebrityAdapter(Context context, List<CelebrityTypeBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);

        // Computed once, in the constructor. On a 1080 px screen where dp2px(20) is 60 px, each
        // cell is (1080 - 60) / 3 = 340 px, and integer division drops any remainder.
        width = (ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(20)) / 3;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag holds the position that setData wrote on the latest bind.
                int position = (int) tag;
                CelebrityTypeBean bean = mList.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            }
        };
    }
    
    public void setOnItemClickListener(OnItemClickListener<CelebrityTypeBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view layout params, and their
        // width is then replaced with the precomputed cell width.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_live_class, parent, false);
        Vh vh = new Vh(v);
        ViewGroup.LayoutParams vlp = v.getLayoutParams();
        vlp.width = width;
        v.setLayoutParams(vlp);
        return vh;
    }

    @Override
    public void onBindViewHolder(Vh vh, int i) {
        vh.setData(mList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Vh extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            mName = itemView.findViewById(R.id.name);
            // Every cell shares the one listener, which tells cells apart only by the position
            // tag.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(CelebrityTypeBean bean, int position) {
            // The tag is rewritten on each bind, so a recycled cell reports its current item.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getImg(), mImg);
            mName.setText(bean.getName());
        }
    }

}
