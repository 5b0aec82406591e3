/*
 * Specializes BaseRecyclerViewActivity for Model items. It overrides defaultCreate with an empty
 * body and requires subclasses to supply an MAdapter, whose rows bind through MViewHolder.
 */
package com.wc310.gl.base.activity;

import com.wc310.gl.base.adapter.MAdapter;
import com.wc310.gl.base.model.Model;

/**主要解决快速写BaseRecyclerViewActivity中Item的问题
 * Adapter为MAdapter的扩展
 */
public abstract class RecyclerViewActivity<T extends Model> extends BaseRecyclerViewActivity<T> {

    //初始化
	//--------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void defaultCreate(){}

    /**
     * Narrowing the return type to MAdapter forces every subclass's adapter to bind through
     * MViewHolder.
     */
    @Override
    protected abstract MAdapter<T> createAdapter();

	// ================================封装 end================================
}
