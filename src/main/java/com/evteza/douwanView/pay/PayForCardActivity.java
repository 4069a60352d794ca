/*
 * Lets the user pick a card type and an amount from the payment service's card list, then opens
 * the card-detail screen inside the hosting tab group. Both pickers are non-editable fields whose
 * touch listeners open dialogs. CardTypePickListener fills cardMoneyValues and rebuilds the amount
 * dialog, and both pick listeners write the selected indices that the pay button checks. The
 * source flag received from the caller decides which group type the parent is cast to.
 */
package com.evteza.douwanView.pay;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.dreamCube.DreamGroupTab;
import com.evteza.douwanView.gameModule.GameModuleActivityGroup;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.near.NearGroupTab;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.payment.client.data.ClientCardInfo;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PayForCardActivity extends Activity implements OnClickListener {

	EditText cardTypeInput, cardMoneyInput;

	AlertDialog cardTypeDialog, cardMoneyDialog;

	/**
	 * Entries are ClientCardInfo objects; cardTypeNames holds their names in the same order, so a
	 * dialog index maps straight back into this list.
	 */
	List cardInfoList;

	private List payList;

	String[] cardTypeNames, cardMoneyValues;

	/**
	 * -1 means nothing picked yet; the dialogs show item 0 checked, but only a click stores an
	 * index.
	 */
	int selectedCardTypeIndex = -1, selectedMoneyIndex = -1;

	private TextView ruleText;
	
	private TextView douwanbiText;
	
	private MenuMoreGroupTab menuMoreTab;

	private NearGroupTab nearTab;

	private GameModuleActivityGroup gameModuleGroup;

	private DreamGroupTab dreamTab;
	
	private ActivityGroup parentGroup;

	/** 来源模块标志 */
	private int sourceFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_forcard);
		getWindow().getDecorView().requestFocus();

		parentGroup = (ActivityGroup) getParent();
		
		// 获取来源标志
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Without extras the flag stays 0, which routes the card screen to the near-tab group.
			sourceFlag = bundle.getInt("source_flag");
		}
		
		// 豆玩币显示
		douwanbiText = (TextView) findViewById(R.id.tv_pay_douwanbi);
		douwanbiText.setText(getResources().getString(R.string.douwanbi)
				+ MyApplication.getInstance().getUserInfo().getDouwanbi());

		ruleText = (TextView) findViewById(R.id.pay_rule);

		cardTypeInput = (EditText) findViewById(R.id.etcardtype);
		cardMoneyInput = (EditText) findViewById(R.id.etcardmoney);

		// 禁止弹出软键盘
		cardTypeInput.setInputType(InputType.TYPE_NULL);
		// TYPE_NULL keeps the soft keyboard from opening, so these fields are filled only from the
		// dialogs.
		cardMoneyInput.setInputType(InputType.TYPE_NULL);

		cardInfoList = DouwanHome.paymentService.andClientGetCardInfo();
		cardTypeNames = new String[cardInfoList.size()];
		for (int i = 0; i < cardInfoList.size(); i++) {
			cardTypeNames[i] = ((ClientCardInfo) cardInfoList.get(i))
					.getCardname();
		}

		// Only the card-type dialog can be built now; the amount dialog needs cardMoneyValues,
		// which exist only after a card type is chosen.
		buildPickerDialog(-1);

		cardTypeInput.setOnTouchListener(new PayCardTypeTouchListener(this));
		cardMoneyInput.setOnTouchListener(new PayMoneyTouchListener(this));

		payList = new ArrayList();

		// payRecords is filled by PayMainActivity; when records are present, element 1 supplies
		// the rule text.
		if (PayMainActivity.payRecords.size() == 0) {
			ToastHelper.show(this, getResources().getString(R.string.pay_msg_error),
					Toast.LENGTH_LONG);
		} else {
			ruleText.setText((CharSequence) PayMainActivity.payRecords.get(1));
		}
	}

	/**
	 * -1 builds the card-type dialog; any other value rebuilds the amount dialog from the current
	 * cardMoneyValues, replacing the earlier one. Both dialogs use the grandparent activity as
	 * context.
	 */
	protected final void buildPickerDialog(int type) {
		if (type == -1) {
			cardTypeDialog = new AlertDialog.Builder(getParent().getParent())
					.setTitle(R.string.pay_card_type).setSingleChoiceItems(
							cardTypeNames, 0, new CardTypePickListener(this))
					.create();

		} else {
			cardMoneyDialog = new AlertDialog.Builder(getParent().getParent())
					.setTitle(R.string.pay_card_money)
					.setSingleChoiceItems(cardMoneyValues, 0,
							new MoneyPickListener(this)).create();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.bt_pay:
			// Both a type and an amount must have been picked.
			if (selectedCardTypeIndex != -1 && selectedMoneyIndex != -1) {
				Intent intent = new Intent(PayForCardActivity.this,PayCardInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cardtype", ((ClientCardInfo) cardInfoList
						.get(selectedCardTypeIndex)).getType());
				// The shown amount is multiplied back by 100, so "10" becomes 1000, the unit the
				// card list used.
				intent.putExtra("cardamount", StringUtils
						.toInt(cardMoneyValues[selectedMoneyIndex]) * 100);
				// Each branch casts the parent to the group type for its source and starts the
				// activity under tag paycardinfo only when that group does not already report the
				// tag as showing or on top; unknown flags do nothing.
				switch (sourceFlag) {
				// 周边游模块支付入口
				case 0:
					nearTab = (NearGroupTab) parentGroup;
					if(!nearTab.isShowing("paycardinfo")) {
						View v = parentGroup.getLocalActivityManager()
							.startActivity(
									"paycardinfo",
									intent).getDecorView();
					v.setTag("paycardinfo");
					nearTab.showView(v);
					}
					break;
				// 游戏模块支付入口
				case 7:
				case 8: 
					gameModuleGroup = (GameModuleActivityGroup) parentGroup;
					if(!gameModuleGroup.isTopTag("paycardinfo")) {
						View v = parentGroup.getLocalActivityManager()
							.startActivity(
									"paycardinfo",
									intent).getDecorView();
					v.setTag("paycardinfo");
					gameModuleGroup.showView(v);
					}
					break;
				// 梦想模块入口
				case 3:
					dreamTab = (DreamGroupTab) parentGroup;
					if(!dreamTab.isTopTagged("paycardinfo")) {
						View v = parentGroup.getLocalActivityManager()
							.startActivity(
									"paycardinfo",
									intent).getDecorView();
					v.setTag("paycardinfo");
					dreamTab.pushView(v);
					}
					break;
					// 更多菜单入口
				case 9:
					menuMoreTab = (MenuMoreGroupTab) parentGroup;
					if(!menuMoreTab.isTopView("paycardinfo")) {
						View v = parentGroup.getLocalActivityManager()
							.startActivity(
									"paycardinfo",
									intent).getDecorView();
					v.setTag("paycardinfo");
					menuMoreTab.pushView(v);
					}
					break;
					default:
						break;
				}
			} else {
				ToastHelper.show(this, R.string.pay_cardtypeorm_isnull,
						Toast.LENGTH_SHORT);
			}
			break;
		}
	}

}
