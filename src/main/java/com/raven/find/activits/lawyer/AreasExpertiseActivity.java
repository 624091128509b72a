/*
 * Shows the expertise areas from a string array resource as selectable tags. Any names passed in
 * the comma-separated "findAreasExpertise" extra start out selected. On save, the selected names
 * are joined with commas and sent as the expertise field through FindHttpUtil.lawyerSetBaseInfo.
 * When the server answers with code 0, the joined string goes back into the launching intent under
 * the same key and is returned with RESULT_OK, so the caller can read it and pass it in again next
 * time.
 */
package com.raven.find.activits.lawyer;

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

/**
 * 擅长领域列表
 */

public class AreasExpertiseActivity extends AbsActivity {

    private TagFlowLayout selectTotal;
    /**
     * Tag labels, in display order. Tag positions index into this array, so the adapter and any
     * selection set must use the same order.
     */
    private String[] areasExpertiseList;
    private TextView tvSend;
    /**
     * Rebuilt from the current selection on every save click.
     */
    private List<String> selectList = new ArrayList<>();
    /**
     * Holds the incoming extra; it is assigned inside the condition that checks the intent.
     */
    private String areasExpertise;

    @Override
    protected int  getLayoutId() {
        return R.layout.activity_areas_expertise;
    }

    @Override
    protected void main() {
        TextView title = findViewById(R.id.titleView);
        title.setText(WordUtil.getString(R.string.tips_areas_of_expertise));
        selectTotal = (TagFlowLayout) findViewById(R.id.select_total);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setText(WordUtil.getString(R.string.save));
        //擅长领域一级列表
        areasExpertiseList = getResources().getStringArray(R.array.areas_of_expertise_1);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Arrays.asList keeps the array order, so adapter position i always shows
        // areasExpertiseList[i].
        TagAdapter adapter = new TagAdapter<String>(Arrays.asList(areasExpertiseList)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating with the flow layout as parent but without attaching gives the tag the
                // right layout params; the flow layout adds the view itself.
                TextView tv = (TextView) inflater.inflate(R.layout.view_text, selectTotal, false);
                tv.setText(s);
                return tv;
            }
        };
        selectTotal.setAdapter(adapter);
        //默认选中数据
        if (getIntent() != null && !TextUtils.isEmpty(areasExpertise = getIntent().getStringExtra("findAreasExpertise"))) {
            String[] checkedFields = areasExpertise.split(",");
            List<Integer> mlist = new ArrayList<>();
            for (int i = 0; i < areasExpertiseList.length; i++) {
                for (String fieldChecked : checkedFields) {
                    if (areasExpertiseList[i].equals(fieldChecked)) {
                        mlist.add(i);
                    }
                }
            }
            // The set drops duplicate positions when the extra repeats a name.
            Set<Integer> areasExpertiseSelectList = new HashSet<>(mlist);
            adapter.setSelectedList(areasExpertiseSelectList);
        }
        tvSend.setOnClickListener(new View.OnClickListener() {   //保存当前选中的数据
            @Override
            public void onClick(View v) {
                selectList.clear();
                // The saved order follows iteration over this set, which can differ from display
                // order.
                Set<Integer> selectedList = selectTotal.getSelectedList();
                for (Integer integer : selectedList) {
                    selectList.add(areasExpertiseList[integer]);    //获取当前选中的值
                }
                // With nothing selected, a toast is shown and no request is sent.
                if (selectList.size() <= 0) {
                    ToastUtil.show(WordUtil.getString(R.string.tips_no_areas_of_expertise));
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < selectList.size(); i++) {
                        stringBuilder.append(selectList.get(i));
                        stringBuilder.append(",");
                    }
                    // The list is non-empty here, so there is always a trailing comma to drop:
                    // "A,B," becomes "A,B".
                    String jsonString = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                    FindHttpUtil.lawyerSetBaseInfo("{\"expertise\":\"" + jsonString + "\"}", new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Any other code leaves the screen open, with no feedback from this
                            // callback.
                            if (code == 0) {
                                Intent intent = getIntent();
                                intent.putExtra("findAreasExpertise", jsonString);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
   protected void onDestroy() {
        // Cancels the pending save request, named by its API method, before the activity is torn
        // down.
        FindHttpUtil.cancel("Lawyer.SetBaseInfo");
        super.onDestroy();
    }
}
