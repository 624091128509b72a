/*
 * Shows and edits the user's basic profile: name, sex, age, height, weight, education, marital
 * status, area, wage and housing. On start, main binds the text views and fetches the stored
 * profile once, filling each view from the first JSON string of the reply. A tap on a row goes
 * through onBasicInfoClick, which opens a name editor activity, a date picker, an address picker
 * or a list dialog fragment keyed by a type number from 1 to 7. Each picker writes the chosen
 * value into its view first, then sends a one-field JSON object through setBaseInfo. For list
 * dialogs, selectBasicInfo maps the returned type number back to that field's JSON key. onDestroy
 * dismisses the last opened dialog fragment and cancels requests under a fixed tag.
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
import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.CityUtil;
import com.pelbelia.common.utils.DateFormatUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;

import java.util.ArrayList;

/**
 * Implements BasicInfoCallBack so the list dialog fragment can hand the picked value back through
 * selectBasicInfo.
 */
public class BasicInfoActivity extends AbsActivity implements BasicInfoCallBack {
   private TextView titleView;
    /**
     * Used here only to start the name editor activity and receive its result.
     */
    private ProcessImageUtil mImageUtil;
    private TextView tvSend;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvBodyWeight;
    private TextView tvEducation;
    private TextView tvMarriage;
    private TextView tvArea;
    private TextView tvMonthlySalary;
    private TextView tvHousing;
    /**
     * Province and city from the last address pick; null until the first pick, so the address
     * dialog falls back to the app's configured location.
     */
    private String mProvinceVal;
    private String mCityVal;
    private String mZoneVal;
      /**
       * Reference to the most recently opened list dialog, replaced on every open, so onDestroy
       * can dismiss it.
       */
      private BasicInfoDialogFragment basicInfoDialogFragment;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, BasicInfoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basic_info;
    }

    @Override
    protected void main() {
        mImageUtil = new ProcessImageUtil(this);
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(WordUtil.getString(R.string.basic_info));
        tvSend = findViewById(R.id.tv_send);
        // The send action is not used on this screen, so it is hidden.
        tvSend.setVisibility(View.GONE);
        tvName=findViewById(R.id.tv_name);
        tvSex=findViewById(R.id.tv_sex);
        tvAge=findViewById(R.id.tv_age);
        tvHeight=findViewById(R.id.tv_height);
        tvBodyWeight=findViewById(R.id.tv_body_weight);
        tvEducation=findViewById(R.id.tv_education);
        tvMarriage=findViewById(R.id.tv_marriage);
        tvArea=findViewById(R.id.tv_area);
        tvMonthlySalary=findViewById(R.id.tv_monthly_salary);
        tvHousing=findViewById(R.id.tv_housing);
        // Runs once per activity creation; later edits update the views locally and are not
        // refetched.
        getBaseInfo();
    }

    private void getBaseInfo() {
        FindHttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A null or empty reply leaves every view with its layout text.
                if (info != null && info.length > 0) {
                    // Only the first element of info is read; it must be a JSON object string
                    // holding the keys below.
                    JSONObject obj = JSON.parseObject(info[0]);

        String name = obj.getString("name");
        String sex = obj.getString("sex");
        String age = obj.getString("age");
        String height = obj.getString("height");
        String weight = obj.getString("weight");
        String education = obj.getString("education");
        String maritalStatus = obj.getString("marital_status");
        String area = obj.getString("area");
        String wage = obj.getString("wage");
        String housingSituation = obj.getString("housing_situation");
    tvName.setText(name);
    // Sex is stored as a code: "1" shows the male label, "2" the female label, and any other value
    // leaves tvSex unchanged.
    if("1".equals(sex)){
        tvSex.setText(WordUtil.getString(R.string.sex_male));
    }else if("2".equals(sex)){
        tvSex.setText(WordUtil.getString(R.string.sex_female));
    }
    tvAge.setText(age);
    tvHeight.setText(height);
    tvBodyWeight.setText(weight);
    tvEducation.setText(education);
    tvMarriage.setText(maritalStatus);
    tvArea.setText(area);
    tvMonthlySalary.setText(wage);
    tvHousing.setText(housingSituation);
                }
            }
});
    }
 
    /**
     * Dispatches on the tapped view's id. The numbers 1 to 7 passed to openBasicInfoWindow must
     * match the cases in selectBasicInfo, which decide the JSON key that is saved.
     */
    public void onBasicInfoClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_name) {
            forwardName();
        } else if (i == R.id.tv_sex) {
            openBasicInfoWindow(1, R.array.basic_info_sex);
        } else if (i == R.id.tv_age) {
            openAgeWindow();
        } else if (i == R.id.tv_height) {
            openBasicInfoWindow(2, R.array.basic_info_height);
        } else if (i == R.id.tv_body_weight) {
            openBasicInfoWindow(3, R.array.basic_info_body_weight);
        } else if (i == R.id.tv_education) {
            openBasicInfoWindow(4, R.array.basic_info_education);
        } else if (i == R.id.tv_marriage) {
            openBasicInfoWindow(5, R.array.basic_info_marriage);
        } else if (i == R.id.tv_area) {
            chooseCity();
        } else if (i == R.id.tv_monthly_salary) {
            openBasicInfoWindow(6, R.array.basic_info_monthly_salary);
        } else if (i == R.id.tv_housing) {
            openBasicInfoWindow(7, R.array.basic_info_housing);
        }
    }
