/*
 * Runs a user search from a pop-up dialog and shows the results in a paged list. The dialog offers
 * two searches. The condition search takes an optional nickname, a sex toggle, and a province and
 * city picked from dialogs, and pages through service.searchUsers. The number search asks
 * service.findUserByNo for a single user, and SearchResultCallback handles the reply. Each request
 * clears canLoadMore and shows a progress dialog. The province must be picked before the city
 * picker can open.
 */
package com.evteza.douwanView.friend;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.data.model.DreamDataSource;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.FooterLoadHelper;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.NetworkUtil;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.FriendService;
import com.evteza.logic.impl.FriendServiceImpl;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.StringUtils;
import com.evteza.util.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 * 
 */
public class FriendSearchResultListView extends Activity implements
		View.OnClickListener
{
	/**
	 * resultItems holds the rows shown, and tempItems holds items staged before they are copied
	 * into it.
	 */
	ArrayList resultItems = new ArrayList();
	FriendListAdapter resultAdapter;
	ListView resultListView;
	
	TextView emptyView;
	View footer = null;
	FooterLoadHelper loadMore = new FooterLoadHelper();
	DreamDataSource resultData;
	/**
	 * Set to false before each request, and set back to true by the footer rebuild and by the
	 * callbacks.
	 */
	boolean canLoadMore = true;

	ArrayList tempItems = new ArrayList();

	/**
	 * 搜索对话框
	 */
	private Dialog searchDialog;
	/**
	 * 是否根据属性搜索或根据豆玩号搜索
	 */
	boolean searchByName;
	/**
	 * 搜索结果
	 */
	UserInfo searchResult;
	/**
	 * Holds the last server error text, which the retry dialog shows.
	 */
	String errorMessage;
	AlertDialog privDialog;
	AlertDialog cityDialog;
	ActivityGroup parentGroup;
	FriendFindGroupTab findGroupTab;

	public ProgressDialog progressDialog;
	private Button searchButton;
	private String douwanNo;
	private EditText douwanNoInput;
	private EditText nicknameInput;
	EditText privInput;
	EditText cityInput;
	Resources resources;
	private ImageView sexIcon;
	/**
	 * Either 0 or 1; the sex icon toggles it, and it goes straight into searchUsers.
	 */
	private int sex = 0;
	private Button findByNameButton;
	private Button findByCdtButton;
	private String nickname;
	/**
	 * INVALID_POSITION means nothing has been picked yet; both values go into searchUsers as they
	 * are.
	 */
	int selectedProvince = AdapterView.INVALID_POSITION;
	int selectedCity = AdapterView.INVALID_POSITION;
	private FriendService service = new FriendServiceImpl();
	private AdapterView.OnItemClickListener itemClickListener = new FriendSearchResultItemClickListener(
			this);

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.friend_search_result_list_view);
		parentGroup = (ActivityGroup) getParent();
		findGroupTab = (FriendFindGroupTab) parentGroup;
		// The dialog is built on the outermost activity, so it attaches to a top-level window
		// rather than to this embedded activity; the picker dialogs do the same.
		searchDialog = new Dialog(parentGroup.getParent());
		searchDialog.setCancelable(true);

		Window window = searchDialog.getWindow();
		window.setContentView(R.layout.friend_search_view);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		searchButton = (Button) this.findViewById(R.id.btToSearch);
		searchButton.setOnClickListener(this);

		resources = getResources();
		resultListView = (ListView) this.findViewById(R.id.listView);
		resultListView.setOnItemClickListener(itemClickListener);
		emptyView = (TextView) this.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		resultData = new DreamDataSource();

		// These fields are looked up in the dialog's window, not in the activity layout.
		nicknameInput = (EditText) window.findViewById(R.id.etNickname);
		/**
		 * 性别
		 */
		sexIcon = (ImageView) window.findViewById(R.id.ivSex);
		sexIcon.requestFocus();
		/**
		 * 省份
		 */
		privInput = (EditText) window.findViewById(R.id.etpriv);
		/**
		 * 城市
		 */
		cityInput = (EditText) window.findViewById(R.id.etcity);
		douwanNoInput = (EditText) window.findViewById(R.id.etDouwanNo);
		findByNameButton = (Button) window.findViewById(R.id.btToFindByName);
		findByCdtButton = (Button) window.findViewById(R.id.btToFindByCdt);

		findByCdtButton.setOnClickListener(this);
		findByNameButton.setOnClickListener(this);
		sexIcon.setOnClickListener(this);
		// With TYPE_NULL no keyboard appears, so the province and city fields can only be filled
		// through the picker dialogs opened on touch.
		privInput.setInputType(InputType.TYPE_NULL);
		cityInput.setInputType(InputType.TYPE_NULL);

		// Passing INVALID_POSITION builds only privDialog; cityDialog exists only after a call
		// with a province index.
		createPickerDialog(AdapterView.INVALID_POSITION);

		privInput.setOnTouchListener(new PrivFieldTouchListener(this));
		cityInput.setOnTouchListener(new CityFieldTouchListener(this));
		this.getWindow().getDecorView().requestFocus();
	}

	/**
	 * 覆盖返回键事件
	 */
	public void onBackPressed()
	{

	}

	/**
	 * 返回键事件，设置按返回键无效
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadPage(String pageNo)
	{
		if (NetworkUtil.checkNetworkAndPrompt(this))
		{
			canLoadMore = false;
			// Example: page "2" requests offset 20. pageNo must be numeric, or parseInt throws.
			int page = Integer.parseInt(pageNo);
			service.searchUsers(nickname, sex, selectedProvince, selectedCity,
					20 * (page - 1), new FriendSearchResultCallback(this, page));
		}
		else
		{
			dismissLoading();
		}
	}

	static void loadResultPage(FriendSearchResultListView view, String pageNo)
	{
		view.loadPage(pageNo);
	}

	/**
	 * 根据豆玩号搜索
	 */
	final void searchByDouwanNo()
	{
		if (NetworkUtil.checkNetworkAndPrompt(this))
		{
			canLoadMore = false;
			// Uses the douwanNo that onClick stored after validation.
			this.service.findUserByNo(douwanNo, new SearchResultCallback(this));
		}
		else
		{
			dismissLoading();
		}
	}

	/**
	 * 关闭进度对话框
	 */
	final void dismissLoading()
	{
		// Cancels the dialog directly instead of going through the handler, and does nothing once
		// the activity is finishing.
		if (!isFinishing())
		{
			if (progressDialog != null)
			{
				progressDialog.cancel();
			}
		}
	}

	/**
	 * Only notifies the adapter, so resultAdapter must already exist. The old footer is removed
	 * before a new one is built, which keeps one footer at a time.
	 */
	public final void refreshList()
	{
		canLoadMore = true;
		if (footer != null)
		{
			resultListView.removeFooterView(footer);
		}
		footer = loadMore.createFooter(this, resultListView, resultData,
				new SearchFooterCallback(this));
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * 重新添加底部加载项并设置结果列表适配器
	 */
	static void showResultList(FriendSearchResultListView view)
	{
		view.canLoadMore = true;
		if (view.footer != null)
		{
			view.resultListView.removeFooterView(view.footer);
		}
		view.footer = view.loadMore.createFooter(view, view.resultListView,
				view.resultData, new SearchFooterCallback(view));
		// Unlike refreshList, this attaches the adapter instead of notifying it.
		view.resultListView.setAdapter(view.resultAdapter);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			break;
		/**
		 * 搜索
		 */
		case R.id.btToSearch:
			searchDialog.show();
			break;
		/**
		 * 按条件搜索
		 */
		case R.id.btToFindByCdt:
			// This local variable shadows the field; the field is set only after the checks below
			// pass, so later pages reuse the accepted value.
			String nickname = nicknameInput.getText().toString();
			if (!StringUtils.isEmpty(nickname))
			{
				// The nickname may be empty. If it is given, its trimmed length must be 8 or less:
				// "abcdefghi" (9) is rejected and the search is not sent.
				if (nickname.trim().length() > 8)
				{
					ToastHelper.show(this, R.string.nick_name_iserror,
							Toast.LENGTH_SHORT);
					ToastHelper.focusInput(this, nicknameInput);
					break;
				}
			}
			if (NetworkUtil.checkNetworkAndPrompt(this))
			{
				// A new progress dialog is made only when none is showing, so repeated taps do not
				// stack dialogs.
				if (progressDialog == null || !progressDialog.isShowing())
				{
					progressDialog = MsgDialogHelper.showProgressDialog(this,
							R.string.request_cont);
				}
				this.nickname = nickname;
				// searchByName is false for the condition search and true for the number search.
				searchByName = false;
				emptyView.setVisibility(View.GONE);
				loadPage("1");
				// The search dialog closes only after the request has been started.
				if (searchDialog != null && searchDialog.isShowing())
				{
					searchDialog.dismiss();
				}
			}
			break;
		/**
		 * 按豆玩号搜索
		 */
		case R.id.btToFindByName:
			String douwanNo = douwanNoInput.getText().toString();
			// An empty number stops the search and puts focus back on the field.
			if (StringUtils.isEmpty(douwanNo))
			{
				ToastHelper.show(this, R.string.douwan_no_isnull,
						Toast.LENGTH_SHORT);
				ToastHelper.focusInput(this, douwanNoInput);
				break;
			}
			if (NetworkUtil.checkNetworkAndPrompt(this))
			{
				if (progressDialog == null || !progressDialog.isShowing())
				{
					progressDialog = MsgDialogHelper.showProgressDialog(this,
							R.string.request_cont);
				}
				searchByName = true;
				this.douwanNo = douwanNo;
				emptyView.setVisibility(View.GONE);
				searchByDouwanNo();
				if (searchDialog != null && searchDialog.isShowing())
				{
					searchDialog.dismiss();
				}
			}
			break;
		/**
		 * 切换性别
		 */
		case R.id.ivSex:
			// Odd counts pick sex 1 with the woman icon, and even counts pick sex 0 with the man
			// icon. The first tap gives count 1, so sex becomes 1.
			clickCount++;
			if (clickCount % 2 == 0)
			{
				sex = 0;
				sexIcon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.man));
			}
			else
			{
				sex = 1;
				sexIcon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.woman));
			}
			break;
		}
	}

	protected final void createPickerDialog(int index)
	{
		// setSingleChoiceItems takes an array, so the list is copied. Each entry must be a String,
		// or the cast throws. Index 0 starts checked.
		if (index != AdapterView.INVALID_POSITION)
		{
			List cities = CityData.getCities(index);
			String[] citiesArr = new String[cities.size()];
			for (int i = 0; i < cities.size(); i++)
			{
				citiesArr[i] = (String) cities.get(i);
			}
			// The city dialog is rebuilt from the chosen province's cities and replaces any
			// earlier cityDialog.
			cityDialog = new AlertDialog.Builder(getParent().getParent())
					.setTitle(R.string.city_info)
					.setSingleChoiceItems(citiesArr, 0,
							new SearchResultCityListener(this, cities))
					.create();
		}
		else
		{
			List provinces = CityData.getProvinces();
			String[] privsArr = new String[provinces.size()];
			for (int i = 0; i < provinces.size(); i++)
			{
				privsArr[i] = (String) provinces.get(i);
			}
			privDialog = new AlertDialog.Builder(getParent().getParent())
					.setTitle(R.string.priv_info)
					.setSingleChoiceItems(privsArr, 0,
							new SearchResultPrivListener(this, provinces))
					.create();
		}
	}

	protected void onDestroy()
	{
		// Dismissed so the progress window does not outlive the activity.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private int clickCount = 0;
	FriendSearchResultHandler handler = new FriendSearchResultHandler(this);
}
