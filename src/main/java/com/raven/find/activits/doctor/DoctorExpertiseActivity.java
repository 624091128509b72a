/*
 * Lets the user pick up to three entries from a fixed list, saves them to the server as one
 * comma-joined string, and returns that string to the caller. The "fromActivity" extra chooses
 * both the list (house, play or doctor array) and the save call, and the "findAreasExpertise"
 * extra preselects entries. main() builds the tag list, initData() restores the selection,
 * comment() wires the save button, and callback returns the result once the server answers with
 * code 0.
 */
package com.raven.find.activits.doctor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raven.find.R;
import com.raven.find.http.FindHttpUtil;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DoctorExpertiseActivity extends AbsActivity {

    private TagFlowLayout selectGrade;
    private TextView tvSend;
    private String[] gradeList;
    /**
     * The joined selection is built in the save click and read by callback when the server
     * replies.
     */
    private String jsonString;
    /**
     * A result is returned only on code 0, in the same intent under the same "findAreasExpertise"
     * key used for input. On any other code the screen stays open and shows the server's message.
     */
    public HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                Intent intent = getIntent();
                intent.putExtra("findAreasExpertise", jsonString);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_expertise;
    }

    @Override
    protected void main() {
        ((TextView) findViewById(R.id.titleView)).setText(WordUtil.getString(R.string.tips_areas_of_expertise));
        tvSend = findViewById(R.id.tv_send);
        tvSend.setText(WordUtil.getString(R.string.save));
        findViewById(R.id.tv_menu_2).setVisibility(View.GONE);
        findViewById(R.id.select_subject).setVisibility(View.GONE);
        TextView tv_menu_1 = findViewById(R.id.tv_menu_1);

        // Any value other than "fromHouse" or "fromPlay", including a missing extra, falls through
        // to the doctor list.
        if ("fromHouse".equals(getIntent().getStringExtra("fromActivity"))) {
            tv_menu_1.setText("请选择项目");
            gradeList = getResources().getStringArray(R.array.house_field);
        } else if ("fromPlay".equals(getIntent().getStringExtra("fromActivity"))) {
            tv_menu_1.setText("请选择游戏");
            gradeList = getResources().getStringArray(R.array.play_field);
        } else {
            tv_menu_1.setText("请选择专科");
            gradeList = getResources().getStringArray(R.array.doctor_field);
        }
        selectGrade = findViewById(R.id.select_grade);
        // At most three tags can be selected at once.
        selectGrade.setMaxSelectCount(3);
        LayoutInflater mInflater1 = LayoutInflater.from(mContext);
        selectGrade.setAdapter(new TagAdapter<String>(Arrays.asList(gradeList)) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater1.inflate(R.layout.view_text, selectGrade, false);
                tv.setText(s);
                return tv;
            }
        });

        initData();
        comment();
    }

    private void initData() {
        if (getIntent() != null) {
            String findAreasExpertise = getIntent().getStringExtra("findAreasExpertise");
            if (!TextUtils.isEmpty(findAreasExpertise)) {
                // Each saved name must match a list entry exactly, and names not found are
                // dropped. For example, "A,Z" against the list [A,B] selects index 0 only.
                String[] fieldArr1 = findAreasExpertise.split(",");
                List<Integer> mList = new ArrayList<>();
                for (int i = 0; i < gradeList.length; i++) {
                    for (String aFieldArr1 : fieldArr1) {
                        if (aFieldArr1.equals(gradeList[i])) {
                            mList.add(i);
                        }
                    }
                }
                Set<Integer> set = new HashSet<>(mList);
                selectGrade.getAdapter().setSelectedList(set);
            } else {
                // With nothing saved, the first entry is preselected, so the save check passes
                // unless the user deselects it.
                List<Integer> mList = new ArrayList<>();
                mList.add(0);
                Set<Integer> set = new HashSet<>(mList);
                selectGrade.getAdapter().setSelectedList(set);
            }
        }
    }

    private void comment() {
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving with no selection only shows a hint and sends nothing.
                if (selectGrade.getSelectedList().size() <= 0) {
                    ToastUtil.show(WordUtil.getString(R.string.tips_no_areas_of_expertise));
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Names are joined in the selected set's iteration order, and the trailing comma
                // is trimmed. For example, indices {0,2} of [A,B,C] give "A,C".
                for (Integer index : selectGrade.getSelectedList()) {
                    stringBuilder.append(gradeList[index]);
                    stringBuilder.append(",");
                }
                jsonString = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                if ("fromHouse".equals(getIntent().getStringExtra("fromActivity"))) {
                    // Each branch sends the same joined string under its own JSON key, and all
                    // three branches share callback.
                    FindHttpUtil.houseSetBaseInfo("{\"project\":\"" + jsonString + "\"}", callback);
                } else if ("fromPlay".equals(getIntent().getStringExtra("fromActivity"))) {
                    FindHttpUtil.playSetBaseInfo("{\"game\":\"" + jsonString + "\"}", callback);
                } else {

                    FindHttpUtil.doctorSetBaseInfo("{\"specialist\":\"" + jsonString + "\"}", callback);
                }
            }
        });
    }
}
