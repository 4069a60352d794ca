package com.evteza.douwanView.gameModule;

import com.evteza.douwanView.callback.ActionCallback;

final class GameListLoadMoreListener implements ActionCallback {
    private GameHomeView view;

    GameListLoadMoreListener(GameHomeView view) {
        this(view, (byte) 0);
    }

    private GameListLoadMoreListener(GameHomeView view, byte b) {
        this.view = view;
    }

    @Override
    public final void onAction() {
        // Fetches the next page (current page + 1, sent as a string) only while gameCanLoadMore is
        // set; the rank state is reset first.
        if (this.view.gameCanLoadMore) {
            GameHomeView.disableGameLoadMore(this.view);
            GameHomeView.requestGamePage(this.view, String.valueOf(this.view.gamePageState.getPage() + 1));
        }
    }
}
