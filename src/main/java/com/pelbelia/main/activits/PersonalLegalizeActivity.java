/*
 * Shows a four-column grid of eight fixed settlement kinds and sends each tap to the flow for that
 * kind. main builds the list, hands it to the adapter and registers the page as the click
 * listener, and onItemClick then switches on the tapped bean's type key. Two kinds open a web page
 * that carries the user's uid and token. The merchant kind first asks the server whether the
 * user's mobile already owns a shop. The other five ask a per-kind status endpoint and then open
 * MateAuditActivity with that status and a kind number from 1 to 5.
 */
package com.pelbelia.main.activits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.activits.mate.MateAuditActivity;
import com.raven.find.http.FindHttpUtil;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.PersonalLegalizeAdapter;
import com.pelbelia.main.bean.PersonalLegalizeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * -- 个人入驻列表
 */
public class PersonalLegalizeActivity extends AbsActivity implements OnItemClickListener<PersonalLegalizeBean> {

    private RecyclerView rvLegalize;
    /**
     * Filled in main with eight entries in display order; the adapter shows this list, and
     * onItemClick receives the tapped entry from it.
     */
    private List<PersonalLegalizeBean> legalizeList;

    /**
     * Starts the page with no extras, because everything it shows is built locally.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, PersonalLegalizeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_legalize;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.tips_personal_legalize));

        // The layout carries a tv_send view; this page has nothing to send, so it is hidden.
        findViewById(R.id.tv_send).setVisibility(View.GONE);

        rvLegalize = findViewById(R.id.rv_legalize);
        // Four columns lay the eight entries out in two rows of four.
        rvLegalize.setLayoutManager(new GridLayoutManager(mContext, 4));

        legalizeList = new ArrayList<>();
        // Each bean holds an icon, a display label and a type key. onItemClick switches on the
        // key, not the label, so each key must match a case there exactly, including the lowercase
        // start of the last three.
        PersonalLegalizeBean bean1 = new PersonalLegalizeBean(R.mipmap.icon_personal_legalize_1, "艺人入驻", "EntertainersSettled");
        PersonalLegalizeBean bean2 = new PersonalLegalizeBean(R.mipmap.icon_personal_legalize_2, "主播入驻", "AnchorStation");
        PersonalLegalizeBean bean3 = new PersonalLegalizeBean(R.mipmap.icon_personal_legalize_3, "对象入驻", "LoversSettle");
        PersonalLegalizeBean bean4 = new PersonalLegalizeBean(R.mipmap.icon_personal_legalize_4, "商户入驻", "MerchantsSettled");
        PersonalLegalizeBean bean5 = new PersonalLegalizeBean(R.mipmap.icon_personal_legalize_5, "律师入驻", "LawyerSettled");
        PersonalLegalizeBean bean6 = new PersonalLegalizeBean(R.mipmap.icon_personal_legalize_6, "教师入驻", "teacherSettled");
        PersonalLegalizeBean bean7 = new PersonalLegalizeBean(R.mipmap.icon_personal_legalize_7, "医生入驻", "doctorSettled");
        PersonalLegalizeBean bean8 = new PersonalLegalizeBean(R.mipmap.icon_personal_legalize_8, "家政入驻", "houseSettled");

        legalizeList.add(bean1);
        legalizeList.add(bean2);
        legalizeList.add(bean3);
        legalizeList.add(bean4);
        legalizeList.add(bean5);
        legalizeList.add(bean6);
        legalizeList.add(bean7);
        legalizeList.add(bean8);

        // The adapter is kept only as a local; taps come back through this activity's onItemClick.
        PersonalLegalizeAdapter mAdapter = new PersonalLegalizeAdapter(mContext, legalizeList);
        mAdapter.setOnItemClickListener(this);
        rvLegalize.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(PersonalLegalizeBean bean, int position) {
        // Keys are compared case-sensitively, and a key with no case falls through so the tap does
        // nothing. The entertainer and anchor keys share one web flow.
        switch (bean.getType()) {
            case "EntertainersSettled":
                forwardLegalize();
                break;
            case "AnchorStation":
                forwardLegalize();
                break;
            case "LoversSettle":
                forwardMate();
                break;
            case "MerchantsSettled":
                forwardOpenShop();
                break;
            case "LawyerSettled":
                forwardLawyer();
                break;
            case "teacherSettled":
                forwardTeacher();
                break;
            case "doctorSettled":
                forwardDoctor();
                break;
            case "houseSettled":
                forwardHouse();
                break;
        }
    }

    /**
     * -- 艺人入驻/主播入驻
     */
    private void forwardLegalize() {
        // uid and token are appended with a leading '&', so HtmlConfig.LEGALIZE must already
        // contain a query part. Both are read at tap time and reflect the user logged in then.
        String url = HtmlConfig.LEGALIZE + "&uid=" + CommonAppConfig.getInstance().getUid() + "&token=" + CommonAppConfig.getInstance().getToken();
        WebViewActivity.forward(mContext, url);
    }

