/*
 * Builds a vertical notice board of bonus rows, one per LordPair, each showing a display name, the
 * bonus name and an avatar. Calling setData with a non-empty list removes all old rows and
 * inflates new ones, while a null or empty list changes nothing but the orientation. Each row gets
 * a GameHomeBonusClickListener holding this layout, the full list and the row view. Each row's
 * view id equals its index in the list.
 */
package com.evteza.douwanView.gameModule;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteza.protocol.bean.game.LordPair;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.util.StringUtils;

import java.util.List;

/**
 * GameHomeBonusAdapter: 最新战利布告栏
 * 
 * 
 */

public class GameHomeBonusAdapter extends LinearLayout{

	private static final String TAG = GameHomeBonusAdapter.class.getSimpleName();
	Handler handler = null;					// UI处理
	private Context context = null;			//　显示的上下文
	private LordPair currentBonus = null;	//　显示的战利品
	
	/**
	 * 构造函数
	 */
    public GameHomeBonusAdapter(Context context, Handler functionHandler){
    	super(context);
    	handler = functionHandler;															// UI处理
    	this.context = context;																// 显示的上下文	
   	    // With a null list setData only sets vertical orientation, so the board starts with no
   	    // rows.
   	    setData(null);																		// 将战利品布告栏数据置空
    }
    
    /**
     * 将战利品和狄迦座打印到布告栏内
     * @param lordPairData 显示的战利品
     */
    public final void setData(List lordPairData) {
    	this.setOrientation(LinearLayout.VERTICAL);											// 设置纵向排列
		if(null != lordPairData && lordPairData.size() > 0 ){								// 检测有没有信息
			String lordPairSize = "setData size:" + lordPairData.size();
	        // One holder is reused for every row; its fields are overwritten on each pass and only
	        // point at the row being built.
	        GameItemHolder holderOfLord = new GameItemHolder();								// 声明战利品与狄迦座的Holder
	        View v;																			// 声明一个View用来存放布告栏
	        int lordPairSizeCount = lordPairData.size();									// 获取布告栏的条数
	        removeAllViews();																// 移除所有布告栏
	        for (int i = 0; i < lordPairSizeCount; i++) {									// 循环添加狄迦座战利品
	        	v = LayoutInflater.from(context).inflate(R.layout.game_home_last_bonus_item, null);	// 加载布告栏条目View
				v.setId(i);																					// 设置为i
				holderOfLord.label = (TextView) v.findViewById(R.id.tvUserName);					// 狄迦座姓名
				holderOfLord.value = (TextView) v.findViewById(R.id.tvBonusName);					// 战利品名称
				holderOfLord.image = (ImageView) v.findViewById(R.id.ivUserImage);					// 用户头像
				// Each element must be a LordPair or the cast throws; a null element still gets a
				// row and a click listener, showing the layout's default contents.
				currentBonus = (LordPair) lordPairData.get(i);										// 将战利品保存
				
				if (null != currentBonus) {															// 如果战利品存在, 将相关内容赋值
					holderOfLord.label.setText(StringUtils.defaultIfInvalid(currentBonus.nickName, currentBonus.douwanNo));	// 将狄迦座姓名赋值
					holderOfLord.value.setText(StringUtils.nullToEmpty(currentBonus.bonusName));							// 将战利品名称赋值
					String imgUrl = currentBonus.imageUrl;																// 获取头像URL

					// The default avatar shows until the loader replaces it, and stays when the
					// URL is invalid or loading throws.
					holderOfLord.image.setImageResource(R.drawable.defualt_user_img);	// 预设一个默认头像
					
					if (true == StringUtils.isValid(imgUrl)) { 						
						// The loader receives only the ImageView, so the URL reaches it through
						// the view's tag.
						holderOfLord.image.setTag(imgUrl);
						try {
							StyledImageLoader imageLoad = new StyledImageLoader(); 		// 生成图片
							imageLoad.load(holderOfLord.image);							// 加载图片
						} catch (Exception e) {
							String bonus = "CanvasImageTask in content_img: " + imgUrl;
						}
					}
					holderOfLord.image.setDrawingCacheEnabled(false);
				}
				this.addView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));			// 将新的布告栏填入
				v.setOnClickListener(new GameHomeBonusClickListener(this, lordPairData, v));					// 主页布告栏的点击监听事件
			}
		}
	}
}
