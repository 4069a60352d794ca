package com.evteza.douwanView.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.data.message.MessageItem;
import com.evteza.db.MessageDao;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.impl.RequestSender;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.util.StringUtils;

/**
 * 私信聊天界面: the messages of one conversation (both sides), sending and resending. The other
 * party comes from the extras senderNick (the conversation's talker_name), sender (its id), dist
 * and imageUrl.
 */
public class MessageSendInfoView extends Activity implements View.OnClickListener {

	/**
	 * 聊天界面是否显示中. DouwanHome keeps it across a restart.
	 */
	public static boolean isRunView = false;

	// 选项菜单: 删除对话
	private static final int MENU_DELETE_TALK = Menu.FIRST;

	Handler handler;
	Cursor cursor;
	Resources resources;
	ListView chatListView;
	// 加载失败的提示
	View failedView;
	// 重新登录的提示框
	Dialog dialog;
	ProgressDialog loadingDialog;
	ChatMessageAdapter adapter;
	MessageDao dbHelper;
	// 对方昵称, 即对话的 talker_name
	String talkerName;

	private ProgressDialog sendingDialog;
	private EditText inputView;
	private BroadcastReceiver updateReceiver;
	// 对方豆玩号
	private String sender;
	private String dist;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_send_info_view);

		resources = getResources();
		Bundle extras = getIntent().getExtras();
		talkerName = extras.getString("senderNick");
		sender = extras.getString("sender");
		dist = extras.getString("dist");
		imageUrl = extras.getString("imageUrl");

		((TextView) findViewById(R.id.tvNickname)).setText(talkerName);
		((TextView) findViewById(R.id.tvDistance)).setText(dist);

		chatListView = (ListView) findViewById(R.id.chatListView);
		chatListView.setOnItemLongClickListener(new ChatLongClickListener(this));
		failedView = findViewById(R.id.tvLoadFailed);
		inputView = (EditText) findViewById(R.id.etMessage);
		findViewById(R.id.btSend).setOnClickListener(this);

		handler = new ChatHandler(this);
		dbHelper = new MessageDao(this);

		// 新消息到达时刷新
		updateReceiver = new MessageUpdateReceiver(this);
		registerReceiver(updateReceiver, new IntentFilter("com.evteza.broadcast.updatemsg"));

		// ChatLoadTask prepares a looper, so it gets a fresh thread.
		new Thread(new ChatLoadTask(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRunView = true;
	}

	@Override
	protected void onPause() {
		isRunView = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btSend:{
				String text = inputView.getText().toString();
				// 空消息不发送
				if (StringUtils.isBlank(text)) {
					break;
				}
				// The message is stored as sending first; the reply sets it to sent or failed.
				MessageItem item = new MessageItem();
				item.setState(1);
				item.setUserId(sender);
				item.setNickname(talkerName);
				item.setPhotoUrl(imageUrl);
				item.setDistance(dist);
				item.setContent(text);
				item.setTime();
				String messageId = String.valueOf(dbHelper.insert(item, dbHelper.getWritableDatabase()));
				inputView.setText("");
				refreshList();
				sendMessage(messageId, text);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 选项菜单. The tabs that host the chat (under "message_private_info") open it through
	 * openOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_DELETE_TALK, 0, R.string.chat_menu_delete);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_DELETE_TALK) {
			MsgDialogHelper.showConfirmDialog(this, resources.getString(R.string.del_the_msg_hint),
					R.string.CONFIRM, R.string.bt_cancel, new DeleteChatCallback(this), null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void sendMessage(String messageId, String text) {
		sendingDialog = MsgDialogHelper.showProgressDialog(this, R.string.request_cont);
		new RequestSender().sendMessage(1, sender, text, new SendResponseCallback(this, messageId));
	}

	/**
	 * 查询对话的消息. Runs on ChatLoadTask's thread.
	 */
	final void loadData() {
		cursor = MessageDao.queryMessages(dbHelper.getWritableDatabase(), talkerName);
		cursor.getCount();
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
	}

	/**
	 * 长按菜单: 0 复制, 1 删除, 2 重发. The cursor must sit on the pressed row.
	 */
	final void showItemMenu(Cursor c, boolean canRetry) {
		Activity host = this;
		while (host.getParent() != null) {
			host = host.getParent();
		}
		new AlertDialog.Builder(host)
				.setItems(R.array.chat_item_menu, new ChatItemMenuListener(this, c, canRetry))
				.show();
	}

	/**
	 * 重新发送一条保存的消息
	 */
	final void sendAgainMessage(String messageId) {
		String content = null;
		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
			do {
				if (messageId.equals(cursor.getString(cursor.getColumnIndex("_id")))) {
					content = cursor.getString(cursor.getColumnIndex("content"));
					break;
				}
			} while (cursor.moveToNext());
		}
		// The message was deleted in the meantime.
		if (content == null) {
			return;
		}
		setMessageState(1, messageId);
		sendMessage(messageId, content);
	}

	/**
	 * 删除一条消息. The refresh follows through handler code 7.
	 */
	final void removeMessage(String messageId) {
		MessageDao.deleteMessage(dbHelper.getWritableDatabase(), messageId);
	}

	/**
	 * 设置消息状态: 0 已发送, 1 发送中, 2 发送失败
	 */
	final void setMessageState(int state, String messageId) {
		MessageDao.updateState(dbHelper.getWritableDatabase(), messageId, state);
		refreshList();
	}

	/**
	 * 发送的回应: code 0 sent; code 7 (session ended) offers a new login, after which the message is
	 * sent again; other codes show the server's text.
	 */
	final void handleSendResponse(BaseResponse response, String messageId) {
		hideSendingDialog();
		ServerResponse result = (ServerResponse) response;
		if (result.getStatus() == 0) {
			setMessageState(0, messageId);
		} else {
			setMessageState(2, messageId);
			if (result.getStatus() != 7) {
				ToastHelper.show(this, result.getMessage(), Toast.LENGTH_LONG);
			} else {
				dialog = MsgDialogHelper.showConfirmDialog(this,
						resources.getString(R.string.session_is_over), R.string.CONFIRM,
						R.string.to_cancel, new ReLoginListener(this, messageId), null);
			}
		}
	}

	final void hideSendingDialog() {
		// A dialog of a finishing activity is left to go with its window.
		if (!isFinishing() && sendingDialog != null && sendingDialog.isShowing()) {
			sendingDialog.dismiss();
		}
	}

	final void hideLoadingDialog() {
		if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	final void postTask(Runnable task) {
		handler.post(task);
	}
}
