package com.evteza.config.effect;

import com.evteza.douwanView.R;

/**
 * 道具效果和梦想魔方的动画帧
 */
public class EffectConfig {

	/** 炸弹效果的帧图片 */
	public static int[] bombImages = { R.drawable.bomb_effect1,
			R.drawable.bomb_effect2, R.drawable.bomb_effect3 };

	/** 炸弹效果每帧的时长 (毫秒) */
	public static int[] bombDurations = { 300, 300, 300 };

	/** 复活效果的帧图片 */
	public static int[] restoreImages = { R.drawable.restore_effect1,
			R.drawable.restore_effect2, R.drawable.restore_effect3 };

	/** 复活效果每帧的时长 (毫秒) */
	public static int[] restoreDurations = { 300, 300, 300 };

	/** 梦想魔方的动画帧 */
	public static int[] DreamSkin = { R.drawable.dream_skin1,
			R.drawable.dream_skin2, R.drawable.dream_skin3,
			R.drawable.dream_skin4 };
}
