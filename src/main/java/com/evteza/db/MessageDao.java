/*
 * Stores private messages in one SQLite table and answers the queries the chat screens need. Each
 * row records both sender and receiver, filled from the logged-in user and the MessageItem
 * according to direction, plus copies of the other party's nickname, distance and avatar.
 * Conversations are keyed by that nickname (talker_name). The instance methods insert rows and
 * count unread ones. The static helpers take an open SQLiteDatabase supplied by the caller.
 */
package com.evteza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evteza.data.message.MessageItem;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.MyApplication;

/**
 * 私信数据库. 一行一条消息; talker_name 为对方昵称, 同一对方的消息为一个对话.
 * Avatar_Url 和 talker_distance 为对方的头像和距离; isread 为 0 表示未读.
 */
public class MessageDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "douwan_message.db";

	private static final int DB_VERSION = 1;

	private static final String TABLE_NAME = "message";

	/**
	 * Column list for queries. isread is not in it, and queryTalkList adds a computed unreadCount
	 * column instead.
	 */
	private static final String COLUMNS = "_id, sender, sendernick, receiver, receivernick, content, mtime, mtype, state, "
			+ "talker_name, talker_distance, Avatar_Url";

	public MessageDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "sender TEXT, sendernick TEXT, receiver TEXT, receivernick TEXT, content TEXT, "
				+ "mtime TEXT, mtype TEXT, state INTEGER, talker_name TEXT, talker_distance TEXT, "
				+ "Avatar_Url TEXT, isread INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored message: the table is dropped and recreated empty. With
		// DB_VERSION at 1, this runs only after the version is raised.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 保存自己发给 item 所指对方的一条消息 (已读), 返回其 _id
	 */
	public long insert(MessageItem item, SQLiteDatabase db) {
		return insert(item, db, false);
	}

	/**
	 * 保存 item 所指对方发给自己的一条消息 (未读), 返回其 _id
	 */
	public long insertReceived(MessageItem item, SQLiteDatabase db) {
		return insert(item, db, true);
	}

	private long insert(MessageItem item, SQLiteDatabase db, boolean received) {
		// Expects the application's user info to be set already, as LoginActivity does after a
		// successful login.
		UserInfo user = MyApplication.getInstance().getUserInfo();
		ContentValues values = new ContentValues();
		// Direction sets the parties. If user A sends to the local user B, the row gets sender=A
		// and receiver=B; for a message B sends, they swap. talker_name always takes the item's
		// nickname, so both directions fall into the other party's conversation.
		values.put("sender", received ? item.getUserId() : user.getDouwanNo());
		values.put("sendernick", received ? item.getNickname() : user.getNickname());
		values.put("receiver", received ? user.getDouwanNo() : item.getUserId());
		values.put("receivernick", received ? user.getNickname() : item.getNickname());
		values.put("content", item.getContent());
		values.put("mtime", item.getTime());
		values.put("state", item.getState());
		values.put("talker_name", item.getNickname());
		values.put("talker_distance", item.getDistance());
		values.put("Avatar_Url", item.getPhotoUrl());
		// Own messages are stored as read and received ones as unread; getUnreadCount and
		// unreadCount count only the unread ones.
		values.put("isread", received ? 0 : 1);
		return db.insert(TABLE_NAME, null, values);
	}

	/**
	 * 所有未读消息数
	 */
	public int getUnreadCount() {
		// Counts unread rows across all conversations. The "0" matches the column's default for
		// rows that were never marked read.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE isread = ?", new String[] { "0" });
		int count = 0;
		if (c.moveToFirst()) {
			count = c.getInt(0);
		}
		// The cursor is closed before returning, and the result is 0 when no row comes back.
		c.close();
		return count;
	}

	/**
	 * 对话的消息全部设为已读
	 */
	public static void markAsRead(SQLiteDatabase db, String talkerName) {
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		db.update(TABLE_NAME, values, "talker_name = ?", new String[] { talkerName });
	}

	/**
	 * 对话列表: 每个对话一行 (最后一条消息), 新的在前, 带 unreadCount
	 */
	public static Cursor queryTalkList(SQLiteDatabase db) {
		// Each conversation's newest message is its row with the largest _id, since AUTOINCREMENT
		// ids grow with insertion. A correlated subquery counts that talker's unread rows. For
		// example, rows 3 (Bob), 5 (Ann) and 7 (Bob, unread) give two rows: 7 with unreadCount 1,
		// then 5.
		return db.rawQuery("SELECT " + COLUMNS + ", (SELECT COUNT(*) FROM " + TABLE_NAME
				+ " u WHERE u.talker_name = m.talker_name AND u.isread = ?) AS unreadCount FROM "
				+ TABLE_NAME + " m WHERE _id IN (SELECT MAX(_id) FROM " + TABLE_NAME
				+ " GROUP BY talker_name) ORDER BY _id DESC", new String[] { "0" });
	}

	/**
	 * 一个对话的消息, 按时间顺序
	 */
	public static Cursor queryMessages(SQLiteDatabase db, String talkerName) {
		// Ordering by _id gives insertion order, oldest first.
		return db.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE_NAME
				+ " WHERE talker_name = ? ORDER BY _id", new String[] { talkerName });
	}

	/**
	 * 删除一个对话
	 */
	public static void deleteTalk(SQLiteDatabase db, String talkerName) {
		db.delete(TABLE_NAME, "talker_name = ?", new String[] { talkerName });
	}

	/**
	 * 删除一条消息
	 */
	public static void deleteMessage(SQLiteDatabase db, String messageId) {
		// The id is passed as text, for example the value returned by insert turned into a string.
		db.delete(TABLE_NAME, "_id = ?", new String[] { messageId });
	}

	/**
	 * 设置一条消息的状态 (0 已发送, 1 发送中, 2 发送失败)
	 */
	public static void updateState(SQLiteDatabase db, String messageId, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		db.update(TABLE_NAME, values, "_id = ?", new String[] { messageId });
	}
}
