/*
 * Runs one of the game home view's actions, chosen by the code given when the listener is created,
 * and is mostly passed to dialogs as a button callback. Confirming a dialog usually creates a new
 * listener with a follow-up code, so one flow spans several instances. 2003 or 2004 asks about a
 * bomb or a restore, 2008 or 2009 sends the tool request, and 2021 repeats that request using the
 * toolType saved on the view. All state lives on the shared GameHomeView, whose dialog fields,
 * uiHandler and callbacks the cases read or write.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.logic.manager.GameManager;
import com.evteza.util.DataCache;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

final class GameHomeActionListener implements ActionCallback {
    private GameHomeView view;
    private int code;

    public GameHomeActionListener(GameHomeView view, int type) {
        this.view = view;
        this.code = -1;
        this.code = type;
    }

    @Override
    public final void onAction() {
        switch (this.code) {
            case 2003: {
                // A tool dialog opens only when none is showing, so repeated taps do not stack
                // dialogs; its confirm button runs 2008, the bomb request.
                if (this.view.toolDialog == null || !this.view.toolDialog.isShowing()) {
                    this.view.toolDialog = MsgDialogHelper.showIconDialog(this.view.getParent(), this.view.resources.getString(R.string.str_game_bomb), DataCache.getKkCareRsp().getBombMessage(), R.drawable.bomb, new GameHomeActionListener(this.view, 2008));
                    break;
                }
                break;
            }
            case 2004: {
                // When the target is the current user, the restore prompt uses the self message
                // and confirming runs 2009.
                if (this.view.targetDouwanNo.equals(MyApplication.getInstance().getUserInfo().getDouwanNo())) {
                    if (this.view.toolDialog == null || !this.view.toolDialog.isShowing()) {
                        this.view.toolDialog = MsgDialogHelper.showIconDialog(this.view.getParent(), this.view.resources.getString(R.string.str_game_restore), DataCache.getKkCareRsp().getRestoreSelfMessage(), R.drawable.restore, new GameHomeActionListener(this.view, 2009));
                        break;
                    }
                    break;
                } else if (this.view.propUserInfo.ownedCount == 0) {
                    if (this.view.tipDialog == null || !this.view.tipDialog.isShowing()) {
                        this.view.tipDialog = MsgDialogHelper.showMessageDialog(this.view, String.format(this.view.resources.getString(R.string.str_tool_resotre_invalid), StringUtils.defaultIfInvalid(this.view.targetName, this.view.targetDouwanNo)), R.string.str_ok, null);
                        this.view.tipDialog.setCancelable(true);
                        break;
                    }
                    break;
                } else {
                    if (this.view.toolDialog == null || !this.view.toolDialog.isShowing()) {
                        // The message is chosen by comparing the target with the current user
                        // again, and the confirm button runs 2009, the restore request.
                        String tipMessage = true == this.view.targetDouwanNo.equals(MyApplication.getInstance().getUserInfo().getDouwanNo()) ? DataCache.getKkCareRsp().getRestoreSelfMessage() : DataCache.getKkCareRsp().getRestoreOtherMessage();
                        this.view.toolDialog = MsgDialogHelper.showIconDialog(this.view.getParent(), this.view.resources.getString(R.string.str_game_restore), tipMessage, R.drawable.restore, new GameHomeActionListener(this.view, 2009));
                        break;
                    }
                    break;
                }
            }
            case 2005: {
                GameHomeView.showTargetUserInfo(this.view);
                break;
            }
            case 2006:
            case 2007: {
                // toolResultText is shown as the message text; confirming runs 2011, which shows the
                // lord view.
                MsgDialogHelper.showMessageDialog(this.view, this.view.toolResultText, R.string.str_ok, new GameHomeActionListener(this.view, 2011));
                break;
            }
            case 2008: {
                String logMessage = "使用炸弹,getUid:" + this.view.targetDouwanNo + ",lordId:" + this.view.lordGameDetail.getLordId();
                // toolEffectDialog is cleared whichever way the request goes.
                this.view.toolEffectDialog = null;
                // An info status of 0 blocks the request and offers to open the user's profile
                // through 2016; cancel does nothing.
                if (MyApplication.getInstance().getUserInfo().getInfoStatus() == 0) {
                    MsgDialogHelper.showConfirmDialog(this.view, this.view.resources.getString(R.string.str_not_finish_info), R.string.str_finish_info, R.string.bt_cancel, new GameHomeActionListener(this.view, 2016), null).setCancelable(true);
                    break;
                } else if (NetworkUtil.checkNetworkAndPrompt(this.view)) {
                    // toolType records the tool (1 bomb, 2 restore) so that 2021 can repeat
                    // the same request.
                    this.view.toolType = 1;
                    this.view.showLoadingDialog();
                    // The result comes back on toolUseCallback; the tool type argument is 1 here
                    // and 2 in the restore case.
                    GameManager.requestToolUse(this.view.targetDouwanNo, 1, this.view.lordGameDetail.getLordId(), this.view.toolUseCallback);
                    break;
                }
                break;
            }
            case 2009: {
                String logMessage = "使用恢复,getUid:" + this.view.targetDouwanNo + ",lordId:" + this.view.lordGameDetail.getLordId();
                this.view.toolEffectDialog = null;
                if (MyApplication.getInstance().getUserInfo().getInfoStatus() == 0) {
                    MsgDialogHelper.showConfirmDialog(this.view, this.view.resources.getString(R.string.str_not_finish_info), R.string.str_finish_info, R.string.bt_cancel, new GameHomeActionListener(this.view, 2016), null).setCancelable(true);
                    break;
                } else if (NetworkUtil.checkNetworkAndPrompt(this.view)) {
                    this.view.toolType = 2;
                    this.view.showLoadingDialog();
                    GameManager.requestToolUse(this.view.targetDouwanNo, 2, this.view.lordGameDetail.getLordId(), this.view.toolUseCallback);
                    break;
                }
                break;
            }
            case 2011: {
                this.view.showLordView();
                break;
            }
            case 2015: {
                GameHomeView.openPayMain(this.view);
                break;
            }
            case 2016: {
                GameHomeView.gotoMyProfile();
                break;
            }
            case 2017: {
                Message msg = new Message();
                // The game is deleted first and then message 5 is sent to the UI handler; 2018
                // does the same for routineGame with message 6.
                GameHomeView.deleteGame(this.view, this.view.lordGameDetail);
                msg.what = 5;
                this.view.uiHandler.sendMessage(msg);
                break;
            }
            case 2018: {
                Message msg = new Message();
                GameHomeView.deleteGame(this.view, this.view.routineGame);
                msg.what = 6;
                this.view.uiHandler.sendMessage(msg);
                break;
            }
            case 2021: {
                if (NetworkUtil.checkNetworkAndPrompt(this.view)) {
                    // A toolType other than 1 or 2 sends nothing, so 2021 depends on 2008 or 2009
                    // having set it.
                    switch (this.view.toolType) {
                        case 1: {
                            this.view.showLoadingDialog();
                            GameManager.requestToolUse(this.view.targetDouwanNo, 1, this.view.lordGameDetail.getLordId(), this.view.toolUseCallback);
                            break;
                        }
                        case 2: {
                            this.view.showLoadingDialog();
                            GameManager.requestToolUse(this.view.targetDouwanNo, 2, this.view.lordGameDetail.getLordId(), this.view.toolUseCallback);
                            break;
                        }
                    }
                }
                break;
            }
            case 2022: {
                // The current type is saved in previousViewType before switching to type 2, and
                // the new type is posted as arg1 of message 0.
                this.view.previousViewType = this.view.viewType;
                this.view.viewType = 2;
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = this.view.viewType;
                this.view.uiHandler.sendMessage(msg);
                break;
            }
            case 2023: {
                // When the threshold is positive and the user's douwanbi balance is below it, the
                // recharge dialog opens instead of the game starting; a threshold of 0 or less
                // skips this check.
                if (DataCache.getKkCareRsp().getRechargeThreshold() > 0 && MyApplication.getInstance().getUserInfo().getDouwanbi() < DataCache.getKkCareRsp().getRechargeThreshold()) {
                    GameHomeView.showRechargeDialog(this.view, DataCache.getKkCareRsp().getRechargeMessage());
                } else if (this.view.lordGameDetail != null) {
                    int lordId = this.view.lordGameDetail.getLordId();
                    // The shared joining flag blocks a second start for as long as it stays set;
                    // it is set here, before the request whose result goes to startLordCallback.
                    if (NetworkUtil.checkNetworkAndPrompt(this.view) && !GameModuleActivityGroup.isJoiningGame()) {
                        GameModuleActivityGroup.setJoiningGame(true);
                        this.view.showLoadingDialog();
                        this.view.gameLogic.startLordGame(lordId, this.view.startLordCallback);
                        break;
                    }
                }
                break;
            }
        }
    }
}
