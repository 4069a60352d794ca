package com.evteza.logic;

/**
 * 游戏管理器的事件接收者
 */
public interface GameEventListener {

    /** 游戏状态或游戏列表有变化, gameId为-1表示全部, -3表示游戏列表 */
    void onGameChanged(int gameId);
}
