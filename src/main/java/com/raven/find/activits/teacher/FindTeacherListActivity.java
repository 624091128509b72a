/*
 * Shows a paged, filterable list of teacher entries and lets the user publish their own entry.
 * Each filter header (time, grade, course, city) opens a picker whose result is stored in a field;
 * setDataHelper then installs a fresh DataHelper carrying those filters on the CommonRefreshView
 * and reloads. processData records the response's status in isSend, which later decides what the
 * send button does. audit, isCpay and issuePay chain server checks that end on the publish screen,
 * the user's own detail page, an audit screen or a recharge prompt. EventBus registration in main
 * is undone in onDestroy, which also cancels the four request tags.
 */
package com.raven.find.activits.teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.activits.mate.MateAuditActivity;
import com.raven.find.adapter.LawyerAdapter;
import com.raven.find.bean.LawyerBean;
import com.raven.find.dialog.BasicInfoDialogFragment;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.BasicInfoCallBack;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.CityUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the send button and the filter headers, as the
 * BasicInfoCallBack that receives picker results, and as the item click listener handed to the
 * list adapter.
 */
public class FindTeacherListActivity extends AbsActivity implements View.OnClickListener, BasicInfoCallBack,
        OnItemClickListener<LawyerBean> {
    private TextView tvSend;
    private LinearLayout layField;
    private LinearLayout layCity;
    private LinearLayout layCategory;
    private LinearLayout layRecent;
    private TextView tvField;
    private TextView tvCity;
    private TextView tvCategory;
    private TextView tvRecent;
    private ImageView imgField;
    private ImageView imgCity;
    private ImageView imgCategory;
    private ImageView imgRecent;
    private BasicInfoDialogFragment basicInfoDialogFragment;
    /**
     * recent, field and subject hold the raw text last picked, starting as the "all" string;
     * setDataHelper turns that value into an empty filter.
     */
    private String recent = WordUtil.getString(R.string.all);
    private String field = WordUtil.getString(R.string.all);
    private String subject = WordUtil.getString(R.string.all);
    /**
     * Province and city default to the app config values when the activity is constructed, before
     * main runs; the city picker overwrites them.
     */
    private String mProvinceVal = CommonAppConfig.getInstance().getProvince();
    private String mCityVal = CommonAppConfig.getInstance().getCity();
    private String mZoneVal;
    private CommonRefreshView mRefreshView;
    private LawyerAdapter adapter;
    /**
     * Holds the "status" string from the most recent list response. "1" switches the send button
     * label to tips_my_send and makes audit open the user's own detail page instead of the publish
     * path. It stays null until a page has been processed.
     */
    private String isSend;
    /**
     * Location filter: the province plus a space, combined with the city by StringUtil.contact.
     * The city picker resets it to empty when "全国" is chosen.
     */
    private String address = StringUtil.contact(mProvinceVal + " ", mCityVal);

    /**
     * Starts the screen with no extras, so every filter begins from its default.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, FindTeacherListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_teacher_list;
    }

    @Override
    protected void main() {
        // Registration lets onRefreshByDeleteEvent receive DeleteEvent posts; onDestroy must
        // unregister, or the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
        setTitle(WordUtil.getString(R.string.tips_find_teacher));
        setTitleColor(getResources().getColor(R.color.white));
        tvSend = findViewById(R.id.tv_send);
        tvSend.getBackground().setAlpha(0);
        tvSend.setText(WordUtil.getString(R.string.info_send));
        tvSend.setOnClickListener(this);
        ImageView btnback = findViewById(R.id.btn_back);
        btnback.setColorFilter(Color.WHITE);
        layField = findViewById(R.id.lay_field);
        layCity = findViewById(R.id.lay_city);
        layRecent = findViewById(R.id.lay_recent);
        layCategory = findViewById(R.id.lay_category);
        imgCategory = findViewById(R.id.img_category);
        imgRecent = findViewById(R.id.img_recent);
        imgCity = findViewById(R.id.img_city);
        imgField = findViewById(R.id.img_field);
        layField.setOnClickListener(this);
        layCity.setOnClickListener(this);
        layRecent.setOnClickListener(this);
        layCategory.setOnClickListener(this);
        tvRecent = findViewById(R.id.tv_recent);
        tvCity = findViewById(R.id.tv_city);
        // Shows the configured city so the label matches the city that address was built from.
        tvCity.setText(CommonAppConfig.getInstance().getCity());
        tvField = findViewById(R.id.tv_field);
        tvCategory = findViewById(R.id.tv_category);
        mRefreshView = findViewById(R.id.refreshView);
        // The empty layout and layout manager are set before setDataHelper, because setDataHelper
        // starts the first load right away.
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_default);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // The first load filters only by the configured province and city; the four other
        // arguments are empty, meaning no filter.
        setDataHelper("", "", address, "", "");
    }

    @Override
    public void onClick(View view) {
        // View ids are distinct, so at most one branch runs. Each header branch flips its arrow to
        // the expanding icon, and closeDialog, selectBasicInfo or the city dialog's dismiss
        // listener flips it back.
        int viewId = view.getId();
        if (viewId == R.id.tv_send) {
            audit();
        }
        if (viewId == R.id.lay_recent) {
            // The first argument (1 time, 2 grade, 3 course) is echoed back through closeDialog
            // and selectBasicInfo to pick which label and arrow to update.
            openBasicInfoWindow(1, R.array.lawyer_simple_practicing_years);
            imgRecent.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (viewId == R.id.lay_field) {
            openBasicInfoWindow(2, R.array.teacher_grade);
            imgField.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (viewId == R.id.lay_city) {
            chooseCity();
            imgCity.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (viewId == R.id.lay_category) {
            openBasicInfoWindow(3, R.array.teacher_course);
            imgCategory.setImageResource(R.mipmap.icon_arrow_expanding);
        }

    }


    /**
     * Parameters map to the request in this order: time, expertise, address, subject, grade. Any
     * value equal to the "all" string, or an address of "全国", becomes "" so the request sends no
     * filter. For example, picking "all" in the time picker gives addTime "" and an unrestricted
     * time range. The values are copied into final locals because the anonymous DataHelper can
     * only capture effectively final variables, and these parameters are reassigned.
     */
    private void setDataHelper(String addTime, String expertise, String address, String subject, String grade) {
        if (WordUtil.getString(R.string.all).equals(addTime)) {
            addTime = "";
        }
        if (WordUtil.getString(R.string.all).equals(expertise)) {
            expertise = "";
        }
        if ("全国".equals(address)) {
            address = "";
        }
        if (WordUtil.getString(R.string.all).equals(subject)) {
            subject = "";
        }
        if (WordUtil.getString(R.string.all).equals(grade)) {
            grade = "";
        }
        String finalAddTime = addTime;
        String finalExpertise = expertise;
        String finalAddress = address;
        String finalSubject = subject;
        String finalGrade = grade;
        // Each call replaces the whole helper, so the filters are fixed per helper and changing
        // any filter means calling this method again.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LawyerBean>() {
            @Override
            public RefreshAdapter<LawyerBean> getAdapter() {
                // The adapter is created once and reused by every later helper, so the item click
                // listener is attached only one time.
                if (adapter == null) {
                    adapter = new LawyerAdapter(mContext);
                    adapter.setOnItemClickListener(FindTeacherListActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index supplied by CommonRefreshView; the filters come from the
                // captured copies, not from the current fields.
                FindHttpUtil.teacherDisplayPic(finalAddTime, finalExpertise, finalAddress, finalSubject, finalGrade, p, callback);
            }

            @Override
            public List<LawyerBean> processData(String[] info) {
                // Expects info[0] to be a JSON object with "status" and "list". The send button
                // label is refreshed from "status" on every page processed.
                JSONObject obj = JSON.parseObject(info[0]);
                isSend = obj.getString("status");
                if ("1".equals(isSend)) {
                    tvSend.setText(WordUtil.getString(R.string.tips_my_send));
                } else {
                    tvSend.setText(WordUtil.getString(R.string.info_send));
                }
                return JSON.parseArray(obj.getString("list"), LawyerBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LawyerBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LawyerBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        loadData();
    }

    /**
     * Public and null-guarded, so it is a no-op if called before main has found the refresh view.
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * 发布信息
     */
    private void audit() {
        // Branches on the server's integer status and does nothing for values outside 0–3. For 0
        // and 1 it relies on isSend; if no list page has loaded yet, isSend is null and the
        // publish path is taken.
        FindHttpUtil.teacherIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                int status = obj.getIntValue("status");
                if (status == 3) {
                    // The dialog's confirm callback compares the returned text with the confirm
                    // label before forwarding, so only that button leads to the audit screen.
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                MateAuditActivity.forward(mContext, status, 3);
                            }

                        }
                    });

                }
                if (status == 2) {
                    // Status 2 goes to the audit screen at once, with no prompt.
                    MateAuditActivity.forward(mContext, status, 3);
                }
                // Status 1 checks whether publishing must be paid for; status 0 below skips that
                // check and opens the publish screen directly.
                if (status == 1) {
                    if ("1".equals(isSend)) {
                        TeacherDetailActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        isCpay();
                    }
                }
                if (status == 0) {
                    if ("1".equals(isSend)) {
                        TeacherDetailActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        forwardTeacher();
                    }
                }
            }
        });
    }

    /**
     * 跳转发布信息
     */
    private void forwardTeacher() {
        SendTeacherActivity.forward(mContext);
    }

    /**
     * 查询发布是否需要付费
     */
    private void isCpay() {
        // Code 21008 shows the payment prompt using the "coin" value, but returns quietly if info
        // is null or empty. Codes 21006 and 21009 go straight to publishing; any other code does
        // nothing.
        FindHttpUtil.teacherIsCpay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 21008) {
                    if (info == null || info.length <= 0) {
                        return;
                    }
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    issuePayDialog(coin);
                } else if (code == 21006 || code == 21009) {
                    forwardTeacher();
                }
            }
        });
    }

    private void issuePayDialog(String coin) {
        // The coin string is placed into the prompt text as-is. The callback pays only when the
        // returned text equals the chat_charge_pay label used for the confirm button.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "是否支付" + coin + "星币进行发布？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    issuePay();
                }

            }
        });
    }

    /**
     * 支付发布费用
     */
    private void issuePay() {
        // Code 21006 opens the publish screen, 21005 offers a recharge, and 1002 shows the server
        // message as a toast; any other code is ignored.
        FindHttpUtil.teacherIssuePay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 21006) {
                    forwardTeacher();
                } else if (code == 21005) {
                    insufficientBalanceDialog();
                } else if (code == 1002) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void insufficientBalanceDialog() {
        // Same confirm-text check as the payment prompt; confirming opens the coin page through
        // RouteUtil.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "余额不足，是否前往充值？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    RouteUtil.forwardMyCoin(mContext);
                }

            }
        });
    }

    /**
     * The two bundle keys are the arguments the dialog fragment reads. The reference is kept so
     * onDestroy can dismiss it, and only the most recently opened dialog is tracked.
     */
    private void openBasicInfoWindow(int type, int findArraysDateType) {
        BasicInfoDialogFragment dialogFragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", type);
        bundle.putInt("findArraysDateType", findArraysDateType);
        dialogFragment.setArguments(bundle);
        dialogFragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = dialogFragment;
        dialogFragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    /***
     * 选择位置
     */
    private void chooseCity() {
        // Uses the cached province list when it is non-empty. Otherwise it loads the list from
        // assets behind a loading dialog and opens the picker only if the result is non-null.
        final ArrayList<Province> cityList = CityUtil.getInstance().getCityList();
        if (cityList != null && cityList.size() != 0) {
            showChooseCityDialog(cityList);
        } else {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> provinceList) {
                    loading.dismiss();
                    if (provinceList != null) {
                        showChooseCityDialog(provinceList);
                    }
                }
            });
        }
    }


    private void showChooseCityDialog(ArrayList<Province> list) {
        // The preselected province, city and district fall back to the app config whenever the
        // stored value is empty.
        String mProvince = mProvinceVal;
        String mCity = mCityVal;
        String mZone = mZoneVal;
        if (TextUtils.isEmpty(mProvince)) {
            mProvince = CommonAppConfig.getInstance().getProvince();
        }
        if (TextUtils.isEmpty(mCity)) {
            mCity = CommonAppConfig.getInstance().getCity();
        }
        if (TextUtils.isEmpty(mZone)) {
            mZone = CommonAppConfig.getInstance().getDistrict();
        }
        DialogUitl.showCityChooseDialog2(this, list, mProvince, mCity, mZone, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String provinceName = province.getAreaName();
                String cityName = city.getAreaName();
                mProvinceVal = provinceName;
                mCityVal = cityName;
                // Choosing "全国" clears the location filter and puts the literal "城市" in the label
                // and in mCityVal. Any other choice rebuilds address from the picked province and
                // city.
                if (mCityVal.equals("全国")) {
                    address = "";
                    mCityVal = "城市";
                } else {
                    address = StringUtil.contact(mProvinceVal + " ", mCityVal);
                }
                if (tvCity != null) {
                    tvCity.setText(mCityVal);
                }
                imgCity.setImageResource(R.mipmap.icon_arrow_folding);
                // Reloads with the current time, course and grade filters plus the new address;
                // the expertise argument is always empty here.
                setDataHelper(recent, "", address, subject, field);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs whether or not a city was picked, so the arrow folds on every dismissal.
                imgCity.setImageResource(R.mipmap.icon_arrow_folding);
            }
        });
    }

    @Override
    public void closeDialog(int openType) {
        // Folds the arrow that matches the picker type; types other than 1–3 are ignored.
        switch (openType) {
            case 1:
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2:
                imgField.setImageResource(R.mipmap.icon_arrow_folding);
                break;

            case 3:
                imgCategory.setImageResource(R.mipmap.icon_arrow_folding);
                break;

        }
    }

    @Override
    public void selectBasicInfo(int openType, String basicInfo, int position) {

        // The raw picked text, including the "all" string, is stored; only the label swaps "all"
        // for its default header text. For example, picking "all" in the course picker stores the
        // "all" string in subject, sets the label to tips_category, and setDataHelper then sends
        // an empty subject.
        switch (openType) {
            case 1:
                recent = basicInfo;
                if (WordUtil.getString(R.string.all).equals(basicInfo)) {
                    tvRecent.setText(WordUtil.getString(R.string.time));
                } else {
                    tvRecent.setText(basicInfo);
                }
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2:
                field = basicInfo;
                if (WordUtil.getString(R.string.all).equals(basicInfo)) {
                    tvField.setText(WordUtil.getString(R.string.tips_grade));
                } else {
                    tvField.setText(basicInfo);
                }
                imgField.setImageResource(R.mipmap.icon_arrow_folding);
                break;

            case 3:
                subject = basicInfo;
                if (WordUtil.getString(R.string.all).equals(basicInfo)) {
                    tvCategory.setText(WordUtil.getString(R.string.tips_category));
                } else {
                    tvCategory.setText(basicInfo);
                }
                imgCategory.setImageResource(R.mipmap.icon_arrow_folding);
                break;

        }
        // Every selection rebuilds the helper and reloads from the first page. field is the grade;
        // this list has no expertise filter.
        setDataHelper(recent, "", address, subject, field);
    }

    /**
     * Delivered on the main thread, so the helper can be rebuilt and the list reloaded directly
     * with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshByDeleteEvent(DeleteEvent e) { //刷新列表事件
        setDataHelper(recent, "", address, subject, field);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismisses any picker still attached so it does not outlive the activity.
        if (basicInfoDialogFragment != null) {
            basicInfoDialogFragment.dismiss();
            basicInfoDialogFragment = null;
        }
        // Cancels requests by these tag strings, which name the four calls this screen makes, so
        // their callbacks do not arrive after the views are gone.
        FindHttpUtil.cancel("Teacher.DisplayPic");
        FindHttpUtil.cancel("Teacher.IsIdentity");
        FindHttpUtil.cancel("Teacher.isCpay");
        FindHttpUtil.cancel("Teacher.IssuePay");
        super.onDestroy();
    }

    @Override
    public void onItemClick(LawyerBean bean, int position) {
        // Opens the detail page for the uid of the tapped entry; the position is not used.
        TeacherDetailActivity.forward(mContext, bean.getUid());
    }
}
