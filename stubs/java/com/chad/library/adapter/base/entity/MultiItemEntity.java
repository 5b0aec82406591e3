// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): only the members this project calls.
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {
}
