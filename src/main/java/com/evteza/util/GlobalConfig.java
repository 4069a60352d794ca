/*
 * A lazily created singleton that reads the prompt shown before the arena game from the app's
 * string resources.
 */
package com.evteza.util;

import com.evteza.douwanView.R;

/**
 * 全局配置
 */
public final class GlobalConfig {

	private static GlobalConfig instance;

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized GlobalConfig getInstance() {
		if (instance == null) {
			instance = new GlobalConfig();
		}
		return instance;
	}

	/** 进入擂台游戏前的提示 */
	public String getPromptMessage() {
		return MyApplication.getInstance().getString(R.string.lord_prompt_message);
	}
}
