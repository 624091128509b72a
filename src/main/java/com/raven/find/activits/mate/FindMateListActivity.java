/*
 * Shows a paged two-column staggered grid of published mate entries, lets the user filter it by
 * recency, region, age and sex, and lets them start publishing their own entry. Every filter
 * change goes through setDataHelper, which installs a new data helper on the refresh view carrying
 * the current filter values and then reloads; the adapter is created once and reused. Each list
 * response also sets isSend, which audit later reads to choose between opening the user's own
 * details and the publish flow. Publishing runs audit, then isCpay, then optionally issuePay
 * before SendFindActivity. EventBus coin-change and delete events re-enter isCpay and the list
 * reload.
 */
package com.raven.find.activits.mate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.adapter.DisPlayPicAdapter;
import com.raven.find.bean.DisPlayPicBean;
import com.raven.find.dialog.BasicInfoDialogFragment;
import com.raven.find.event.DeleteEvent;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.BasicInfoCallBack;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.CoinChangeEvent;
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
 * Serves as its own click listener, as the callback for the filter dialog fragment and as the
 * adapter's item click listener, so all of this screen's callbacks land in this class.
 */
public class FindMateListActivity extends AbsActivity implements View.OnClickListener, BasicInfoCallBack, OnItemClickListener<DisPlayPicBean.ListBean> {
    private CommonRefreshView mRefreshView;

    private DisPlayPicAdapter adapter;

    /**
     * mProvinceVal # 省
     * mCityVal # 市
     * mZoneVal # 区/县
     */
    private String mProvinceVal = CommonAppConfig.getInstance().getProvince();
    private String mCityVal = CommonAppConfig.getInstance().getCity();
    private String mZoneVal;

    /**
     * Grid spacing in pixels, 10dp converted once at construction; the item decoration splits it
     * between the outer and inner edges of the two columns.
     */
    private final int divider = DensityUtil.dp2px(10);

    private TextView tvAge, tvSend, tvCity, tvSex, titleView, tvRecent;

    /**
     * Filter state sent with each reload. age and recent start as the localized "all" label, which
     * setDataHelper turns into an empty string; sex starts as "2", the same value selectBasicInfo
     * assigns for the female label.
     */
    private String age = WordUtil.getString(R.string.all), sex = "2", recent = WordUtil.getString(R.string.all);

    /**
     * Declared after mProvinceVal and mCityVal so field initialization sees their config values;
     * placed above them it would join two nulls. It is set to an empty string when the city picker
     * returns the "全国" entry, so no region text is sent.
     */
    private String address = StringUtil.contact(mProvinceVal, mCityVal);

    /**
     * Status string from the latest list response. It stays null until the first page is parsed,
     * so before then audit treats the user as not having published.
     */
    private String isSend;

