/*
 * Shows a paged, filterable list of doctor entries and sends the user on to detail, publishing or
 * payment screens. Three filters (time, field and area) live in fields and pass through
 * setDataHelper, which installs a new data helper on the refresh view and reloads. Each picker
 * writes its filter and calls setDataHelper again: BasicInfoDialogFragment for time and field, an
 * address picker for area. A DeleteEvent from EventBus does the same. Each list response also sets
 * isSend, which the publish flow reads: audit checks identity status, then opens the user's own
 * detail page, the publish screen, or the isCpay, issuePayDialog, issuePay payment chain.
 */
package com.raven.find.activits.doctor;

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
import android.widget.RelativeLayout;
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
 * 筛选
 */
public class FindDoctorListActivity extends AbsActivity implements View.OnClickListener, BasicInfoCallBack, OnItemClickListener<LawyerBean> {

    private CommonRefreshView mRefreshView;
    /**
     * Time and field start as the localized "all" string, which setDataHelper turns into an empty
     * query value, so the first load is not narrowed by either.
     */
    private String recent = WordUtil.getString(R.string.all);
    private String field = WordUtil.getString(R.string.all);
    /**
     * Province and city default to the values stored in CommonAppConfig, and address is built from
     * them by StringUtil.contact with a space after the province.
     */
    private String mProvinceVal = CommonAppConfig.getInstance().getProvince();
    private String mCityVal = CommonAppConfig.getInstance().getCity();
    private String mZoneVal;
    private String address = StringUtil.contact(mProvinceVal + " ", mCityVal);
    private LinearLayout layCity;
    private LinearLayout layField;
    private LawyerAdapter adapter;
    private LinearLayout layRecent;
    private TextView tvRecent;
    private ImageView imgRecent;
    /**
     * Holds the most recently opened picker so onDestroy can dismiss it.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;
    private TextView tvCity;
    private ImageView imgCity;
    private TextView tvField;
    private ImageView imgField;

    private TextView tvSend;
    /**
     * Status string from the latest list response; when it is "1" the publish button leads to the
     * user's own detail page instead of the publish flow.
     */
    private String isSend;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, FindDoctorListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_doctor_list;
    }

    @Override
    protected void main() {
        // Registered here so onRefreshByDeleteEvent receives DeleteEvent; it must stay paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setTitle(WordUtil.getString(R.string.tips_find_doctor));
        setTitleColor(getResources().getColor(R.color.white));
        tvSend = findViewById(R.id.tv_send);
        // Alpha 0 makes the button's background fully transparent, so only its text shows.
        tvSend.getBackground().setAlpha(0);
        tvSend.setText(WordUtil.getString(R.string.info_send));
        tvSend.setOnClickListener(this);
        ImageView back = findViewById(R.id.btn_back);
        back.setColorFilter(Color.WHITE);
        RelativeLayout layTitle = findViewById(R.id.lay_title);
        layTitle.setBackgroundResource(R.mipmap.bg_find_doctor_title);
        layField = findViewById(R.id.lay_field);
        layCity = findViewById(R.id.lay_city);
        layRecent = findViewById(R.id.lay_recent);
        imgRecent = findViewById(R.id.img_recent);
        imgCity = findViewById(R.id.img_city);
        imgField = findViewById(R.id.img_field);

        layField.setOnClickListener(this);
        layCity.setOnClickListener(this);
        layRecent.setOnClickListener(this);

        tvRecent = findViewById(R.id.tv_recent);
        tvCity = findViewById(R.id.tv_city);
        tvCity.setText(CommonAppConfig.getInstance().getCity());
        tvField = findViewById(R.id.tv_field);
        tvField.setText("专科");

        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_default);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // The first load passes empty time and field, which setDataHelper passes through
        // unchanged, so it matches choosing "all" for both.
        setDataHelper("", "", address);
    }

    /**
     * Normalizes the filters before querying: the "all" string for time or field becomes "", and
     * area "全国" becomes "". For example, field "all" with area "全国" sends an empty expertise and
     * an empty address. The copies are final because the anonymous helper captures them, so each
     * call needs a new helper to carry new filter values.
     */
    private void setDataHelper(String time, String field, String area) {
        final String addTime = WordUtil.getString(R.string.all).equals(time) ? "" : time;
        final String expertise = WordUtil.getString(R.string.all).equals(field) ? "" : field;
        final String address = "全国".equals(area) ? "" : area;

        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LawyerBean>() {
            @Override
            public RefreshAdapter<LawyerBean> getAdapter() {
                // The adapter is created once and reused by every later helper, so the click
                // listener is set only a single time.
                if (adapter == null) {
                    adapter = new LawyerAdapter(mContext);
                    adapter.setOnItemClickListener(FindDoctorListActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p comes from the refresh view, and the filters are the values
                // captured when this helper was built.
                FindHttpUtil.doctorDisplayPic(addTime, expertise, address, p, callback);
            }

            @Override
            public List<LawyerBean> processData(String[] info) {
                // Expects info[0] to be a JSON object with "status" and "list". Every loaded page
                // refreshes isSend and the publish button label from "status".
                JSONObject object = JSON.parseObject(info[0]);
                isSend = object.getString("status");
                if ("1".equals(isSend)) {
                    tvSend.setText(WordUtil.getString(R.string.tips_my_send));
                } else {
                    tvSend.setText(WordUtil.getString(R.string.info_send));
                }
                return JSON.parseArray(object.getString("list"), LawyerBean.class);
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

        // Starts a load through the refresh view's initData so the new helper and its filters take
        // effect.
        loadData();
    }

    /**
     * Guards against a call made before main has assigned the refresh view.
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one branch runs. Each filter branch flips its arrow to
        // the expanding icon; closeDialog, a selection or the city dismiss listener folds it back.
        int id = v.getId();
        if (id == R.id.tv_send) {
            audit();
        }
        if (id == R.id.lay_field) {
            // Picker type 2 is the field list and type 1 the time list. The same numbers come back
            // through closeDialog and selectBasicInfo.
            openBasicInfoWindow(2, R.array.doctor_field_all);
            imgField.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (id == R.id.lay_city) {
            chooseCity();
            imgCity.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (id == R.id.lay_recent) {
            openBasicInfoWindow(1, R.array.lawyer_simple_practicing_years);
            imgRecent.setImageResource(R.mipmap.icon_arrow_expanding);
        }
    }


    //检测是否认证
    private void audit() {
        // Branches on the returned status. Status 3 shows a tip and opens MateAuditActivity on
        // confirm. Status 2 opens it directly. Statuses 1 and 0 open the user's own detail page
        // when isSend is "1"; otherwise status 1 goes through isCpay and status 0 goes straight to
        // the publish screen. Any other status does nothing.
        FindHttpUtil.doctorIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                final int status = obj.getIntValue("status");
                if (status == 3) {
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // Moves on only when the dialog reports the confirm label as its
                            // content.
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                MateAuditActivity.forward(mContext, status, 4);
                            }
                        }
                    });
                } else if (status == 2) {
                    MateAuditActivity.forward(mContext, status, 4);
                } else if (status == 1) {
                    if ("1".equals(isSend)) {
                        DoctorDetailActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        isCpay();
                    }
                } else if (status == 0) {
                    if ("1".equals(isSend)) {
                        DoctorDetailActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        forwardSendDoctorActivity();
                    }
                }
            }
        });
    }

    private void forwardSendDoctorActivity() {
        SendDoctorActivity.forward(mContext);
    }

    private void isCpay() {
        FindHttpUtil.doctorIsCpay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 21008 with a payload shows the pay prompt, using "coin" from info[0]. Codes
                // 21006 and 21009 open the publish screen directly. Any other code is ignored.
                if (code == 21008) {
                    if (info != null && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        issuePayDialog(obj.getString("coin"));
                    }
                } else if (code == 21006 || code == 21009) {
                    forwardSendDoctorActivity();
                }
            }
        });
    }

    //发布信息收费
    private void issuePayDialog(String coin) {
        // The coin value is inserted into the prompt exactly as the server returned it.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "是否支付" + coin + "星币进行发布？",
                WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            issuePay();
                        }
                    }
                });
    }

    //支付发布钱
    private void issuePay() {
        FindHttpUtil.doctorIssuePay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 21006 opens the publish screen, 21005 offers a top-up, and 1002 shows the
                // server message as a toast; other codes do nothing.
                if (code == 21006) {
                    forwardSendDoctorActivity();
                } else if (code == 21005) {
                    insufficientBalanceDialog();
                } else if (code == 1002) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    //余额不足 充值余额
    private void insufficientBalanceDialog() {
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "余额不足，是否前往充值？",
                WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            // Confirming opens the coin page through RouteUtil.
                            RouteUtil.forwardMyCoin(mContext);
                        }
                    }
                });
    }

    //弹窗
    private void openBasicInfoWindow(int basicInfoType, int findArraysDateType) {
        // The arguments tell the fragment which picker type to show and which string array to
        // list, and this activity receives its callbacks. Each call replaces the stored reference.
        BasicInfoDialogFragment fragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", basicInfoType);
        bundle.putInt("findArraysDateType", findArraysDateType);
        fragment.setArguments(bundle);
        fragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = fragment;
        fragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    @Override
    public void closeDialog(int type) {
        // Folds the arrow that matches the closed picker; any other type changes nothing.
        switch (type) {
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
        // Stores the chosen value. The label falls back to its generic title when "all" is picked
        // and otherwise shows the value. The list then reloads with all three filters. For
        // example, field "X" with time still "all" and address "P C" queries an empty time,
        // expertise "X" and address "P C".
        switch (type) {
            case 1:
                recent = value;
                if (WordUtil.getString(R.string.all).equals(value)) {
                    tvRecent.setText(WordUtil.getString(R.string.time));
                } else {
                    tvRecent.setText(value);
                }
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2:
                field = value;
                if (WordUtil.getString(R.string.all).equals(value)) {
                    tvField.setText(WordUtil.getString(R.string.tips_field));
                } else {
                    tvField.setText(value);
                }
                imgField.setImageResource(R.mipmap.icon_arrow_folding);
                break;
        }
        setDataHelper(recent, field, address);
    }


    //选择城市弹窗
    private void chooseCity() {
        // Uses the cached province list when it is non-empty; otherwise it reads the list from
        // assets behind a loading dialog.
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list != null && list.size() != 0) {
            showChooseCityDialog(list);
        } else {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    // The loading dialog closes whatever the result, but the picker opens only for
                    // a non-null list.
                    loading.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        }
    }

    private void showChooseCityDialog(ArrayList<Province> provinceList) {
        // The picker opens on the current choice; any empty part falls back to the location stored
        // in CommonAppConfig.
        String province = this.mProvinceVal;
        String city = this.mCityVal;
        String district = this.mZoneVal;
        if (TextUtils.isEmpty(province)) {
            province = CommonAppConfig.getInstance().getProvince();
        }
        if (TextUtils.isEmpty(city)) {
            city = CommonAppConfig.getInstance().getCity();
        }
        if (TextUtils.isEmpty(district)) {
            district = CommonAppConfig.getInstance().getDistrict();
        }
        DialogUitl.showCityChooseDialog2(this, provinceList, province, city, district, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String provinceName = province.getAreaName();
                String cityName = city.getAreaName();
                mProvinceVal = provinceName;
                mCityVal = cityName;
                // Choosing "全国" clears address so the query is not limited by area, and the label
                // shows "城市". Any other city rebuilds address from the picked province and city.
                if (mCityVal.equals("全国")) {
                    address = "";
                    mCityVal = "城市";
                } else {
                    address = StringUtil.contact(mProvinceVal + " ", mCityVal);
                }
                if (tvCity != null) {
                    tvCity.setText(mCityVal);
                }
                // A successful pick folds the arrow here, and the dismiss listener folds it when
                // the picker closes without one.
                imgCity.setImageResource(R.mipmap.icon_arrow_folding);
                setDataHelper(recent, field, address);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imgCity.setImageResource(R.mipmap.icon_arrow_folding);
            }
        });
    }


    @Override
    public void onItemClick(LawyerBean bean, int position) {
        // Opens the detail page for the tapped entry's uid.
        DoctorDetailActivity.forward(mContext, bean.getUid());
    }

    /**
     * Runs on the main thread because it rebuilds the list and updates views, and it keeps the
     * current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshByDeleteEvent(DeleteEvent e) {
        setDataHelper(recent, field, address);
    }

    @Override
    protected void onDestroy() {
        // Undoes main's registration, dismisses any open picker and cancels requests under the
        // four listed tags before the activity is torn down.
        EventBus.getDefault().unregister(this);
        if (basicInfoDialogFragment != null) {
            basicInfoDialogFragment.dismiss();
            basicInfoDialogFragment = null;
        }
        FindHttpUtil.cancel("Teacher.DisplayPic");
        FindHttpUtil.cancel("Teacher.IsIdentity");
        FindHttpUtil.cancel("Teacher.isCpay");
        FindHttpUtil.cancel("Teacher.IssuePay");
        super.onDestroy();
    }

}
