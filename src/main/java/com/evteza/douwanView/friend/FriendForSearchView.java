/*
 * Search form inside the friend search group, with two buttons and a sex toggle. Finding by number
 * checks that the number field is filled and that the network is up. Finding by conditions
 * validates the nickname, then starts FriendSearchResultListView in the parent group under
 * searchResultTag and pushes its view through FriendFindGroupTab.showView. The region fields take
 * no keyboard text; touch listeners are attached to them, and createRegionDialog builds the
 * province or city choice dialog. onCreate casts the parent to FriendFindGroupTab, so this
 * activity must run directly inside one.
 */
package com.evteza.douwanView.friend;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.util.StringUtils;
import com.evteza.util.CityData;

import java.util.List;

public class FriendForSearchView extends Activity implements View.OnClickListener {
	private EditText nickEdit;
	private EditText douwanNoEdit;
	private ImageView sexImage;

	EditText privEdit;
	EditText cityEdit;
	private Button findByNameButton;
	private Button findByCdtButton;
	/**
	 * -1 means nothing is chosen yet. It is also the value that selects province mode in
	 * createRegionDialog.
	 */
	int provinceId = -1;
	int cityId = -1;

	AlertDialog privDialog;
	AlertDialog cityDialog;
	private ActivityGroup group;
	private FriendFindGroupTab tabGroup;

	/**
	 * Either 0 or 1; it starts at 0 and flips on each click of the sex image.
	 */
	private int sex = 0;
	private int sexClicks = 0;
	
	/**
	 * The id picks the mode: -1 builds privDialog from all provinces, and any other value builds
	 * cityDialog from CityData.getCities(id). Either dialog preselects the first entry, is built
	 * on the activity two parents up, and replaces the previous dialog of its kind.
	 */
	protected final void createRegionDialog(int id) {
		String[] strings;		
		int j = 0;
		int i = 0;
		if (id != -1) {
			List cities = CityData.getCities(id);
			strings = new String[cities.size()];
			while (j < cities.size()) {
				strings[j] = ((String) cities.get(j));
				j += 1;
			}
			cityDialog = new AlertDialog.Builder(getParent().getParent())
					.setTitle(R.string.city_info)
					.setSingleChoiceItems(strings, 0,
							new CityChoiceListener(this, cities)).create();
		} else {
			List provinces = CityData.getProvinces();
			strings = new String[provinces.size()];
			while (i < provinces.size()) {
				strings[i] = ((String) provinces.get(i));
				i += 1;
			}
			privDialog = new AlertDialog.Builder(getParent().getParent())
					.setTitle(R.string.priv_info)
					.setSingleChoiceItems(strings, 0,
							new PrivChoiceListener(this, provinces)).create();
		}
	}

	/**
	 * Empty, so the group's onBackPressed, which forwards here, has no effect; popping is done
	 * through onKeyDown in FriendFindGroupTab.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View currentView) {
		switch (currentView.getId()) {

		case R.id.btToFindByName:
			ToastHelper.hideInputMethod(this);
			// An empty number shows a toast and refocuses the field, then stops before the network
			// check.
			if (StringUtils.isEmpty(douwanNoEdit.getText().toString())) {
				ToastHelper.show(this, R.string.douwan_no_isnull, Toast.LENGTH_SHORT);
				ToastHelper.focusInput(this, douwanNoEdit);
				break;
			}
			// 检查网络
			if (NetworkUtil.checkNetworkAndPrompt(this)) {
				tabGroup.isTopTag(FriendFindGroupTab.searchResultTag);
			}
			
			break;

		case R.id.btToFindByCdt:
			ToastHelper.hideInputMethod(this);
			String nickname = nickEdit.getText().toString().trim();
			// A nickname passes when it is empty or at most 8 characters after trimming. For
			// example, 9 characters shows the error toast and refocuses the field.
			if ((StringUtils.isEmpty(nickname)) || (nickname.length() <= 8)) {
				if (NetworkUtil.checkNetworkAndPrompt(this)) {
					// Skipped while a result view is already on top, so repeated clicks do not
					// start the result screen again.
					if (!tabGroup.isTopTag(FriendFindGroupTab.searchResultTag)) {
						Intent intent = new Intent(this,
								FriendSearchResultListView.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						bundle.putInt("", provinceId);
						bundle.putInt("", cityId);
						bundle.putInt("sex", sex);
						 intent.putExtras(bundle);
						// Started through the parent's local activity manager so the result runs
						// inside FriendFindGroupTab. The view is tagged before showView, because
						// showView ignores a view with a null tag once the stack holds more than
						// the root.
						View view = ((ActivityGroup) this.getParent())
								.getLocalActivityManager()
								.startActivity(FriendFindGroupTab.searchResultTag, intent)
								.getDecorView();
						view.setTag(FriendFindGroupTab.searchResultTag);
						tabGroup.showView(view);
					}
				}

			} else {
				ToastHelper.show(this, R.string.nick_name_iserror, Toast.LENGTH_SHORT);
				ToastHelper.focusInput(this, nickEdit);
			}
			break;
			
		case R.id.ivSex:
			sexClicks++;
			// Odd click counts select 1 with the woman image, and even counts select 0 with the
			// man image; the first click gives 1.
			if (sexClicks % 2 == 0) {				
				sex = 0;
				sexImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.man));
			} else {				
				sex = 1;
				sexImage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.woman));
			}
			break;
			
		default:
			break;
		}
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is declined, so FriendFindGroupTab.onKeyDown pops its stack or, at
		// the root, returns false; other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				return false;
		 }
		return super.onKeyDown(keyCode, event);		
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.friend_search_view);
		this.getWindow().getDecorView().requestFocus();

		group = (ActivityGroup) this.getParent();
		// Throws ClassCastException if the parent is not a FriendFindGroupTab.
		tabGroup = (FriendFindGroupTab) group;
		
		nickEdit = (EditText)findViewById(R.id.etNickname);
		sexImage = (ImageView)findViewById(R.id.ivSex);
		sexImage.requestFocus();
		privEdit = (EditText) findViewById(R.id.etpriv);
		cityEdit = (EditText) findViewById(R.id.etcity);
		douwanNoEdit = (EditText)findViewById(R.id.etDouwanNo);
		
		findByNameButton = (Button) findViewById(R.id.btToFindByName);
		findByCdtButton = (Button) findViewById(R.id.btToFindByCdt);
		findByCdtButton.setOnClickListener(this);
		findByNameButton.setOnClickListener(this);
		sexImage.setOnClickListener(this);
		
		// TYPE_NULL keeps keyboard text input out of the region fields.
		privEdit.setInputType(InputType.TYPE_NULL);
		cityEdit.setInputType(InputType.TYPE_NULL);
		// Only the province dialog is built here; cityDialog stays null until createRegionDialog
		// is called with an id other than -1.
		createRegionDialog(-1);
		privEdit.setOnTouchListener(new PrivTouchListener(this));
		cityEdit
		.setOnTouchListener(new CityTouchListener(this));
	}
}
