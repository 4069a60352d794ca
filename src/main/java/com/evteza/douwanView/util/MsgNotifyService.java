package com.evteza.douwanView.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.evteza.data.message.MessageItem;
import com.evteza.db.MessageDao;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.network.RequestManager;
import com.evteza.protocol.ClientRequest;

import java.util.List;

/**
 * 新消息提示服务: while it runs, RequestManager's timed request asks the server for new messages.
 * They are stored with MessageDao, announced with the broadcast com.evteza.broadcast.updatemsg,
 * and shown as a notification while DouwanHome is not visible.
 */
public class MsgNotifyService extends Service {

	/**
	 * 通知中未查看的新消息数, reset when the notification is cancelled
	 */
	public static int notifyCount = 0;

	/**
	 * Set on destroy. The timed request cannot be removed from RequestManager, so its replies are
	 * ignored from then on.
	 */
	volatile boolean stopped = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		RequestManager.getInstance().setPendingRequest(new ClientRequest("getNewMessages"),
				new MsgNotifyCallback(this));
	}

	@Override
	public void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	/**
	 * 保存收到的消息, 发送广播, 在主界面不可见时通知
	 */
	final void onNewMessages(List messages) {
		MessageDao dao = new MessageDao(this);
		SQLiteDatabase db = dao.getWritableDatabase();
		for (int i = 0; i < messages.size(); i++) {
			dao.insertReceived((MessageItem) messages.get(i), db);
		}
		db.close();
		dao.close();

		sendBroadcast(new Intent("com.evteza.broadcast.updatemsg"));

		if (!DouwanHome.isVisible) {
			notifyCount += messages.size();
			showNotification();
		}
	}

	private void showNotification() {
		// Opening the notification starts the home screen on the message tab.
		Intent intent = new Intent(this, DouwanHome.class);
		intent.putExtra(DouwanHome.EXTRA_FLAG, DouwanHome.EXTRA_MESSAGE_FLAG);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.new_msg_notify, notifyCount))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the one DouwanHome and MessageListView cancel.
		notificationManager.notify(R.string.app_name, notification);
	}
}
