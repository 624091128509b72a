/*
 * Edits one profile field per launch: the int "type" extra picks which input panel is shown (name,
 * phone with verification code, practice agency, address, resume or graduated school), and the
 * same value later picks the matching result method when save is tapped. Each result method trims
 * and checks its field, puts the value back into the launching intent under the extra key it was
 * read from, and finishes with RESULT_OK. For the phone, a code is requested from one of five
 * endpoints chosen by the "fromActivity" extra. A successful request starts a countdown on a
 * main-thread Handler, which shares mCount with the text watchers that enable the code button.
 */
package com.raven.find.activits.mate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.raven.find.R;
import com.raven.find.http.FindHttpUtil;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.CityUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.WordUtil;

import java.util.ArrayList;

/**
 * 编辑律师信息
 */

public class EditInfoActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Countdown length in seconds between code requests; mCount equals TOTAL exactly when no
     * countdown is running, which the watchers use as their idle test.
     */
    private static final int TOTAL = 60;

    private LinearLayout layName;
    private LinearLayout layPhone;
    private LinearLayout layPracticeAgency;
    private LinearLayout layLawAddress;
    private LinearLayout layGraduatedSchool;
    private LinearLayout layResume;
    private TextView btnSave;
    private EditText editPhone;
    private EditText tvCode;
    private TextView mBtnCode;
    private EditText editPracticeAgency;
    private TextView editLawAddress;
    private EditText editLawAddressDetails;
    private EditText edtResume;
    private TextView tvDesNotes;
    private TextView titleView;
    private EditText editGraduatedSchool;
    /**
     * Last picked area names, empty until the first pick. Province and city keep a trailing space
     * so joining the three gives "Province City County".
     */
    private String mProvinceVal;
    private String mCityVal;
    private String mZoneVal;
    /**
     * Seconds left in the countdown; the Handler decrements it and restores TOTAL when it reaches
     * 0.
     */
    private int mCount = TOTAL;
    private Handler mHandler;
    private String mGetCode;
    private String mGetCodeAgain;
    /**
     * Added to the resume length for the counter text; it stays 0 here, so the counter shows the
     * plain length.
     */
    private int editNum = 0;
    /**
     * Resume character limit, enforced by the resume watcher and shown as "n/1000".
     */
    public int mMaxNum = 1000;
    /**
     * Name field, looked up only in showName(), so it is set only for type 1, the only type whose
     * result method reads it.
     */
    private EditText mEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void main() {
        // Default title for the name panel; the show methods for other types replace it.
        titleView = findViewById(R.id.titleView);
        titleView.setText(WordUtil.getString(R.string.tips_name));

        layName = findViewById(R.id.lay_edit_name);
        layPhone = findViewById(R.id.lay_phone);
        layPracticeAgency = findViewById(R.id.lay_practice_agency);
        layLawAddress = findViewById(R.id.lay_law_address);
        layResume = findViewById(R.id.lay_resume);
        layGraduatedSchool = findViewById(R.id.lay_graduated_school);

        btnSave = findViewById(R.id.btn_save);
        editPhone = findViewById(R.id.edit_phone);
        tvCode = findViewById(R.id.tv_code);
        mBtnCode = findViewById(R.id.btn_code);
        editPracticeAgency = findViewById(R.id.edit_practice_agency);
        editLawAddress = findViewById(R.id.edit_law_address);
        editLawAddressDetails = findViewById(R.id.edit_law_address_details);
        edtResume = findViewById(R.id.edt_resume);
        tvDesNotes = findViewById(R.id.tv_des_notes);
        editGraduatedSchool = findViewById(R.id.edit_graduated_school);

        btnSave.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        editLawAddress.setOnClickListener(this);

        // The panel for the requested type is filled before any watcher is attached, so prefilled
        // text does not run the watchers or changeEnable().
        if (getIntent() != null) {
            switchType();
        }

        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each tick counts down one second and posts the next tick while time remains.
                // Example: the success callback sends the first message at once, so the label goes
                // straight to 59s. After 59 ticks mCount hits 0, and the label, counter and button
                // are reset for the next request.
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(mGetCode);
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }
            }
        };

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only at exactly 11 characters and while no countdown
                // runs (the countdown enables it when it ends). Full phone validation is left to
                // getCode().
                if (!TextUtils.isEmpty(s) && s.length() == 11 && mCount == TOTAL) {
                    mBtnCode.setEnabled(true);
                } else {
                    mBtnCode.setEnabled(false);
                }
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button follows the phone field and the countdown, not the code typed.
                if (editPhone.length() == 11 && mCount == TOTAL) {
                    mBtnCode.setEnabled(true);
                } else {
                    mBtnCode.setEnabled(false);
                }
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtResume.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // editNum is 0, so a 120-character resume shows "120/1000".
                int length = editNum + s.length();
                tvDesNotes.setText(length + "/" + mMaxNum);
                selectionStart = edtResume.getSelectionStart();
                selectionEnd = edtResume.getSelectionEnd();
                // text is the sequence seen in onTextChanged, which runs before afterTextChanged
                // for the same edit. Over the limit, the one character before the cursor is
                // removed. Example: typing a 1001st character at the end deletes the range (1000,
                // 1001), leaving 1000. The setText call runs this watcher again with 1000
                // characters, which passes the check, so it does not loop.
                if (text.length() > mMaxNum) {
                    s.delete(selectionStart - 1, selectionEnd);

                    int temp = selectionEnd;
                    edtResume.setText(s);
                    edtResume.setSelection(temp);
                    ToastUtil.show("最多输入" + mMaxNum + "字");
                }
            }
        });

        // Shared by the phone and code fields so that any edit to either rechecks whether save can
        // be enabled.
        final TextWatcher change = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                changeEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Listeners run in the order they were added, so the phone's length check above always
        // sets the code button before changeEnable() runs. Both fields therefore call
        // changeEnable() twice per edit.
        tvCode.addTextChangedListener(change);
        editPhone.addTextChangedListener(change);
    }

    /**
     * The save button is enabled only when the phone passes validation and the code is non-empty.
     * On an early return for an empty or invalid phone, the button keeps its previous state, and
     * the phone field is marked with the error; a toast shows while the phone is being typed (typing
     * in the code field keeps its focus).
     */
    private void changeEnable() {
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (editPhone.hasFocus()) {//typing in another field is not interrupted
                ToastUtil.show(WordUtil.getString(R.string.reg_input_phone));
                editPhone.requestFocus();
            }
            editPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            return;

        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            if (editPhone.hasFocus()) {//typing in another field is not interrupted
                ToastUtil.show(WordUtil.getString(R.string.login_phone_error));
                editPhone.requestFocus();
            }
            editPhone.setError(WordUtil.getString(R.string.login_phone_error));
            return;
        }
        // The phone has already passed validation, so only an empty code can still disable save
        // here.
        String phoneValue = editPhone.getText().toString();
        String codeValue = tvCode.getText().toString();
        if (TextUtils.isEmpty(phoneValue) || TextUtils.isEmpty(codeValue)) {
            btnSave.setEnabled(false);
        } else {
            btnSave.setEnabled(true);
        }
    }

    /**
     * Values 1 to 5 and 9 each map to one panel. Any other value, including a missing extra read
     * as 0, changes nothing and leaves the default layout. byTypeResultData() uses the same
     * mapping, so the two switches must change together.
     */
    private void switchType() {
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                showName();
                break;
            case 2:
                showPhone();
                break;
            case 3:
                showPracticeAgency();
                break;
            case 4:
                showLawAddress();
                break;
            case 5:
                showResume();
                break;
            case 9:
                showGraduatedSchool();
                break;

        }
    }

    /**
     * Hides the default name row, shows the school panel, and prefills it from "findSaveSCHOOL"
     * with the cursor at the end.
     */
    private void showGraduatedSchool() {
        titleView.setText(WordUtil.getString(R.string.tips_graduated_school));

        layName.setVisibility(View.GONE);
        layGraduatedSchool.setVisibility(View.VISIBLE);

        String content = getIntent().getStringExtra("findSaveSCHOOL");
        if (!TextUtils.isEmpty(content)) {
            editGraduatedSchool.setText(content);
            editGraduatedSchool.setSelection(content.length());
        }

    }

    /**
     * The counter is set here because the resume watcher is attached only after this runs, so the
     * prefill does not update it.
     */
    private void showResume() {
        titleView.setText(WordUtil.getString(R.string.tips_resume_1));

        layName.setVisibility(View.GONE);
        layResume.setVisibility(View.VISIBLE);

        String resume = getIntent().getStringExtra("findResume");
        if (!TextUtils.isEmpty(resume)) {
            edtResume.setText(resume);
            edtResume.setSelection(resume.length());
            tvDesNotes.setText(resume.length() + "/" + mMaxNum);
        }

    }

    /**
     * The title depends on the caller: teacher and doctor share a title, house has its own, and
     * any other or missing value gets the law address title. The address field is not prefilled,
     * so a new area must be picked before saving.
     */
    private void showLawAddress() {
        //律师、老师、医生、房东、陪玩五个界面使用同一个类，执行修改“执业地点”操作
        if (getIntent().getStringExtra("fromActivity") != null && "fromTeacher".equals(getIntent().getStringExtra("fromActivity"))) {
            titleView.setText(WordUtil.getString(R.string.edit_profile_city_1));
        } else if (getIntent().getStringExtra("fromActivity") != null && "fromDoctor".equals(getIntent().getStringExtra("fromActivity"))) {
            titleView.setText(WordUtil.getString(R.string.edit_profile_city_1));
        } else if (getIntent().getStringExtra("fromActivity") != null && "fromHouse".equals(getIntent().getStringExtra("fromActivity"))) {
            titleView.setText(WordUtil.getString(R.string.tips_current_address));
        } else {
            titleView.setText(WordUtil.getString(R.string.tips_law_address));
        }
        layName.setVisibility(View.GONE);
        layLawAddress.setVisibility(View.VISIBLE);
    }

    /**
     * Prefills the agency from "findPracticeAgency" with the cursor at the end.
     */
    private void showPracticeAgency() {
        titleView.setText(WordUtil.getString(R.string.tips_practice_agency));

        layName.setVisibility(View.GONE);
        layPracticeAgency.setVisibility(View.VISIBLE);

        String content = getIntent().getStringExtra("findPracticeAgency");
        if (!TextUtils.isEmpty(content)) {
            editPracticeAgency.setText(content);
            editPracticeAgency.setSelection(content.length());
        }

    }

    /**
     * When a phone is passed in, the field is locked and the code row and save button are hidden,
     * so a phone can only be entered when none was saved before.
     */
    private void showPhone() {
        titleView.setText(WordUtil.getString(R.string.phone));
        layName.setVisibility(View.GONE);
        layPhone.setVisibility(View.VISIBLE);

        String phoneText = getIntent().getStringExtra("findSavePhone");
        if (!TextUtils.isEmpty(phoneText)) {
            editPhone.setText(phoneText);
            editPhone.setSelection(phoneText.length());
            editPhone.setEnabled(false);
            findViewById(R.id.lay_code).setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            ToastUtil.show("手机号不可更换");
        }
    }

    /**
     * Names are limited to 8 characters, and a longer prefill is cut to the same 8 so the shown
     * text matches the filter.
     */
    private void showName() {
        mEditText = (EditText) findViewById(R.id.edit);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        findViewById(R.id.btn_save).setOnClickListener(this);


        String nickName = getIntent().getStringExtra("findSaveName");
        if (!TextUtils.isEmpty(nickName)) {
            if (nickName.length() > 8) {
                nickName = nickName.substring(0, 8);
            }
            mEditText.setText(nickName);
            mEditText.setSelection(nickName.length());
        }


    }

    /**
     * Each click id is checked on its own; a view matches at most one of the three.
     */
    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_save) {
            byTypeResultData();
        }
        if (id == R.id.btn_code) {
            getCode();
        }
        if (id == R.id.edit_law_address) {
            chooseCity();
        }
    }

    /**
     * Uses the cached area list when it has entries. Otherwise it shows a loading dialog while the
     * list is read from assets, and if that yields null it only dismisses the dialog and shows no
     * picker.
     */
    private void chooseCity() {
        ArrayList<Province> cityList = CityUtil.getInstance().getCityList();
        if (cityList != null && cityList.size() != 0) {
            showChooseCityDialog(cityList);
        } else {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(final ArrayList<Province> list) {
                    loading.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        }

    }

    /**
     * The picker opens at the last pick, and falls back to the app config's province, city and
     * district for any part not yet picked.
     */
    private void showChooseCityDialog(ArrayList<Province> provinceList) {
        String provinceVal = mProvinceVal;
        String cityVal = mCityVal;
        String zoneVal = mZoneVal;
        DialogUitl.showCityChooseDialog(this,
                provinceList,
                TextUtils.isEmpty(provinceVal) ? CommonAppConfig.getInstance().getProvince() : provinceVal,
                TextUtils.isEmpty(cityVal) ? CommonAppConfig.getInstance().getCity() : cityVal,
                TextUtils.isEmpty(zoneVal) ? CommonAppConfig.getInstance().getDistrict() : zoneVal
                , new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        String provinceName = province.getAreaName();
                        String cityName = city.getAreaName();
                        String countyName = county.getAreaName();
                        // The trailing spaces separate the names once StringUtil.contact joins
                        // them for display and for the saved address.
                        mProvinceVal = provinceName + " ";
                        mCityVal = cityName + " ";
                        mZoneVal = countyName;
                        String locationStr = StringUtil.contact(mProvinceVal, mCityVal, mZoneVal);
                        if (editLawAddress != null) {
                            editLawAddress.setText(locationStr);
                        }

                    }
                });
    }

    /**
     * Repeats the phone checks from changeEnable(), but always moves focus to the phone field on
     * failure. Focus moves to the code field before the request is sent. The countdown starts only
     * in mGetCodeCallback, so a failed request leaves the button usable.
     */
    private void getCode() {
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            editPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            editPhone.requestFocus();
            return;

        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            editPhone.setError(WordUtil.getString(R.string.login_phone_error));
            editPhone.requestFocus();
            return;
        }

        tvCode.requestFocus();
        // A null or unknown "fromActivity" falls through to the lawyer endpoint; all branches
        // share one callback.
        if (getIntent().getStringExtra("fromActivity") != null && "fromTeacher".equals(getIntent().getStringExtra("fromActivity"))) {
            //老师请求接口
            FindHttpUtil.getTeacherCode(phone, mGetCodeCallback);
        } else if (getIntent().getStringExtra("fromActivity") != null && "fromDoctor".equals(getIntent().getStringExtra("fromActivity"))) {
            FindHttpUtil.getDoctorCode(phone, mGetCodeCallback);
        } else if (getIntent().getStringExtra("fromActivity") != null && "fromHouse".equals(getIntent().getStringExtra("fromActivity"))) {
            //房东请求接口
            FindHttpUtil.getHouseCode(phone, mGetCodeCallback);
        } else if (getIntent().getStringExtra("fromActivity") != null && "fromPlay".equals(getIntent().getStringExtra("fromActivity"))) {
            //陪玩请求接口
            FindHttpUtil.getPlayCode(phone, mGetCodeCallback);
        } else {
            //律师请求接口
            FindHttpUtil.getLawyerCode(phone, mGetCodeCallback);
        }
    }

    /**
     * Dispatches on the same "type" values as switchType(), so save always reads the panel that
     * was shown.
     */
    private void byTypeResultData() {
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                resultNameData();
                break;
            case 2:
                resultPhoneData();
                break;
            case 3:
                resultPracticeAgency();
                break;
            case 4:
                resultLawAddress();
                break;
            case 5:
                resultResume();
                break;
            case 9:
                resultGraduatedSchool();
                break;
        }
    }

    private void resultGraduatedSchool() {
        String editGraduatedSchoolText = editGraduatedSchool.getText().toString().trim();
        if (TextUtils.isEmpty(editGraduatedSchoolText)) {
            ToastUtil.show(R.string.tips_no_graduated_school);
            return;
        }
        // The launching intent is reused as the result, so it carries every original extra plus
        // the updated value.
        Intent intent = getIntent();
        intent.putExtra("findSaveSCHOOL", editGraduatedSchoolText);
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resultResume() {
        String resume = edtResume.getText().toString().trim();
        if (TextUtils.isEmpty(resume)) {
            ToastUtil.show(R.string.tips_no_resume);
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("findResume", resume);
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resultLawAddress() {
        String lawAddress = editLawAddress.getText().toString();
        if (TextUtils.isEmpty(lawAddress)) {
            ToastUtil.show(R.string.tips_no_law_address);
            return;
        }
        String lawAddressDetails = editLawAddressDetails.getText().toString().trim();
        if (TextUtils.isEmpty(lawAddressDetails)) {
            ToastUtil.show(R.string.tips_no_detail_law_address);
            return;
        }
        Intent intent = getIntent();
        // Example: picked "P C Z" and details "Room 1" return "P C Z Room 1". The picked text is
        // not trimmed because it comes only from the picker.
        intent.putExtra("findLawAddress", lawAddress + " " + lawAddressDetails);
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resultPracticeAgency() {
        String content = editPracticeAgency.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.tips_no_practice_agency);
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("findPracticeAgency", content);
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The code is only checked for being non-empty here; it goes back to the caller together with
     * the phone.
     */
    private void resultPhoneData() {
        String phoneText = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtil.show(R.string.login_input_phone);
            return;
        }
        String codeText = tvCode.getText().toString().trim();
        if (TextUtils.isEmpty(codeText)) {
            ToastUtil.show(R.string.reg_input_code);
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("findSavePhone", phoneText);
        intent.putExtra("findSaveCode", codeText);
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resultNameData() {
        // Relies on mEditText having been set by showName(), which happens only for type 1.
        String nickName = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.edit_profile_name_empty);
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("findSaveName", nickName);
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Response code 0 disables the code button and starts the countdown at once, showing the
     * server message if there is one. Any other code only shows the message, so the button stays
     * enabled and no countdown starts.
     */
    private HttpCallback mGetCodeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                mBtnCode.setEnabled(false);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
            } else {
                ToastUtil.show(msg);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Requests under this tag are cancelled before the base teardown, so a late response under
        // that tag no longer reaches this screen's views.
        FindHttpUtil.cancel("Teacher.GetCode");
        super.onDestroy();
    }
}
