/*
 * Serves as the payment home screen: it shows the user's coin balance, loads pay info into the
 * shared payRecords list, and routes to card payment, history, or a confirm-and-bill flow. On
 * open, with a network, it calls the billing entry unless today's date is already recorded.
 * Confirming the popup reads the billing-allow status and hands it to PayMainNotifyCallback
 * through RequestSender. handleNotifyCode then either bills or posts a numbered message to the
 * handler. Sub-screens open inside whichever tab group the source flag names.
 */
package com.evteza.douwanView.pay;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.dreamCube.DreamGroupTab;
import com.evteza.douwanView.gameModule.GameModuleActivityGroup;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.near.NearGroupTab;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.IDataRequester;
import com.evteza.logic.impl.DataRequesterImpl;
import com.evteza.logic.impl.RequestSender;
import com.evteza.payment.util.ConfigInfo;
import com.evteza.util.DateHelper;
import com.evteza.util.DeviceUtil;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PayMainActivity extends Activity implements OnClickListener {

	private TextView douwanbiText;
	
	/**
	 * Static so PayForCardActivity can read it; it is replaced with an empty list before each
	 * pay-info query.
	 */
	public static List payRecords;

	/** progress dialog */
	private ProgressDialog progressDialog;

	private IDataRequester dataRequester = new DataRequesterImpl();

	/**
	 * Holds the date of the last billing-entry call that PayStatusCallback recorded.
	 */
	LocalStore dailyRecord;

	Handler handler = new PayMainHandler(this);

	TextView ruleText;

	private PopupWindow popupWindow;
	private View popView;

	TextView popupTitleText;
	Button popupYesButton;

	private MenuMoreGroupTab menuMoreTab;

	private NearGroupTab nearTab;

	private GameModuleActivityGroup gameModuleGroup;

	private DreamGroupTab dreamTab;
	

	private ActivityGroup parentGroup;

	/** 来源模块标志 */
	private int sourceFlag = 0;
	
	/**
	 * Casts the parent to the group matching sourceFlag and starts the activity under tagName only
	 * if that group does not already have the tag showing or on top; flags other than 0, 3, 7, 8
	 * and 9 open nothing.
	 */
	private void openTab(String tagName, Intent intent){
		switch (sourceFlag) {
		// 周边游模块支付入口
		case 0:
			nearTab = (NearGroupTab) parentGroup;
			if(!nearTab.isShowing(tagName)) {
				View v = parentGroup.getLocalActivityManager()
					.startActivity(
							tagName,
							intent).getDecorView();
				v.setTag(tagName);
				nearTab.showView(v);
			}
			break;
		// 游戏模块支付入口
		case 7:
		case 8: 
			gameModuleGroup = (GameModuleActivityGroup) parentGroup;
			if(!gameModuleGroup.isTopTag(tagName)) {
				View v = parentGroup.getLocalActivityManager()
					.startActivity(
							tagName,
							intent).getDecorView();
				v.setTag(tagName);
				gameModuleGroup.showView(v);
			}
			break;
		// 梦想模块支付入口
		case 3:
			dreamTab = (DreamGroupTab) parentGroup;
			if(!dreamTab.isTopTagged(tagName)) {
				View v = parentGroup.getLocalActivityManager()
					.startActivity(
							tagName,
							intent).getDecorView();
				v.setTag(tagName);
				dreamTab.pushView(v);
			}
			break;
			// 更多菜单入口
		case 9:
			menuMoreTab = (MenuMoreGroupTab) parentGroup;
			if(!menuMoreTab.isTopView(tagName)) {
				View v = parentGroup.getLocalActivityManager()
					.startActivity(
							tagName,
							intent).getDecorView();
				v.setTag(tagName);
				menuMoreTab.pushView(v);
			}
			break;
			default:
				break;
		}
	}

	// 根据计费许可状态发起计费或通知界面
	final void handleNotifyCode(ConfigInfo.ENUM_NOTIFY_CODE code) {
		switch (code) {
		// Billing runs only when allowed and airplane mode is off; in airplane mode the progress
		// dialog is closed here and a toast is shown.
		case AND_CLIENT_USING_ALLOW:
			// 飞行模式下不能计费
			if (Settings.System.getInt(getContentResolver(),
					"airplane_mode_on", 0) != 0) {
				dismissProgress();
				ToastHelper.show(this, R.string.airmode, Toast.LENGTH_LONG);
				break;
			}
			// Passes the user's number, the pid and fid resources parsed to int, the device
			// product id and the amount 200, with the result going to PayMainPaymentCallback.
			DouwanHome.paymentService.andClientExecuteBilling(MyApplication
					.getInstance().getUserInfo().getDouwanNo(), StringUtils
					.toInt(getResources().getString(R.string.pay_pid_dream)),
					DeviceUtil.getProductId(), StringUtils.toInt(getResources()
							.getString(R.string.pay_fid_dream)), 200,
					new PayMainPaymentCallback(this));
			break;
		// The other statuses post messages 2 to 5 to the handler, which does the UI work; unlisted
		// statuses do nothing.
		case AND_CLIENT_IS_BLACK_LIST:
			handler.sendEmptyMessage(2);
			break;
		case AND_CLIENT_IS_WHITE_LIST:
			handler.sendEmptyMessage(3);
			break;
		case AND_CLIENT_USING_ERROR:
			handler.sendEmptyMessage(4);
			break;
		case AND_CLIENT_USING_FREE:
			handler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}

	private void createPopup() {
		// 单按钮的提示框
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.pop_onebt_view, null);
		popupTitleText = (TextView) popView.findViewById(R.id.popTopTitle);
		popupYesButton = (Button) popView.findViewById(R.id.btYes);
		popupYesButton.setOnClickListener(this);

		// The popup fills the parent, takes focus and gets a transparent background drawable.
		popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_00)));
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
	}

	final void dismissProgress() {
		if (!isFinishing()) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
		}
	}

	protected final void refreshDouwanbi() {
		douwanbiText.setText(getResources()
				.getString(R.string.douwanbi)
				+ MyApplication.getInstance().getUserInfo().getDouwanbi());
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.bt_pay_msg:
			// onCreate builds the popup, so this branch only creates one if none exists.
			if (popupWindow == null) {
				createPopup();
			}
			popupWindow.showAtLocation((View) findViewById(R.id.bt_pay_msg),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.btYes:
			progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.pay_paying);
			// The allow status is read on the click thread; only the follow-up work in
			// PayMainNotifyCallback goes through RequestSender.
			ConfigInfo.ENUM_NOTIFY_CODE enumNotify = DouwanHome.paymentService
					.andClientGetSpBillingAllowStatus();
			new RequestSender().execute(new PayMainNotifyCallback(this, enumNotify));
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.bt_pay_card:
			// With no card list from the payment service, only a toast is shown; otherwise the
			// source flag is passed on so PayForCardActivity opens its own screen in the same
			// group type.
			if (DouwanHome.paymentService.andClientGetCardInfo() != null) {
				intent = new Intent(PayMainActivity.this,
						PayForCardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("source_flag", this.sourceFlag);
				intent.putExtras(bundle);
				openTab("payforcard", intent);
			} else {
				ToastHelper.show(this, R.string.pay_info_erroe, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.bt_pay_his:
			intent = new Intent(PayMainActivity.this, PayHisListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			openTab("payhislist", intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_main_view);
		
		parentGroup = (ActivityGroup) getParent();
		
		// 获取来源标志
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			sourceFlag = bundle.getInt("source_flag");
		}

		dailyRecord = new LocalStore(PayMainActivity.this);

		getWindow().getDecorView().requestFocus(); // 获取焦点

		// 豆玩币显示
		douwanbiText = (TextView) findViewById(R.id.tv_pay_douwanbi);
		douwanbiText.setText(getResources().getString(R.string.douwanbi)
				+ MyApplication.getInstance().getUserInfo().getDouwanbi());

		ruleText = (TextView) findViewById(R.id.tvpay_rule);

		// 网络判定
		if (NetworkUtil.checkNetworkAndPrompt(this)) {
			String nowdate = DateHelper.formatNow("yyyyMMdd");
			// 当天未记录时才调用计费入口
			if (!dailyRecord.getLastEntryDate().equals(nowdate)) {
				DouwanHome.paymentService.andClientEntry(StringUtils
						.toInt(getResources().getString(R.string.pay_pid_dream)),
						DeviceUtil.getProductId(), ConfigInfo.EnumProductType.PRODUCT_TYPE_DOUWAN,
						new PayStatusCallback(PayMainActivity.this));
			}

			// Without a network none of this runs, so payRecords and the progress dialog keep
			// their earlier state.
			payRecords = new ArrayList();

			progressDialog = MsgDialogHelper.showProgressDialog(this, R.string.request_cont);

			dataRequester.queryPayInfo(new PayMainResultCallback(this));
		}

		createPopup();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As in the other pay screens, the first Back press returns false without calling super,
		// so default back handling is skipped here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
