/*
 * Abstract base for adapters that hold a list of items and leave the item count, view creation and
 * binding by position to subclasses.
 */
package com.norveto.education.widget.autowraptabview;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class AutoWrapAdapter<T> {
    protected List<T> datas;

    public AutoWrapAdapter() {
    }

    /**
     * Returns null while no list is set; a position outside the list throws from List.get.
     */
    public T getItem(int pos){
        return datas== null ?null:datas.get(pos);
    }

    public AutoWrapAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract int getItemCount();

    public abstract View createView(Context context, int position);

    public abstract void onBindView(View view, int position);

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
