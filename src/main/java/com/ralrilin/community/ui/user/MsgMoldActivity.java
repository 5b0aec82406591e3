/*
 * Shows the message categories as a list, one row for each entry of a string-array resource, each
 * with an icon and an unread count looked up by the entry's display name. initView creates the
 * adapter, fills the name-to-icon map and seeds counts from the current user. initData reads those
 * maps and that adapter, so it depends on initView having run first. onResume reads the counts
 * from the user again and hands the count map to the adapter. Tapping a row opens MsgListActivity
 * with the row's position.
 */
package com.ralrilin.community.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrilin.community.base.BaseActivity;
import com.ralrilin.community.ui.user.adapter.MsgMoldListAdapter;
import com.ralrilin.community.util.LaunchUtil;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.bean.MsgTypeBean;
import com.ralrilin.core.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wordpress.android.editor.ResFinder;

public class MsgMoldActivity extends BaseActivity {

    TextView tvTitle;
    ListView lvMsgMold;

    private MsgMoldListAdapter mAdapter;

    /**
     * Keys are the display names and must match the string-array entries character for character;
     * any entry with no match gets a null icon.
     */
    private Map<String, Integer> iconMap = new HashMap<>();
    /**
     * Only three categories ever get a count here; the others stay absent, so their lookup yields
     * null.
     */
    private Map<String, Integer> countMap = new HashMap<>();

    public static void newInstance(Context context) {
        Bundle bundle = new Bundle();
        LaunchUtil.launchActivity(context, MsgMoldActivity.class, bundle);
    }

    @Override
    public int setContentViewResId() {
        return ResFinder.getLayout("ml_activity_msg_mold");
    }

    @Override
    public void initView() {
        tvTitle = findViewById(ResFinder.getId("tv_title"));
        lvMsgMold = findViewById(ResFinder.getId("lv_msg_mold"));
        setTitleText(tvTitle, "消息");

        mAdapter = new MsgMoldListAdapter(this);
        lvMsgMold.setAdapter(mAdapter);
        lvMsgMold.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position doubles as the category index, because initData builds rows in
                // array order and gives row i the id i.
                MsgListActivity.newInstance(MsgMoldActivity.this, position);
            }
        });

        iconMap.put("@我的", ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_personal_me"));
        iconMap.put("回复我的", ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_personal_reply"));
        iconMap.put("喜欢我的", ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_personal_like"));
        iconMap.put("投票通知", ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_personal_vote"));
        iconMap.put("打赏通知", ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_personal_reward"));
        iconMap.put("解锁通知", ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_personal_lock"));
        iconMap.put("系统通知", ResFinder.getResourceId(ResFinder.ResType.DRAWABLE, "ml_personal_inform"));

        // With no logged-in user the count map stays empty, so every row starts with no count.
        UserInfo user = MLContext.getInstance(this).getUser();
        if (user != null) {
            countMap.put("@我的", user.getReferMe());
            countMap.put("回复我的", user.getComment());
            countMap.put("系统通知", user.getMessage());
        }

        findViewById(ResFinder.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgMoldActivity.this.finish();
            }
        });

    }

    @Override
    public void initData() {
        // One row for each entry of the string array, with or without a user; names with no
        // count get null, which MsgTypeBean reads as 0.
        String[] msgMoldTexts = getResources().getStringArray(ResFinder.getResourceId(ResFinder.ResType.ARRAY, "ml_msg_mold_text"));
        List<MsgTypeBean> list = new ArrayList<>();
        for (int i = 0; i < msgMoldTexts.length; i++) {
            String moldName = msgMoldTexts[i];
            list.add(new MsgTypeBean(i, moldName, iconMap.get(moldName), countMap.get(moldName)));
        }
        mAdapter.add(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counts are read again each time the activity returns to the front. If the user is now
        // null, the values from the last read stay in the map.
        UserInfo user = MLContext.getInstance(this).getUser();
        if (user != null) {
            countMap.put("@我的", user.getReferMe());
            countMap.put("回复我的", user.getComment());
            countMap.put("系统通知", user.getMessage());
        }
        // The adapter receives this same map instance, so later puts into countMap are seen by the
        // adapter at its next redraw.
        mAdapter.setCountMap(countMap);
        mAdapter.notifyDataSetChanged();
    }
}
