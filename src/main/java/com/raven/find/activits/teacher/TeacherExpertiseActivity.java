/*
 * Edits a teacher's expertise as one grade plus subjects drawn from that grade's own list, and
 * saves it to the server. Grade positions index directly into arrays, so the order of
 * teacher_grade_menu must match the four subject arrays added in main. Any earlier value arrives
 * in the "findAreasExpertise" extra as "grade,subject,...". initData parses it to preselect tags.
 * Each setMenu call rebuilds the subject tags and installs the save handler. On success the
 * handler returns the new string in the same format.
 */
package com.raven.find.activits.teacher;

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
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 教师端-编辑专业领域界面
 */

public class TeacherExpertiseActivity extends AbsActivity {

    private TextView tvSend;

    private TagFlowLayout selectGrade;
    private TagFlowLayout selectSubject;

    /**
     * Position i here is used as arrays.get(i) in the tag listener, initData and the save handler.
     */
    private String[] gradeList;

    private String[] nurserySubjectList;

    private String[] primarySchoolSubject;
    private String[] juniorHighSchoolSubject;
    private String[] highSchoolSubject;

    /**
     * Filled in main in the order nursery, primary, junior high, high. A grade position past 3
     * would have no subject array.
     */
    List<String[]> arrays = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_expertise;
    }

    @Override
    protected void main() {
        TextView titleView = findViewById(R.id.titleView);
        titleView.setText(WordUtil.getString(R.string.tips_areas_of_expertise));

        tvSend = findViewById(R.id.tv_send);
        tvSend.setText(WordUtil.getString(R.string.save));


        selectGrade = findViewById(R.id.select_grade);
        selectSubject = findViewById(R.id.select_subject);


        gradeList = getResources().getStringArray(R.array.teacher_grade_menu);

        nurserySubjectList = getResources().getStringArray(R.array.nursery_subject);

        primarySchoolSubject = getResources().getStringArray(R.array.primary_school_subject);
        juniorHighSchoolSubject = getResources().getStringArray(R.array.junior_high_school_subject);
        highSchoolSubject = getResources().getStringArray(R.array.high_school_subject);

        arrays.add(nurserySubjectList);
        arrays.add(primarySchoolSubject);
        arrays.add(juniorHighSchoolSubject);
        arrays.add(highSchoolSubject);


        LayoutInflater mInflater = LayoutInflater.from(mContext);
        List<String> stringListMine = Arrays.asList(gradeList);
        selectGrade.setAdapter(new TagAdapter<String>(stringListMine) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, selectGrade, false);
                tv.setText(bean);
                return tv;
            }
        });
        selectGrade.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Replaces the subject tags with the tapped grade's list, which drops any subjects
                // already selected.
                setMenu(arrays.get(position));
                return false;
            }
        });

        // Runs after the grade adapter exists, because it calls selectGrade.getAdapter() on it.
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // For example, "Primary,Math,English" means grade "Primary" with subjects Math and
            // English.
            String findAreasExpertise = getIntent().getStringExtra("findAreasExpertise");
            if (!TextUtils.isEmpty(findAreasExpertise)) {
                String[] split = findAreasExpertise.split(",");
                int gradeIndex = 0;
                List<Integer> publicSelectGradeList = new ArrayList<>();
                // Grades are matched by exact name. If none matches, no grade is selected, yet
                // gradeIndex stays 0 and the first grade's subjects are shown.
                for (int i = 0; i < gradeList.length; i++) {
                    if (split[0].equals(gradeList[i])) {
                        gradeIndex = i;
                        publicSelectGradeList.add(i);
                    }
                }
                Set<Integer> integerSetGrade = new HashSet<>(publicSelectGradeList);
                selectGrade.getAdapter().setSelectedList(integerSetGrade);
                setMenu(arrays.get(gradeIndex));

                // Copies the entries after the grade into a two-slot array. Slots left unused stay
                // null and match nothing in the loop below.
                String[] newArr = new String[2];
                if (split.length - 1 >= 0) System.arraycopy(split, 1, newArr, 0, split.length - 1);
                List<Integer> publicSelectList = new ArrayList<>();
                // Each subject position whose name equals a saved subject is marked. The HashSet
                // drops repeated positions.
                for (int i = 0; i < arrays.get(gradeIndex).length; i++) {
                    for (String s : newArr) {
                        if (arrays.get(gradeIndex)[i].equals(s)) {
                            publicSelectList.add(i);
                        }
                    }
                }
                Set<Integer> integerSet = new HashSet<>(publicSelectList);
                // The subject adapter exists here because setMenu ran just above.
                selectSubject.getAdapter().setSelectedList(integerSet);
            } else {
                // With no earlier value, only the first grade is preselected. The subject tags and
                // the save handler appear once a grade is tapped.
                List<Integer> publicSelectGradeList = new ArrayList<>();
                publicSelectGradeList.add(0);
                Set<Integer> integerSetGrade = new HashSet<>(publicSelectGradeList);
                selectGrade.getAdapter().setSelectedList(integerSetGrade);
            }
        }
    }

    // 设置科目
    private void setMenu(String[] subjects) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        List<String> stringList = Arrays.asList(subjects);
        selectSubject.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, selectSubject, false);
                tv.setText(bean);
                return tv;
            }
        });

        // The save click handler exists only after a subject menu has been built.
        comment();
    }

    private void comment() {
        // Captured by the click handler. The one-element arrays let the anonymous class assign the
        // grade values.
        final List<String> selectT = new ArrayList<>();
        final String[] gradeName = new String[1];
        final int[] selectedGradeIndex = new int[1];
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectGrade.getSelectedList().size() <= 0) {
                    ToastUtil.show("请选择年级");
                    return;
                }
                if (selectSubject.getSelectedList().size() <= 0) {
                    ToastUtil.show("请选择科目");
                    return;
                }
                selectT.clear();
                // Keeps the last grade the iterator yields. With a single selected grade, that is
                // the grade.
                Iterator<Integer> iteratorGrade = selectGrade.getSelectedList().iterator();
                while (iteratorGrade.hasNext()) {
                    selectedGradeIndex[0] = iteratorGrade.next();
                    gradeName[0] = gradeList[selectedGradeIndex[0]];
                }
                Iterator<Integer> iterator = selectSubject.getSelectedList().iterator();
                while (iterator.hasNext()) {
                    // Selected subject positions are looked up in the chosen grade's array, for
                    // example position 1 in the primary list.
                    selectT.addAll(Collections.singleton(arrays.get(selectedGradeIndex[0])[iterator.next()]));
                }

                if (selectT.size() <= 0) {
                    ToastUtil.show(WordUtil.getString(R.string.tips_no_areas_of_expertise));
                    return;
                }

                final StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selectT.size(); i++) {
                    stringBuilder.append(selectT.get(i));
                    stringBuilder.append(",");
                }
                // Joins with commas and drops the trailing one, so ["Math","English"] becomes
                // "Math,English".
                final String expertise = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                // The body is built by concatenation, for example
                // {"subject":"Math,English","grade":"Primary"}.
                FindHttpUtil.teacherSetBaseInfo("{\"subject\":\"" + expertise + "\",\"grade\":\"" + gradeName[0] + "\"}", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            Intent intent = getIntent();
                            // Returns the same "grade,subjects" format initData parses, so
                            // reopening the screen restores the selection. A non-zero code leaves
                            // the screen open.
                            intent.putExtra("findAreasExpertise", gradeName[0] + "," + expertise);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });

            }
        });
    }

}
