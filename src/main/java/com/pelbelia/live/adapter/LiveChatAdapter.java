/*
 * Binds JSON rows to a list in which each row shows the user_nicename and content fields, and
 * passes row clicks to the item click listener from RefreshAdapter.
 */
package com.pelbelia.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.live.R;

/**
 * 私信列表和私信消息：每行是昵称user_nicename和内容content
 */
public class LiveChatAdapter extends RefreshAdapter<JSONObject> {

    public LiveChatAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // A missing field makes getString return null, which the TextView shows as empty text.
        JSONObject row = mList.get(position);
        ((Vh) vh).mName.setText(row.getString("user_nicename"));
        ((Vh) vh).mContent.setText(row.getString("content"));
        // A new listener is set on every bind, replacing the one from the row's earlier use.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than bind time, so a row that has
                    // moved reports its current place and item.
                    mOnItemClickListener.onItemClick(mList.get(vh.getAdapterPosition()), vh.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Holds the two text views found once per row view, so binding does not search the layout
     * again.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mContent;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mContent = itemView.findViewById(R.id.content);
        }
    }
}
