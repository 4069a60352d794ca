package com.evteza.douwanView.gameModule;

import android.os.Message;
import android.view.View;

import com.evteza.douwanView.R;

final class GameScoreClickListener implements View.OnClickListener {
    private GameScoreView view;

    GameScoreClickListener(GameScoreView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        Message msg;
        // btnMid and btnRight both go back to the game to play again. btnLeft posts 1004, which
        // switches to the loading state and starts a load. Other ids are ignored.
        switch (view.getId()) {
            case R.id.btnMid:
                GameScoreView.playAgain(this.view);
                return;
            case R.id.btnRight:
                GameScoreView.playAgain(this.view);
                return;
            case R.id.btnLeft:
                msg = new Message();
                msg.what = 1004;
                this.view.eventHandler.sendMessage(msg);
                return;
            default:
                return;
        }
    }
}
