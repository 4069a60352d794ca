/*
 * Activity shown at the bottom of the more tab: a three-column grid of five icons whose click
 * positions drive MenuItemClickListener. Its parent must be a MenuMoreGroupTab. It keeps that
 * parent both as an ActivityGroup for starting children and as the tab for pushing their views.
 */
package com.evteza.douwanView.more;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evteza.config.AssetState;
import com.evteza.douwanView.R;

/**
 * 更多选项卡图标显示
 */
public class MoreMenuView extends Activity {
	/**
	 * Set per instance in onCreate from the screen width. columnWidth is always recomputed before
	 * use.
	 */
	private int columnWidth = 40;
	private int horizontalSpacing = 10;
	private int verticalSpacing = 20;

	private GridView gridView;
	private MenuIconAdapter iconAdapter;
	ActivityGroup parentGroup;
	MenuMoreGroupTab moreGroup;
	
	private static final int[] menuIcons = {R.drawable.menu_pay_bg,
											R.drawable.menu_customer_service_bg,
											R.drawable.menu_help_bg,
		                                    R.drawable.menu_switch_user_bg,
											R.drawable.menu_exit_bg};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.douwan_menu_more_view);
		parentGroup = (ActivityGroup) this.getParent();
		moreGroup = (MenuMoreGroupTab) parentGroup;
		
		gridView = (GridView) findViewById(R.id.gridView);
		
		// Widths up to 320 keep spacing 10/20, 321–480 narrows horizontal spacing to 5, and wider
		// screens use 10/30.
		if(AssetState.screenWidth > 320 && AssetState.screenWidth <= 480) {
			horizontalSpacing = 5;
		} else if(AssetState.screenWidth > 480) {
			columnWidth = 75;
			horizontalSpacing = 10;
			verticalSpacing = 30;
		}
		
		// Three columns share the width minus two gaps; for a 480-wide screen, (480 - 2*5)/3 =
		// 156.
		columnWidth = (AssetState.screenWidth-2*horizontalSpacing)/3;
		iconAdapter = new MenuIconAdapter(this, menuIcons);
		gridView.setColumnWidth(columnWidth);
		gridView.setNumColumns(3);
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalSpacing(verticalSpacing);
		gridView.setHorizontalSpacing(horizontalSpacing);
		gridView.setAdapter(iconAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// MenuMoreGroupTab calls this method directly, and false tells it the first back press was
		// not consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Created before onCreate, but the listener reads menuView's fields only on a click, after
	 * onCreate has set them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
	
}
