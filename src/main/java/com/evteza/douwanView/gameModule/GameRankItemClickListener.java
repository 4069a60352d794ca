/*
 * Handles a click on a current-ranking item by posting message 1009 to the adapter's handler, with
 * the list entry chosen by the item view's id as the message object.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;
import android.view.View;

import java.util.List;

final class GameRankItemClickListener implements View.OnClickListener {
    private View itemView;
    private List list;
    private GameHomeRankCurrentAdapter adapter;

    GameRankItemClickListener(GameHomeRankCurrentAdapter currentAdapter, List list, View view) {
        this.adapter = currentAdapter;
        this.list = list;
        this.itemView = view;
    }

    @Override
    public final void onClick(View view) {
        String logMessage = "点击了当前排行傍:" + view.getId();
        Message msg = new Message();
        msg.what = 1009;
        // the item view's id holds its position in the list
        msg.obj = this.list.get(this.itemView.getId());
        // The entry is sent to the handler instead of being handled here, so the handler's owner
        // decides what 1009 does.
        this.adapter.handler.sendMessage(msg);
    }
}
