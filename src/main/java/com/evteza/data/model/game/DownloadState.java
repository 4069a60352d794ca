package com.evteza.data.model.game;

/**
 * 游戏安装包的下载状态
 */
public enum DownloadState {
    /** 未下载 */
    GameDown_Type_NoDown,
    /** 已下载, 未安装 */
    GameDown_Type_HasDown,
    /** 有更新 */
    GameDown_Type_Update,
    /** 下载中 */
    GameDown_Type_Downing,
    /** 暂停 */
    GameDown_Type_Pause,
    /** 已安装 */
    GameDown_Type_Installed
}