    /**
     * -- 商户入驻
     */
    private void forwardOpenShop() {
        // The shop check is keyed by the mobile number of the current UserBean.
        LiveHttpUtil.isMyShop(CommonAppConfig.getInstance().getUserBean().getMobile(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // A non-zero code or an empty data array shows the server message and stops, so
                // data[0] is read only when it exists.
                if (code != 0 || data.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // getBooleanValue yields false when "ishave" is absent.
                JSONObject obj = JSON.parseObject(data[0]);
                boolean ishave = obj.getBooleanValue("ishave");
                if(ishave){
                    ToastUtil.show("您已开通店铺");
                }else{
                    // Carries the user's id and mobile, encoded and over https. The current
                    // millisecond time makes each opened URL distinct.
                    String url = "https://mall.example/app/index.php?i=64&c=entry&m=ewei_shopv2&do=mobile&r=merch.register&mid=8910&zbid=" + Uri.encode(CommonAppConfig.getInstance().getUid()) + "&mobile=" + Uri.encode(CommonAppConfig.getInstance().getUserBean().getMobile()) + "&time=" + System.currentTimeMillis() + "&entry=app";
                    WebViewActivity.forward(mContext, url);
                }
            }
        });
    }

    /**
     * -- 对象入驻
     */
    private void forwardMate() {
        // 查询当前登录用户的入驻状态
        FindHttpUtil.isIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // This is the same guard as in the other status checks: on a bad code or empty
                // data the message is shown before data[0] is touched.
                if (code != 0 || data.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(data[0]);
                // getIntValue yields 0 when "status" is missing, so such a reply takes the direct
                // branch below with status 0.
                int status = obj.getIntValue("status");

                // status 为 3 时先提示入驻
                if (status == 3) {
                    // For status 3 nothing opens until the tip dialog reports back.
                    // MateAuditActivity opens only when the callback content equals the confirm
                    // label; otherwise the user stays on this page.
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // status is captured from the enclosing callback, which Java allows
                            // because it is never reassigned. The third argument, 1, marks this
                            // partner kind, and the four flows below use 2 to 5.
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                // 将入驻状态传过去
                                MateAuditActivity.forward(mContext, status, 1);
                            }
                        }
                    });
                } else {
                    // 将入驻状态传过去
                    MateAuditActivity.forward(mContext, status, 1);
                }
            }
        });
    }

    /**
     * -- 律师入驻
     */
    private void forwardLawyer() {
        // 查询当前登录用户的入驻状态
        FindHttpUtil.lawyerIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code != 0 || data.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(data[0]);
                // Same flow as forwardMate, but against the lawyer endpoint and with kind number 2
                // passed on.
                int status = obj.getIntValue("status");

                // status 为 3 时先提示入驻
                if (status == 3) {
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // As in the other flows, the forward happens only for the confirm
                            // label, carrying the fetched status and kind 2.
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                // 将入驻状态传过去
                                MateAuditActivity.forward(mContext, status, 2);
                            }
                        }
                    });
                } else {
                    // 将入驻状态传过去
                    MateAuditActivity.forward(mContext, status, 2);
                }
            }
        });
    }

    /**
     * -- 教师入驻
     */
    private void forwardTeacher() {
        // 查询当前登录用户的入驻状态
        FindHttpUtil.teacherIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code != 0 || data.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(data[0]);
                // Teacher endpoint, kind number 3; status 3 again goes through the tip dialog
                // first.
                int status = obj.getIntValue("status");

                // status 为 3 时先提示入驻
                if (status == 3) {
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                // 将入驻状态传过去
                                MateAuditActivity.forward(mContext, status, 3);
                            }
                        }
                    });
                } else {
                    // 将入驻状态传过去
                    MateAuditActivity.forward(mContext, status, 3);
                }
            }
        });
    }

    /**
     * -- 医生入驻
     */
    private void forwardDoctor() {
        // 查询当前登录用户的入驻状态
        FindHttpUtil.doctorIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code != 0 || data.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(data[0]);
                // Doctor endpoint, kind number 4; apart from the endpoint and this number, the
                // logic matches the other status flows.
                int status = obj.getIntValue("status");

                // status 为 3 时先提示入驻
                if (status == 3) {
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                // 将入驻状态传过去
                                MateAuditActivity.forward(mContext, status, 4);
                            }
                        }
                    });
                } else {
                    // 将入驻状态传过去
                    MateAuditActivity.forward(mContext, status, 4);
                }
            }
        });
    }

    /**
     * -- 家政入驻
     */
    private void forwardHouse() {
        // 查询当前登录用户的入驻状态
        FindHttpUtil.houseIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code != 0 || data.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(data[0]);
                // House endpoint, kind number 5. For example, status 3 shows the dialog and, on
                // confirm, calls forward(mContext, 3, 5). Any other value, say 1, calls
                // forward(mContext, 1, 5) at once.
                int status = obj.getIntValue("status");

                // status 为 3 时先提示入驻
                if (status == 3) {
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                // 将入驻状态传过去
                                MateAuditActivity.forward(mContext, status, 5);
                            }
                        }
                    });
                } else {
                    // 将入驻状态传过去
                    MateAuditActivity.forward(mContext, status, 5);
                }
            }
        });
    }
}
