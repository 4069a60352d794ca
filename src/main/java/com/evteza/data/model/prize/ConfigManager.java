/*
 * Serializable lottery settings: chest names in an untyped list plus the minimum and maximum
 * reward. Values are stored as given, with no range checks.
 */
package com.evteza.data.model.prize;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖配置: 宝箱名称和奖励范围
 */
public class ConfigManager implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 宝箱名称 (String) */
	private List boxList;

	/** 最少奖励 */
	private int boxMin;

	/** 最多奖励 */
	private int boxMax;

	public List getBoxList() {
		return boxList;
	}

	public void setBoxList(List boxList) {
		this.boxList = boxList;
	}

	public int getBoxMin() {
		return boxMin;
	}

	public void setBoxMin(int boxMin) {
		this.boxMin = boxMin;
	}

	public int getBoxMax() {
		return boxMax;
	}

	public void setBoxMax(int boxMax) {
		this.boxMax = boxMax;
	}
}
