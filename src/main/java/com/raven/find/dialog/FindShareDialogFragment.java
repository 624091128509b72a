/*
 * Presents a bottom sheet with a horizontal row of action icons for a listing and runs the tapped
 * action. The arguments decide the row. When "uid" matches the signed-in user's id from
 * CommonAppConfig, the sheet offers delete, one shelf toggle chosen by "putShelves", and edit;
 * otherwise it offers report, and two share entries follow in both branches. onItemClick dismisses
 * the sheet and maps the item type to a FindHttpUtil request, a send-screen launch or the report
 * screen, each chosen by the "entrance" argument, or it passes share types to the ActionListener.
 * A successful shelf or delete request posts a DeleteEvent on the default EventBus.
 */
package com.raven.find.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raven.find.R;
import com.raven.find.activits.doctor.SendDoctorActivity;
import com.raven.find.activits.housekeeping.SendHouseActivity;
import com.raven.find.activits.lawyer.SendLawyerActivity;
import com.raven.find.activits.mate.FindReportActivity;
import com.raven.find.activits.mate.SendFindActivity;
import com.raven.find.activits.play.SendPlayActivity;
import com.raven.find.activits.teacher.SendTeacherActivity;
import com.raven.find.adapter.FindShareAdapter;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindShareDialogFragment extends AbsDialogFragment implements OnItemClickListener<MobBean> {
    private String entrance; // 入口渠道参数（1：找搭子；2：找律师；3:找老师；4:找医生；5:找住宿；6:找玩鱼鲜）
    private RecyclerView mRecyclerView;
    private String uId; // 详情主页传过来的用户id
    private String putShelves; // 需要显示的操作 1:下架 2:上架
    private int type=-1;//操作：1:上架2:下架3：删除
    /**
     * Receives "wx" or "wchat" when a share entry is tapped; when it is null, a share tap only
     * closes the sheet.
     */
    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_find_share;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width but only as tall as its content, anchored to the bottom of the screen.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the item list is never built and the sheet shows no items.
        if (bundle == null) {
            return;
        }
        entrance = bundle.getString("entrance"); // 入口渠道参数（1：找搭子；2：找律师；3:找老师；4:找医生；5:找住宿；6:找玩鱼鲜）
        uId = bundle.getString("uid"); // 详情主页传过来的用户id
        // putShelves decides which shelf entry, if any, the owner sees.
        putShelves = bundle.getString("putShelves");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Items are laid out side by side in a single scrolling row.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        List<MobBean> list = new ArrayList<>();
        MobBean mobBean;
        // uId must be present in the arguments, since equals is called on it; a match with the
        // signed-in id marks the viewer as the owner.
        if (uId.equals(CommonAppConfig.getInstance().getUid())) {
            mobBean = new MobBean();
            mobBean.setType("delete");
            // Each MobBean carries a type key that onItemClick matches, a string resource for its
            // label and an icon.
            mobBean.setName(R.string.delete);
            mobBean.setIcon1(R.mipmap.icon_delete);
            list.add(mobBean);

            //上架、下架
            if ("2".equals(putShelves)) {
                // "2" offers putting the listing on the shelf and "1" offers taking it off; any
                // other value shows neither entry.
                mobBean = new MobBean();
                mobBean.setType("put_shelf");
                mobBean.setName(R.string.tips_put_shelf);
                mobBean.setIcon1(R.mipmap.icon_put_shelf);
                list.add(mobBean);
            } else if ("1".equals(putShelves)) {
                mobBean = new MobBean();
                mobBean.setType("off_shelf");
                mobBean.setName(R.string.goods_tip_30);
                mobBean.setIcon1(R.mipmap.icon_off_shelf);
                list.add(mobBean);
            }

            mobBean = new MobBean();
            mobBean.setType("edit");
            mobBean.setName(R.string.tips_edit);
            mobBean.setIcon1(R.mipmap.icon_edit);
            list.add(mobBean);
        } else {
            // Non-owners get only the report entry ahead of the share entries.
            mobBean = new MobBean();
            mobBean.setType("report");
            mobBean.setName(R.string.report);
            mobBean.setIcon1(R.mipmap.icon_report);
            list.add(mobBean);
        }

        // 微信好友
        mobBean = new MobBean();
        // Share entries are appended in both branches, so they always come last.
        mobBean.setType("wx");
        mobBean.setName(R.string.mob_wx);
        mobBean.setIcon1(R.mipmap.icon_wx);
        list.add(mobBean);
        // 微信朋友圈
        mobBean = new MobBean();
        mobBean.setType("wchat");
        mobBean.setName(R.string.mob_wx_pyq);
        mobBean.setIcon1(R.mipmap.icon_wx_friend);
        list.add(mobBean);
        // The list order is the display order; the adapter reports taps back through onItemClick
        // with the tapped MobBean.
        FindShareAdapter adapter = new FindShareAdapter(mContext, list);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(MobBean bean, int position) {
        // Taps are ignored while canClick() returns false.
        if (!canClick()) {
            return;
        }
        // The sheet is dismissed before any action runs, so each action works from the closing
        // fragment and its mContext.
        dismiss();
        switch (bean.getType()) {
            // Each shelf or delete case stores its code in type (1 put on, 2 take off, 3 delete)
            // and passes that code to the request.
            case "delete":
                type = 3;
                isPutDel(type);//删除
                break;
            case "put_shelf":
                type = 1;
                isPutDel(type);//上架
                break;
            case "off_shelf":
                type = 2;
                isPutDel(type);//下架
                break;
            case "edit":
                edit();//编辑
                break;
            case "report":
                report();//举报
                break;
            case "wx":
                share("wx");
                break;
            case "wchat":
                share("wchat");
                break;
            default:
                break;
        }
    }

    private void share(String shareType) {
        dismiss();
        // mContext is cleared before the listener is notified; the share itself is left to
        // mActionListener, and nothing else happens when none is set.
        mContext = null;
        if (mActionListener != null) {
            mActionListener.onItemClick(shareType);
        }
    }

    /**
     * 上下架、删除
     */
    private void isPutDel(int type) {
        // entrance values "1" through "6" each select their own FindHttpUtil call, and any other
        // value sends nothing. Every success posts the same payload-free DeleteEvent, so
        // subscribers learn that a change succeeded but not which one.
        if ("1".equals(entrance)) {
            // 找搭子
            FindHttpUtil.isPutDel(type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    EventBus.getDefault().post(new DeleteEvent());
                }
            });
        } else if ("2".equals(entrance)) {
            // 找律师
            FindHttpUtil.lawyerIsPutDel(type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    EventBus.getDefault().post(new DeleteEvent());
                }
            });
        } else if ("3".equals(entrance)) {
            // 找老师
            FindHttpUtil.teacherIsPutDel(type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    EventBus.getDefault().post(new DeleteEvent());
                }
            });
        } else if ("4".equals(entrance)) {
            // 找医生
            FindHttpUtil.doctorIsPutDel(type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    EventBus.getDefault().post(new DeleteEvent());
                }
            });
        } else if ("5".equals(entrance)) {
            // 找住宿
            FindHttpUtil.houseIsPutDel(type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    EventBus.getDefault().post(new DeleteEvent());
                }
            });
        } else if ("6".equals(entrance)) {
            // 找玩鱼鲜
            FindHttpUtil.playIsPutDel(type, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    EventBus.getDefault().post(new DeleteEvent());
                }
            });
        }
    }

    private void edit() {
        // Each entrance opens its own send screen; only the "1" screen receives the extra true
        // flag, and an unknown entrance opens nothing.
        if ("1".equals(entrance)) {
            // 找搭子
            SendFindActivity.forward(mContext, true);
        } else if ("2".equals(entrance)) {
            // 找律师
            SendLawyerActivity.forward(mContext);
        } else if ("3".equals(entrance)) {
            // 找老师
            SendTeacherActivity.forward(mContext);
        } else if ("4".equals(entrance)) {
            // 找医生
            SendDoctorActivity.forward(mContext);
        } else if ("5".equals(entrance)) {
            // 找住宿
            SendHouseActivity.forward(mContext);
        } else if ("6".equals(entrance)) {
            // 找玩鱼鲜
            SendPlayActivity.forward(mContext);
        }
    }

    private void report() {
        // The report screen receives the listing owner's uid taken from the arguments.
        FindReportActivity.forward(mContext, uId);
    }

    /**
     * Must be set before a share entry is tapped for the share type to be delivered.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onDestroy() {
        // The listener and context are dropped after super.onDestroy() returns.
        super.onDestroy();
        mActionListener = null;
        mContext = null;
    }

    /**
     * Callback for share taps; share passes either "wx" or "wchat" as the type.
     */
    public interface ActionListener {
        // 点击事件
        void onItemClick(String type);
    }
}
