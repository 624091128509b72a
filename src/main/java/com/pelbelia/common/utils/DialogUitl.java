/*
 * Builds and shows common dialogs: a loading spinner, a confirm dialog, a list of string
 * resources, a date picker and a province, city and district picker. Choices come back through the
 * small callback interfaces declared at the end. loadingDialog returns its dialog unshown, while
 * the other methods show theirs at once.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import com.pelbelia.common.R;

import java.util.ArrayList;
import java.util.Calendar;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

public class DialogUitl {

    /**
     * 加载中的对话框
     */
    public static Dialog loadingDialog(Context context) {
        // Touching outside does not close it, but the back key still can, because the dialog stays
        // cancelable.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 提示对话框，点确定时回调，content 为确定按钮的文字
     */
    public static void showSimpleTipDialog(Context context, String title, String content, final String confirmText, final SimpleCallback callback) {
        // Cancel just dismisses. The callback receives the dialog and confirmText, while content
        // is shown as the message.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirmClick((Dialog) dialog, confirmText);
                        }
                    }
                })
                .show();
    }

    /**
     * 字符串列表对话框，tag 为点击的字符串资源id
     */
    public static void showStringArrayDialog(Context context, final Integer[] array, final StringArrayDialogCallback callback) {
        // Strings are resolved before showing, so items and array share indexes: clicking item i
        // reports items[i] with its resource id array[i].
        final String[] items = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            items[i] = WordUtil.getString(array[i]);
        }
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onItemClick(items[which], array[which]);
                    }
                })
                .show();
    }

    /**
     * 日期选择对话框，beforeToday 为 true 时只能选今天及以前的日期，回调 yyyy-M-d
     */
    public static void showDatePickerDialog(Context context, boolean beforeToday, final DataPickerCallback callback) {
        // The picker opens on today; with beforeToday the maximum date is now, so later days
        // cannot be chosen.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1; parts are not zero-padded, e.g.
                // "1990-1-5", which DateFormatUtil.getCurTimeString3 turns into "1990-01-05".
                callback.onConfirmClick(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (beforeToday) {
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
        dialog.show();
    }

    /**
     * 选择省市区
     */
    public static void showCityChooseDialog(Activity activity, ArrayList<Province> list, String province, String city, String district, AddressPicker.OnAddressPickListener listener) {
        // Same picker with no dismiss listener.
        showCityChooseDialog2(activity, list, province, city, district, listener, null);
    }

    /**
     * 选择省市区，对话框每次关闭时回调 onDismissListener
     */
    public static void showCityChooseDialog2(Activity activity, ArrayList<Province> list, String province, String city, String district,
                                             AddressPicker.OnAddressPickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        // The list supplies the picker's provinces, for example the one cached by CityUtil; the
        // three names set the initial selection.
        AddressPicker picker = new AddressPicker(activity, list);
        picker.setSelectedItem(province, city, district);
        picker.setOnAddressPickListener(listener);
        picker.setOnDismissListener(onDismissListener);
        picker.show();
    }

    /**
     * Receives the dialog and the confirm button's text.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * tag is the string resource id of the clicked item.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    /**
     * The date is year-month-day with unpadded month and day.
     */
    public interface DataPickerCallback {
        void onConfirmClick(String date);
    }
}
