/*
 * Plain enum of five picture categories, with no fields or methods.
 */
package com.evteza.logic.manager;

/**
 * 
 * 下载图片的类别, 决定图片在本地缓存中的目录
 * 
 */
public enum DownPicType {
	DownPic_Photo, DownPic_Head, DownPic_Adv, DownPic_Prize, DownPic_Game
}
