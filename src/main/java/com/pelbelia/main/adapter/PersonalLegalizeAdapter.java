/*
 * Shows a fixed grid of entries, each an icon drawn from a drawable resource id and a title, and
 * reports taps to an optional OnItemClickListener. The list passed to the constructor is kept as
 * given and is read for both the row count and binding. Each bind attaches a fresh click listener
 * that looks up the item by the holder's adapter position at the time of the tap, not the position
 * given to the bind.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.PersonalLegalizeBean;

import java.util.List;

/**
 * 个人入驻的格子：图标和名字，点击交给OnItemClickListener
 */
public class PersonalLegalizeAdapter extends RecyclerView.Adapter<PersonalLegalizeAdapter.Vh> {

    private final LayoutInflater mInflater;
    /**
     * Held by reference, so changes the caller makes to this list show here once the adapter is
     * notified.
     */
    private final List<PersonalLegalizeBean> mList;
    private OnItemClickListener<PersonalLegalizeBean> mOnItemClickListener;

    public PersonalLegalizeAdapter(Context context, List<PersonalLegalizeBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<PersonalLegalizeBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the item_find_share layout; the holder expects it to have views with ids icon and
        // name.
        return new Vh(mInflater.inflate(R.layout.item_find_share, parent, false));
    }

    @Override
    public void onBindViewHolder(final Vh vh, int position) {
        PersonalLegalizeBean bean = mList.get(position);
        // The icon field is a resource id, so it is set directly with no image loading.
        vh.mIcon.setImageResource(bean.getIcon());
        vh.mTitle.setText(bean.getTitle());
        // The listener is replaced on every bind, so it always closes over the holder now showing
        // the item.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, which keeps it correct after rows above
                    // are inserted or removed.
                    mOnItemClickListener.onItemClick(mList.get(vh.getAdapterPosition()), vh.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here, since the constructor stores whatever it is given.
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mTitle;

        Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mTitle = itemView.findViewById(R.id.name);
        }
    }
}
