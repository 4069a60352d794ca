/*
 * Fills a vertical LinearLayout with one row per GameDetail, in list order: position number,
 * display name, formatted score and avatar. setData with a non-empty list replaces every row,
 * while null or empty leaves the layout untouched, which is all the constructor's call does. The
 * score turns red when an entry's current score is below its recorded score. Each row gets a
 * GameRankItemClickListener, and its id is its list index.
 */
package com.evteza.douwanView.gameModule;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteza.protocol.bean.game.GameDetail;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.util.StringUtils;

import java.util.List;

/**
 * 当前排行榜的适配器
 * 
 * 
 */

public class GameHomeRankCurrentAdapter extends LinearLayout{

	private static final String TAG = GameHomeRankCurrentAdapter.class.getSimpleName();
	Handler handler = null;	
	private Context context = null;						//上下文
	private GameDetail currentRank;							//当前的排行条目
	
	public GameHomeRankCurrentAdapter(Context context, Handler parentHandler){
		super(context);
		this.handler = parentHandler;				//设置主Handler
		this.context = context;										// 设置当前上下文
		setData(null);										// 初始化布局
		
    }   
	
	/**
	 * 设置当前排行榜数据
	 */
    final public void setData(List rankData) {    	
    	this.setOrientation(LinearLayout.VERTICAL);
		if(null != rankData && rankData.size() > 0 ){
			String sizeOfRank = "setData size:" + rankData.size();
	        // A single holder is reused; its fields are reassigned for each row and refer only to
	        // the row being built.
	        GameArenaRankHolder dataHolder = new GameArenaRankHolder();		//条目控件
	        View v;
	        int numberRank = rankData.size();
	        removeAllViews();
	        
	        for (int i = 0; i < numberRank; i++) {
	        	v = LayoutInflater.from(context).inflate(
	        			R.layout.game_home_rank_current_item_view, null);//加载排行条目
				v.setId(i);
				dataHolder.rankNumView = (TextView) v.findViewById(R.id.tvUserOrder);	//排名
				dataHolder.nameView = (TextView) v.findViewById(R.id.tvUserName);// 用户名
				dataHolder.scoreView = (TextView) v.findViewById(R.id.tvUserScore);;					// 分数
				dataHolder.avatarView = (ImageView) v.findViewById(R.id.ivUserImage);
				// Elements must be GameDetail; a null one still produces a row with a click
				// listener, but with the layout's own text.
				currentRank = (GameDetail) rankData.get(i);
				
				if (null != currentRank) {											// 将排行数据填入TextView内
					// The number comes from the position, not from the data: the first element
					// shows 1 and the tenth shows 10.
					dataHolder.rankNumView.setText(Integer.toString(i+1));			//设置排名
					//设置昵称
					dataHolder.nameView.setText(StringUtils.defaultIfInvalid(currentRank.nickName, currentRank.douwanNo));
					String score = String.format(context.getResources().getString(R.string.str_socre), currentRank.score);
					dataHolder.scoreView.setText(score);	//设置分数
					dataHolder.scoreView.setTextColor(context.getResources().getColor(R.color.colorWhiteGame));
					String avatarImgUrl= currentRank.imageUrl; 	// 图片url
					
					// 设置默认头像
					dataHolder.avatarView.setImageResource(R.drawable.defualt_user_img);					
					if(true == StringUtils.isValid(avatarImgUrl)) {
						// The URL reaches the loader through the view's tag, because load takes
						// only the ImageView; the default avatar set above remains if loading
						// fails.
						dataHolder.avatarView.setTag(avatarImgUrl);
						try {
							StyledImageLoader imageLoader = new StyledImageLoader();
							imageLoader.load(dataHolder.avatarView);					
						}catch(Exception e) {
							String bug = "CanvasImageTask in content_img: " + avatarImgUrl; 
						}
					}
					dataHolder.avatarView.setDrawingCacheEnabled(false);
					
					int nowScore = currentRank.score;
					int recordScore = currentRank.recordScore;
					// White is set first for every row and overridden here: a score of 120 against
					// a record of 150 shows red, while 150 against 150 stays white.
					if (nowScore < recordScore) {
						dataHolder.scoreView.setTextColor(context.getResources().getColor(R.color.colorRedGame));
					}
				}
				this.addView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				v.setOnClickListener(new GameRankItemClickListener(this, rankData, v));	//点击排行榜
			}
		}
	}
}
