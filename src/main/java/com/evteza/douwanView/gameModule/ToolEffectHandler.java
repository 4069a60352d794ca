package com.evteza.douwanView.gameModule;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the effect frames posted by ToolEffectThread: 0 sets frame arg1, 1 closes the dialog and
 * runs the listener.
 */
final class ToolEffectHandler extends Handler {
    private ToolEffectDialog owner;

    ToolEffectHandler(ToolEffectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.owner.effectView.setImageResource(this.owner.frameIds[msg.arg1]);
                break;
            case 1:
                this.owner.dialog.dismiss();
                if (this.owner.listener != null) {
                    this.owner.listener.onAction();
                }
                break;
            default:
                break;
        }
    }
}
