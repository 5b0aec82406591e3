/*
 * Builds the feed list header with a rotating banner, a grid of degree menus, hot/new tab buttons
 * and a post button, and reports tab and post choices to its owner through an
 * ITransferObjListener. Banner and menu data first come from ACache and are then refreshed over
 * HTTP. Each successful reply is written back to the cache, so a later start shows the last server
 * data. The owner can call refreshView to repeat both requests. Choosing a menu needs a logged-in
 * user; otherwise the choice goes through LoginActivity first.
 */
package com.norveto.education.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.ralrilin.community.listeners.ITransferObjListener;
import com.ralrilin.community.listeners.Listeners;
import com.ralrilin.community.view.widget.XGridView;
import com.norveto.education.PContext;
import com.norveto.education.R;
import com.norveto.education.listeners.CallBack;
import com.norveto.education.model.BannerInfo;
import com.norveto.education.ui.HtmlActivity;
import com.norveto.education.ui.learn.SubjectListActivity;
import com.norveto.education.ui.login.LoginActivity;
import com.wc310.gl.base.kit.OKResponseListener;
import com.wc310.gl.base.model.Ok;
import com.wc310.gl.base.tools.ACache;
import com.wc310.gl.edu_bean.Degree;
import com.wc310.gl.edu_bean.Http;
import com.wc310.gl.edu_bean.User;
import com.zentarex.common.widget.XTextView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;

public class HomeHeadView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    Banner bannerView;
    XGridView menuGV;
    private MenuListAdapter mAdapter;
    /**
     * Receives 0 for hot, 1 for new and 3 for post. It may be null, and each call site checks for
     * that.
     */
    private ITransferObjListener<Integer> listener;

    XTextView newTV;
    XTextView hotTV;
    XTextView postTV;

    public HomeHeadView(Context context, ITransferObjListener<Integer> listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_head, this);
        bannerView = findViewById(R.id.banner_view);
        menuGV = findViewById(R.id.gv_menu);

        findViewById(R.id.tv_post).setOnClickListener(new Listeners.LoginOnViewClickListener() {
            @Override
            protected void doAfterLogin(View v) {
                if(HomeHeadView.this.listener != null){
                    HomeHeadView.this.listener.onTransfer(3);
                }
            }
        });

        newTV = findViewById(R.id.tv_new);
        hotTV = findViewById(R.id.tv_hot);
        newTV.setOnClickListener(this);
        hotTV.setOnClickListener(this);
        // Hot starts selected, which matches the fragment's initial feed type.
        hotTV.setChecked(true);

        // Order matters. Banner and menu are first filled from the cache (null arguments), then
        // refreshView fetches fresh data that overwrites them. initMenuView must run before
        // initMenuData because it creates mAdapter.
        initBanner(bannerView);
        startBanner(null);
        initMenuView();
        initMenuData(null);
        refreshView();
    }

    private void initBanner(Banner mBanner) {
        // GlideImageLoader accepts the BannerInfo items that startBanner passes to setImages.
        mBanner.setImageLoader(new GlideImageLoader());

        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置小圆点的位置（居中）
        mBanner.setIndicatorGravity(6);

        //设置轮播时间
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // bannerInfos is set in startBanner before the images are set, so a clicked
                // position indexes the list being shown. A banner with no link does nothing on
                // click.
                BannerInfo info = bannerInfos.get(position);
                if (!TextUtils.isEmpty(info.getBanner_link())) {
                    HtmlActivity.newInstance(getContext(), info.getBanner_link(), info.getBanner_name());
                }

            }
        });

    }

    /**
     * Last list given to the banner, read by the click listener.
     */
    List<BannerInfo> bannerInfos;

    /**
     * A null argument means load from the "banner" cache entry, and a non-null list is saved to
     * that entry. If neither gives a list the banner is hidden, as on a first launch with an empty
     * cache before the request returns.
     */
    private void startBanner(List<BannerInfo> infos) {
        if (infos == null) {
            String string = ACache.get(mContext).getAsString("banner");
            if (!TextUtils.isEmpty(string)) {
                infos = JSONArray.parseArray(string, BannerInfo.class);
            }
        } else {
            ACache.get(mContext).put("banner", JSONArray.toJSONString(infos));
        }
        if (infos != null) {
            bannerView.setVisibility(VISIBLE);
            this.bannerInfos = infos;
            bannerView.setImages(this.bannerInfos);
            bannerView.start();
        }else {
            bannerView.setVisibility(GONE);
        }

    }

    private void initMenuView() {
        mAdapter = new MenuListAdapter(mContext);

        menuGV.setAdapter(mAdapter);
        menuGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // A user who is not logged in is sent to login first. The subject list then opens
                // in the callback with the position captured from this click.
                if(!PContext.getInstance(mContext).isLogin()){
                    LoginActivity.start(getContext(), new CallBack<User>() {
                        @Override
                        public void callBack(User data) {
                            SubjectListActivity.start(getContext(),mAdapter.getList(),position);
                        }
                    });
                }else{
                    SubjectListActivity.start(getContext(),mAdapter.getList(),position);
                }

            }
        });
    }

    /**
     * Uses the same cache pattern as startBanner, under the "menus" key. With fewer than five
     * degrees the grid gets one column per item; for example, 3 degrees give 3 columns. With five
     * or more, the existing column count is kept and the adapter shows at most five cells.
     */
    private void initMenuData(List<Degree> infos) {
        if (infos == null) {
            String string = ACache.get(mContext).getAsString("menus");
            if (!TextUtils.isEmpty(string)) {
                infos = JSONArray.parseArray(string, Degree.class);
            }
        } else {
            ACache.get(mContext).put("menus", JSONArray.toJSONString(infos));
        }
        if (infos != null) {
            if (infos.size() < 5) {
                menuGV.setNumColumns(infos.size());
            }
            mAdapter.setList(infos);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Starts both requests, and each updates its own part when it returns. A failed reply leaves
     * the cached content in place.
     */
    public void refreshView() {
        getBannerTask();
        getMenuTask();
    }

    private void getMenuTask() {
        HashMap<String, Object> params = new HashMap<>();
        Http.post("getdegree", params, new OKResponseListener() {
            @Override
            public void afterRequest(Ok ok) {
                if (ok.isOk()) {
                    List<Degree> infos = ok.list(Degree.class);
                    // A null list here makes initMenuData fall back to the cache instead of
                    // clearing the grid.
                    initMenuData(infos);
                }
            }
        });
    }

    private void getBannerTask() {
        HashMap<String, Object> params = new HashMap<>();
        Http.post("getbanner", params, new OKResponseListener() {
            @Override
            public void afterRequest(Ok ok) {
                if (ok.isOk()) {
                    List<BannerInfo> infos = ok.list(BannerInfo.class);
                    // Unlike the menu, a null list is not passed on, because startBanner would
                    // treat it as a cache read.
                    if (infos != null) {
                        startBanner(infos);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Sets both tab states so that one stays checked, then reports the choice.
        switch (view.getId()){
            case R.id.tv_new:
                hotTV.setChecked(false);
                newTV.setChecked(true);
                if(this.listener != null){
                    listener.onTransfer(1);
                }
                break;
            case R.id.tv_hot:
                hotTV.setChecked(true);
                newTV.setChecked(false);
                if(this.listener != null){
                    listener.onTransfer(0);
                }
                break;
        }
    }
}
