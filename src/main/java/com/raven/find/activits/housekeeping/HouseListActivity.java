/*
 * Shows a paged, filterable list of entries and gates the button that leads to publishing one.
 * Three filters (time, project and location) are chosen from dialogs and kept in fields. Each
 * filter change calls setDataHelper, which builds a fresh DataHelper and reloads page one through
 * FindHttpUtil.houseDisplayPic. Each page response also sets isSend, and audit reads it after a
 * houseIsIdentity check to choose between opening the user's own detail page, a payment check
 * (houseIsCpay, then houseIssuePay) or SendHouseActivity. A DeleteEvent on the EventBus reloads
 * the list with the current filters, and onDestroy cancels the tagged requests.
 */
package com.raven.find.activits.housekeeping;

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
 * Acts as the click listener for the header views, the callback for BasicInfoDialogFragment
 * selections and the item-click listener for the list adapter.
 */
public class HouseListActivity extends AbsActivity implements View.OnClickListener,
        BasicInfoCallBack,OnItemClickListener<LawyerBean> {

    private CommonRefreshView mRefreshView;
    /**
     * Holds the chosen time filter; its starting value is the R.string.all text, which
     * setDataHelper turns into an empty request value.
     */
    private String recent = WordUtil.getString(R.string.all); // 入驻时间，全部
    private String field = WordUtil.getString(R.string.all); // 项目名称
    /**
     * Province and city start from CommonAppConfig when the activity object is built, and are
     * replaced only when a place is picked in the city dialog.
     */
    private String mProvinceVal = CommonAppConfig.getInstance().getProvince();
    private String mCityVal = CommonAppConfig.getInstance().getCity();
    private String mZoneVal;
    /**
     * Location filter sent with each list request, built from province and city; a 全国 pick sets it
     * to an empty string.
     */
    private String address = StringUtil.contact(mProvinceVal + " ",mCityVal);
    private LawyerAdapter adapter;
    private LinearLayout layField,layCity,layRecent;
    private TextView tvField,tvRecent,tvCity;
    private ImageView imgRecent,imgCity,imgField;
    /**
     * Kept so onDestroy can dismiss a filter dialog that is still showing.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;
    private TextView tvSend;
    /**
     * Holds the "status" string from the latest list response; audit treats only "1" as already
     * published, so before the first response it is null and takes the not-published branch.
     */
    private String isSend; // 是否发布过信息


    public static void forward(Context context) {
        context.startActivity(new Intent(context, HouseListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_doctor_list;
    }


    @Override
    protected void main() {
        // Registration is needed for onRefreshByDeleteEvent to receive events and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        setTitle(WordUtil.getString(R.string.tips_find_house_keeping));
        setTitleColor(getResources().getColor(R.color.white));


        tvSend = findViewById(R.id.tv_send);
        // Alpha 0 makes the button's background transparent while keeping the drawable.
        tvSend.getBackground().setAlpha(0);
        tvSend.setText(WordUtil.getString(R.string.info_send));
        tvSend.setOnClickListener(this);
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setColorFilter(Color.WHITE);

        layField= findViewById(R.id.lay_field);
        layCity= findViewById(R.id.lay_city);
        layRecent= findViewById(R.id.lay_recent);
        imgRecent= findViewById(R.id.img_recent);
        imgCity= findViewById(R.id.img_city);
        imgField= findViewById(R.id.img_field);
        layField.setOnClickListener(this);
        layCity.setOnClickListener(this);
        layRecent.setOnClickListener(this);

        tvRecent = findViewById(R.id.tv_recent);
        tvCity= findViewById(R.id.tv_city);
        // Starts from the same config city as mCityVal, so the label matches the first location
        // filter.
        tvCity.setText(CommonAppConfig.getInstance().getCity());
        tvField= findViewById(R.id.tv_field);
        tvField.setText("项目");

        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_default);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // Empty time and project values are sent as they are, because only the R.string.all text
        // is mapped to empty, and location uses the config-built address.
        setDataHelper("","",this.address);
    }



    /**
     * Turns the UI filter values into request values and then reloads. The R.string.all text
     * becomes "" for time and project, and a location of exactly 全国 becomes "". For example,
     * recent equal to the all text, field "X" and location 全国 send "", "X" and "". Each call
     * installs a new DataHelper that captures these values, so later pages use the same filters
     * until the next call.
     */
    private void setDataHelper(String recent, String field, String location) {
        // The values are final so that the anonymous DataHelper below can capture them for every
        // page it loads.
        final String finalAddTime;
        if(WordUtil.getString(R.string.all).equals(recent)){
            finalAddTime = "";
        }else{
            finalAddTime = recent;
        }
        final String finalExpertise;
        if(WordUtil.getString(R.string.all).equals(field)){
            finalExpertise = "";
        }else{
            finalExpertise = field;
        }
        final String finalAddress;
        if("全国".equals(location)){
            finalAddress = "";
        }else{
            finalAddress = location;
        }

        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LawyerBean>() {
            @Override
            public RefreshAdapter<LawyerBean> getAdapter() {
                // One adapter is created once and reused by every DataHelper this method installs,
                // so the click listener is set only once.
                if (adapter == null) {
                    adapter = new LawyerAdapter(mContext);
                    adapter.setOnItemClickListener(HouseListActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view; the same captured filters go
                // out with every page.
                FindHttpUtil.houseDisplayPic(finalAddTime,finalExpertise, finalAddress, p, callback);
            }

            @Override
            public List<LawyerBean> processData(String[] info) {
                // Only info[0] is read. Its "status" updates isSend and the send button label on
                // every page load, not just on refresh.
                JSONObject obj = JSON.parseObject(info[0]);
                isSend = obj.getString("status"); // 是否已经发布过
                if("1".equals(isSend)){
                    tvSend.setText(WordUtil.getString(R.string.tips_my_send));
                }else{
                    tvSend.setText(WordUtil.getString(R.string.info_send));
                }
                // Rows come from the "list" field of that same object.
                return JSON.parseArray(obj.getString("list"), LawyerBean.class);
            }
            // The four result callbacks are left empty, so the refresh view's own handling is all
            // that happens.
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
     * 加载数据
     */
    public void loadData() {
        // Guards a call made before main has found the view.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one of these independent checks matches.
        int id = v.getId();
        if (id == R.id.tv_send) {
            //发布信息
            audit();
        }
        if (id == R.id.lay_field) {
            // Type 2 opens the project options; the arrow stays expanded until closeDialog or
            // selectBasicInfo folds it.
            openBasicInfoWindow(2,R.array.house_field_all);
            imgField.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (id == R.id.lay_city) {
            // The city arrow is folded again by the picker's pick or dismiss listener, not by
            // closeDialog.
            chooseCity();
            imgCity.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (id == R.id.lay_recent) {
            openBasicInfoWindow(1,R.array.lawyer_simple_practicing_years);
            imgRecent.setImageResource(R.mipmap.icon_arrow_expanding);
        }
    }


    /**
     * 发布信息初审
     */
    private void audit() {
        // Queries the server state and branches on the integer "status" in info[0]; values other
        // than 0 to 3 do nothing. Only statuses 1 and 0 look at isSend.
        FindHttpUtil.houseIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                int status = obj.getIntValue("status");
                // Status 3 first shows a tip dialog and opens MateAuditActivity (status and 5)
                // only after confirmation; status 2 opens it directly.
                if (status == 3) {
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                            "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String text) {
                                    // The callback reports which button text was pressed, so
                                    // navigation happens only for the confirm text.
                                    if (text.equals(WordUtil.getString(R.string.confirm))) {
                                        MateAuditActivity.forward(mContext, status,5);
                                    }
                                }
                            });
                } else if (status == 2) {
                    MateAuditActivity.forward(mContext, status,5);
                } else if (status == 1) {
                    // Status 1 with an earlier post opens the user's own detail by uid; without
                    // one it goes through the payment check.
                    if ("1".equals(isSend)) {
                        HouseDetailActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        isCpay();
                    }
                } else if (status == 0) {
                    // Status 0 is the same, except it skips the payment check and goes straight to
                    // the publish screen.
                    if ("1".equals(isSend)) {
                        HouseDetailActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        forwardSendHouse();
                    }
                }
            }
        });
    }

    private void forwardSendHouse(){
        SendHouseActivity.forward(mContext);
    }

    /**
     * 是否需要付费发布信息
     */
    private void isCpay() {
        // Branches on the response code: 21008 asks the user to pay, 21006 or 21009 opens the
        // publish screen, and any other code does nothing.
        FindHttpUtil.houseIsCpay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 21008) {
//                    需要付费 info[0]里填写所需星币
                    if (info == null || info.length <= 0) {
                        return;
                    }
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    // The coin value is shown exactly as the server sent it, as a string.
                    issuePayDialog(coin);
                } else if (code == 21006 || code == 21009) {
//                    不需要付费
                    forwardSendHouse();
                }
            }
        });
    }


    private void issuePayDialog(String coin) {
        // Pressing the pay button calls issuePay; dismissing the dialog ends the flow.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "是否支付" + coin + "星币进行发布？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String text) {
                if (text.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    issuePay();
                }
            }
        });

    }


