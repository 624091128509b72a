/*
 * Shows three fixed groups of interest tags loaded from string arrays, lets the user pick tags in
 * each group, and keeps one combined list of chosen HobbyBean entries that is shown as a read-only
 * summary with a count. On start the screen asks the server for the saved tags, appends them to
 * the combined list and marks the matching positions in each group. Every selection change in a
 * group removes combined entries matching that group's earlier picks, rebuilds them from the
 * selected positions and redraws the summary. When the activity stops, the combined list is sent
 * back to the server as JSON.
 */
package com.raven.find.activits.mate;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raven.find.R;
import com.raven.find.bean.HobbyBean;
import com.raven.find.http.FindHttpUtil;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.WordUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HobbyActivity extends AbsActivity {

    private TagFlowLayout characterHobby;
    private TagFlowLayout appearanceHobby;
    private TagFlowLayout identityHobby;
    private TagFlowLayout selectTotalHobby;
    private TextView titleView;
    private TextView tvSend;
    private TextView tvTotalNum;
    /**
     * Read only when the character group inflates a tag view; toggled by tvSend, which main hides.
     */
    private boolean isEdit = false;
    private String[] character;
    private String[] appearance;
    private String[] identity;
    /**
     * Combined selection across all three groups; the same list instance backs the summary adapter
     * and is serialized in onStop, so it is changed in place rather than replaced.
     */
    private List<HobbyBean> totalHobby;
    /**
     * Per-group entries currently held in totalHobby; each listener uses its list to find the old
     * entries before clearing and refilling it.
     */
    private List<HobbyBean> characterList = new ArrayList<>();
    private List<HobbyBean> appearanceList = new ArrayList<>();
    private List<HobbyBean> identityList = new ArrayList<>();

    /**
     * Starts the screen with no extras; everything it shows comes from resources and the server.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, HobbyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hobby;
    }

    @Override
    protected void main() {
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(WordUtil.getString(R.string.tips_hobby));
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setVisibility(View.GONE);
        tvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        characterHobby = (TagFlowLayout) findViewById(R.id.character_hobby);
        appearanceHobby = (TagFlowLayout) findViewById(R.id.appearance_hobby);
        identityHobby = (TagFlowLayout) findViewById(R.id.identity_hobby);
        selectTotalHobby = (TagFlowLayout) findViewById(R.id.select_total);
        // The summary only mirrors totalHobby, so it takes no taps.
        selectTotalHobby.setEnabled(false);
        // Positions reported by the selection listeners index these arrays, so each adapter is
        // built from the same array its listener reads.
        character = getResources().getStringArray(R.array.hobby_child_menu_character);
        appearance = getResources().getStringArray(R.array.hobby_child_menu_appearance);
        identity = getResources().getStringArray(R.array.hobby_child_menu_identity);
        // Created before the adapters, listeners and request so every callback can append to it.
        totalHobby= new ArrayList<>();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        characterHobby.setAdapter(new TagAdapter<String>(Arrays.asList(character)) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.view_text, characterHobby, false);
                tv.setText(s);
                // The enabled state is fixed when a view is inflated; changing isEdit later does
                // not by itself rebuild these views.
                if(!isEdit){
                    tv.setEnabled(false);
                }else {
                    tv.setEnabled(true);
                }
                return tv;
            }
        });
        LayoutInflater mInflater1 = LayoutInflater.from(mContext);
        appearanceHobby.setAdapter(new TagAdapter<String>(Arrays.asList(appearance)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater1.inflate(R.layout.view_text, appearanceHobby, false);
                tv.setText(s);
                return tv;
            }
        });

        LayoutInflater mInflater2 = LayoutInflater.from(mContext);
        identityHobby.setAdapter(new TagAdapter<String>(Arrays.asList(identity)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater2.inflate(R.layout.view_text, identityHobby, false);
                tv.setText(s);
                return tv;
            }
        });


        characterHobby.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if(totalHobby!=null){
                    // Removes combined entries whose text equals any entry this group added
                    // before, so the old picks are not kept next to the new ones.
                    for (int i = 0; i < totalHobby.size(); i++) {
                        for (int j = 0; j < characterList.size(); j++) {
                            if(totalHobby.get(i).getChildHobby().equals(characterList.get(j).getChildHobby())){
                                totalHobby.remove(i);
                            }
                        }
                    }
                    characterList.clear();
                    // Rebuilds the group from the full set of selected positions; for example
                    // selecting positions {0, 2} yields two beans of parent type 1 holding
                    // character[0] and character[2], appended to the end of totalHobby.
                    Iterator<Integer> iterator = selectPosSet.iterator();
                    while (iterator.hasNext()){
                        HobbyBean characterBean=new HobbyBean();
                        characterBean.setParentType(1);
                        characterBean.setChildHobby(character[iterator.next()]);
                        characterList.add(characterBean);
                    }
                    totalHobby.addAll(characterList);
                    // Redraws the summary and count after every change.
                    setTotal();
                }
            }
        });
        appearanceHobby.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> set) {
                if(totalHobby!=null) {
                    // Same replacement steps as the character group, with parent type 2 and the
                    // appearance array.
                    for (int i = 0; i < totalHobby.size(); i++) {
                        for (int j = 0; j < appearanceList.size(); j++) {
                            if(totalHobby.get(i).getChildHobby().equals(appearanceList.get(j).getChildHobby())){
                                totalHobby.remove(i);
                            }
                        }
                    }
                    appearanceList.clear();
                    Iterator<Integer> iterator = set.iterator();
                    while (iterator.hasNext()){
                        HobbyBean appearanceBean=new HobbyBean();
                        appearanceBean.setParentType(2);
                        appearanceBean.setChildHobby(appearance[iterator.next()]);
                        appearanceList.add(appearanceBean);
                    }
                    totalHobby.addAll(appearanceList);
                    setTotal();
                }
            }
        });
        identityHobby.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> set) {
                if(totalHobby!=null) {
                    // Same replacement steps as the character group, with parent type 3 and the
                    // identity array.
                    for (int i = 0; i < totalHobby.size(); i++) {
                        for (int j = 0; j < identityList.size(); j++) {
                            if(totalHobby.get(i).getChildHobby().equals(identityList.get(j).getChildHobby())){
                                totalHobby.remove(i);
                            }
                        }
                    }
                    identityList.clear();
                    Iterator<Integer> iterator = set.iterator();
                    while (iterator.hasNext()){
                        HobbyBean identityBean=new HobbyBean();
                        identityBean.setParentType(3);
                        identityBean.setChildHobby(identity[iterator.next()]);
                        identityList.add(identityBean);
                    }
                    totalHobby.addAll(identityList);
                    setTotal();
                }
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit=!isEdit;
                // The label names the action of the next tap: edit while not editing, save while
                // editing.
                if(!isEdit){
                    tvSend.setText(WordUtil.getString(R.string.tips_edit));
                } else {
                    tvSend.setText(WordUtil.getString(R.string.save));
                }
            }
        });

        // Requested last so the adapters and listeners exist before the saved selection is
        // applied.
        getHobby();

    }

    private void getHobby() {
        FindHttpUtil.getHobby(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The first element of info carries a JSON object whose hobby field is an array of
                // HobbyBean; a null or empty info leaves the screen unchanged.
                if(info!=null&&info.length>0){
                    JSONObject hobbyObj = JSON.parseObject(info[0]);
                    List<HobbyBean> hobbyList = JSON.parseArray(hobbyObj.getString("hobby"), HobbyBean.class);
                    if(hobbyList!=null){
                        // Appends the parsed entries, so anything added to the list before the
                        // response arrived is kept.
                        totalHobby.addAll(JSON.parseArray(hobbyObj.getString("hobby"), HobbyBean.class));
                        // Runs only when the hobby field parsed to a list.
                        setDefaultSelect();
                    }
                    // The summary is drawn here only when there is at least one entry.
                    if(totalHobby!=null&& totalHobby.size()>0){
                        setTotal();
                    }

                }
            }
        });
    }

    /**
     * Maps each saved entry back to positions by comparing its text with every string of each
     * group array; a match adds the position and the saved bean itself to that group's list, so
     * later listener calls can find and remove it. Matching ignores parent type, so a text present
     * in two arrays marks both groups. Example: a saved entry equal to appearance[3] adds 3 to
     * appearanceInt and that bean to appearanceList.
     */
    private void setDefaultSelect() {
        List<Integer> characterInt=new ArrayList<>();
        List<Integer> appearanceInt=new ArrayList<>();
        List<Integer> identityInt=new ArrayList<>();
        //人格
        for (int i = 0; i < totalHobby.size(); i++) {
            for (int j = 0; j < character.length; j++) {
                if(totalHobby.get(i).getChildHobby().equals(character[j])){
                    characterInt.add(j);
                    characterList.add(totalHobby.get(i));
                }
            }
        }
        //外形
        for (int i = 0; i < totalHobby.size(); i++) {
            for (int j = 0; j < appearance.length; j++) {
                if(totalHobby.get(i).getChildHobby().equals(appearance[j])){
                    appearanceInt.add(j);
                    appearanceList.add(totalHobby.get(i));
                }
            }
        }
        //身份
        for (int i = 0; i < totalHobby.size(); i++) {
            for (int j = 0; j < identity.length; j++) {
                if(totalHobby.get(i).getChildHobby().equals(identity[j])){
                    identityInt.add(j);
                    identityList.add(totalHobby.get(i));
                }
            }
        }

        // Sets drop repeated positions; two saved entries with the same text give one position.
        Set<Integer> characterSet = new HashSet<>(characterInt);
        Set<Integer> appearanceSet = new HashSet<>(appearanceInt);
        Set<Integer> identitySet = new HashSet<>(identityInt);

        // Marks the saved positions as checked in each group.
        characterHobby.getAdapter().setSelectedList(characterSet);
        appearanceHobby.getAdapter().setSelectedList(appearanceSet);
        identityHobby.getAdapter().setSelectedList(identitySet);
    }

    /**
     * Builds a fresh adapter over the shared totalHobby list on each call, so the summary shows
     * its current contents; the count text inserts the list size between a fixed prefix and
     * suffix, e.g. 3 for three entries.
     */
    private void setTotal() {
        tvTotalNum.setText("已选择"+ totalHobby.size()+"个标签");
        LayoutInflater mInflater3 = LayoutInflater.from(mContext);
        selectTotalHobby.setAdapter(new TagAdapter<HobbyBean>(totalHobby) {
            @Override
            public View getView(FlowLayout parent, int position, HobbyBean hobbyBean) {
                TextView tv = (TextView) mInflater3.inflate(R.layout.view_text_1, selectTotalHobby, false);
                tv.setText(hobbyBean.getChildHobby());
                // Summary tags are always drawn in the selected style.
                tv.setSelected(true);
                return tv;
            }

        });

    }

    @Override
    protected void onStop() {
        // Sends the full combined list on every stop; an empty list is serialized by fastjson as
        // an empty JSON array and still uploaded.
        String hobbyString = JSON.toJSONString(totalHobby);

        L.e("----------上传的兴趣标签"+hobbyString);
        // The callback does nothing with the response.
        FindHttpUtil.setHobby(hobbyString, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }
        });

        super.onStop();
    }
}
