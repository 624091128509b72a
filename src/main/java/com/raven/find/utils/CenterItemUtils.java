/*
 * Picks, from a list of position and difference pairs, the pair with the smallest difference;
 * CenterViewItem holds each pair and getMinDifferItem scans them.
 */
package com.raven.find.utils;

import java.util.List;

public class CenterItemUtils {

    /**
     * Pairs a position with its difference value; both fields are public and can be changed after
     * construction.
     */
    public static class CenterViewItem{
        public int position;

        public int differ;

        public CenterViewItem(int position,int differ){
            this.position = position;
            this.differ = differ;
        }

    }

    public static CenterViewItem getMinDifferItem(List<CenterViewItem> list){
        // Seeding with the first element means the list must hold at least one item, since get(0)
        // on an empty list throws IndexOutOfBoundsException.
        CenterViewItem minItem = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            // Using <= lets a later item win a tie: differences 5, 2, 2 at positions 0, 1, 2
            // return the item at position 2.
            if(list.get(i).differ <= minItem.differ){
                minItem = list.get(i);
            }
        }
        return minItem;
    }
}
