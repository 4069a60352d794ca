package com.evteza.douwanView.message;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.evteza.db.MessageDao;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.friend.FriendMianView;
import com.evteza.douwanView.util.MsgNotifyService;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.MyApplication;

/**
 * 私信对话列表: one row per conversation from MessageDao, with its unread count. It runs as the
 * root of MessageGroupTab.
 */
public class MessageListView extends Activity {

	Cursor cursor;
	Handler handler;
	ProgressDialog progressDialog;
	Resources resources;
	// 当前登录用户
	UserInfo session;
	MessageDao dbHelper;
	SQLiteDatabase database;
	ActivityGroup parentGroup;
	MessageGroupTab tabSwitcher;

	private ListView listView;
	private MessageListAdapter adapter;

	// 新消息到达时刷新
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};

	/**
	 * 取消新消息通知, as DouwanHome does on resume
	 */
	static void cancelNotification() {
		MsgNotifyService.notifyCount = 0;
		NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.app_name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_view);

		resources = getResources();
		session = MyApplication.getInstance().getUserInfo();
		dbHelper = new MessageDao(this);
		handler = new MessageListHandler(this);
		// The parent is the MessageGroupTab that started this list.
		parentGroup = (ActivityGroup) getParent();
		tabSwitcher = (MessageGroupTab) getParent();

		listView = (ListView) findViewById(R.id.lvMessage);
		listView.setEmptyView(findViewById(R.id.tvEmpty));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));

		registerReceiver(updateReceiver, new IntentFilter("com.evteza.broadcast.updatemsg"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a conversation read or written elsewhere shows its new
		// state. The handler shows progress, then the result (3 or 4), then hides progress.
		handler.sendEmptyMessage(5);
		new LoadMessagesTask(this).run();
		handler.sendEmptyMessage(6);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		if (cursor != null) {
			cursor.close();
		}
		if (database != null) {
			database.close();
		}
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is left to MessageGroupTab and the enclosing tabs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 查询对话列表. The old cursor stays with the adapter until updateMsgList swaps it.
	 */
	final void loadData() {
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
		cursor = MessageDao.queryTalkList(database);
		cursor.getCount();
	}

	/**
	 * 显示对话列表
	 */
	final void updateMsgList() {
		if (adapter == null) {
			adapter = new MessageListAdapter(this, cursor);
			listView.setAdapter(adapter);
		} else {
			// changeCursor closes the previous cursor.
			adapter.changeCursor(cursor);
		}
	}

	/**
	 * 重新查询并刷新列表
	 */
	final void refreshList() {
		if (cursor != null && !cursor.isClosed()) {
			cursor.requery();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// 未读数可能已变
		DouwanHome.refreshBottomMenu();
		FriendMianView.refreshMenuBadge();
	}

	/**
	 * 长按菜单: 0 删除对话, 1 个人信息. The cursor must sit on the pressed row.
	 */
	final void showItemMenu(Cursor c) {
		// The dialog is built on the outermost activity, because this list runs nested inside
		// activity groups.
		Activity host = this;
		while (host.getParent() != null) {
			host = host.getParent();
		}
		new AlertDialog.Builder(host)
				.setItems(R.array.message_item_menu, new MessageItemMenuListener(this, c))
				.show();
	}
}
