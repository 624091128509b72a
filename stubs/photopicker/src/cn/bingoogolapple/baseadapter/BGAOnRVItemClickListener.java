// Stand-in for BGABaseAdapter's cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener: a tap on a RecyclerView item.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
