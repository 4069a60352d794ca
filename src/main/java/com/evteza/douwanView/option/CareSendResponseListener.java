/*
 * Handles the reply to sending a care message. After cancelling the progress dialog, status 0
 * builds a MessageItem from the sent text, the activity's userId, and the nickname and photo
 * cached in DataCache. It writes that item to the local message database and shows a success
 * toast. Nonzero statuses show the server message, or send the session broadcast for status 7.
 */
package com.evteza.douwanView.option;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.evteza.data.message.MessageItem;
import com.evteza.db.MessageDao;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.DataCache;
import com.evteza.util.MyApplication;

final class CareSendResponseListener implements ResponseCallback {
	// 发送消息的内容
	private String msg;
	private OptionsCareActivity activity;

	CareSendResponseListener(OptionsCareActivity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void onError(int statusCode) {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		ToastHelper.show(activity.parentGroup, R.string.not_response,
				Toast.LENGTH_LONG);
	}

	@Override
	public final void onResponse(BaseResponse response) {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		// Every reply, success included, is read as an ErrorResponse here, so status 0 is checked
		// on that type.
		ErrorResponse errorResponse = (ErrorResponse) response;
		// DataCache.getKkCareRsp() must be non-null on this path. CareResponseListener or an
		// earlier cache fills it before the send button can supply a userId.
		if (errorResponse.getStatus() == 0) {
			// 生成消息对象
			MessageItem mi = new MessageItem();
			// 消息属性设置 状态
			mi.setState(1);
			// 消息属性设置 id
			mi.setUserId(activity.userId);
			// 消息属性设置 昵称
			mi.setNickname(DataCache.getKkCareRsp().getNickname());
			// 消息属性设置 照片url
			mi.setPhotoUrl(DataCache.getKkCareRsp().getPhotoUrl());
			// 消息属性设置 距离
			mi.setDistance("10.00km");
			// 消息属性设置 内容
			mi.setContent(msg);
			// 消息属性设置 时间
			mi.setTime();

			// A fresh DAO is opened for each message. The database handle is closed before the
			// DAO, so nothing stays open after the single insert.
			MessageDao db = new MessageDao(MyApplication.getInstance());
			SQLiteDatabase sdb = db.getWritableDatabase();
			db.insert(mi, sdb);
			sdb.close();
			db.close();
			
			ToastHelper.showWithIcon(activity.parentGroup, R.drawable.ok_msg,
					R.string.msg_send_success, Toast.LENGTH_LONG);
		} else {
			if (errorResponse.getStatus() != 7) {
				ToastHelper.show(activity.parentGroup, errorResponse.getMessage(), Toast.LENGTH_LONG);
			} else { // 提示下线
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
