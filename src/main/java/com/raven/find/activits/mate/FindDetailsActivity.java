/*
 * Shows and edits a user's extra profile details (hometown, blood type, ethnicity, company type,
 * job, wedding time, constellation). On start, main binds the text views and getDetails fills them
 * from the server. Tapping a field goes through findDetailsOnClick: hometown opens an address
 * picker, and the others open a list dialog fragment whose choice comes back through
 * selectBasicInfo. Each choice is shown at once and saved on its own by setDetails as a one-key
 * JSON string, so there is no bulk submit step.
 */
package com.raven.find.activits.mate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.dialog.BasicInfoDialogFragment;
import com.raven.find.http.FindHttpUtil;
import com.raven.find.interfaces.BasicInfoCallBack;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.CityUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.util.ArrayList;

/**
 * 寻友
 * <p>补充资料</p>
 */
public class FindDetailsActivity extends AbsActivity implements BasicInfoCallBack {
    private TextView titleView;
    private TextView tvSend;//提交资料
    private TextView tvHometown;//家乡地区
    private TextView tvBloodType;//血型
    private TextView tvNation;//民族
    private TextView tvTypeCompany;//公司类型
    private TextView tvOccupation;//职业 角色
    private TextView tvToMarried;//结婚时间
    private TextView tvConstellation;//星座
    /**
     * Keeps the most recently opened list dialog so onDestroy can dismiss it; each
     * openBasicInfoWindow call replaces it.
     */
    private BasicInfoDialogFragment basicInfoDialogFragment;//滑动选择弹窗
    /*寻友补充资料*/
    public static void forward(Context context) {
        Intent intent = new Intent(context, FindDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_details;
    }

    @Override
    protected void main() {
        // Views must be bound before getDetails runs, because its response callback writes
        // straight into them.
        titleView=findViewById(R.id.titleView);
        titleView.setText(WordUtil.getString(R.string.tips_details));
        tvSend=findViewById(R.id.tv_send);
        // The submit button stays hidden because every selection is already saved individually
        // through setDetails.
        tvSend.setVisibility(View.GONE);
        tvHometown=findViewById(R.id.tv_hometown);
        tvBloodType=findViewById(R.id.tv_blood_type);
        tvNation=findViewById(R.id.tv_nation);
        tvTypeCompany=findViewById(R.id.tv_type_company);
        tvOccupation=findViewById(R.id.tv_occupation);
        tvToMarried=findViewById(R.id.tv_to_married);
        tvConstellation=findViewById(R.id.tv_constellation);
        getDetails();
    }

    /**
     * Only the first element of info is parsed. A key missing from that object gives a null string
     * from fastjson, which clears that view's text.
     */
    private void getDetails(){
        FindHttpUtil.getDetails(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String hometown = obj.getString("hometown");
                    String blood_type = obj.getString("blood_type");
                    String ethnic = obj.getString("ethnic");
                    String company_type = obj.getString("company_type");
                    String job = obj.getString("job");
                    String wedding_time = obj.getString("wedding_time");
                    String constellation = obj.getString("constellation");
                    tvHometown.setText(hometown);
                    tvBloodType.setText(blood_type);
                    tvNation.setText(ethnic);
                    tvTypeCompany.setText(company_type);
                    tvOccupation.setText(job);
                    tvToMarried.setText(wedding_time);
                    tvConstellation.setText(constellation);
                }
            }
        });
    }

    /**
     * The type numbers 1 to 6 must match the cases in selectBasicInfo. For example, tapping
     * tv_nation opens type 2 with details_nation, and the chosen value comes back as type 2 and is
     * saved under "ethnic".
     */
    public void findDetailsOnClick(View view) {
        int id = view.getId();
       if (id==R.id.tv_hometown){//家乡地区
           chooseCity();
       }else if (id==R.id.tv_blood_type){//血型
           openBasicInfoWindow(1, R.array.details_blood_type);
       }else if (id==R.id.tv_nation){//民族
            openBasicInfoWindow(2, R.array.details_nation);
       }else if (id==R.id.tv_type_company){//公司类型
           openBasicInfoWindow(3, R.array.details_type_company);
       }else if (id==R.id.tv_occupation){//职业 角色
           openBasicInfoWindow(4, R.array.details_occupation);
       }else if (id==R.id.tv_to_married){//结婚时间
           openBasicInfoWindow(5, R.array.details_to_married);
       }else if (id==R.id.tv_constellation){//星座
           openBasicInfoWindow(6, R.array.details_constellation);
       }
    }
    /*选择家乡*/
    private String mProvinceVal;//省份名称
    private String mCityVal;//城市名称
    private String mZoneVal;//区县名称
    /**
     * Uses the cached city list when it has entries. Otherwise it shows a loading dialog while the
     * list is read from assets, dismisses the dialog in the callback, and opens no picker if the
     * loaded list is null.
     */
    private void chooseCity() {
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list == null || list.size() == 0) {
            final Dialog dialog = DialogUitl.loadingDialog(mContext);
            dialog.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    dialog.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        } else {
            showChooseCityDialog(list);
        }
    }

    private void showChooseCityDialog(ArrayList<Province> list) {
        // Preselection falls back field by field to the location stored in CommonAppConfig. For
        // example, before any pick, province and city come from the app config.
        String province = mProvinceVal;
        String city = mCityVal;
        String area = mZoneVal;
        if (TextUtils.isEmpty(province)) {
            province = CommonAppConfig.getInstance().getProvince();
        }
        if (TextUtils.isEmpty(city)) {
            city = CommonAppConfig.getInstance().getCity();
        }
        if (TextUtils.isEmpty(area)) {
            area = CommonAppConfig.getInstance().getDistrict();
        }
        DialogUitl.showCityChooseDialog2(this, list, province, city, area,
                new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        // Only province and city are used; the county chosen in the picker is
                        // ignored for the hometown text.
                        String proName = province.getAreaName();
                        String cityName = city.getAreaName();
                        mProvinceVal = proName;
                        mCityVal = cityName;
                        String hometown = StringUtil.contact(mProvinceVal, mCityVal);
                        // Guards the view before writing to it; the save request is sent only
                        // inside this check.
                        if (tvHometown!=null){
                            tvHometown.setText(hometown);
                            setDetails("{\"hometown\":\"" + hometown + "\"}");
                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        L.e("点击了弹窗关闭");
                    }
                }
        );
    }
    /*通用滑动选择弹窗*/
    /**
     * @param type  打开类型 选择的数据为什么
     * @param arrayRes 要显示的数据
     * */
    private void openBasicInfoWindow(int type, int arrayRes) {
        // A new fragment is created on every tap. The type and the array resource id travel in its
        // arguments under "basicInfoType" and "findArraysDateType", and this activity is
        // registered as the callback that receives the selection.
        BasicInfoDialogFragment fragment = new BasicInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("basicInfoType", type);
        bundle.putInt("findArraysDateType", arrayRes);
        fragment.setArguments(bundle);
        fragment.setBasicInfoCallBack(this);
        basicInfoDialogFragment = fragment;
        fragment.show(getSupportFragmentManager(), "BasicInfoDialogFragment");
    }
    @Override
    public void selectBasicInfo(int type, String value, int position) {
        switch (type){
            case 1://血型
                tvBloodType.setText(value);
                setDetails("{\"blood_type\":\"" + value + "\"}");
                break;
            case 2://民族
                tvNation.setText(value);
                setDetails("{\"ethnic\":\"" + value + "\"}");
                break;
            case 3://公司类型
                tvTypeCompany.setText(value);
                setDetails("{\"company_type\":\"" + value + "\"}");
                break;
            case 4://职业/角色
                tvOccupation.setText(value);
                setDetails("{\"job\":\"" + value + "\"}");
                break;
            case 5://结婚时间
                tvToMarried.setText(value);
                setDetails("{\"wedding_time\":\"" + value + "\"}");
                break;
            case 6://星座
                tvConstellation.setText(value);
                setDetails("{\"constellation\":\"" + value + "\"}");
                break;
        }
    }

    @Override
    public void closeDialog(int type) {

    }
    private void setDetails(String datas){
        // Only a nonzero code gives feedback, as a toast of the server message. The view keeps the
        // new text even when the save fails.
        FindHttpUtil.setDetails(datas, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 资源释放
     */
    @Override
    protected void onDestroy() {
        // dismissAllowingStateLoss lets the dialog close even after the activity state has been
        // saved, when a plain dismiss could throw.
        if (basicInfoDialogFragment!=null){
            basicInfoDialogFragment.dismissAllowingStateLoss();
            basicInfoDialogFragment=null;
        }
        // Cancels pending requests under the "CompanionSetDetails" tag before the activity is torn
        // down.
        FindHttpUtil.cancel("CompanionSetDetails");
        super.onDestroy();
    }
}
