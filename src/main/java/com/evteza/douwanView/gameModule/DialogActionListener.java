/*
 * Dispatches button and dialog actions on the arena rank view by a numeric code fixed at
 * construction. Several codes chain together: 2003 and 2004 open confirm dialogs whose listeners
 * carry 2008 (bomb) or 2009 (restore). Those two check profile status and network, record toolType
 * and request the tool. 2021 retries the recorded tool, and 2006/2007 show the result text with a
 * 2011 listener that posts message 0 to the view's handler. All state read or written here, such
 * as the dialogs, toolType, douwanNo and lordId, lives on the shared view.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.logic.manager.GameManager;
import com.evteza.util.DataCache;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.callback.ActionCallback;

/** 弹出信息框监听器 */
final class DialogActionListener implements ActionCallback {
	/** 竞技场排行视图 */
	private GameHomeMoreArenaRankView gameHomeMoreArenaRankView;
	/** 动作代码标识 */
	private int actionCode;

	public DialogActionListener(GameHomeMoreArenaRankView view, int code) {
		this.gameHomeMoreArenaRankView = view;
		this.actionCode = -1;
		this.actionCode = code;
	}
	
	/** 根据不同的动作代码进行不同业务处理 */
	@Override
	public final void onAction() {
		switch (actionCode) {
			// Opens the bomb confirm dialog unless an extra dialog is already showing, so repeated
			// taps don't stack dialogs; confirming runs code 2008.
			case 2003:
				if (gameHomeMoreArenaRankView.extraDialog != null && gameHomeMoreArenaRankView.extraDialog.isShowing())
					return;
				gameHomeMoreArenaRankView.extraDialog = MsgDialogHelper.showIconDialog(gameHomeMoreArenaRankView.getParent(), 
					gameHomeMoreArenaRankView.resources.getString(R.string.str_game_bomb), 
					DataCache.getKkCareRsp().getBombMessage(), R.drawable.bomb, new DialogActionListener(this.gameHomeMoreArenaRankView, 2008));
				return;
			// Restore: on the user's own entry the self-restore dialog opens. On another user's
			// entry, a restorable count of zero shows a notice instead, naming the nickname or,
			// when the nickname fails the validity check, the douwanNo.
			case 2004:
				if (gameHomeMoreArenaRankView.douwanNo.equals(MyApplication.getInstance().getUserInfo().getDouwanNo())) {
					if (gameHomeMoreArenaRankView.extraDialog != null && gameHomeMoreArenaRankView.extraDialog.isShowing())
						return;
					gameHomeMoreArenaRankView.extraDialog = MsgDialogHelper.showIconDialog(gameHomeMoreArenaRankView.getParent(), 
						gameHomeMoreArenaRankView.resources.getString(R.string.str_game_restore), 
						DataCache.getKkCareRsp().getRestoreSelfMessage(), R.drawable.restore, new DialogActionListener(this.gameHomeMoreArenaRankView, 2009));
				} else {
					if (gameHomeMoreArenaRankView.rankDataHolder.getRestorableCount() == 0) {
						if (gameHomeMoreArenaRankView.tipDialog != null && gameHomeMoreArenaRankView.tipDialog.isShowing())
							return;
						gameHomeMoreArenaRankView.tipDialog = MsgDialogHelper.showMessageDialog(gameHomeMoreArenaRankView, 
							String.format(gameHomeMoreArenaRankView.resources.getString(R.string.str_tool_resotre_invalid), 
							StringUtils.defaultIfInvalid(gameHomeMoreArenaRankView.nickName, gameHomeMoreArenaRankView.douwanNo)), R.string.str_ok, null);
						// The notice can be dismissed with back as well as with its OK button.
						gameHomeMoreArenaRankView.tipDialog.setCancelable(true);
					} else {
						if (gameHomeMoreArenaRankView.extraDialog != null && gameHomeMoreArenaRankView.extraDialog.isShowing())
							return;
						String str = true == gameHomeMoreArenaRankView.douwanNo.equals(MyApplication.getInstance().getUserInfo().getDouwanNo()) ? DataCache.getKkCareRsp().getRestoreSelfMessage() 
								: DataCache.getKkCareRsp().getRestoreOtherMessage();
						gameHomeMoreArenaRankView.extraDialog = MsgDialogHelper.showIconDialog(gameHomeMoreArenaRankView.getParent(), 
							gameHomeMoreArenaRankView.resources.getString(R.string.str_game_restore), str, R.drawable.restore, 
							new DialogActionListener(gameHomeMoreArenaRankView, 2009));
					}
				}
				return;
			// Tapping an entry returns to the parent tab when it is the user's own number, and
			// otherwise opens friend info for that user.
			case 2005:
				if (gameHomeMoreArenaRankView.douwanNo.equals(MyApplication.getInstance().getUserInfo().getDouwanNo())) {
					gameHomeMoreArenaRankView.returnToParentTab();
				} else {
					gameHomeMoreArenaRankView.openFriendInfo();
				}
				return;
			case 2006:
			case 2007:
				// When toolResultText is acknowledged, code 2011 posts message 0 to the rank view's
				// handler.
				MsgDialogHelper.showMessageDialog(gameHomeMoreArenaRankView, gameHomeMoreArenaRankView.toolResultText, R.string.str_ok, new DialogActionListener(this.gameHomeMoreArenaRankView, 2011));
				return;
			case 2008:
				String logInfo2 = new StringBuilder("使用炸弹,getUid:").append(gameHomeMoreArenaRankView.douwanNo).append(",lordId:").append(gameHomeMoreArenaRankView.lordId).toString();
				// toolEffectDialog is cleared before the checks, so it is dropped even when no
				// request is sent.
				gameHomeMoreArenaRankView.toolEffectDialog = null;
				// Info status 0 stops the request and offers to finish the profile; confirming
				// runs 2016, which returns to the parent tab.
				if (MyApplication.getInstance().getUserInfo().getInfoStatus() == 0) {
					MsgDialogHelper.showConfirmDialog(gameHomeMoreArenaRankView, 
						gameHomeMoreArenaRankView.resources.getString(R.string.str_not_finish_info), 
						R.string.str_finish_info, R.string.bt_cancel, new DialogActionListener(this.gameHomeMoreArenaRankView, 
						2016), null).setCancelable(true);
					return;
				}
				// Loading is shown only after the network check passes, and the view's
				// toolUseCallback receives the result.
				if (NetworkUtil.checkNetworkAndPrompt(gameHomeMoreArenaRankView)) {
					// toolType records tool type 1 so that a retry through 2021 resends the
					// same tool.
					gameHomeMoreArenaRankView.toolType = 1;
					gameHomeMoreArenaRankView.showLoading();
					GameManager.requestToolUse(gameHomeMoreArenaRankView.douwanNo, 1, gameHomeMoreArenaRankView.lordId, gameHomeMoreArenaRankView.toolUseCallback);
				}
				return;
			case 2009:
				String logInfo3 = new StringBuilder("使用恢复,getUid:").append(gameHomeMoreArenaRankView.douwanNo).append(",lordId:").append(gameHomeMoreArenaRankView.lordId).toString();
				// Same flow as 2008 but for the restore tool, type 2.
				gameHomeMoreArenaRankView.toolEffectDialog = null;
				if (MyApplication.getInstance().getUserInfo().getInfoStatus() == 0) {
					MsgDialogHelper.showConfirmDialog(gameHomeMoreArenaRankView, 
						gameHomeMoreArenaRankView.resources.getString(R.string.str_not_finish_info), 
						R.string.str_finish_info, R.string.bt_cancel, new DialogActionListener(this.gameHomeMoreArenaRankView, 
						2016), null).setCancelable(true);
					return;
				}
				if (NetworkUtil.checkNetworkAndPrompt(gameHomeMoreArenaRankView)) {
					gameHomeMoreArenaRankView.toolType = 2;
					gameHomeMoreArenaRankView.showLoading();
					GameManager.requestToolUse(gameHomeMoreArenaRankView.douwanNo, 2, gameHomeMoreArenaRankView.lordId, gameHomeMoreArenaRankView.toolUseCallback);
				}
				return;
			// Payment and back navigation go through static methods on the view, passing it
			// explicitly.
			case 2015:
				GameHomeMoreArenaRankView.openPayMain(this.gameHomeMoreArenaRankView);
				return;
			case 2010:
				GameHomeMoreArenaRankView.goBack(this.gameHomeMoreArenaRankView);
				return;
			// Retry path: resends whichever tool 2008 or 2009 last recorded in toolType; if
			// toolType holds neither 1 nor 2, nothing is sent and no loading is shown.
			case 2021:
				if (NetworkUtil.checkNetworkAndPrompt(gameHomeMoreArenaRankView))
					switch (gameHomeMoreArenaRankView.toolType) {
						case 1:
							gameHomeMoreArenaRankView.showLoading();
							GameManager.requestToolUse(gameHomeMoreArenaRankView.douwanNo, 1, gameHomeMoreArenaRankView.lordId, gameHomeMoreArenaRankView.toolUseCallback);
							break;
						case 2:
							gameHomeMoreArenaRankView.showLoading();
							GameManager.requestToolUse(gameHomeMoreArenaRankView.douwanNo, 2, gameHomeMoreArenaRankView.lordId, gameHomeMoreArenaRankView.toolUseCallback);
							break;
						default:
							break;
					}
				return;
			case 2016:
				gameHomeMoreArenaRankView.returnToParentTab();
				return;
			// Posts the same message 0 that the rank view's refresh callback posts, so
			// acknowledging a tool result leads into that handler path.
			case 2011:
				Message localMessage = new Message();
				localMessage.what = 0;
				this.gameHomeMoreArenaRankView.handler.sendMessage(localMessage);
				return;
			default:
				return;
		}
	}
}
