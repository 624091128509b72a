/*
 * Shows a paged, filterable list of play posts and leads the user toward publishing their own.
 * main wires up the views and calls setDataHelper with the stored province and city. Every filter
 * change reloads page one through setDataHelper: a category pick, a city pick or a DeleteEvent
 * from EventBus. Each response also sets isSend, which the publish button reads later. audit then
 * routes by the server's identity status and isSend to the audit screen, the user's own detail
 * page, the publish form, or the paid flow of isCpay, issuePayDialog and issuePay.
 */
package com.raven.find.activits.play;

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

public class PlayListActivity extends AbsActivity implements View.OnClickListener, BasicInfoCallBack, OnItemClickListener<LawyerBean> {
    private CommonRefreshView mRefreshView;
    private TextView tvSend;
    private LawyerAdapter adapter;
    private LinearLayout layField;   //分类
    private LinearLayout layCity;   //城市
    private ImageView imgCity;
    private ImageView imgField;
    /**
     * Category filter last chosen in the sheet; it starts as the all label, which setDataHelper
     * turns into an empty filter.
     */
    private String field = WordUtil.getString(R.string.all);  //分类
    private String mProvinceVal; //省
    private String mCityVal;     //市
    private String mZoneVal;     //区
    /**
     * Area filter sent with each list request, built from province plus a space and city; set to
     * empty when the picker returns 全国.
     */
    private String address;
    private TextView tvCity;
    private TextView tvField;
    /**
     * Status string from the latest list response; "1" makes the publish button open the user's
     * own detail page instead of the publish flow.
     */
    private String isSend;

