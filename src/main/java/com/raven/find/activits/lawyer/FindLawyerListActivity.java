/*
 * Lists lawyers page by page through a CommonRefreshView, filtered by practising years, expertise
 * area and region chosen from three header filters. Each filter change, and each DeleteEvent from
 * the EventBus, goes through setDataHelper, which installs a fresh data helper holding the current
 * filter values and reloads; the adapter is created once and reused. Each list response also
 * carries a status flag that is stored in isSend and sets the send button's label. Tapping send
 * starts a server-driven chain: identity check, already-published check, fee check, payment, and
 * on low balance an offer to recharge. EventBus registration, the open picker dialog and pending
 * requests are released in onDestroy.
 */
package com.raven.find.activits.lawyer;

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
 * 找律师列表
 */

public class FindLawyerListActivity extends AbsActivity implements View.OnClickListener, BasicInfoCallBack, OnItemClickListener<LawyerBean> {
    private CommonRefreshView mRefreshView;
    private LawyerAdapter adapter;
    /**
     * The initial region filter comes from the app-wide config when the activity is constructed.
     */
    private String mProvinceVal = CommonAppConfig.getInstance().getProvince();
    private String mCityVal = CommonAppConfig.getInstance().getCity();
    /**
     * Read only in showChooseCityDialog, where an empty value falls back to the configured
     * district.
     */
    private String mZoneVal;
    private LinearLayout layField;
    private LinearLayout layCity;
    private BasicInfoDialogFragment basicInfoDialogFragment;
    /**
     * Selected filter labels. The localized "all" label is kept here and becomes an empty filter
     * only inside setDataHelper.
     */
    private String recent = WordUtil.getString(R.string.all);
    private String field = WordUtil.getString(R.string.all);
    private TextView tvRecent;
    private TextView tvCity;
    private TextView tvField;
    /**
     * Region filter sent to the server as "province city". Picking the nationwide entry sets it to
     * empty.
     */
    private String address = StringUtil.contact(mProvinceVal + " ", mCityVal);
    /**
     * Status from the last list response; "1" means the current user has already published. audit
     * relies on it, so it reflects the state at the most recent load.
     */
    private String isSend;
    private TextView tvSend;
    private ImageView imgRecent;
    private ImageView imgCity;
    private ImageView imgField;
    private LinearLayout layRecent;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, FindLawyerListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_lawyer_list;
    }

    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        setTitle(WordUtil.getString(R.string.tips_find_lawyer));
        setTitleColor(getResources().getColor(R.color.white));
        tvSend = findViewById(R.id.tv_send);
        // Alpha 0 hides the button background but keeps its text visible.
        tvSend.getBackground().setAlpha(0);
        tvSend.setText(WordUtil.getString(R.string.info_send));
        tvSend.setOnClickListener(this);
        ImageView imageView = findViewById(R.id.btn_back);
        imageView.setColorFilter(Color.WHITE);
        layField = (LinearLayout) findViewById(R.id.lay_field);
        layCity = (LinearLayout) findViewById(R.id.lay_city);
        layRecent = (LinearLayout) findViewById(R.id.lay_recent);
        imgRecent = (ImageView) findViewById(R.id.img_recent);
        imgCity = (ImageView) findViewById(R.id.img_city);
        imgField = (ImageView) findViewById(R.id.img_field);
        layField.setOnClickListener(this);
        layCity.setOnClickListener(this);
        layRecent.setOnClickListener(this);
        tvRecent = (TextView) findViewById(R.id.tv_recent);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvCity.setText(CommonAppConfig.getInstance().getCity());
        tvField = (TextView) findViewById(R.id.tv_field);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_default);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // The first load uses empty years and field filters, meaning no filter, plus the
        // configured region.
        setDataHelper("", "", address);
    }

    /**
     * The parameters shadow the fields of the same names. An "all" label becomes an empty string,
     * so the server receives no filter for that value.
     */
    private void setDataHelper(String recent, String field, String address) {
        if (WordUtil.getString(R.string.all).equals(recent)) {
            recent = "";
        }
        if (WordUtil.getString(R.string.all).equals(field)) {
            field = "";
        }
        // recent and field are reassigned above, so the anonymous class needs final copies.
        // address is never reassigned, so it can be captured directly.
        String finalRecent = recent;
        String finalField = field;
        // Replacing the whole helper is how new filter values reach loadData; the adapter field
        // keeps list state and the click listener across replacements.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LawyerBean>() {
            @Override
            public RefreshAdapter<LawyerBean> getAdapter() {
                // Created only on the first call, so every later helper reuses the same adapter.
                if (adapter == null) {
                    adapter = new LawyerAdapter(mContext);
                    adapter.setOnItemClickListener(FindLawyerListActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view.
                FindHttpUtil.lawyerDisplayPic(finalRecent, finalField, address, p, callback);
            }

            @Override
            public List<LawyerBean> processData(String[] info) {
                // info[0] is parsed as an object holding a "status" flag and a "list" array of
                // lawyer entries.
                JSONObject obj = JSON.parseObject(info[0]);
                isSend = obj.getString("status");
                // The label is updated on every page load, so it follows the server's latest
                // answer.
                if ("1".equals(isSend)) {
                    tvSend.setText(WordUtil.getString(R.string.tips_my_send));
                } else {
                    tvSend.setText(WordUtil.getString(R.string.info_send));
                }
                return JSON.parseArray(obj.getString("list"), LawyerBean.class);
            }

            // These callbacks are left empty; the refresh view's own handling covers success,
            // failure and empty states.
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
        // Starts the load right away with the helper just installed.
        loadData();
    }

    public void loadData() {
        // Guards against a call before main has found the view.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one branch runs per click.
        int i = v.getId();
        if (i == R.id.tv_send) {
            audit();
        }
        if (i == R.id.lay_field) {
            // The type numbers 1 and 2 must match the switch cases in closeDialog and
            // selectBasicInfo: 1 is practising years, 2 is expertise area.
            openBasicInfoWindow(2, R.array.areas_of_expertise);
            // The arrow shows expanded while the picker is open; closeDialog or selectBasicInfo
            // folds it back.
            imgField.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (i == R.id.lay_city) {
            chooseCity();
            imgCity.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if (i == R.id.lay_recent) {
            openBasicInfoWindow(1, R.array.lawyer_simple_practicing_years);
            imgRecent.setImageResource(R.mipmap.icon_arrow_expanding);
        }
    }

    /**
     * 发布审核
     */
    private void audit() {
        FindHttpUtil.lawyerIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                // Status 3 shows a tip and then opens the audit screen; 2 opens the audit screen
                // directly; 1 goes to the fee check and 0 straight to the send screen, unless
                // already published. Any other status does nothing.
                int status = obj.getIntValue("status");
                if (status == 3) {     //未入驻
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                            "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    // The callback receives the pressed button's text, so a match
                                    // with the confirm label means the user accepted.
                                    if (content.equals(WordUtil.getString(R.string.confirm))) {
                                        MateAuditActivity.forward(mContext, status, 2);
                                    }
                                }
                            });
                } else if (status == 2) {
                    MateAuditActivity.forward(mContext, status, 2);
                } else if (status == 1) {
                    if ("1".equals(isSend)) {   /*已经发布过*/
                        // An existing post opens the user's own details page instead of a new send
                        // form.
                        LawyerDetailsActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        isCpay();
                    }
                } else if (status == 0) {
                    if ("1".equals(isSend)) {   /*已经发布过*/
                        LawyerDetailsActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        forwardSendLawyer();
                    }
                }
            }
        });
    }

    private void forwardSendLawyer() {
        SendLawyerActivity.forward(mContext);
    }

    /**
     * Lawyer.IsCpay
     * 查看是否需要付费
     */
    private void isCpay() {
        FindHttpUtil.lawyerisCpay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // 21008 shows the fee dialog with the price from info[0]. 21006 and 21009 both
                // open the send screen, and any other code is ignored.
                if (code == 21008) {       //发布信息需付费
                    // Without data there is no price to show, so the chain stops here.
                    if (info == null || info.length <= 0) {
                        return;
                    }
                    JSONObject obj = JSON.parseObject(info[0]);
                    issuePayDialog(obj.getString("coin"));
                } else if (code == 21006) {
                    forwardSendLawyer();
                } else if (code == 21009) {
                    forwardSendLawyer();
                }
            }
        });
    }

    private void issuePayDialog(String coin) {
        // The coin amount from the fee check is placed directly into the prompt text.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                "是否支付" + coin + "星币进行发布？",
                WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {   //支付发布费用
                            issuePay();
                        }
                    }
                });
    }

    /**
     * Lawyer.IssuePay
     * 发布费用支付
     */
    private void issuePay() {
        FindHttpUtil.lawyerIssuePay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // 21006 continues to the send screen, 21005 offers a recharge, and 1002 shows the
                // server's message. Any other code is ignored.
                if (code == 21006) {
                    forwardSendLawyer();
                } else if (code == 21005) {   //余额不足
                    insufficientBalanceDialog();
                } else if (code == 1002) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 充值星币弹框
     */
    private void insufficientBalanceDialog() {
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1),
                "余额不足，是否前往充值？",
                WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                            // Accepting opens the user's coin page; the publish chain does not
                            // resume automatically.
                            RouteUtil.forwardMyCoin(mContext);
                        }
                    }
                });
    }

    /**
     * 打开选择弹框
     */
    private void openBasicInfoWindow(int basicInfoType, int findArraysDateType) {
        // A new fragment is built on each open. The latest one is kept so onDestroy can dismiss
        // it.
        BasicInfoDialogFragment dialogFragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", basicInfoType);
        bundle.putInt("findArraysDateType", findArraysDateType);
        dialogFragment.setArguments(bundle);
        dialogFragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = dialogFragment;
        dialogFragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    /**
     * 关闭弹框
     */
    @Override
    public void closeDialog(int basicInfoType) {
        // Only folds the arrow back; the filters and the list stay as they were.
        switch (basicInfoType) {
            case 1://执业年限
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2://擅长领域
                imgField.setImageResource(R.mipmap.icon_arrow_folding);
                break;
        }
    }

    /**
     * 点击选项获取选中的值
     */
    @Override
    public void selectBasicInfo(int basicInfoType, String str, int position) {
        switch (basicInfoType) {
            case 1:   //执业年限
                recent = str;
                // Choosing "all" shows the generic header title instead of the word "all", while
                // the field keeps the "all" label for setDataHelper to clear.
                if (WordUtil.getString(R.string.all).equals(str)) {
                    tvRecent.setText(WordUtil.getString(R.string.time));
                } else {
                    tvRecent.setText(str);
                }
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2:   //擅长领域
                field = str;
                if (WordUtil.getString(R.string.all).equals(str)) {
                    tvField.setText(WordUtil.getString(R.string.tips_field));
                } else {
                    tvField.setText(str);
                }
                imgField.setImageResource(R.mipmap.icon_arrow_folding);
                break;
        }
        // Reloads with all three current filters, not only the one just changed.
        setDataHelper(recent, field, address);
    }

    /**
     * 选择城市
     */
    private void chooseCity() {
        // Uses the cached province list if it has one. Otherwise it loads the list from assets
        // behind a loading dialog, and a null result just closes that dialog.
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list != null && list.size() != 0) {
            showChooseCityDialog(list);
        } else {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    loading.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        }
    }

    private void showChooseCityDialog(ArrayList<Province> list) {
        // Empty current values fall back to the configured location so the picker opens at a
        // sensible place.
        String province = mProvinceVal;
        String city = mCityVal;
        String district = mZoneVal;
        if (TextUtils.isEmpty(province)) {
            province = CommonAppConfig.getInstance().getProvince();
        }
        if (TextUtils.isEmpty(city)) {
            city = CommonAppConfig.getInstance().getCity();
        }
        if (TextUtils.isEmpty(district)) {
            district = CommonAppConfig.getInstance().getDistrict();
        }
        DialogUitl.showCityChooseDialog2(this, list, province, city, district, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String provinceName = province.getAreaName();
                String cityName = city.getAreaName();
                mProvinceVal = provinceName;
                mCityVal = cityName;
                // The nationwide entry clears the region filter and puts a placeholder in the
                // header instead of a city name.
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
                setDataHelper(recent, field, address);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Also runs when the picker closes without a choice, so the arrow never stays
                // expanded.
                imgCity.setImageResource(R.mipmap.icon_arrow_folding);
            }
        });
    }

    /**
     * 个人详情
     */
    @Override
    public void onItemClick(LawyerBean bean, int position) {
        // Opens the details page for the tapped lawyer's uid.
        LawyerDetailsActivity.forward(mContext, bean.getUid());
    }

    /**
     * Delivered on the main thread because the reload touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshByDeleteEvent(DeleteEvent e) {
        setDataHelper(recent, field, address);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in main; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (basicInfoDialogFragment != null) {
            basicInfoDialogFragment.dismiss();
            basicInfoDialogFragment = null;
        }
        // Cancels each request this screen may have started, by its API name, so no callback
        // arrives after destroy.
        FindHttpUtil.cancel("Lawyer.DisplayPic");
        FindHttpUtil.cancel("Lawyer.IsIdentity");
        FindHttpUtil.cancel("Lawyer.IsCpay");
        FindHttpUtil.cancel("Lawyer.IssuePay");
        super.onDestroy();
    }
}
