package com.ralrilin.community.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List&lt;T&gt;. Each row is made once by createConvertView (by default the
 * layout getItemViewId()), gets its holder from createViewHolder and is bound by fillView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<>();
    protected Context ctx;

    public BaseListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    protected abstract ViewHolder createViewHolder(View view);

    protected abstract void fillView(View view, T item, ViewHolder holder, int position);

    protected abstract int getItemViewId();

    protected View createConvertView(ViewGroup parent) {
        return LayoutInflater.from(ctx).inflate(getItemViewId(), parent, false);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = createConvertView(parent);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        fillView(convertView, getListItem(position), holder, position);
        return convertView;
    }

    /**
     * Null for a position outside the list, e.g. -1 for a header row.
     */
    public T getListItem(int position) {
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public void add(List<T> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (data != null) {
            list.addAll(data);
        }
    }

    public void add(T item, int index) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(index, item);
    }

    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    public void remove(T item) {
        if (list != null) {
            list.remove(item);
        }
    }

    public void remove(int position) {
        if (list != null && position >= 0 && position < list.size()) {
            list.remove(position);
        }
    }

    /**
     * Puts item in place of the equal item already in the list; nothing happens if none is.
     */
    public void replace(T item) {
        if (list == null) {
            return;
        }
        int index = list.indexOf(item);
        if (index >= 0) {
            list.set(index, item);
        }
    }

    /**
     * Moves item (or the equal one in the list) to the top, adding it if it was not there.
     */
    public void switch2FirstItem(T item) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.remove(item);
        list.add(0, item);
    }

    /**
     * Drops empty (null) entries, such as a placeholder left by an earlier empty page.
     */
    public void judgeHasEmpty() {
        if (list != null) {
            while (list.remove(null)) {
            }
        }
    }

    /**
     * Redraws on the main thread, whatever thread calls it.
     */
    public void postNotifyDataSetChanged() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public static class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
