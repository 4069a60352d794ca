/*
 * Binds conversation rows from a cursor to message_list_item_view rows: unread badge, distance,
 * talker name, last content, friendly time and avatar. newView inflates a row and caches its views
 * in a MessageListViewHolder tag for bindView. Each avatar shows the default image until a
 * StyledImageLoader, created once and shared by all rows, loads the URL kept in the view's tag.
 */
package com.evteza.douwanView.message;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.util.BitmapCache;
import com.evteza.util.DateHelper;
import com.evteza.util.StringUtils;

public final class MessageListAdapter extends CursorAdapter{
	private StyledImageLoader imageLoader = null;
	private LayoutInflater inflater = null;
	
	public MessageListAdapter(Context context, Cursor c) {
		super(context, c);
		inflater = LayoutInflater.from(context);
	}
	
	 @Override     
	 public final void bindView(View view, Context context, Cursor c) {
		 if (context != null && c != null && view != null){ 
			 // Rows past the cursor's end are left unbound.
			 if(c.getPosition() < c.getCount()){

				MessageListViewHolder viewHolder = (MessageListViewHolder) view.getTag();
				
				//设置未读消息数
				String recordCount = c.getString(c.getColumnIndex("unreadCount"));
				// unreadCount must hold a decimal integer or parseInt throws; for example 0 hides
				// the badge, 5 shows "5", and 150 (over 99) shows "N".
				if(Integer.parseInt(recordCount) > 0){
					if(Integer.parseInt(recordCount)> 99){
						viewHolder.unreadView.setText("N");
					}else{
						viewHolder.unreadView.setText(recordCount);
					}
					viewHolder.unreadView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.unreadView.setVisibility(View.GONE);
				}
				
				//设置距离和昵称
				String dist = c.getString(c.getColumnIndex("talker_distance"));
		        viewHolder.distanceView.setText(dist);
				String sender = c.getString(c.getColumnIndex("talker_name"));
				viewHolder.nicknameView.setText(sender);
				
				//设置发布信息内容
				String content = c.getString(c.getColumnIndex("content"));
				viewHolder.msgView.setText(content);
				
				//设置发布时间
				String mtime = c.getString(c.getColumnIndex("mtime"));
				// mtime is shown through DateHelper.getFriendlyTime rather than as raw text.
				viewHolder.dateView.setText(DateHelper.getFriendlyTime(mtime));
				
				//设置用户头像
				String imageUrl = c.getString(c.getColumnIndex("Avatar_Url"));
				Bitmap defaultImage = BitmapCache.getDefaultUserImage(); // 头像加载不进来，用默认头像代替
                // Set before loading so a recycled row never keeps another talker's avatar when
                // the URL is blank or loading fails.
                viewHolder.avatarView.setImageBitmap(defaultImage);
			    if(!StringUtils.isBlank(imageUrl)){
		    	   // Any exception while loading is swallowed and the default avatar stays.
		    	   try{
			    		viewHolder.avatarView.setTag(imageUrl);
				    	if(imageLoader == null){
				    		imageLoader = new StyledImageLoader();
				    	}
				    	imageLoader.load(viewHolder.avatarView);
				   }catch(Exception e){
				   }
			    }
			    viewHolder.avatarView.setDrawingCacheEnabled(false);
			 }
		 }
	 }
	 
	 @Override      
	 public final View newView(Context context, Cursor cursor, ViewGroup parent) {      
		  // attachToRoot is false because the list adds the row itself.
		  View convertView = inflater.inflate(R.layout.message_list_item_view, parent, false);
		  MessageListViewHolder holder = new MessageListViewHolder();
		  convertView.setTag(holder);
		  
		 holder.avatarView = (ImageView)convertView.findViewById(R.id.ivUserImage);
		 holder.nicknameView = (TextView)convertView.findViewById(R.id.tvNickname);
		 holder.msgView = (TextView)convertView.findViewById(R.id.tvMsg);
		 holder.dateView = (TextView)convertView.findViewById(R.id.tvDate);
		 holder.distanceView = (TextView)convertView.findViewById(R.id.tvDistance);
		 holder.unreadView = (TextView)convertView.findViewById(R.id.tvUnread);
		 
		 return convertView;
	 }      
}
