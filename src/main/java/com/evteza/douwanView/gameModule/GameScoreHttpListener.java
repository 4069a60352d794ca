/*
 * Turns network results for the score view into handler messages. A transport failure becomes 1000
 * with the network error text. A status of 0 becomes 0, the result, when the response is an
 * ErrorResponse, and 1001 with "message:status" when it is any other type. A non-zero status
 * becomes 1011 with the server text and the status. Each path sends one message, and the handler
 * decides how to show it.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;

final class GameScoreHttpListener implements ResponseCallback {
    private GameScoreView view;

    GameScoreHttpListener(GameScoreView view) {
        this.view = view;
    }

    @Override
    public final void onError(int errorType) {
        Message errorMessage = new Message();
        errorMessage.what = 1000;
        errorMessage.obj = this.view.resources.getString(R.string.str_net_error);
        this.view.eventHandler.sendMessage(errorMessage);
    }

    @Override
    public final void onResponse(BaseResponse baseResponse) {
        ServerResponse serverResponse = (ServerResponse) baseResponse;
        if (serverResponse.getStatus() == 0) {
            if (baseResponse instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse) baseResponse;
                Message resultMessage = new Message();
                resultMessage.what = 0;
                resultMessage.obj = errorResponse.getMessage();
                this.view.eventHandler.sendMessage(resultMessage);
                return;
            }
            String logMessage = "mIHttpListener数据异常：" + serverResponse.getMessage() + ":" + serverResponse.getStatus();
            Message errorMessage = new Message();
            errorMessage.what = 1001;
            // Example: the message "busy" with status 0 gives the text "busy:0".
            errorMessage.obj = serverResponse.getMessage() + ":" + serverResponse.getStatus();
            this.view.eventHandler.sendMessage(errorMessage);
            return;
        }
        ErrorResponse errorResponse = (ErrorResponse) baseResponse;
        String errorText = errorResponse.getMessage();
        String statusLog = "mIHttpListener状态异常：" + errorText + ",rsqMsg.getStatus():" + serverResponse.getStatus();
        Message stateMessage = new Message();
        stateMessage.what = 1011;
        stateMessage.obj = errorText;
        // The status travels in arg1 so the handler can tell status 7, an expired session, apart
        // from the others.
        stateMessage.arg1 = errorResponse.getStatus();
        this.view.eventHandler.sendMessage(stateMessage);
    }
}
