/*
 * Reply wrapping one raw List of games; the element type depends on the list, so readers check or
 * cast each element.
 */
package com.evteza.protocol.message.game;

import com.evteza.protocol.ServerResponse;

import java.util.List;

/**
 * 游戏列表的回应, 列表元素为GameInfo(擂台游戏为LordGameInfo)
 */
public class GameListResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private List gameList;

    public List getGameList() {
        return gameList;
    }

    public void setGameList(List gameList) {
        this.gameList = gameList;
    }
}
