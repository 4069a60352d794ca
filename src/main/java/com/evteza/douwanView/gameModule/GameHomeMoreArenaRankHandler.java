/*
 * Handles messages for the arena rank view by msg.what. 0 completes the list refresh and loads
 * page "1" if the network is up, and otherwise hides loading. 1007 opens the selected user with
 * onRankUserSelected, and 1013 shows msg.obj in an OK dialog. 2019 and 2020 create a bomb or
 * restore tool-effect dialog, and 1015 reports a failed request according to its arg1 code.
 */
package com.evteza.douwanView.gameModule;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.config.effect.EffectConfig;
import com.evteza.util.MyApplication;

final class GameHomeMoreArenaRankHandler extends Handler {
	private GameHomeMoreArenaRankView arenaView;

	GameHomeMoreArenaRankHandler(GameHomeMoreArenaRankView view) {
		arenaView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:// 发送请求获取数据
				if (NetworkUtil.isNetworkAvailable(arenaView)) {
					arenaView.rankList.completeRefresh();
					GameHomeMoreArenaRankView.loadRankPage(arenaView, "1");
				} else {
					arenaView.hideLoading();
				}
				break;
			case 1007:// 进入好友信息
				GameHomeMoreArenaRankView.onRankUserSelected(arenaView, arenaView.rankType);
				break;
			case 1013:// 赛事
				MsgDialogHelper.showMessageDialog(
						arenaView.getParent(), (String)msg.obj,
						R.string.str_ok, new DialogActionListener(arenaView,
								2010));
				break;
			case 2019:
				arenaView.hideLoading();
				// The effect dialog is built only when toolEffectDialog is null, so a repeated
				// message creates no second dialog. Its action listener carries request code 2006
				// for bomb or 2007 for restore.
				if (arenaView.toolEffectDialog == null) {
					arenaView.toolEffectDialog = new ToolEffectDialog(arenaView,
							arenaView.getParent(), EffectConfig.bombDurations,
							EffectConfig.bombImages, new DialogActionListener(arenaView,
									2006),
							R.layout.game_tool_effect_bomb_view);
				}
				break;
			case 2020:
				arenaView.hideLoading();
				if (arenaView.toolEffectDialog == null) {
					arenaView.toolEffectDialog = new ToolEffectDialog(arenaView,
							arenaView.getParent(), EffectConfig.restoreDurations,
							EffectConfig.restoreImages, new DialogActionListener(arenaView,
									2007),
							R.layout.game_tool_effect_restore_view);
				}
				break;
			case 1015://回话超时 
				arenaView.hideLoading();
				// arg1 7 broadcasts the session action, 20 shows a recharge confirm dialog with
				// request 2015, and any other code shows msg.obj with OK. Both dialogs can be
				// cancelled.
				if(7==msg.arg1){
					
					/*-- 重新登陆--*/
					Intent i = new Intent("com.evteza.broadcast.session");
					MyApplication.getInstance().sendBroadcast(i);
					
				}else if(20==msg.arg1){//余额不足,请充值
					MsgDialogHelper.showConfirmDialog(arenaView, (String)msg.obj, 
							R.string.str_recharge, R.string.bt_cancel, 
							new DialogActionListener(arenaView, 2015), null).setCancelable(true);
				}else{
					MsgDialogHelper.showMessageDialog(arenaView, (String)msg.obj, 
							R.string.str_ok, null).setCancelable(true);
				}
				break;
			default:
				break;
		}
	}
}
