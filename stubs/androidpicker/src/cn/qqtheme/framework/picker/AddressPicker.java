// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.AddressPicker: a bottom dialog of province/city/county wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Use: {@code new AddressPicker(activity, provinces)}, optionally {@link #setHideCounty},
 * {@link #setSelectedItem}, {@link #setOnDismissListener}, then {@link #setOnAddressPickListener} and {@link #show()}.
 * The wheels are {@link NumberPicker}s (province, city, county); turning one refills the wheels after it.
 * "取消" dismisses; "确定" reports the wheels' choice to the listener, then dismisses. A city without counties
 * reports a County with an empty name; with the county wheel hidden the preselected (else first) county is reported.
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity mActivity;
    private final ArrayList<Province> mProvinces;
    private boolean mHideCounty;
    private int mProvinceIndex, mCityIndex, mCountyIndex;
    private boolean mFilling;
    private OnAddressPickListener mListener;
    private DialogInterface.OnDismissListener mDismissListener;
    private Dialog mDialog;
    private NumberPicker mProvinceWheel, mCityWheel, mCountyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        mActivity = activity;
        mProvinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        mHideCounty = hideCounty;
    }

    /** Preselects by name (surrounding spaces ignored); a name not found selects the first entry. */
    public void setSelectedItem(String province, String city, String county) {
        mProvinceIndex = indexOf(mProvinces, province);
        mCityIndex = indexOf(cities(), city);
        mCountyIndex = indexOf(counties(), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        mListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    public Province getSelectedProvince() {
        return mProvinces.isEmpty() ? null : mProvinces.get(mProvinceIndex);
    }

    public City getSelectedCity() {
        List<City> cities = cities();
        return cities.isEmpty() ? null : cities.get(mCityIndex);
    }

    public County getSelectedCounty() {
        List<County> counties = counties();
        return counties.isEmpty() ? new County("") : counties.get(mCountyIndex);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * This stub builds a plain platform Dialog whose wheels are Android NumberPickers under a
     * 取消/确定 bar, while AndroidPicker's AddressPicker draws its own WheelView widgets, so tests
     * that turn these wheels exercise NumberPicker behaviour rather than the library's wheels.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(mActivity);
        bar.addView(button("取消", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(mActivity);
        mProvinceWheel = wheel(wheels);
        mCityWheel = wheel(wheels);
        mCountyWheel = wheel(wheels);
        if (mHideCounty) {
            mCountyWheel.setVisibility(android.view.View.GONE);
        }
        root.addView(wheels);
        fill(mProvinceWheel, mProvinces, mProvinceIndex);
        fill(mCityWheel, cities(), mCityIndex);
        fill(mCountyWheel, counties(), mCountyIndex);
        dialog.setContentView(root);
        dialog.setOnDismissListener(mDismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView button(String text, final boolean confirm) {
        TextView button = new TextView(mActivity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 30, 0, 30);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (confirm && mListener != null && getSelectedCity() != null) {
                    mListener.onAddressPicked(getSelectedProvince(), getSelectedCity(), getSelectedCounty());
                }
                dismiss();
            }
        });
        return button;
    }

    /** A wheel turned by a scroll or by setValue refills the wheels after it. */
    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(mActivity) {
            @Override
            public void setValue(int value) {
                super.setValue(value);
                onWheel(this, getValue());
            }
        };
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheel(picker, newVal);
            }
        });
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void onWheel(NumberPicker wheel, int value) {
        if (mFilling || mCountyWheel == null) {
            return;
        }
        if (wheel == mProvinceWheel) {
            mProvinceIndex = value;
            mCityIndex = 0;
            fill(mCityWheel, cities(), 0);
        }
        if (wheel == mProvinceWheel || wheel == mCityWheel) {
            mCityIndex = mCityWheel.getValue();
            mCountyIndex = 0;
            fill(mCountyWheel, counties(), 0);
        } else {
            mCountyIndex = value;
        }
    }

    private void fill(NumberPicker wheel, List<? extends Area> areas, int index) {
        mFilling = true;
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getAreaName();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
        mFilling = false;
    }

    private List<City> cities() {
        Province province = getSelectedProvince();
        return province == null ? new ArrayList<City>() : province.getCities();
    }

    private List<County> counties() {
        City city = getSelectedCity();
        return city == null ? new ArrayList<County>() : city.getCounties();
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        String wanted = name == null ? "" : name.trim();
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            if (areaName != null && areaName.trim().equals(wanted)) {
                return i;
            }
        }
        return 0;
    }
}
