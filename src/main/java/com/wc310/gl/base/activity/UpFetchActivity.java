/*
 * Shows Model items in @id/recyclerView and loads older pages upward. When the user nears the top,
 * the adapter's up-fetch listener increments pageNumber and calls the subclass's requestData;
 * afterRequest then inserts the returned items above the current rows. pageNumber and
 * tempPageNumber are shared between these steps, so a failed request rolls back to the last page
 * that loaded. afterSetContentView must run before any up-fetch or afterRequest, because it
 * creates mAdapter.
 */
package com.wc310.gl.base.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wc310.gl.base.GLBaseActivity;
import com.wc310.gl.base.model.Model;
import com.wc310.gl.base.model.Ok;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zuo.biao.library.R;

public abstract class UpFetchActivity<T extends Model> extends GLBaseActivity {

	protected RecyclerView mRecyclerView;
	protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;

	protected int pageNumber = 1;//页数
	protected int pageSize = 10;//每页个数
	/**
	 * Page number of the last successful load, copied back into pageNumber when a request fails.
	 */
	private int tempPageNumber = pageNumber;

	//Data
	//--------------------------------------------------------------------------------------------------------------------------------

	public abstract void requestData();
	protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

	//初始化
	//--------------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void afterSetContentView() {
		mRecyclerView = findViewById(R.id.recyclerView);
		mAdapter = createAdapter();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setUpFetchEnable(true);
		// List position at which the adapter starts an up-fetch while the user scrolls toward the
		// top.
		mAdapter.setStartUpFetchPosition(2);
		mAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
			@Override
			public void onUpFetch() {
				// Marks fetching before the request so the adapter does not fire another up-fetch
				// while this page is pending.
				mAdapter.setUpFetching(true);
				pageNumber = pageNumber + 1;
				requestData();
			}
		});
	}

	//HTTP
	//--------------------------------------------------------------------------------------------------------------------------------

	/**加载完成
	 * @param ok
	 */
	@Override
	public void afterRequest(Ok ok) {
		hideIndicator();
		if (ok.isFail()) {
			// Undoes the increment made in onUpFetch, so the next up-fetch asks for the same page
			// again.
			pageNumber = tempPageNumber;
			showShortToast(ok.getMsg());
			mAdapter.setUpFetching(false);
			return;
		} else {
			Object data = ok.data();
			List<T> list = new ArrayList<>();
			// Reads T from the runtime class's generic superclass, so the concrete activity must
			// extend UpFetchActivity directly with a concrete type argument.
			Class<T> modelClass = (Class<T>) ((ParameterizedType) getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
			if (data instanceof List) {
				list = ok.list(modelClass);
			} else if (data instanceof Map) {
				list = ok.pageList(modelClass);
			}

			// Index 0 places the older page above the rows already shown.
			mAdapter.addData(0, list);
			mAdapter.setUpFetching(false);

			// A short page means nothing older remains. With pageSize 10, a page of 7 turns
			// up-fetch off; data that is neither a List nor a Map leaves the list empty and also
			// turns it off.
			if(list.size() < pageSize) mAdapter.setUpFetchEnable(false);
		}

		tempPageNumber = pageNumber;
	}
}
