/*
 * Load-more callback for DreamTreeMainView: when canLoadMore is set and the network is available,
 * it clears the flag and loads the page after the model's current one.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * 梦洞列表加载更多的回调。
 */
final class TreeRefreshListener implements ActionCallback {

    /** DreamTreeMainView。 */
    private DreamTreeMainView treeView;

    /**
     * @param treeMainView DreamTreeMainView
     */
    TreeRefreshListener(DreamTreeMainView treeMainView) {
        this.treeView = treeMainView;
    }

    /**
     * 可继续加载且网络可用时加载下一页。
     */
    @Override
    public final void onAction() {
        if (treeView.canLoadMore && NetworkUtil
                .checkNetworkAndPrompt(treeView)) {
            // Clearing the flag first keeps repeated triggers from requesting the same page until
            // it is set again.
            treeView.canLoadMore = false;
            StringBuilder builder = new StringBuilder();
            // For example a current page of 3 loads page "4".
            int targetPage = treeView.dataModel.getPage() + 1;
            builder.append(targetPage);
            treeView.loadPage(builder.toString());
        }
    }
}
