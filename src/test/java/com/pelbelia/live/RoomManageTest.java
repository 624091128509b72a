/*
 * Checks that the room manager screen opened for anchor 1002 leads to that room's muted and
 * blocked user lists. The detail activity is built from the intent
 * RoomManageDetailActivity.forward starts, and each button's started intent is then built into its
 * list screen. listedUsers turns each list screen into the nicknames of its rows followed by its
 * title. One list comparison therefore checks the rows, in order, and the title together.
 */
package com.pelbelia.live;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTestBase;
import com.pelbelia.live.activits.LiveBlackActivity;
import com.pelbelia.live.activits.LiveShutUpActivity;
import com.pelbelia.live.activits.RoomManageDetailActivity;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.bean.LiveAdminRoomBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RoomManageTest extends AppTestBase {

    private List<String> listedUsers(Activity opener, Class<? extends LiveShutUpActivity> screen) throws Exception {
        // LiveBlackActivity is accepted as a LiveShutUpActivity subclass. The screen is built from
        // the intent the opener's last click started, so this must be called right after that
        // click.
        LiveShutUpActivity a = (LiveShutUpActivity) Robolectric.buildActivity(screen, shadowOf(opener).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // An empty list never meets this wait.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (JSONObject row : ((LiveChatAdapter) list.getAdapter()).getList()) {
            names.add(row.getString("user_nicename"));
        }
        names.add(((TextView) a.findViewById(R.id.titleView)).getText().toString());
        return names;
    }

    @Test
    public void roomAdminListsTheRoomsMutedAndBlockedUsers() throws Exception {
        // Only the anchor id and nickname are set; the title below is built from the nickname.
        LiveAdminRoomBean room = new LiveAdminRoomBean();
        room.setLiveUid("1002");
        room.setUserNiceName("阿琳");
        Activity opener = Robolectric.setupActivity(Activity.class);
        RoomManageDetailActivity.forward(opener, room);
        RoomManageDetailActivity a = Robolectric.buildActivity(RoomManageDetailActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        assertEquals("阿琳的直播间", ((TextView) a.findViewById(R.id.titleView)).getText().toString());

        click(a.findViewById(R.id.btn_user_shut_up));
        assertEquals(Arrays.asList("老周", "大海", "禁言用户列表"), listedUsers(a, LiveShutUpActivity.class));
        click(a.findViewById(R.id.btn_user_black));
        assertEquals(Arrays.asList("晴天", "拉黑用户列表"), listedUsers(a, LiveBlackActivity.class));
    }
}
