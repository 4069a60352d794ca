package com.evteza.douwanView.dreamCube;

/**
 * @Title: IntPair.java
 * @Package com.evteza.douwanView.dreamCube
 */
final class IntPair {
	/** 数值 */
	int first;
	/** 第二位数值 */
	int second;
}
