/*
 * On a load-more action, requests the next arena rank page for the owning view, but only while its
 * isFirstPage flag is set and the network check passes.
 */
package com.evteza.douwanView.gameModule;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

final class GameArenaRankLoadListener implements ActionCallback {
    private GameHomeMoreArenaRankView view;

    GameArenaRankLoadListener(GameHomeMoreArenaRankView gameHomeMoreArenaRankView) {
        this(gameHomeMoreArenaRankView, (byte) 0);
    }

    private GameArenaRankLoadListener(GameHomeMoreArenaRankView gameHomeMoreArenaRankView, byte b) {
        this.view = gameHomeMoreArenaRankView;
    }

    @Override
    public final void onAction() {
        if (this.view.isFirstPage && NetworkUtil.checkNetworkAndPrompt(this.view)) {
            // The flag is cleared before the request, so further actions do nothing until
            // something sets it again.
            this.view.isFirstPage = false;
            GameHomeMoreArenaRankView.loadRankPage(this.view, String.valueOf(this.view.pageState.getPage() + 1));
        }
    }
}