    /**
     * Last category sheet shown, kept so onDestroy can dismiss it.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;


    public static void forward(Context context) {
        context.startActivity(new Intent(context, PlayListActivity.class));
    }

    /**
     * Seeds province, city and the combined address from the stored app location, so the first
     * list load is already filtered by the user's city.
     */
    public PlayListActivity() {
        mProvinceVal=CommonAppConfig.getInstance().getProvince();
        mCityVal=CommonAppConfig.getInstance().getCity();
        address = StringUtil.contact(mProvinceVal+" ",mCityVal);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        setTitle(WordUtil.getString(R.string.tips_find_play));
        setTitleColor(getResources().getColor(R.color.white));
        tvSend=findViewById(R.id.tv_send);
        // Alpha 0 hides the button's background and leaves only its text.
        tvSend.getBackground().setAlpha(0);
        tvSend.setText(WordUtil.getString(R.string.info_send));
        tvSend.setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_back)).setColorFilter(Color.WHITE);
        layField=findViewById(R.id.lay_field);
        layCity=findViewById(R.id.lay_city);
        imgCity=findViewById(R.id.img_city);
        imgField=findViewById(R.id.img_field);
        layField.setOnClickListener(this);
        layCity.setOnClickListener(this);
        tvCity=findViewById(R.id.tv_city);
        tvCity.setText(CommonAppConfig.getInstance().getCity());
        tvField=findViewById(R.id.tv_field);
        tvField.setText("游戏");
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_default);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        // The first load passes an empty category, so every category is listed, with the stored
        // location.
        setDataHelper("",address);
    }

    /**
     * Normalises both filters and rebuilds the refresh view's data helper. The all label and 全国
     * both become empty strings. The values are copied into final locals so the anonymous helper
     * captures this call's filters. Calling it again replaces the helper and restarts loading
     * through loadData.
     */
    private void setDataHelper(String expertise,String area){
        if(WordUtil.getString(R.string.all).equals(expertise)) {
            expertise="";
        }
        if("全国".equals(area)) {
            area="";
        }
        String finalExpertise=expertise;
        String finalAddress = area;
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LawyerBean>() {
            @Override
            public RefreshAdapter<LawyerBean> getAdapter() {
                // The adapter is created once and reused by every rebuilt helper, so filter
                // changes replace its rows rather than the adapter.
                if (adapter == null) {
                    adapter = new LawyerAdapter(mContext);
                    adapter.setOnItemClickListener(PlayListActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view.
                FindHttpUtil.playDisplayPic(finalExpertise, finalAddress,p, callback);
            }

            @Override
            public List<LawyerBean> processData(String[] info) {
                // Only info[0] is read: its status field sets isSend and the button label, and its
                // list field is parsed into the beans to display.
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

    public void loadData() {
        // Does nothing before main has found the refresh view.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send) {
            audit();
        }
        if(id==R.id.lay_field){
            // Opens the category sheet as type 2 with the play_field_all options and shows the
            // expanded arrow; closeDialog or selectBasicInfo folds it back.
            openBasicInfoWindow(2,R.array.play_field_all);
            imgField.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        if(id==R.id.lay_city){
            chooseCity();
            // The arrow folds again when the picker returns a choice or is dismissed.
            imgCity.setImageResource(R.mipmap.icon_arrow_expanding);
        }
        
    }

    /*发表前查看用户状态*/
    private void audit() {
        // Routes on the status field. Status 3 shows a tip whose confirm opens MateAuditActivity,
        // and 2 opens it directly. Statuses 1 and 0 both open the user's own detail page when
        // isSend is "1". Otherwise 1 goes through the payment check and 0 goes straight to the
        // publish form. Any other status does nothing.
        FindHttpUtil.playIsIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject object = JSON.parseObject(info[0]);
                int status = object.getIntValue("status");
                if (status == 3) {
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1)
                            , "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // The callback reports the clicked button's text, so only the confirm
                            // label triggers navigation.
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                MateAuditActivity.forward(mContext,status,6);
                            }
                        }
                    });
                } else if (status == 2) {
                    MateAuditActivity.forward(mContext,status,6);
                } else if (status == 1) {
                    if ("1".equals(isSend)) {
                        forwardPlayDetail(CommonAppConfig.getInstance().getUid());
                    } else {
                        isCpay();
                    }
                } else if (status == 0) {
                    if ("1".equals(isSend)) {
                        forwardPlayDetail(CommonAppConfig.getInstance().getUid());
                    } else {
                        forwardSendPlay();
                    }
                }
            }
        });
    }

    private void forwardSendPlay() {
        SendPlayActivity.forward(mContext);
    }

    private void forwardPlayDetail(String uid) {
        PlayDetailActivity.forward(mContext,uid);
    }

    /**
     * 查询用户是否支付发布费用
     */
    private void isCpay() {
        // On 21008 the coin field of info[0] is shown in a payment prompt, returning quietly when
        // info is null or empty. 21006 and 21009 open the publish form directly, and other codes
        // are ignored.
        FindHttpUtil.playIsCpay(new HttpCallback() {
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
                    forwardSendPlay();
                }
            }
        });
    }

    /*发布支付dialog*/
    private void issuePayDialog(String coin) {
        // Confirming with the pay label starts issuePay; any other button does nothing.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1)
                , "是否支付" + coin + "星币进行发布？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    issuePay();
                }
            }
        });
    }

    /*发布支付*/
    private void issuePay() {
        // On 21006 the publish form opens, on 21005 a recharge prompt appears, and on 1002 the
        // server message is shown as a toast. Any other code leaves the screen unchanged.
        FindHttpUtil.playIssuePay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 21006) {
                    forwardSendPlay();
                } else if (code == 21005) {
                    insufficientBalanceDialog();
                } else if (code == 1002) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /*余额不足dialog*/
    private void insufficientBalanceDialog() {
        // Shown when issuePay gets 21005; confirming with the pay label opens the user's coin page
        // through RouteUtil.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1)
                , "余额不足，是否前往充值？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    RouteUtil.forwardMyCoin(mContext);
                }
            }
        });
    }

    /**
     * 打开分类选择弹窗
     *
     */
    private void openBasicInfoWindow(int basicInfoType, int findArraysDateType) {
        // Options travel in the fragment's argument Bundle, and this activity receives
        // selectBasicInfo and closeDialog as its callback.
        BasicInfoDialogFragment fragment = new BasicInfoDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", basicInfoType);
        bundle.putInt("findArraysDateType", findArraysDateType);
        fragment.setArguments(bundle);

        fragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = fragment;
        fragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    //关闭 dialog
    @Override
    public void closeDialog(int basicInfoType) {
        // Only the category sheet, type 2, resets its arrow here; the city picker resets its own
        // arrow in its dismiss listener.
        if (basicInfoType == 2) {
            imgField.setImageResource(R.mipmap.icon_arrow_folding);
        }
    }

    @Override
    public void selectBasicInfo(int basicInfoType, String value, int position) {
        // Picking all keeps field as the all label, which setDataHelper maps to no filter, while
        // the label on screen shows the game text.
        if (basicInfoType == 2) {//分类
            field =value;
            if (WordUtil.getString(R.string.all).equals(value)) {
                tvField.setText(WordUtil.getString(R.string.live_game));
            } else {
                tvField.setText(value);
            }
            imgField.setImageResource(R.mipmap.icon_arrow_folding);
        }
        // Reloads for every sheet type, keeping the current address.
        setDataHelper(field, address);
    }


    /**
     * 选择城市
     */
    private void chooseCity() {
        // Uses the cached province list when there is one. Otherwise it shows a loading dialog and
        // reads the list from assets, opening the picker only if a list comes back.
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list == null || list.size() == 0) {
            Dialog loading = DialogUitl.loadingDialog(mContext);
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
        } else {
            showChooseCityDialog(list);
        }
    }

    /**
     * 显示选择城市的对话框
     */
    private void showChooseCityDialog(ArrayList<Province> list) {
        // Preselects the last picked values, falling back per field to the stored location when
        // one is empty; mZoneVal is only read in this class, so the district comes from the stored
        // config.
        String provinceVal = this.mProvinceVal;
        String cityVal = this.mCityVal;
        String zoneVal=this.mZoneVal;
        DialogUitl.showCityChooseDialog2(this,list,
                TextUtils.isEmpty(provinceVal) ? CommonAppConfig.getInstance().getProvince():provinceVal,
                TextUtils.isEmpty(cityVal) ? CommonAppConfig.getInstance().getCity():cityVal,
                TextUtils.isEmpty(zoneVal) ? CommonAppConfig.getInstance().getDistrict():zoneVal, new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        String province1 = province.getAreaName();
                        String city1 = city.getAreaName();
                        mProvinceVal = province1;
                        mCityVal = city1;
                        // Picking 全国 clears the area filter and puts the 城市 text on the city
                        // label; mCityVal then holds that text.
                        if(mCityVal.equals("全国")){
                            address = "";
                            mCityVal = "城市";
                        }else{
                            address = StringUtil.contact(mProvinceVal+" ",mCityVal);

                        }
                        if (tvCity!=null) {
                            tvCity.setText(mCityVal);
                        }
                        imgCity.setImageResource(R.mipmap.icon_arrow_folding);
                        // The county is not used: the filter is built from province and city only.
                        setDataHelper(field, address);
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
        forwardPlayDetail(bean.getUid());
    }

    /**
     * PlayResumeActivity posts this event after a successful save; the list reloads with the
     * current filters on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshByDeleteEvent(DeleteEvent e) {
        setDataHelper(field, address);
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops later events from reloading this screen, and the cancel calls drop
        // this screen's pending requests by tag.
        EventBus.getDefault().unregister(this);
        if (basicInfoDialogFragment != null) {
            basicInfoDialogFragment.dismissAllowingStateLoss();
            basicInfoDialogFragment = null;
        }
        FindHttpUtil.cancel("Teacher.DisplayPic");
        FindHttpUtil.cancel("Teacher.IsIdentity");
        FindHttpUtil.cancel("Teacher.isCpay");
        FindHttpUtil.cancel("Teacher.IssuePay");
        super.onDestroy();
    }
}
