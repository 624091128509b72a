/*
 * Feeds a list of posts, each row showing the poster's avatar, name and time, the post text, a
 * like icon and count, a comment count, and a horizontal strip of the post's images served by the
 * inner TrendImageAdapter. Every bind writes the row's position as a tag on the text, like,
 * comment and user-info views. One shared listener reads that tag and passes the bean, position
 * and tapped view to mOnChildClickListner, so the receiver can tell which child was hit. A tap
 * elsewhere on the row goes to mOnItemClickListener using the holder's current adapter position
 * instead.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.MoreTextView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.im.utils.ImDateUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.MainActivity;
import com.pelbelia.main.bean.TrendBean;

import java.util.List;

public class TrendAdapter extends RefreshAdapter<TrendBean> {

    private View.OnClickListener mChildClickListener;

    public TrendAdapter(Context context) {
        super(context);
        mChildClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while canClick() returns false.
                if (!canClick()) {
                    return;
                }
                // Cast to Integer rather than int so an untagged view yields null and is skipped
                // instead of throwing.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    if (mOnChildClickListner != null) {
                        mOnChildClickListner.onItemClick(mList.get(position), position, v);
                    }
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_trend, parent, false));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        private RelativeLayout rlyUserInfo;
        private ImageView avatar;
        private TextView tvName;
        private TextView tvTime;
        private RecyclerView rvImage;
        private MoreTextView moreText;
        private ImageView btnLike;
        private TextView tvLikeNum;
        private ImageView btnComment;
        private TextView tvCommentNum;

        public Vh(View itemView) {
            super(itemView);
            rlyUserInfo = itemView.findViewById(R.id.rly_user_info);
            avatar = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            rvImage = itemView.findViewById(R.id.rv_image);

            // Set up once per holder; each bind only swaps the adapter. The strip scrolls
            // sideways, and setHasFixedSize tells RecyclerView its own size does not change with
            // its contents.
            rvImage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rvImage.setHasFixedSize(true);
            moreText = itemView.findViewById(R.id.more_text);
            btnLike = itemView.findViewById(R.id.btn_like);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            btnComment = itemView.findViewById(R.id.btn_comment);
            tvCommentNum = itemView.findViewById(R.id.tv_comment_num);
            moreText.setOnClickListener(mChildClickListener);
            btnLike.setOnClickListener(mChildClickListener);
            btnComment.setOnClickListener(mChildClickListener);
            rlyUserInfo.setOnClickListener(mChildClickListener);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition() is -1 (RecyclerView.NO_POSITION) when the holder has no
                // current position, such as during removal, so such clicks are ignored.
                if (mOnItemClickListener != null && getAdapterPosition() >= 0) {
                    mOnItemClickListener.onItemClick(mList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        void setData(TrendBean bean, int position) {
            moreText.setTag(position);
            btnLike.setTag(position);
            btnComment.setTag(position);
            rlyUserInfo.setTag(position);
            ImgLoader.display(mContext, bean.getAvatar(), avatar);
            tvName.setText(bean.getUser_nicename());
            // addtime is parsed as seconds and scaled to milliseconds for ImDateUtil, e.g. "60"
            // becomes 60000.
            tvTime.setText(ImDateUtil.getTimestampString(Long.parseLong(bean.getAddtime()) * 1000));
            moreText.setText(bean.getContent());
            // Only the exact string "1" shows the _02 icon; any other value, null included, falls
            // back to the _01 icon, which also resets a recycled row.
            if ("1".equals(bean.getLikes())) {
                btnLike.setImageResource(R.mipmap.icon_video_zan_02_like);
            } else {
                btnLike.setImageResource(R.mipmap.icon_video_zan_01_like);
            }
            tvLikeNum.setText(String.valueOf(bean.getLikenum()));
            tvCommentNum.setText(String.valueOf(bean.getCommentnum()));
            // A new image adapter is built on every bind, so a recycled row never keeps the
            // previous post's images.
            TrendImageAdapter trendImageAdapter = new TrendImageAdapter(mContext, bean.getDataurl());
            rvImage.setAdapter(trendImageAdapter);

        }
    }


    /**
     * Lays out one post's image URLs, each cell loading its image and showing a page counter. It
     * keeps the list it is given and reads its size for the item count.
     */
    public class TrendImageAdapter extends RecyclerView.Adapter<TrendImageAdapter.Vh> {

        /**
         * Shadows the outer adapter's mContext within this class.
         */
        private Context mContext;
        private List<String> imgList;
        private LayoutInflater mInflater;

        public TrendImageAdapter(Context mContext, List<String> imgList) {
            this.mContext = mContext;
            this.imgList = imgList;
            mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public Vh onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new Vh(mInflater.inflate(R.layout.item_trend_image, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(Vh vh, int index) {
            vh.setData(imgList.get(index), index);
        }

        @Override
        public int getItemCount() {
            return imgList.size();
        }

        class Vh extends RecyclerView.ViewHolder {

            private ImageView imgDes;
            private TextView tvPage;

            public Vh(View itemView) {
                super(itemView);
                imgDes = itemView.findViewById(R.id.img_des);
                tvPage = itemView.findViewById(R.id.tv_page);
                // Tapping any image previews the whole list.
                imgDes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.previewImage(mContext, imgList);
                    }
                });
            }

            public void setData(String url, int index) {
                ImgLoader.display(mContext, url, imgDes);
                // The counter is 1-based against the full list, e.g. index 0 of three images shows
                // "1/3".
                tvPage.setText((index + 1) + "/" + imgList.size());
            }

        }

    }

}
