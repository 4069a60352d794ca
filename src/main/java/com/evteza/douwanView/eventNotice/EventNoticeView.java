/*
 * Shows the cached notice history as a list and opens a dialog with the item's image and text when
 * an item is clicked. onCreate builds things in order: the row height from the window, then the
 * image matrix from a scale and a -10 degree rotation, then the popup view, the dialog on the
 * parent activity, and last the adapter over DataCache.getHistoryList(). The listener and handler
 * classes reach into the package-private fields dialog, popupView, popupImage, popupInfo,
 * imageMatrix and noticeList. Those fields must be set before any click arrives.
 */
package com.evteza.douwanView.eventNotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteza.config.AssetState;
import com.evteza.douwanView.R;
import com.evteza.util.DataCache;

import java.util.List;

/**
 * 活动公告列表
 */
public class EventNoticeView extends Activity {

	private static final String TAG = EventNoticeView.class.getSimpleName();

	private ListView listView;
	private EventNoticeAdapter adapter;
	private TextView emptyView;
	private LayoutInflater inflater;

	private int itemHeight;
	private float scaleX;
	private float scaleY;

	AlertDialog dialog;
	Matrix imageMatrix;
	private Matrix scaleMatrix;
	private Matrix rotateMatrix;

	View popupView;
	ImageView popupImage;
	TextView popupInfo;
	private RelativeLayout relativeLayout;
	List noticeList;

	public EventNoticeView() {
		listView = null;
		adapter = null;
		dialog = null;
		imageMatrix = null;
		scaleMatrix = null;
		rotateMatrix = null;
		// A provisional height from AssetState.screenHeight; onCreate replaces it with one fifth
		// of the measured window height.
		itemHeight = AssetState.screenHeight / 5;
	}

	private AdapterView.OnItemClickListener itemClickListener = new EventNoticeItemClickListener(
			this);

	private View.OnClickListener dismissListener = new EventNoticeCloseListener(
			this);

	/**
	 * Created with the default constructor, so it binds to the looper of the thread that
	 * constructs this activity.
	 */
	Handler handler = new EventNoticeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();

		// 获得当前窗口的尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置item长度为总长度的1/5
		 itemHeight = dm.heightPixels / 5;

		setContentView(R.layout.event_notice_list_view);

		listView = (ListView) findViewById(R.id.listViewEventNotice);
		// 设置查询为空的提示文字
		emptyView = (TextView) findViewById(R.id.tvEmpty);
		listView.setEmptyView(emptyView);

		imageMatrix = new Matrix();
		scaleMatrix = new Matrix();
		rotateMatrix = new Matrix();

		// Worked example: in a 480x800 window itemHeight is 160, so scaleX = 480/450 ≈ 1.067 and
		// scaleY = 160 × 1.4 / 149 = 224/149 ≈ 1.503.
		scaleX = dm.widthPixels / 450F;
		scaleY = (itemHeight * 1.4F) / 149F;

		scaleMatrix.setScale(scaleX, scaleY);
		rotateMatrix.setRotate(-10F);

		imageMatrix.reset();
		// setConcat(scale, rotate) yields scale × rotate, so a point is rotated first and then
		// scaled. setConcat overwrites the matrix, so the reset above does not change the result.
		imageMatrix.setConcat(scaleMatrix, rotateMatrix);

		inflater = LayoutInflater.from(this);
		// 点击后弹出的图片和文字
		popupView = inflater.inflate(R.layout.event_notice_list_enter, null);
		popupImage = (ImageView) popupView
				.findViewById(R.id.imageViewEventNoticePopImg);
		popupInfo = (TextView) popupView
				.findViewById(R.id.textViewEventNoticeInfo);

		popupImage.setImageMatrix(imageMatrix);

		// Clicking anywhere on this layout of the popup closes the dialog through
		// EventNoticeCloseListener.
		relativeLayout = (RelativeLayout) popupView
				.findViewById(R.id.relativeLayout1);
		// 注册监听器
		relativeLayout.setOnClickListener(dismissListener);

		// Built with the parent activity as its context, since this activity runs embedded inside
		// EventNoticeActivityGroup.
		dialog = new AlertDialog.Builder(getParent()).create();

		// The same list object goes to the adapter and, through noticeList, to the handler, which
		// looks up clicked positions in it.
		noticeList = DataCache.getHistoryList();
		adapter = new EventNoticeAdapter(this, noticeList);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		EventNoticeView.this.getWindow().getDecorView().requestFocus();
	}

	@Override
	protected void onDestroy() {
		imageMatrix = null;
		scaleMatrix = null;
		rotateMatrix = null;
		// The dialog is dismissed before the references are dropped, so it does not stay attached
		// to the parent's window after this activity ends.
		dialog.dismiss();
		dialog = null;
		adapter = null;
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is reported as unhandled, and EventNoticeActivityGroup returns that
		// false unchanged. Repeats and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