/**
 * Opens the editor with type 1 and the current trimmed name; the edited name comes back under the
 * same extra key "findSaveName".
 */
private void forwardName(){
   Intent intent = new Intent(mContext, EditInfoActivity.class);
   intent.putExtra("type", 1);
   intent.putExtra("findSaveName", tvName.getText().toString().trim());
    mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
        @Override
        public void onSuccess(Intent intent) {
            // A null result intent, for example when nothing is returned, leaves the name
            // unchanged and sends nothing.
            if (intent != null) {
                String userName = intent.getStringExtra("findSaveName");
               tvName.setText(userName);
               JSONObject nameObj = new JSONObject();
               nameObj.put("name", userName);
               // Sends only the name key, e.g. {"name":"Alex"}, so the other profile fields are
               // not part of this request.
               setBaseInfo(nameObj.toJSONString());
            }
        }
    });
}
/**
     * 选择地区
     */
    private void chooseCity() {
        // Uses the cached province list when it is present; otherwise loads it from assets behind
        // a loading dialog.
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list != null && list.size() != 0) {
            showChooseCityDialog(list);
            return;
        }
        final Dialog loading = DialogUitl.loadingDialog(mContext);
        loading.show();
        CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
            @Override
            public void callback(ArrayList<Province> list) {
                loading.dismiss();
                // The loading dialog is dismissed first; if loading returned null, no picker is
                // shown.
                if (list != null) {
                    showChooseCityDialog(list);
                }
            }
        });
    }

    /**
     * 显示选择地区对话框
     */
    private void showChooseCityDialog(ArrayList<Province> list) {
        // Preselects the last picked values, falling back per field to the app's configured
        // province, city and district when a value is empty.
        String provinceVal = mProvinceVal;
        String cityVal = mCityVal;
        String zoneVal = mZoneVal;
        if (TextUtils.isEmpty(provinceVal)) {
            provinceVal = CommonAppConfig.getInstance().getProvince();
        }
        if (TextUtils.isEmpty(cityVal)) {
            cityVal = CommonAppConfig.getInstance().getCity();
        }
        if (TextUtils.isEmpty(zoneVal)) {
            zoneVal = CommonAppConfig.getInstance().getDistrict();
        }
        DialogUitl.showCityChooseDialog2(this, list,
            provinceVal, cityVal, zoneVal, new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // The county is ignored; only the province and city names are kept and joined
                    // into the area text.
                    String provinceVal = province.getAreaName();
                    String cityVal = city.getAreaName();
                    mProvinceVal = provinceVal;
                    mCityVal = cityVal;
                    String area = StringUtil.contact(mProvinceVal, mCityVal);
                    if (tvArea != null) {
                        tvArea.setText(area);
                        // The request body holds only the area key, with the joined province and
                        // city text as its value.
                        setBaseInfo("{\"area\":\""+area+"\"}");
                    }
                }
            } ,new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Closing the picker only logs; mProvinceVal and mCityVal keep their previous
                    // values.
                    L.e("点击了弹窗关闭");
                }
            });
    }
   /**
     * 选择出生日期
     */
    private void openAgeWindow() {
       DialogUitl.showDatePickerDialog(mContext, true, new DialogUitl.DataPickerCallback() {
                    @Override
                    public void onConfirmClick(String data) {
                        ToastUtil.show("选择的时间为" + data);
                        // The picked date is converted to another string format and turned into an
                        // age, which is saved as a quoted string, e.g. {"age":"30"}.
                        String timeStr = DateFormatUtil.getCurTimeString3(data);
                        int age = DateFormatUtil.getAge(timeStr);
                        tvAge.setText(String.valueOf(age));
                        setBaseInfo("{\"age\":\""+age+"\"}");

                    }
                });
    }
 /**
  * basicInfoType is the number the fragment passes back to selectBasicInfo; findArraysDateType is
  * the array resource handed to the fragment. Both travel in its arguments bundle.
  */
 private void openBasicInfoWindow(int basicInfoType, int findArraysDateType) {
         Bundle bundle= new  Bundle();
        BasicInfoDialogFragment basicInfoDialogFragment= new  BasicInfoDialogFragment();
            bundle.putInt("basicInfoType",basicInfoType);
            bundle.putInt("findArraysDateType",findArraysDateType);
           basicInfoDialogFragment.setArguments(bundle);
           basicInfoDialogFragment.setBasicInfoCallBack(this);
            // Kept so onDestroy can dismiss it; opening another dialog replaces this reference.
            this.basicInfoDialogFragment=basicInfoDialogFragment;
            basicInfoDialogFragment.show(getSupportFragmentManager(),"BasicInfoDialogFragment");
    }

  
   /**
    * Required by BasicInfoCallBack; closing the list dialog needs no action here.
    */
   @Override
    public void closeDialog(int type) {
      
    }

    @Override
    public void selectBasicInfo(int basicInfoTypet, String basicInfo, int basicInfoNumber) {
        switch (basicInfoTypet ){
            case 1:
                tvSex.setText(basicInfo);
                // Turns the label back into the stored code: text equal to the female string gives
                // 2, anything else gives 1, matching the codes getBaseInfo reads.
                int sexType=WordUtil.getString(R.string.sex_female).equals(basicInfo)?2:1;
                setBaseInfo("{\"sex\":\""+sexType+"\"}");
                break;
            case 2:
                tvHeight.setText(basicInfo);
                setBaseInfo("{\"height\":\""+basicInfo+"\"}");
                break;
            case 3:
                tvBodyWeight.setText(basicInfo);
                setBaseInfo("{\"weight\":\""+basicInfo+"\"}");
                break;
            case 4:
                tvEducation.setText(basicInfo);
                setBaseInfo("{\"education\":\""+basicInfo+"\"}");
                break;
            case 5:
                tvMarriage.setText(basicInfo);
                setBaseInfo("{\"marital_status\":\""+basicInfo+"\"}");
                break;
            case 6:
                tvMonthlySalary.setText(basicInfo);
                setBaseInfo("{\"wage\":\""+basicInfo+"\"}");
                break;
            case 7:
                tvHousing.setText(basicInfo);
                setBaseInfo("{\"housing_situation\":\""+basicInfo+"\"}");
                break;
        }
    
    }

    /**
     *   设置基本信息
     */
       private void setBaseInfo(String data) {
        // The view has already been updated before this request; a refused save shows the server's
        // message.
        FindHttpUtil.setBaseInfo(data
                         ,new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // A nonzero code shows the server message. The view keeps the new
                                // value, and a success shows nothing.
                                if (code != 0) {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
    }
    
 /**
  * dismissAllowingStateLoss avoids the exception dismiss would raise once the activity's state has
  * been saved during teardown.
  */
 @Override
    protected void onDestroy() {
    if( basicInfoDialogFragment!=null){
            basicInfoDialogFragment.dismissAllowingStateLoss();
            basicInfoDialogFragment=null;
        }
// Cancels requests under this tag before the activity goes away, so their callbacks do not touch
// views of a destroyed screen.
FindHttpUtil.cancel("CompanionSetBaseInfo");
         super.onDestroy();
        
    }
}
