/*
 * Lists the comments under a post, with avatar, nickname, text and relative time per row, using
 * the list and inflater from RefreshAdapter. A comment that names the user it answers has its text
 * prefixed with that nickname, and the seconds timestamp is turned into milliseconds before
 * formatting. Tapping a row hands the comment and its position to the item click listener from the
 * base class. An ActionListener can be set through setActionListener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.im.utils.ImDateUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.TrendCommentBean;

/**
 * 动态的评论列表，点击一条评论回复它
 */
public class TrendCommentAdapter extends RefreshAdapter<TrendCommentBean> {

    /**
     * Set through setActionListener.
     */
    private ActionListener mActionListener;

    public TrendCommentAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_trend_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrendCommentBean bean = mList.get(position);
        Vh vh = (Vh) holder;
        ImgLoader.display(mContext, bean.getAvatar(), vh.mAvatar);
        vh.mName.setText(bean.getUser_nicename());
        // An empty or null reply target shows the text alone; otherwise e.g. target "nick" and
        // text "ok" give "回复nick：ok".
        vh.mContent.setText(TextUtils.isEmpty(bean.getTo_user_nicename()) ? bean.getContent()
                : "回复" + bean.getTo_user_nicename() + "：" + bean.getContent());
        // addtime holds seconds, so it is multiplied by 1000; "1600000000" becomes 1600000000000
        // ms. A null or non-numeric value throws NumberFormatException while binding.
        vh.mTime.setText(ImDateUtil.getTimestampString(Long.parseLong(bean.getAddtime()) * 1000));
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        TextView mContent;
        TextView mTime;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.tv_name);
            mContent = itemView.findViewById(R.id.tv_content);
            mTime = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at tap time; it is negative (NO_POSITION) while
                    // the row is being removed or its layout is still pending.
                    int position = getAdapterPosition();
                    // The position check stops mList.get from being called with -1.
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * 展开/收起回复
     */
    public interface ActionListener {
        /**
         * Called to show the replies under the given comment.
         */
        void onExpandClicked(TrendCommentBean trendCommentBean);

        /**
         * Called to hide the replies under the given comment.
         */
        void onCollapsedClicked(TrendCommentBean trendCommentBean);
    }
}
