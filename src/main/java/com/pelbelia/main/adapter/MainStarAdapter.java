/*
 * Feeds a list whose row 0 is one fixed header view and whose later rows each show a celebrity
 * category image and name. Adapter positions are shifted by one past the header when reading
 * mList. Each item row stores its list index as a view tag, so the shared click listener can look
 * up the bean and report it to mOnItemClickListener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.CelebrityTypeBean;

public class MainStarAdapter extends RefreshAdapter<CelebrityTypeBean> {
    private static final int HEAD = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private View mHeadView;
    private View.OnClickListener mOnClickListener;

    public MainStarAdapter(Context context) {
        super(context);
        // Inflated without a parent, so the root layout params from the XML are not applied; the
        // next line sets full width and a fixed 184dp height by hand.
        mHeadView=mInflater.inflate(R.layout.item_main_home_celebrity_head,null,false);
        mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(184)));
        mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every item row; clicks are dropped while canClick() returns
                // false, and views without a tag are ignored.
                if(!canClick()){
                    return;
                }
                Object obj=v.getTag();
                if(obj!=null){
                    // The tag is the mList index set in Vh.setData, already shifted past the
                    // header, so it is used directly.
                    int position=(int)obj;
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(mList.get(position),position);
                    }
                }
            }
        };
    }

    /**
     * Returns the single header instance made in the constructor, the same view that row 0
     * displays.
     */
    public View getHeadView() {
        return mHeadView;
    }


    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header; after it even positions report RIGHT and odd ones LEFT, e.g.
        // position 3 gives LEFT and shows mList index 2.
        if(position==0){
            return HEAD;
        }else {
            if(position%2==0){
                return RIGHT;

            }
            return LEFT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==HEAD){
            // The one header view may still be attached to a parent from an earlier holder, and a
            // view can only have one parent, so it is detached before being wrapped again.
            ViewParent p=mHeadView.getParent();
            if(p!=null){
                ViewGroup vp=(ViewGroup) p;
                vp.removeView(mHeadView);
            }
           HeadVh vh=new HeadVh(mHeadView);
            // Keeps the header holder from being recycled, so the shared view is not handed to
            // another position.
            vh.setIsRecyclable(false);
            return vh;
        }else{
            if(viewType==LEFT){
            return new Vh(mInflater.inflate(R.layout.item_main_home_live_class, parent, false));
        }
        return new Vh(mInflater.inflate(R.layout.item_main_home_live_class, parent, false));
        }
        }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The header holder has nothing to bind; item rows read mList at position - 1.
        if(vh instanceof Vh){
            ((Vh)vh).setData(mList.get(position-1),position-1);
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header ahead of the list items.
        return super.getItemCount()+1;
    }

    class HeadVh extends RecyclerView.ViewHolder{
        public HeadVh(View itemView) {
            super(itemView);
        }
    }

    class Vh extends RecyclerView.ViewHolder{
        ImageView mImg;
        TextView mName;
        public Vh(View itemView) {
            super(itemView);
         mImg=(ImageView)itemView.findViewById(R.id.img);
         mName=(TextView)itemView.findViewById(R.id.name);
         itemView.setOnClickListener(mOnClickListener);
        }

        void setData(CelebrityTypeBean bean,int position){
            itemView.setTag(position);
            ImgLoader.display(mContext,bean.getImg(),mImg);
            mName.setText(bean.getName());
        }
    }
}
