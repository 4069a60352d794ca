package com.evteza.douwanView.friend;

/**
 * 打开的访客列表页数
 */
public final class GuestPageCounter {

	/**
	 * Raised when a guest list opens, lowered (not below 0) by back on a friend info screen.
	 */
	public static int openCount = 0;

}