    private ImageView imgCity, imgAge, imgSex, imgRecent;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, FindMateListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_mate_list;
    }

    @Override
    protected void main() {
        // Registered here and unregistered in onDestroy; the two @Subscribe methods below depend
        // on it.
        EventBus.getDefault().register(this);
        titleView = findViewById(R.id.titleView);
        titleView.setText(WordUtil.getString(R.string.info_send));
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        // Only the background drawable's alpha is set to 0, so the button text stays visible over
        // a transparent background.
        tvSend.getBackground().setAlpha(0);
        setTitleColor(getResources().getColor(R.color.white));
        ImageView img = findViewById(R.id.btn_back);
        img.setColorFilter(Color.WHITE);

        tvRecent = findViewById(R.id.tv_recent);

        tvCity = findViewById(R.id.tv_city);
        // The initial label matches the default mCityVal, both taken from the config city.
        tvCity.setText(CommonAppConfig.getInstance().getCity());

        tvAge = findViewById(R.id.tv_age);

        tvSex = findViewById(R.id.tv_sex);

        imgRecent = findViewById(R.id.img_recent);
        imgCity = findViewById(R.id.img_city);
        imgAge = findViewById(R.id.img_age);
        imgSex = findViewById(R.id.img_sex);

        findViewById(R.id.lay_recent).setOnClickListener(this);
        findViewById(R.id.lay_city).setOnClickListener(this);
        findViewById(R.id.lay_age).setOnClickListener(this);
        findViewById(R.id.lay_sex).setOnClickListener(this);

        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_default);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRefreshView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Items of view type 0 get no offsets and sit edge to edge; all other items get
                // the column spacing below.
                if (adapter.getItemViewType(position) == 0)
                    return;
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                outRect.top = divider;
                // The left column (span 0) gets the full divider on its outer edge and half on the
                // inner edge, and the right column gets the mirror. With 10dp this gives 10 | item
                // | 5+5 | item | 10, so the gap between columns equals the outer margins.
                if (spanIndex == 0) {
                    outRect.left = divider;
                    outRect.right = divider / 2;
                } else {
                    outRect.right = divider;
                    outRect.left = divider / 2;
                }
            }
        };
        mRefreshView.getmRecyclerView().addItemDecoration(itemDecoration);
        // First load: empty recency and age mean no filter, with the default sex "2" and the
        // config province plus city as address.
        setDataHelper("", "", sex, address);
    }

    private void setDataHelper(String addTime, String age, String sex, String address) {
        // The localized "all" label means no filter and is mapped to an empty string; any other
        // label is sent as is. sex and address are passed through unchanged.
        String finalAddTime = WordUtil.getString(R.string.all).equals(addTime) ? "" : addTime;
        String finalAge = WordUtil.getString(R.string.all).equals(age) ? "" : age;
        // A new anonymous helper is installed on every call, capturing this call's filter values
        // in its closures; only the adapter carries over between calls.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DisPlayPicBean.ListBean>() {

            @Override
            public RefreshAdapter<DisPlayPicBean.ListBean> getAdapter() {
                // Created lazily and stored in the field, so later helpers reuse the same adapter,
                // and the item decoration can read its view types.
                if (adapter == null) {
                    adapter = new DisPlayPicAdapter(mContext);
                    adapter.setOnItemClickListener(FindMateListActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                FindHttpUtil.displayPic(finalAddTime, finalAge, sex, address, p, callback);
            }


            @Override
            public List<DisPlayPicBean.ListBean> processData(String[] info) {
                // info[0] is an object whose "status" tells whether the current user has published
                // and whose "list" holds the page items. Status "1" switches the send button to
                // the own-entry label; any other value restores the publish label.
                JSONObject obj = JSON.parseObject(info[0]);
                isSend = obj.getString("status");
                if ("1".equals(isSend)) {
                    tvSend.setText(WordUtil.getString(R.string.tips_my_send));
                } else {
                    tvSend.setText(WordUtil.getString(R.string.info_send));
                }
                return JSON.parseArray(obj.getString("list"), DisPlayPicBean.ListBean.class);
            }

            @Override
            public void onRefreshSuccess(List<DisPlayPicBean.ListBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<DisPlayPicBean.ListBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Reloads immediately, so each filter change takes effect without a manual refresh.
        loadData();
    }

    public void loadData() {
        // Guarded because loadData is public and could run before main has found the refresh view.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(DisPlayPicBean.ListBean bean, int position) {
        MateDetailsActivity.forward(mContext, bean.getUid());
    }

    @Override
    public void onClick(View v) {
        // Each filter tab opens its chooser and flips its arrow to the expanded icon; closeDialog,
        // selectBasicInfo or the city picker's dismiss listener flips it back.
        int id = v.getId();
        if (id == R.id.tv_send) {
            audit();
        } else if (id == R.id.lay_recent) {
            // The type numbers 1, 2 and 3 passed here are the same keys closeDialog and
            // selectBasicInfo switch on for recency, age and sex.
            openBasicInfoWindow(1, R.array.mate_recent);
            imgRecent.setImageResource(R.mipmap.icon_arrow_expanding);
        } else if (id == R.id.lay_city) {
            chooseCity();
            imgCity.setImageResource(R.mipmap.icon_arrow_expanding);
        } else if (id == R.id.lay_age) {
            openBasicInfoWindow(2, R.array.mate_age);
            imgAge.setImageResource(R.mipmap.icon_arrow_expanding);
        } else if (id == R.id.lay_sex) {
            openBasicInfoWindow(3, R.array.basic_info_sex);
            imgSex.setImageResource(R.mipmap.icon_arrow_expanding);
        }
    }

    private void audit() {
        // Branches on the server's identity status. 3 shows a tip and, on confirm, opens
        // MateAuditActivity; 2 opens it directly. For 1 and 0, isSend "1" opens the user's own
        // details; otherwise 1 goes through the coin check in isCpay and 0 goes straight to
        // SendFindActivity. Any other status does nothing.
        FindHttpUtil.isIdentity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject obj = JSON.parseObject(info[0]);
                int status = obj.getIntValue("status");
                if (status == 3) {
                    DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "要入驻才能发布信息哟!", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // The dialog passes back the tapped button's text, so only the confirm
                            // label proceeds.
                            if (content.equals(WordUtil.getString(R.string.confirm))) {
                                MateAuditActivity.forward(mContext, status, 1);
                            }
                        }
                    });
                } else if (status == 2) {
                    MateAuditActivity.forward(mContext, status, 1);
                } else if (status == 1) {
                    if ("1".equals(isSend)) {
                        MateDetailsActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        isCpay();//是否需要支付星币
                    }
                } else if (status == 0) {
                    if ("1".equals(isSend)) {
                        MateDetailsActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
                    } else {
                        forwardSendFind();//发布信息
                    }
                }
            }
        });
    }

    private void forwardSendFind() {
        SendFindActivity.forward(mContext);
    }

    private void issuePay() {
        // The response code alone decides the outcome: 21006 goes on to publishing, 21005 offers a
        // recharge, 1002 shows the server message, and other codes are ignored.
        FindHttpUtil.issuePay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 21006) {//支付成功
                    forwardSendFind();
                } else if (code == 21005) {//余额不足
                    insufficientBalanceDialog();
                } else if (code == 1002) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 支付星币发布确认
     */
    private void issuePayDialog(String coin) {
        // The coin amount shown comes from the "coin" field read in isCpay; only the pay button
        // label triggers issuePay.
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
     * 充值
     */
    private void insufficientBalanceDialog() {
        // Confirming with the pay label opens the coin page through RouteUtil; any other text
        // returned by the dialog does nothing.
        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "余额不足，是否前往充值？", WordUtil.getString(R.string.chat_charge_pay), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (content.equals(WordUtil.getString(R.string.chat_charge_pay))) {
                    RouteUtil.forwardMyCoin(mContext);
                }
            }
        });
    }

    private void isCpay() {
        // Both branches need a non-empty info array, even the 21006/21009 branch that never reads
        // it; with null or empty info nothing happens. 21008 reads "coin" from info[0] and asks
        // for confirmation.
        FindHttpUtil.isCpay(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    if (code == 21008) {//需要支付星币
                        JSONObject obj = JSON.parseObject(info[0]);
                        issuePayDialog(obj.getString("coin"));
                    } else if (code == 21006 || code == 21009) {//不需要支付星币
                        forwardSendFind();
                    }
                }
            }
        });
    }

    /**
     * 条件筛选 - 地区选择
     */
    private void chooseCity() {
        // Uses the cached province list when it has entries, otherwise loads it from assets behind
        // a loading dialog. A null result only dismisses that dialog and shows no picker.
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
        String tempProvince = mProvinceVal;
        String tempCity = mCityVal;
        String tempZone = mZoneVal;
        // The picker's preselection falls back to the configured province, city and district
        // whenever the current value is empty.
        DialogUitl.showCityChooseDialog2(this, list, TextUtils.isEmpty(tempProvince) ? CommonAppConfig.getInstance().getProvince() : tempProvince, TextUtils.isEmpty(tempCity) ? CommonAppConfig.getInstance().getCity() : tempCity, TextUtils.isEmpty(tempZone) ? CommonAppConfig.getInstance().getDistrict() : tempZone, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String provinceName = province.getAreaName();
                // Only province and city feed the filter; the picked county is not used.
                String cityName = city.getAreaName();

                mProvinceVal = provinceName;
                mCityVal = cityName;
                // The literal "全国" entry clears address and shows "城市" as the label. Any other
                // pick, e.g. province "P" with city "C", sets address to StringUtil.contact("P",
                // "C").
                if (mCityVal.equals("全国")) {
                    address = "";
                    mCityVal = "城市";
                } else {
                    address = StringUtil.contact(mProvinceVal, mCityVal);
                }

                if (tvCity != null) {
                    tvCity.setText(mCityVal);
                }
                imgCity.setImageResource(R.mipmap.icon_arrow_folding);
                // Reloads with the recency, age and sex filters kept as they are.
                setDataHelper(recent, age, sex, address);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the arrow whether or not an address was picked, since dismissal happens
                // in both cases.
                imgCity.setImageResource(R.mipmap.icon_arrow_folding);
            }
        });
    }

    /**
     * 条件筛选 - 打开 条件筛选窗口
     *
     * @param basicInfoType 哪个筛选条目
     * @param arraysType    筛选条件 类型
     */
    private void openBasicInfoWindow(int basicInfoType, int arraysType) {
        // The fragment gets the filter key and the string-array resource through its arguments and
        // reports back through closeDialog and selectBasicInfo. The last fragment shown is kept so
        // onDestroy can dismiss it.
        BasicInfoDialogFragment fragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", basicInfoType);
        bundle.putInt("findArraysDateType", arraysType);
        fragment.setArguments(bundle);
        fragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = fragment;
        fragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }

    @Override
    public void closeDialog(int type) {
        // Uses the same keys as openBasicInfoWindow: 1 recency, 2 age, 3 sex; other values change
        // nothing.
        switch (type) {
            case 1:
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2:
                imgAge.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 3:
                imgSex.setImageResource(R.mipmap.icon_arrow_folding);
                break;
        }
    }


    @Override
    public void selectBasicInfo(int basicInfoType, String content, int index) {

        // Stores the chosen label in the matching filter field and then reloads. Choosing "all"
        // for recency or age keeps "all" in the field, which setDataHelper turns into "", but
        // shows the placeholder label. For sex, only the female label maps to "2", and any other
        // label maps to "1".
        switch (basicInfoType) {
            case 1:
                recent = content;
                if (WordUtil.getString(R.string.all).equals(recent)) {
                    tvRecent.setText(WordUtil.getString(R.string.time));
                } else {
                    tvRecent.setText(content);
                }
                imgRecent.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 2:
                age = content;
                if (WordUtil.getString(R.string.all).equals(age)) {
                    tvAge.setText(WordUtil.getString(R.string.tips_age));
                } else {
                    tvAge.setText(content);
                }
                imgAge.setImageResource(R.mipmap.icon_arrow_folding);
                break;
            case 3:
                tvSex.setText(content);
                if (WordUtil.getString(R.string.sex_female).equals(content)) {
                    sex = "2";
                } else {
                    sex = "1";
                }
                imgSex.setImageResource(R.mipmap.icon_arrow_folding);
                break;
        }
        setDataHelper(recent, age, sex, address);

    }


    /**
     * Holds the most recently opened filter dialog for cleanup in onDestroy.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinChangeEvent(CoinChangeEvent e) {
        // A balance change reruns the coin check, which can show the pay prompt again or continue
        // to publishing.
        isCpay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshByDeleteEvent(DeleteEvent e) {
        // Reloads with the current filters so a deleted entry leaves the grid.
        setDataHelper(recent, age, sex, address);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // dismissAllowingStateLoss allows dismissal after the activity's state has been saved,
        // where a plain dismiss would throw.
        if (basicInfoDialogFragment != null) {
            basicInfoDialogFragment.dismissAllowingStateLoss();
            basicInfoDialogFragment = null;
        }
        // Cancels the list and identity requests by tag, so their callbacks do not touch this
        // finished activity.
        FindHttpUtil.cancel("CompanionDisplayPic");
        FindHttpUtil.cancel("Companion.IsIdentity");
        super.onDestroy();
    }
}
