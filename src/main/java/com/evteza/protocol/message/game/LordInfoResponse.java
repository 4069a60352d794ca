/*
 * Reply holding one LordGameInfo in a field named gameDetail; the type is LordGameInfo, not the
 * GameDetail row bean.
 */
package com.evteza.protocol.message.game;

import com.evteza.model.bean.game.LordGameInfo;
import com.evteza.protocol.ServerResponse;

/**
 * 擂台信息的回应
 */
public class LordInfoResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private LordGameInfo gameDetail;

    public LordGameInfo getGameDetail() {
        return gameDetail;
    }

    public void setGameDetail(LordGameInfo gameDetail) {
        this.gameDetail = gameDetail;
    }
}
