/*
 * Holds one process-wide BaseListHeadView: UpdateManager.Builder.update stores it through the
 * shared instance, and getListHeadView returns whatever was stored last, or null if nothing was.
 */
package com.ralrilin.community.update;

import com.ralrilin.community.view.layout.BaseListHeadView;

public class UpdateAgent {

    private static UpdateAgent mAgent;

    private BaseListHeadView listHeadView;

    private UpdateAgent() {
    }

    public static UpdateAgent getInstance() {
        // Creation runs inside a lock on the class, so two threads making the first call at once
        // still end up with a single instance.
        synchronized (UpdateAgent.class) {
            if (mAgent == null) {
                mAgent = new UpdateAgent();
            }
        }
        return mAgent;
    }

    /**
     * 获取自定义下拉头
     */
    public BaseListHeadView getListHeadView() {
        return listHeadView;
    }

    /**
     * 自定义下拉头，刷新列表使用
     */
    public void setListHeadView(BaseListHeadView listHeadView) {
        this.listHeadView = listHeadView;
    }

}
