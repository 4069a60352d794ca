/*
 * Maps grid positions to actions. Positions 0–2 start the pay, customer-care and help activities
 * inside the parent ActivityGroup and push their decor views onto the more tab's stack. Position 3
 * asks for confirmation before switching user, and 4 asks the home activity for its exit dialog.
 * Each push is skipped when the stack's top view already has the same tag, so a repeated tap does
 * not stack a duplicate. Positions follow the order of MoreMenuView's icon array.
 */
package com.evteza.douwanView.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.option.OptionsCareActivity;
import com.evteza.douwanView.option.OptionsHelpActivity;
import com.evteza.douwanView.pay.PayMainActivity;
import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * more菜单点击事件监听
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Also read by ChangeUserListener to reach the same group and tab.
	 */
	final MoreMenuView menuView;
	
	MenuItemClickListener(MoreMenuView menuView) {
		this.menuView = menuView;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (position){
		case 0:
			if(!menuView.moreGroup.isTopView("paymain")){
				final Intent paymainintent = new Intent(menuView, PayMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("source_flag", 9);
				paymainintent.putExtras(bundle);
		        
				// The id given to startActivity matches the tag set below, which isTopView and
				// pushView compare against.
				Window window = menuView.parentGroup.getLocalActivityManager().startActivity("paymain", paymainintent);
		        View windowView = window.getDecorView();
		        windowView.setTag("paymain");
		        menuView.moreGroup.pushView(windowView);
			}
			break;
			
		case 1:
			if(!menuView.moreGroup.isTopView("kkcareactivity")){
		        final Intent careintent = new Intent(menuView, OptionsCareActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        Window window = menuView.parentGroup.getLocalActivityManager().startActivity("kkcareactivity", careintent);
			    View windowView = window.getDecorView();
			    windowView.setTag("kkcareactivity");
			    menuView.moreGroup.pushView(windowView);
			}
			break;
			
		case 2:
			if(!menuView.moreGroup.isTopView("helpactivity")){
				final Intent helpintent = new Intent(menuView, OptionsHelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);			
		        Window window = menuView.parentGroup.getLocalActivityManager().startActivity("helpactivity", helpintent);
			    View windowView = window.getDecorView();
			    windowView.setTag("helpactivity");
			    menuView.moreGroup.pushView(windowView);
			}
			break;
			
		case 3:
			// The switch itself is deferred to ChangeUserListener, which gets this listener so it
			// can reach the same group.
			MsgDialogHelper.showConfirmDialog(menuView, menuView.getResources().getString(R.string.remeberinfo),
						R.string.to_confirm, R.string.to_cancel, new ChangeUserListener(this), null);
			break;
			
		case 4:
			// menuView's parent is the more tab group; that group's parent is cast to DouwanHome,
			// so this position requires that hosting.
			DouwanHome douwanHome = (DouwanHome)menuView.getParent().getParent();
			douwanHome.showExitDialog();
			break;
		}
		
	}
}
