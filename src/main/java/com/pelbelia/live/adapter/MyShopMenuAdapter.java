/*
 * Feeds an ExpandableListView with a two-level shop menu: group rows come from groupList, and the
 * child rows of group g come from the inner list at index g of childList. One child can be
 * highlighted; it is identified by the pair child_groupId and childId, both set from outside.
 * getChildView reads that pair each time it builds a row, so a new selection shows only once the
 * list redraws its child rows.
 */
package com.pelbelia.live.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.bean.ShopMenuChildBean;
import com.pelbelia.common.bean.ShopMenuGroupBean;
import com.pelbelia.live.R;

import java.util.List;

public class MyShopMenuAdapter extends BaseExpandableListAdapter {
    private int childId = -1;
    /**
     * Both selection fields start at -1, which matches no position, so no child is highlighted
     * until they are set.
     */
    private int child_groupId = -1;
    List<ShopMenuGroupBean> groupList;
    List<List<ShopMenuChildBean>> childList;

    /**
     * childList must hold one inner list for each group index, because the child count and child
     * lookups index it by group position.
     */
    public MyShopMenuAdapter(List<ShopMenuGroupBean> groupList, List<List<ShopMenuChildBean>> childList) {
        this.groupList = groupList;
        this.childList = childList;
    }
    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public int getChild_groupId() {
        return child_groupId;
    }

    public void setChild_groupId(int child_groupId) {
        this.child_groupId = child_groupId;
    }
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are plain positions, so they repeat across groups: the first child of every group
     * gets id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and its arrow icon shows whether the group is
        // currently open.
        View bkView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_menu_listitem_group, parent, false);
        ImageView indicator = (ImageView) bkView.findViewById(R.id.group_item_indicator);
        TextView groupName = (TextView) bkView.findViewById(R.id.group_item_name);
        RelativeLayout lay_item = (RelativeLayout) bkView.findViewById(R.id.lay_item);
        groupName.setText(groupList.get(groupPosition).getName());
        indicator.setImageResource(isExpanded?R.mipmap.ic_arrow_expanding:R.mipmap.ic_arrow_folding);
        return bkView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View bkView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_menu_listitem_child, parent, false);
        TextView childName = (TextView) bkView.findViewById(R.id.child_item_name);
        childName.setText(childList.get(groupPosition).get(childPosition).getName());


        // Both indices must match, so a selection of group 1, child 2 highlights only the third
        // child of the second group, not the third child of any other group.
        if (child_groupId==groupPosition&&childId==childPosition){
            childName.setBackgroundResource(R.drawable.btn_shop_menu_sel);
            childName.setTextColor(Color.BLACK);
        }else {
            childName.setBackgroundResource(R.drawable.btn_shop_menu_no);
            childName.setTextColor(Color.GRAY);
        }
        return bkView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
