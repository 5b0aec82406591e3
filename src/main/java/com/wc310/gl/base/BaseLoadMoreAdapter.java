package com.wc310.gl.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over the list that a load-more screen fills; subclasses make the rows.
 */
@Deprecated
public abstract class BaseLoadMoreAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public BaseLoadMoreAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
