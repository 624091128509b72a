/*
 * Builds every emoji page up front for a ViewPager. The face list is cut into chunks of PAGE_SIZE,
 * and each chunk is shown in a seven-column grid whose last cell is a delete key. A tap reaches
 * the listener either as a delete or as the face together with its index in the whole list.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.pelbelia.common.R;
import com.pelbelia.common.interfaces.OnFaceClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天表情：每页20个表情加一个删除键
 */
public class ImChatFacePagerAdapter extends ViewPagerAdapter {

    private static final int PAGE_SIZE = 20;
    private static final String[] FACES = {
            "😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋",
            "😎", "😍", "😘", "😗", "😙", "😚", "🙂", "🤗", "🤔", "😐",
            "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "🤐", "😯", "😪",
            "😫", "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕",
    };

    public ImChatFacePagerAdapter(Context context, OnFaceClickListener listener) {
        super(createPages(context, listener));
    }

    private static List<GridView> createPages(Context context, final OnFaceClickListener listener) {
        List<GridView> pages = new ArrayList<>();
        // With the 40 faces this gives pages starting at 0 and 20; a 41st face would add a third
        // page holding one face and the delete key.
        for (int page = 0; page * PAGE_SIZE < FACES.length; page++) {
            final int start = page * PAGE_SIZE;
            // Copied into a new ArrayList because a subList of Arrays.asList is fixed-size, and
            // the delete entry is added next.
            final List<String> items = new ArrayList<>(Arrays.asList(FACES).subList(start, Math.min(start + PAGE_SIZE, FACES.length)));
            items.add(context.getString(R.string.face_delete));
            GridView gridView = new GridView(context);
            gridView.setNumColumns(7);
            gridView.setAdapter(new ArrayAdapter<>(context, R.layout.item_chat_face, items));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == items.size() - 1) {
                        listener.onFaceDeleteClick();
                    } else {
                        // start + position maps a grid cell back to FACES, e.g. the third face on
                        // the second page is 20 + 2 = 22.
                        listener.onFaceClick(items.get(position), start + position);
                    }
                }
            });
            pages.add(gridView);
        }
        return pages;
    }
}
