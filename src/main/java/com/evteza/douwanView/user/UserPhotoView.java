/*
 * Full-screen gallery showing either the user's own photos, from the list shared with
 * PhotoGalleryAdapter, or a friend's photos passed in the launch extras. For the user's own
 * photos, the delete and set-avatar buttons act on currentPhotoId through PhotoService. Each of
 * these actions shows a progress dialog, which dismissProgress later closes by posting message 4
 * to UserPhotoViewHandler. For a friend's photos the button bar is hidden, and selection changes
 * go to UserPhotoSelectionListener.
 */
package com.evteza.douwanView.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.evteza.douwanView.R;
import com.evteza.douwanView.common.PhotoGalleryFlow;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.PhotoService;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.data.bean.PhotoListBean;

public class UserPhotoView extends Activity implements View.OnClickListener, ViewSwitcher.ViewFactory {
	public ProgressDialog progressDialog;
	private LinearLayout buttonLayout;
	Button deleteButton, setHeaderButton;
	TextView sumText;
	TextSwitcher photoSwitcher;
	PhotoGalleryFlow gallery;
	UserPhotoAdapter adapter;
	// 是否显示自己的图片集
	private boolean ownPhotos = true;

	/**
	 * The id sent with both the delete and the set-avatar requests.
	 */
	int currentPhotoId = 0;
	/**
	 * Index to select at start, taken from the "selectId" extra; it is 0 when there are no extras.
	 */
	int selectId = 0;
	String errorMessage;
	private PhotoListBean friendPhotos;
	Resources resources;
	PhotoService photoService;
	UserPhotoViewHandler handler = new UserPhotoViewHandler(this);
	private AdapterView.OnItemSelectedListener itemSelectedListener = new UserPhotoSelectionListener(this);

	/**
	 * Posts message 4 so the handler cancels the progress dialog. Nothing is posted once the
	 * activity is finishing.
	 */
	static void dismissProgress(UserPhotoView view) {
		if (!view.isFinishing()) {
			Message message = new Message();
			message.what = 4;
			view.handler.sendMessage(message);
		}
	}

	/**
	 * 删除当前选中的照片
	 */
	static void requestDeletePhoto(UserPhotoView view) {
		if (NetworkUtil.checkNetworkAndPrompt(view)) {
			// Reuses a dialog that is already showing instead of opening a second one.
			if (view.progressDialog == null || !view.progressDialog.isShowing()) {
				view.progressDialog = MsgDialogHelper.showProgressDialog(view, R.string.dialog_cont);
			}
			// Without a network only the prompt appears, and nothing is sent.
			view.photoService.deletePhoto(view.currentPhotoId, new UserPhotoDeleteListener(view));
		}
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_photo_view);
		getWindow().getDecorView().requestFocus();
		resources = getResources();
		photoService = new AccountLogic(this);
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			selectId = bundle.getInt("selectId");
			if ("friendPhoto".equals(bundle.getString("source_flag"))) {
				ownPhotos = false;
				// The friend's list is read from the "pohtoInfo" extra key, spelled exactly as
				// here.
				friendPhotos = (PhotoListBean) bundle.get("pohtoInfo");

			}
		}
		buttonLayout = (LinearLayout) this.findViewById(R.id.lvButton);
		deleteButton = (Button) findViewById(R.id.btDel);
		setHeaderButton = (Button) findViewById(R.id.btSetHeader);
		setHeaderButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		gallery = (PhotoGalleryFlow) this.findViewById(R.id.photogallery);
		gallery.scrollEnabled = false;

		photoSwitcher = (TextSwitcher) this.findViewById(R.id.tvSelect);
		photoSwitcher.setFactory(this);
		photoSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		photoSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		sumText = (TextView) findViewById(R.id.tvSum);
		// The user's own photos use the static list shared with PhotoGalleryAdapter, so changes
		// made there appear here.
		if (ownPhotos) {
			adapter = new UserPhotoAdapter(this, PhotoGalleryAdapter.photos);

		} else {
			if (friendPhotos != null) {
				adapter = new UserPhotoAdapter(this, friendPhotos.getPhotos());
				buttonLayout.setVisibility(View.GONE);
			}

		}

		gallery.setOnItemSelectedListener(itemSelectedListener);
		// The count label shows the adapter's size when the view is created.
		sumText.setText(String.valueOf(adapter.getCount()));
		gallery.setAdapter(adapter);

		// The initial selection is applied only when selectId is within range; with 3 photos, a
		// selectId of 5 leaves the default selection.
		if (adapter.getCount() > selectId)
			gallery.setSelection(selectId, true);
	}

	protected void onDestroy() {
		// Dismisses any dialog still open so that it is not left attached to the window being
		// destroyed.
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Builds each TextView the switcher alternates between: right-aligned, text size 22, yellow.
	 */
	public View makeView() {
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		textView.setTextSize(22);
		textView.setTextColor(getResources().getColor(R.color.yellow));
		return textView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btDel : {
				// The last remaining photo in the shared list can't be deleted. With more photos,
				// deletion waits on a confirmation dialog whose confirm button goes to
				// PhotoDeleteConfirmListener.
				if (PhotoGalleryAdapter.photos != null && PhotoGalleryAdapter.photos.size() == 1) {
					ToastHelper.show(this, R.string.the_last_photo_hint, Toast.LENGTH_LONG);
				} else {
					MsgDialogHelper.showConfirmDialog(this, resources.getString(R.string.to_del_photo_hint), R.string.CONFIRM, R.string.bt_cancel, new PhotoDeleteConfirmListener(this), null);
				}
			}
				break;
			case R.id.btSetHeader : {
				// Without a network it returns early after the prompt, with no dialog and no
				// request.
				if (!NetworkUtil.checkNetworkAndPrompt(this)) {
					return;
				}
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.dialog_cont);
				}
				photoService.setAvatar(currentPhotoId, new UserPhotoSetAvatarListener(this));
			}
				break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press skips the default handling; repeats and other keys use the default.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
