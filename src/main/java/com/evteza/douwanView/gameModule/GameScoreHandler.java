/*
 * Runs the score view's events on the handler's thread, switching on the message code. A result
 * (0) and a reload (1004) each choose a routine or lord state from gameType, where 0 means routine
 * and any other value means lord. The error codes 1000, 1001 and 1011 hide the loading indicator
 * and open a dialog whose buttons call back into the view, and unknown codes are ignored.
 */
package com.evteza.douwanView.gameModule;

import android.os.Handler;
import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;

final class GameScoreHandler extends Handler {
    final GameScoreView view;

    GameScoreHandler(GameScoreView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                this.view.hideLoading();
                // Example: gameType 0 gives the routine result state and gameType 1 the lord
                // result state, and the message object is shown as the result text.
                if (this.view.gameType == 0) {
                    this.view.viewState = GameScoreViewType.GameScoreView_Type_Routine_Result;
                } else {
                    this.view.viewState = GameScoreViewType.GameScoreView_Type_Lord_Result;
                }
                this.view.showState(this.view.viewState, (String) message.obj);
                return;
            case 1000:
            case 1001:
                this.view.hideLoading();
                // Retry runs callback code 2001 and cancel runs 2002.
                MsgDialogHelper.showConfirmDialog(this.view.getParent(), (String) message.obj, R.string.str_retry, R.string.str_cancel, new GameScoreActionCallback(this.view, 2001), new GameScoreActionCallback(this.view, 2002));
                return;
            case 1002:
                // 1002: game info for this gameId is reloaded from gameListManager and redrawn.
                this.view.gameInfo = this.view.gameListManager.getGameById(this.view.gameId);
                this.view.showGameInfo(this.view.gameInfo);
                return;
            case 1004:
                if (this.view.gameType == 0) {
                    this.view.viewState = GameScoreViewType.GameScoreView_Type_Routine_Loading;
                } else {
                    this.view.viewState = GameScoreViewType.GameScoreView_Type_Lord_Loading;
                }
                // The loading state is drawn, with no text, before startLoad begins.
                this.view.showState(this.view.viewState, null);
                GameScoreView.startLoad(this.view, this.view.gameType);
                return;
            case 1011:
                this.view.hideLoading();
                // status 7: the session has expired
                if (message.arg1 != 7) {
                    // Any other status shows the server text with a single OK button that runs
                    // 2000.
                    MsgDialogHelper.showMessageDialog(this.view, (String) message.obj, R.string.str_ok, new GameScoreActionCallback(this.view, 2000));
                    return;
                }
                // Reload runs LoginRequiredCallback and exit runs ExitAppCallback.
                MsgDialogHelper.showConfirmDialog(this.view, this.view.resources.getString(R.string.session_is_over), R.string.bt_to_reload, R.string.bt_to_exit, new LoginRequiredCallback(this), new ExitAppCallback(this));
                return;
            default:
                return;
        }
    }
}
