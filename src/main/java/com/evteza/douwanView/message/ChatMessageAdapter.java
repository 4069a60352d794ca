/*
 * Binds chat messages from a cursor to message_info_item_view rows, each holding both a friend
 * bubble and an own bubble. newView inflates a row and caches its child views in a ChatViewHolder
 * tag. bindView reads the row's columns and shows the own bubble when the sender equals the
 * logged-in user's number, the friend bubble otherwise. It then sets the send-state label, text
 * colour and avatar. Avatars start as the default image and are then handed to one
 * StyledImageLoader that all rows share, created on first need.
 */
package com.evteza.douwanView.message;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteza.protocol.message.user.UserInfo;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.util.BitmapCache;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

public final class ChatMessageAdapter extends CursorAdapter{
	private StyledImageLoader imageLoader = null;
	private LayoutInflater inflater = null;
	private Resources resources = null;
	/**
	 * Reset on every bind, so it only holds the side of the row being bound.
	 */
	private Boolean isSelf = false;
	
	public ChatMessageAdapter(Context context, Cursor c) {
		super(context, c);
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
	}
	
	 @Override     
	 public final void bindView(View view, Context context, Cursor c) {
		 if (context != null && c != null && view != null){ 
			 // Skips binding when the cursor sits past its last row.
			 if(c.getPosition() < c.getCount()){

				ChatViewHolder viewHolder = (ChatViewHolder) view.getTag();
				MyApplication app = MyApplication.getInstance();
				UserInfo userInfo = app.getUserInfo();
				
				String content = c.getString(c.getColumnIndex("content"));
				String sender = c.getString(c.getColumnIndex("sender"));
				String mtime = c.getString(c.getColumnIndex("mtime"));
				viewHolder.timeView.setText(mtime);

				String douwanNo = userInfo.getDouwanNo();
				String mtype = c.getString(c.getColumnIndex("mtype"));
				//设置消息状态
				int state = c.getInt(c.getColumnIndex("state"));
				// Only states 0, 1 and 2 set the label; any other value leaves whatever a recycled
				// row showed before.
				switch(state){
					case 0:{
						viewHolder.stateView.setBackgroundDrawable(resources.getDrawable(R.drawable.is_send_succes_bg));
						viewHolder.stateView.setText(R.string.is_send_succes);
						break;
					}	
					case 2:{
						viewHolder.stateView.setBackgroundDrawable(resources.getDrawable(R.drawable.is_send_failed_bg));
						viewHolder.stateView.setText(R.string.is_send_falied);
						break;
					}
					case 1:{
						viewHolder.stateView.setBackgroundDrawable(resources.getDrawable(R.drawable.is_sending_bg));
						viewHolder.stateView.setText(R.string.is_sending);
						break;
					}	
				}
				//是否为动态消息
				if(String.valueOf(6).equals(mtype)){
					//如果为动态消息，则修改消息颜色
					viewHolder.myMsgText.setTextColor(resources.getColor(R.color.joke_msg_color));
					viewHolder.friendMsgText.setTextColor(resources.getColor(R.color.joke_msg_color));
				}else{
					viewHolder.myMsgText.setTextColor(resources.getColor(R.color.black));
					viewHolder.friendMsgText.setTextColor(resources.getColor(R.color.black));
				}
				
				isSelf = false;
				// A null account number never matches, so every message then shows on the friend
				// side.
				if(null != douwanNo && douwanNo.equals(sender)){
					isSelf = true;
				}
				if(isSelf){
					viewHolder.friendMsgContainer.setVisibility(View.GONE);
					viewHolder.myMsgContainer.setVisibility(View.VISIBLE);
					//设置消息内容
					viewHolder.myMsgText.setText(content);
				}else{
					viewHolder.friendMsgContainer.setVisibility(View.VISIBLE);
					viewHolder.myMsgContainer.setVisibility(View.GONE);
					//设置消息内容
					viewHolder.friendMsgText.setText(content);
				}
				
				//设置用户头像
				String imageUrl = null;
				// Own messages use the account's avatar URL; others use the row's Avatar_Url
				// column.
				if(isSelf){
					imageUrl = userInfo.getAvatarUrl();
				}else{
					imageUrl = c.getString(c.getColumnIndex("Avatar_Url"));
				}
				// The default image goes in first so a recycled row never keeps a previous avatar
				// when the URL is blank or loading fails.
				Bitmap defaultImage = BitmapCache.getDefaultUserImage(); 
				if(isSelf){
					viewHolder.myAvatar.setImageBitmap(defaultImage);
				 }else{
					viewHolder.friendAvatar.setImageBitmap(defaultImage);
				 }
				
			    if(!StringUtils.isBlank(imageUrl)){
			    	// Any exception from creating or running the loader is swallowed, leaving the
			    	// default avatar shown.
			    	try{
				    	if(imageLoader == null){
			    		    imageLoader = new StyledImageLoader();
				    	}
				    	if(isSelf){
				    		// The URL reaches the loader only as the view's tag, since load takes
				    		// just the view.
				    		viewHolder.myAvatar.setTag(imageUrl);
				    		imageLoader.load(viewHolder.myAvatar);
				    	}else{
				    		viewHolder.friendAvatar.setTag(imageUrl);
				    		imageLoader.load(viewHolder.friendAvatar);
				    	}

			    	}catch(Exception e){
			    		
			    	}
			    }
			    viewHolder.friendAvatar.setDrawingCacheEnabled(false);
			    viewHolder.myAvatar.setDrawingCacheEnabled(false);
				c.moveToNext();
			 }
		 }
	 }
	 
	 @Override     
	 public final void changeCursor(Cursor c) {     
	    super.changeCursor(c);     
	 } 
	 
	 @Override      
	 public final View newView(Context context, Cursor cursor, ViewGroup parent) {      
		 // attachToRoot is false because the list attaches the row itself.
		 View convertView = inflater.inflate(R.layout.message_info_item_view, parent, false);
		 ChatViewHolder holder = new ChatViewHolder();
		 // The holder is stored as the tag so bindView can reach the child views without
		 // findViewById.
		 convertView.setTag(holder);
		 
		 holder.friendAvatar = (ImageView)convertView.findViewById(R.id.ivFriendUserImage);
		 holder.myAvatar = (ImageView)convertView.findViewById(R.id.ivMyUserImage);
		 
		 holder.friendMsgContainer = (RelativeLayout)convertView.findViewById(R.id.rvFriendMsgView);
		 holder.myMsgContainer = (RelativeLayout)convertView.findViewById(R.id.rvMyMsgView);
		 
		 holder.timeView = (TextView)convertView.findViewById(R.id.tvMsgTime);
		 holder.friendMsgText = (TextView)convertView.findViewById(R.id.tvFriendMsg);
		 holder.myMsgText = (TextView)convertView.findViewById(R.id.tvMyMsg);
		 holder.stateView = (TextView)convertView.findViewById(R.id.tvState);

		 return convertView;
	 }      
	 
	 @Override      
	 protected final void onContentChanged() {      
	    super.onContentChanged();     
	 }
}