//    发布付费，成功后跳转去发布信息
    private void issuePay() {
        // After payment, 21006 opens the publish screen, 21005 offers a top-up, 1002 shows the
        // server message and other codes are ignored.
        FindHttpUtil.houseIssuePay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 21006) {
                    forwardSendHouse();
                } else if (code == 21005) {
                    insufficientBalanceDialog();
                } else if (code == 1002) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

//    余额不足
    private void insufficientBalanceDialog() {
        // Confirming opens the coin page through RouteUtil; the publish flow does not resume
        // afterwards.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "余额不足，是否前往充值？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String text) {
                if (text.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    RouteUtil.forwardMyCoin(mContext);
                }
            }
        });
    }




    /**
     * 打开信息选择弹窗
     */
    private void openBasicInfoWindow(int BasicInfoType, int arrays) {
        // A new fragment is made on each open and replaces the stored reference, so onDestroy only
        // dismisses the latest one.
        basicInfoDialogFragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        // The type comes back in selectBasicInfo and closeDialog, so it tells which filter
        // changed; the array resource supplies the options.
        bundle.putInt("basicInfoType", BasicInfoType);
        bundle.putInt("findArraysDateType", arrays);
        basicInfoDialogFragment.setArguments(bundle);
        basicInfoDialogFragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");

    }

    @Override
    public void closeDialog(int basicInfoType) {
        // Only types 1 and 2 come from this dialog; the city arrow is handled by the picker's
        // listeners.
        switch (basicInfoType){
            case 1:
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2:
                imgField.setImageResource(R.mipmap.icon_arrow_folding);
                break;
        }
    }

    @Override
    public void selectBasicInfo(int type, String value, int position) {

        // Stores the raw value, so the R.string.all text is kept and later mapped to "" by
        // setDataHelper. The label shows the R.string.time text or "项目" instead of the all text.
        switch (type){
            case 1:
                this.recent = value;
                if(WordUtil.getString(R.string.all).equals(value)){
                    tvRecent.setText(WordUtil.getString(R.string.time));
                }else{
                    tvRecent.setText(value);
                }
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2:
                this.field = value;
                if(WordUtil.getString(R.string.all).equals(value)){
                    tvField.setText("项目");
                }else{
                    tvField.setText(value);
                }
                imgField.setImageResource(R.mipmap.icon_arrow_folding);
                break;
        }
        // Reloads with the chosen filter and the current address, so earlier choices stay in
        // force.
        setDataHelper(recent,field,this.address);
    }


    /*
     * 获取城市列表并选择城市
     */
    private void chooseCity() {
        // Uses the cached province list when present; otherwise it loads the list from assets
        // behind a loading dialog.
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if(list==null || list.size()==0){
            final Dialog loadding = DialogUitl.loadingDialog(mContext);
            loadding.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    loadding.dismiss();
                    // The loading dialog is closed even when loading fails, but with a null list
                    // no picker opens.
                    if(list!=null){
                        showChooseCityDialog(list);
                    }
                }
            });

        }else{
            showChooseCityDialog(list);
        }
    }

    private void showChooseCityDialog(ArrayList<Province> list){
        String provinceVal = mProvinceVal;
        String cityVal = mCityVal;
        String zoneVal = mZoneVal;
        // Each preset that is empty falls back to the config province, city or district.
        DialogUitl.showCityChooseDialog2(
                this,
                list,
                TextUtils.isEmpty(provinceVal) ? CommonAppConfig.getInstance().getProvince() : provinceVal,
                TextUtils.isEmpty(cityVal) ? CommonAppConfig.getInstance().getCity() : cityVal,
                TextUtils.isEmpty(zoneVal) ? CommonAppConfig.getInstance().getDistrict() : zoneVal,
                new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        String provinceName = province.getAreaName();
                        String cityName = city.getAreaName();
                        mProvinceVal = provinceName;
                        mCityVal = cityName;
                        // Picking 全国 clears the location filter and shows the "城市" placeholder;
                        // that placeholder also becomes the city preset the next time the picker
                        // opens.
                        if(mCityVal.equals("全国")){
                            address = "";
                            mCityVal = "城市";
                        }else{
                            address = StringUtil.contact(mProvinceVal + " ",mCityVal);
                        }
                        if(tvCity!=null){
                            tvCity.setText(mCityVal);
                        }
                        imgCity.setImageResource(R.mipmap.icon_arrow_folding);
                        // The county is not used; only province and city shape the request.
                        setDataHelper(recent,field,address);
                    }
                },
                new DialogInterface.OnDismissListener(){
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        imgCity.setImageResource(R.mipmap.icon_arrow_folding);
                    }
                }
        );
    }

    @Override
    public void onItemClick(LawyerBean bean, int position) {
        // Opens the detail page for the tapped row's uid.
        HouseDetailActivity.forward(mContext,bean.getUid());
    }


    /**
     * 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshByDeleteEvent(DeleteEvent e) {
        // Runs on the main thread and reloads page one with the current filters after a delete.
        setDataHelper(recent,field,this.address);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the views go away, so no DeleteEvent reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        if(basicInfoDialogFragment!=null){
            basicInfoDialogFragment.dismiss();
            basicInfoDialogFragment = null;
        }
        // Cancels by tag the list, identity, payment check and payment requests, so their
        // callbacks do not touch views after destruction.
        FindHttpUtil.cancel("Teacher.DisplayPic");
        FindHttpUtil.cancel("Teacher.IsIdentity");
        FindHttpUtil.cancel("Teacher.isCpay");
        FindHttpUtil.cancel("Teacher.IssuePay");
        super.onDestroy();
    }
}
