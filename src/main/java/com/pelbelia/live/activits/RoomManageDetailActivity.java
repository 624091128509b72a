/*
 * Shows the management page for one room where the user is an admin. A LiveAdminRoomBean arrives
 * through the launching intent and gives the screen its title, and two buttons open the mute list
 * and the block list for that room's anchor.
 */
package com.pelbelia.live.activits;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveAdminRoomBean;

public class RoomManageDetailActivity extends AbsActivity implements View.OnClickListener {

    private LiveAdminRoomBean mAdminRoomBean;

    /**
     * Starts this screen with the bean stored under the key "liveAdminRoom", the same key main()
     * reads back as a Parcelable.
     */
    public static void forward(Context context,LiveAdminRoomBean liveAdminRoomBean){
        Intent intent=new Intent(context,RoomManageDetailActivity.class);
        intent.putExtra("liveAdminRoom",liveAdminRoomBean);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_manage_detail;
    }

    @Override
    protected void main() {
        mAdminRoomBean=getIntent().getParcelableExtra("liveAdminRoom");
        // Without the bean the screen stays untitled and neither button gets a listener, so
        // onClick never runs with a null bean.
        if(mAdminRoomBean==null) return;
        setTitle(StringUtil.contact(mAdminRoomBean.getUserNiceName(),
                WordUtil.getString(R.string.live_admin_room)));
        findViewById(R.id.btn_user_shut_up).setOnClickListener(this);
        findViewById(R.id.btn_user_black).setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        // Both buttons pass the same anchor id from the bean; only the target screen differs.
        int id = v.getId();
        if (id == R.id.btn_user_shut_up) {
            LiveShutUpActivity.forward(mContext,mAdminRoomBean.getLiveUid());
        } else if (id == R.id.btn_user_black) {
            LiveBlackActivity.forward(mContext,mAdminRoomBean.getLiveUid());
        }

    }


}
