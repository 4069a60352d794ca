package com.evteza.stubs.server;

import com.evteza.data.model.entity.NoticeItem;
import com.evteza.data.model.prize.ConfigManager;
import com.evteza.protocol.response.care.KKCareResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The configuration request of the app server stand-in (CareRequest): the customer-service page,
 * the dream machine's times and fees, the tool texts, the home notices and the lottery boxes, all
 * from the seed file.
 */
final class CareActions {

    private CareActions() {
    }

    static void register(AppServer server) {
        server.on("CareRequest", (session, p) -> care(server.state));
    }

    static KKCareResponse care(ServerState state) {
        Properties seed = state.seed;
        KKCareResponse care = new KKCareResponse();
        care.setContent(seed.getProperty("care.content"));
        care.setContentMsg(seed.getProperty("care.contentMsg"));
        care.setPhone(seed.getProperty("care.phone"));
        care.setUserId(seed.getProperty("care.userId"));
        care.setNickname(seed.getProperty("care.nickname"));
        care.setPhotoUrl(seed.getProperty("care.photoUrl"));
        care.setStartTime(seed.getProperty("care.startTime"));
        care.setEndTime(seed.getProperty("care.endTime"));
        care.setMatchDay(seed.getProperty("care.matchDay"));
        care.setEntryFee(seed.getProperty("care.entryFee"));
        care.setPayTip(seed.getProperty("care.payTip"));
        care.setRechargeThreshold(Integer.parseInt(seed.getProperty("care.rechargeThreshold")));
        care.setRechargeMessage(seed.getProperty("care.rechargeMessage"));
        care.setBombMessage(seed.getProperty("care.bombMessage"));
        care.setRestoreSelfMessage(seed.getProperty("care.restoreSelfMessage"));
        care.setRestoreOtherMessage(seed.getProperty("care.restoreOtherMessage"));
        List notices = new ArrayList();
        for (int i = 1; seed.containsKey("notice." + i); i++) {
            String[] f = seed.getProperty("notice." + i).split("\\|", 2);
            NoticeItem notice = new NoticeItem();
            notice.setImageUrl(f[0]);
            notice.setContent(f[1]);
            notices.add(notice);
        }
        care.setNoticeList(notices);
        ConfigManager prize = new ConfigManager();
        prize.setBoxList(new ArrayList(Arrays.asList(seed.getProperty("prize.boxes").split(","))));
        prize.setBoxMin(Integer.parseInt(seed.getProperty("prize.min")));
        prize.setBoxMax(Integer.parseInt(seed.getProperty("prize.max")));
        care.setConfigManager(prize);
        return care;
    }
}
