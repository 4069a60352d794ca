/*
 * Grid adapter that shows one icon per drawable id and reuses recycled item views through a holder
 * stored as the view's tag.
 */
package com.evteza.douwanView.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evteza.douwanView.R;

/**
 * more菜单图标适配类
 */
public final class MenuIconAdapter extends BaseAdapter {
	
	private Context context;
	private int[] iconIds;
	private int count;
	
	public MenuIconAdapter(Context context , int[] iconIds){
		this.context = context;
		this.iconIds = iconIds;
		// A null array leaves count at zero, so the grid shows no items.
		if(iconIds!=null){
			count = iconIds.length;
		}
	}
	
	@Override
	public final int getCount(){
		return count;
	}
	
	@Override
	public final Object getItem(int position){
		return position;
	}
	
	@Override
	public final long getItemId(int position){
		return position;
	}
	
	@Override
	public final View getView(int position,View view, ViewGroup parent){
		MenuItemHolder holder;
		
		if(view == null) {
			holder = new MenuItemHolder();
			view = LayoutInflater.from(context).inflate(R.layout.douwan_menu_more_view_item,null);
			view.setTag(holder);
		} else {
			holder = (MenuItemHolder)view.getTag();
		}
		// The id is set on every call because a recycled view may come from another position.
		view.setId(position);
		// The lookup runs even for recycled views, so the holder only keeps the last ImageView
		// found rather than saving a search.
		holder.imageView = (ImageView) view.findViewById(R.id.ivIamge);
		holder.imageView.setImageResource(iconIds[position]);
		
		return view;

	}
}
