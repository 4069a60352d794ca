/*
 * Activity run inside an ActivityGroup that shows another user's dream tree and lets the current
 * user water it, with or without a message. onCreate fills the header from the intent extras, then
 * sends two getDreamInfo requests: OtherInfoResponseCallback stores the user's own value, free
 * watering count and signature, and TreeInfoResponseCallback shows the target's value and
 * signature. Clicks open a two-choice popup (send a message or only water) or a one-button popup
 * with the signature. The callbacks write this activity's package fields directly and close its
 * dialogs through cancelDialogs.
 */
package com.evteza.douwanView.dreamCube;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.impl.DreamServiceImpl;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

public class DreamTreeOtherInfoView extends Activity implements OnClickListener{
	
	TextView dreamerName, dreamValueView, signatureView,waterMsgView,popThreeTitle;
	private ImageView dreamerImage;
	private ImageView wateringButton;
	private Button onlyWateringButton,backButton,sendMsgButton;
	private TextView popOneTitle,popSexView;
	private View threePopupView,onePopupView;
	PopupWindow threePopup;
	private PopupWindow onePopup;
	/**
	 * Sent unchanged as the water type of every watering request.
	 */
	private String dreamUrl,nickName,myUid,waterType="WATER";
	String targetUid,displayName,mySignature,freeWateringText,dreamValueText,signature,lastMessage;
	private StyledImageLoader imageLoader;
	private ProgressDialog loadingDialog;
	private AlertDialog alertDialog;
	/**
	 * Static, so it is shared by all instances; each onCreate with extras overwrites it, and true
	 * makes the avatar not clickable.
	 */
	private static boolean treeFlag = false;
	private Resources resources;
	String successMsg,wateringMsg;
	/**
	 * Static target dream value: TreeInfoResponseCallback sets it and WateringResponseCallback
	 * adds one after each successful watering.
	 */
	static int dreamValue;
	private Dialog confirmDialog;
	// 剩余的免费浇水次数
	public static int freeWateringCount = 0;
	DreamGroupTab groupTab;
	ActivityGroup parentGroup;
	private int pendingCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dream_tree_other_view);
		// This activity must be started inside an ActivityGroup; FriendInfoClickListener later
		// casts the same parent to DreamGroupTab.
		parentGroup = (ActivityGroup)getParent();
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, targetUid and displayName stay null, and both the target request and the
		// success titles then use null.
		if (bundle != null) {
			targetUid = bundle.getString("uid");
			dreamUrl = bundle.getString("dream_url");
			nickName = bundle.getString("nick_name");
			treeFlag = bundle.getBoolean("tree_flag");
			
			// 没有昵称时显示用户号
			if (StringUtils.isBlank(nickName)) {
				displayName = targetUid;
			} else {
				displayName = nickName;
			}
		}	
		resources = getResources();
		dreamerImage = (ImageView)findViewById(R.id.dreamerImage);
		dreamerName = (TextView)findViewById(R.id.dreamerName);
		dreamValueView = (TextView)findViewById(R.id.tvDreamValue);
		signatureView = (TextView)findViewById(R.id.tvSignature);
		signatureView.setOnClickListener(this);
		waterMsgView = (TextView)findViewById(R.id.tvWaterMsg);
		wateringButton = (ImageView)findViewById(R.id.btWatering);
		wateringButton.setOnClickListener(this);
		
		// Used both for the user's own info request and to block watering one's own tree.
		myUid = MyApplication.getInstance().getUserInfo().getDouwanNo();
		// The literal text "null" counts as no url, just like null or empty, and falls back to the
		// default avatar.
		if (dreamUrl != null && !"".equals(dreamUrl) 
				&& !"null".equals(dreamUrl)) { 
			// The url goes into the view tag before load, which is handed only the view.
			dreamerImage.setTag(dreamUrl); 
			// Any exception while loading is ignored and the image view keeps whatever it already
			// shows.
			try {
				if(imageLoader==null)
					imageLoader = new StyledImageLoader();
				imageLoader.load(dreamerImage);
			} catch (Exception e) {
			}
			
		}else{
			Bitmap photo; 
			photo = BitmapFactory.decodeResource(getResources(), R.drawable.defualt_user_img);
			dreamerImage.setImageBitmap(photo);
		}
		// With treeFlag set, the avatar gets no click listener, so it never opens the profile
		// view.
		if (treeFlag) {
			dreamerImage.setFocusable(false);
		} else {
			dreamerImage.setOnClickListener(new FriendInfoClickListener(this));
		}
		
		// The loading dialog is shown only when the network is up and no loading dialog is already
		// showing.
		if (NetworkUtil.isNetworkAvailable(this)) {
			if (null == loadingDialog || !loadingDialog.isShowing()) {
				loadingDialog = MsgDialogHelper.showProgressDialog(DreamTreeOtherInfoView.this, R.string.dialog_cont);
			}
		}
		// 先查询当前用户自己的梦洞信息，再查询对方的梦洞信息
		if (NetworkUtil.checkNetworkAndPrompt(DreamTreeOtherInfoView.this)){
			DreamServiceImpl dreamService = new DreamServiceImpl();
			// Both response callbacks call cancelDialogs, so the first reply to arrive closes the
			// loading dialog even while the other request is still pending.
			dreamService.getDreamInfo(myUid, new OtherInfoResponseCallback(this));
		}
		if (NetworkUtil.checkNetworkAndPrompt(DreamTreeOtherInfoView.this)){
			DreamServiceImpl dreamService = new DreamServiceImpl();
			dreamService.getDreamInfo(targetUid, new TreeInfoResponseCallback(this));
		}else {
			cancelDialogs();
		}
		
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		threePopupView = mLayoutInflater.inflate(R.layout.pop_three_view, null);
		
		popThreeTitle = (TextView)threePopupView.findViewById(R.id.popTopTitle);
		// The pop_three_view layout is reused: btBoy becomes the send-message button, btGirl the
		// only-water button, and the sex label is hidden.
		sendMsgButton = (Button)threePopupView.findViewById(R.id.btBoy);
		onlyWateringButton = (Button)threePopupView.findViewById(R.id.btGirl);
		popSexView = (TextView)threePopupView.findViewById(R.id.popReviseSex);
		popSexView.setVisibility(View.GONE);
		popThreeTitle.setTextColor(resources.getColor(R.color.gray));
		sendMsgButton.setText(R.string.send_to_msg);
		onlyWateringButton.setText(R.string.only_watering);
		sendMsgButton.setOnClickListener(this);
		onlyWateringButton.setOnClickListener(this);
		threePopup = new PopupWindow(threePopupView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		threePopup.setFocusable(true);
		// A background drawable, here fully transparent, is what lets a focusable PopupWindow be
		// closed with the back key.
		ColorDrawable threeBackground = new ColorDrawable(resources.getColor(R.color.alpha_00));
		threePopup.setBackgroundDrawable(threeBackground);
		threePopup.setAnimationStyle(android.R.style.Animation_InputMethod); 
		
		LayoutInflater mLayoutInflaterOne = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onePopupView = mLayoutInflaterOne.inflate(R.layout.pop_onebt_view, null);
		popOneTitle = (TextView)onePopupView.findViewById(R.id.popTopTitle);
		backButton = (Button)onePopupView.findViewById(R.id.btYes);
		popOneTitle.setTextColor(resources.getColor(R.color.gray));
		backButton.setText(R.string.to_back);
		backButton.setOnClickListener(this);
		onePopup = new PopupWindow(onePopupView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		onePopup.setFocusable(true);
		ColorDrawable oneBackground = new ColorDrawable(resources.getColor(R.color.alpha_00));
		onePopup.setBackgroundDrawable(oneBackground);
		onePopup.setAnimationStyle(android.R.style.Animation_InputMethod); 
		
		View view = this.getWindow().getDecorView();
        view.requestFocus();
		
	}
	/**
	 * Called by every response callback and when the network is missing; null dialogs are skipped,
	 * and cancelling a dialog that is not showing has no effect.
	 */
	final void cancelDialogs() {
		if (!isFinishing()) {
			if(null != loadingDialog) {
				loadingDialog.cancel();
			}
			if(null != confirmDialog) {
				confirmDialog.cancel();
			}
		}
	}
	/**
	 * Stores message, the text left with the watering, as lastMessage. Watering without a
	 * message sends null.
	 */
	public final void sendWatering(String message) {
		if (NetworkUtil.checkNetworkAndPrompt(DreamTreeOtherInfoView.this)) {
			// The loading dialog field is replaced here, so the cancelDialogs call in
			// WateringResponseCallback closes this newer dialog.
			loadingDialog = MsgDialogHelper.showProgressDialog(this,R.string.request_cont);
			lastMessage = message;
			DreamServiceImpl dreamService = new DreamServiceImpl();
			// A null message asks the server for a plain watering with no note.
			dreamService.water(targetUid,waterType,message, new WateringResponseCallback(this));
		} else {
			cancelDialogs();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btWatering:
			// Only info status 1 may water; any other value shows the wanshanziliao toast.
			if (MyApplication.getInstance().getUserInfo().getInfoStatus() == 1) {
				if (myUid.equals(targetUid)) {
					ToastHelper.show(this, R.string.not_watering_to_self,
							Toast.LENGTH_LONG);
					return;
				}
				// mySignature is filled only by OtherInfoResponseCallback, so watering is refused
				// until the user's own tree info has arrived.
				if (!StringUtils.isEmpty(mySignature)) {
					// Only counts 1 to 3 open the popup; 0, negatives and 4 or more show
					// not_free_watering. For example a count of 2 fills free_watering_change with
					// 2 and shows the popup titled with displayName.
					if (freeWateringCount > 0 && freeWateringCount < 4) {
						waterMsgView.setVisibility(View.VISIBLE);
						wateringMsg = String.format(getResources().getString(
								R.string.free_watering_change), freeWateringCount);
						waterMsgView.setText(wateringMsg);
						successMsg = String.format(getResources().getString(
								R.string.watering_success), displayName);

						popThreeTitle.setText(successMsg);
						// With Gravity.CENTER the anchor view only supplies the window; the
						// full-screen popup is centred on it.
						threePopup.showAtLocation((View) findViewById(R.id.btWatering),
								Gravity.CENTER, 0, 0);
					} else {
						waterMsgView.setVisibility(View.GONE);
						ToastHelper.show(this, R.string.not_free_watering,
								Toast.LENGTH_LONG);
					}
				} else {
					ToastHelper.show(this, R.string.not_dream_tree,
							Toast.LENGTH_LONG);
				}
			} else {
				ToastHelper.show(this, R.string.wanshanziliao,
						Toast.LENGTH_LONG);
			}
			break;
		case R.id.btGirl:
			// 只浇水, 不带留言(lastMessage 是上次的留言)
			sendWatering(null);
				if (threePopup.isShowing()) {
					threePopup.dismiss();
				}
			break;
		// Closes the choice popup and opens an edit dialog whose confirm goes to
		// OtherInfoMessageListener.
		case R.id.btBoy:
			if (threePopup.isShowing()) {
				threePopup.dismiss();
			}
			successMsg = String.format(getResources().getString(
					R.string.write_msg_to_other), displayName);

			popThreeTitle.setText(successMsg);

			// Keeps a second edit dialog from opening over one still on screen.
			if (null == confirmDialog || !confirmDialog.isShowing()) {
				confirmDialog = MsgDialogHelper.showEditDialog(this, "", 0, R.string.send_to_msg, R.string.CONFIRM,
						new OtherInfoMessageListener(this));
			}
			break;
		case R.id.btYes:
			if (onePopup.isShowing()) {
				onePopup.dismiss();
			}
			break;
		// Before TreeInfoResponseCallback has answered, signature is still null and the popup
		// title is empty.
		case R.id.tvSignature:
			popOneTitle.setText(signature);
			onePopup.showAtLocation((View) findViewById(R.id.rView),Gravity.CENTER, 0, 0);
			break;

		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		if(alertDialog!=null){
    		alertDialog.dismiss();
    	}
		// cancelDialogs skips once finishing, so the loading and confirm dialogs are closed here.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		if(confirmDialog!=null){
			confirmDialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press skips super and returns false, so this activity does not finish
		// itself and reports the key as not handled; repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
}
