/*
 * Extends the individual registration form for teams: init builds the parent's form, shows the
 * group-size field and makes the name field ask for the team name. On the submit button, onClick
 * requires a group size before passing the click on to the parent's handler.
 */
package com.raven.recreation.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelbelia.common.utils.ToastUtil;
import com.raven.recreation.R;

/**
 * 团队报名：个人报名的表单加上团队人数，名字填团队名称
 */
public class TeamRegistrationViewHolder extends IndividualRegistrationViewHolder {
    private EditText mEditGroupNum;//团队人数

    public TeamRegistrationViewHolder(Context context, ViewGroup parentView, String address) {
        super(context, parentView, address);
    }

    @Override
    public void init() {
        super.init();
        mEditGroupNum = findViewById(R.id.edit_group_num);
        mEditGroupNum.setVisibility(View.VISIBLE);
        ((EditText) findViewById(R.id.edit_name)).setHint(R.string.rec_team_name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_comment) {
            // group_num is an inherited field, so it is set here before super.onClick runs and the
            // parent's submit handling reads it.
            group_num = mEditGroupNum.getText().toString().trim();
            if (TextUtils.isEmpty(group_num)) {
                ToastUtil.show("请输入团队人数");
                // Returning here skips super.onClick, so an empty group size stops the submit.
                return;
            }
        }
        super.onClick(v);
    }
}
