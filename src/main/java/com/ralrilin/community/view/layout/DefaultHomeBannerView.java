/*
 * Home list header that shows pinned feeds, recommended user avatars, an optional tool grid and a
 * live entry. init builds the views and adapters while the base constructor runs. setData then
 * fills the pinned list and avatars from a header model, and updateTopFeed keeps the pinned list
 * at three items as feeds are pinned or unpinned. With topic type 1 the view also fetches a tool
 * list from the server and shows it as a grid whose items open the browser.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.network.UIDataListener;
import com.ralrilin.community.model.ToolsInfo;
import com.ralrilin.community.ui.feed.FeedDetailActivity;
import com.ralrilin.community.ui.feed.adpater.AvatarListAdapter;
import com.ralrilin.community.ui.feed.adpater.TopFeedAdapter;
import com.ralrilin.community.ui.main.BrowserActivity;
import com.ralrilin.community.ui.user.HotUserActivity;
import com.ralrilin.community.util.StringUtil;
import com.ralrilin.community.util.ToastMsg;
import com.ralrilin.community.view.widget.XGridView;
import com.ralrilin.community.view.widget.XListView;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.bean.FeedHeadModel;
import com.ralrilin.core.bean.FeedInfo;
import com.ralrilin.core.bean.UserInfo;
import com.ralrilin.core.utils.VolleyUtils;

import java.util.List;

import org.wordpress.android.editor.ResFinder;

public class DefaultHomeBannerView extends BaseListHeadView implements View.OnClickListener {

	XListView lvTopFeed;
	XGridView gvAvatar;
	XGridView gvTools;
	TextView tvLiveDesc;
	LinearLayout layoutLive;
	private TopFeedAdapter topFeedAdapter;
	private AvatarListAdapter avatarListAdapter;
	private ToolsAdapter toolsAdapter;
	private int topicType;

	/**
	 * The base constructor has already run init by this point, so init cannot read topicType; only
	 * type 1 requests tools.
	 */
	public DefaultHomeBannerView(Context context, int topicType) {
		super(context);
		this.topicType = topicType;
		if (topicType == 1) {
			getToolsTask();
		}

	}

	/**
	 * When inflated from XML, topicType stays 0 and no tools are fetched.
	 */
	public DefaultHomeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null feed returns null and changes nothing. Unpinning a feed removes it from the header
	 * and also returns null.
	 */
	@Override
	public FeedInfo updateTopFeed(FeedInfo data) {
		if (data == null) {
			return null;
		}
		// 置顶时加到最前面，超过3条时返回被挤出的那条
		if (data.isTop == 1) {
			topFeedAdapter.add(data, 0);
			// The item pushed to index 3 leaves the header and is returned to the caller.
			if (topFeedAdapter.getList().size() > 3) {
				FeedInfo displaced = topFeedAdapter.getList().remove(3);
				topFeedAdapter.notifyDataSetChanged();
				return displaced;
			}
		} else {
			topFeedAdapter.remove(data);
		}
		topFeedAdapter.notifyDataSetChanged();
		return null;
	}

	@Override
	public void init() {
		// Inflated with no parent, so the root's layout params are set by hand before it is added
		// to this view.
		View view = View.inflate(context, ResFinder.getLayout("ml_home_banner_veiw"), null);
		tvLiveDesc = view.findViewById(ResFinder.getId("tv_live_desc"));
		layoutLive = view.findViewById(ResFinder.getId("layout_live"));
		lvTopFeed = view.findViewById(ResFinder.getId("lv_top_feed"));
		gvAvatar = view.findViewById(ResFinder.getId("gv_avatar"));
		gvTools = view.findViewById(ResFinder.getId("gv_tools"));

		view.findViewById(ResFinder.getId("layout_more_hot")).setOnClickListener(this);
		// The avatar grid is disabled, so it neither takes focus nor reacts to touches on its
		// items.
		onBlur(gvAvatar);
		layoutLive.setOnClickListener(this);
		topFeedAdapter = new TopFeedAdapter(context);
		lvTopFeed.setAdapter(topFeedAdapter);
		lvTopFeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen for the tapped pinned feed.
				FeedInfo info = topFeedAdapter.getListItem(position);
				FeedDetailActivity.newInstance(context, info);
			}
		});
		avatarListAdapter = new AvatarListAdapter(context, 6);
		gvAvatar.setAdapter(avatarListAdapter);

		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view);
	}

	/**
	 * The response body is read as a key-value map whose adConfig entry is a JSON array of
	 * ToolsInfo. An empty body, an empty list or any exception while parsing leaves the grid as it
	 * was.
	 */
	private void getToolsTask() {
		String url = CommConfig.APPIP + "SysConfig/GetFunConfig";
		VolleyUtils<String> volleyUtils = new VolleyUtils<String>(context, String.class);
		Uri.Builder builder = volleyUtils.getBuilder(url);
		volleyUtils.setUiDataListener(new UIDataListener<String>() {
			@Override
			public void onDataChanged(String data) {
				try {
					if (TextUtils.isEmpty(data)) {
						return;
					}
					String adConfig = StringUtil.toHashMap(data).get("adConfig");
					List<ToolsInfo> list = JSONObject.parseArray(adConfig, ToolsInfo.class);
					if (list.size() == 0) {
						return;
					}
					gvTools.setVisibility(View.VISIBLE);
					toolsAdapter = new ToolsAdapter(context);
					toolsAdapter.add(list);
					// One or two tools get that many columns, and four get a two-by-two grid.
					// Three, or five or more, keep the column count from the layout.
					if (toolsAdapter.getCount() < 3) {
						gvTools.setNumColumns(toolsAdapter.getCount());
					} else if (toolsAdapter.getCount() ==4) {
						gvTools.setNumColumns(2);
					}
					gvTools.setAdapter(toolsAdapter);
				} catch (Exception e) {
				}
			}

			@Override
			public void onErrorHappened(int nErrorCode, String strErrorMSG) {
			}
		});
		volleyUtils.sendGETRequest(false, builder);

		// Set right after the request is sent; toolsAdapter is assigned only when the response is
		// handled.
		gvTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToolsInfo info = toolsAdapter.getListItem(position);
				if (info != null && !TextUtils.isEmpty(info.getLinkUrl())) {
					BrowserActivity.newInstance(context, info.getLinkUrl(), info.getTitle());
				}
			}
		});

	}

	/**
	 * Turns off focus, click, press and enabled state on the given grid.
	 */
	public void onBlur(XGridView gv) {
		gv.setFocusable(false);
		gv.setClickable(false);
		gv.setPressed(false);
		gv.setEnabled(false);

	}

	/**
	 * A null model changes nothing, and a model with no live section hides the live row.
	 */
	@Override
	public void setData(FeedHeadModel data) {
		if (data == null) {
			return;
		}
		initTopFeed(data.getTopFeeds());
		initHotUser(data.getHotUsers());
		if (data.getLiveModel() != null) {
			initLive(data.getLiveModel().getLiveDesc());
		} else {
			layoutLive.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the live row whatever description it receives.
	 */
	private void initLive(String liveDesc) {
		layoutLive.setVisibility(View.GONE);
	}

	private void initHotUser(List<UserInfo> recomUsers) {
		avatarListAdapter.setList(recomUsers);
		avatarListAdapter.notifyDataSetChanged();
	}

	private void initTopFeed(List<FeedInfo> topFeeds) {
		topFeedAdapter.setList(topFeeds);
		topFeedAdapter.notifyDataSetChanged();
	}

	/**
	 * Ids are compared with values looked up by name at click time; tapping the live row only
	 * shows a notice.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResFinder.getId("layout_live")) {
			ToastMsg.showShortToast(context, "暂未开通");

		} else if (v.getId() == ResFinder.getId("layout_more_hot")) {
			HotUserActivity.newInstance(context);
		}
	}
}
