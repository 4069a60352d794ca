package com.evteza.stubs.server;

import com.evteza.net.data.pay.PayRecord;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.pay.PayHistoryResponse;
import com.evteza.protocol.message.pay.PayRuleResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay requests of the app server stand-in: execute (the notice the app sends before it charges
 * through the billing server), queryPayInfo (the pay centre's texts) and queryPayHistory (the
 * session user's pay records, 20 a page, newest first). The charge itself goes from the app to the
 * billing server, which does not report back here, so a notice records nothing: the records are
 * those of the seed file (pay.record.N).
 */
final class PayActions {

    private static final int PAGE_SIZE = 20;

    private PayActions() {
    }

    static void register(AppServer server) {
        ServerState state = server.state;
        // the pay records by douwanNo, newest first
        Map<String, List<PayRecord>> records = new HashMap<>();
        for (int i = 1; state.seed.containsKey("pay.record." + i); i++) {
            String[] f = state.seed.getProperty("pay.record." + i).split("\\|", 3);
            PayRecord record = new PayRecord();
            record.setDate(f[1]);
            record.setMessage(f[2]);
            records.computeIfAbsent(f[0], k -> new ArrayList<>()).add(record);
        }
        for (List<PayRecord> list : records.values()) {
            list.sort((a, b) -> b.getDate().compareTo(a.getDate()));
        }
        server.on("execute", (session, p) ->
                new ErrorResponse(0, "Payment of " + session.account.douwanNo + " announced"));
        server.on("queryPayInfo", (session, p) -> {
            PayRuleResponse reply = new PayRuleResponse();
            reply.setRuleText(state.seed.getProperty("pay.rule"));
            // [0] the SMS pay popup, [1] the card pay rule
            reply.setRecordList(new ArrayList(Arrays.asList(state.seed.getProperty("pay.smsTip"),
                    state.seed.getProperty("pay.cardRule"))));
            return reply;
        });
        server.on("queryPayHistory", (session, p) -> {
            int offset = (Integer) p[0];
            List<PayRecord> all = records.getOrDefault(session.account.douwanNo, new ArrayList<>());
            PayHistoryResponse reply = new PayHistoryResponse();
            reply.setTotalCount(all.size());
            reply.setRecordList(new ArrayList(
                    all.subList(Math.min(offset, all.size()), Math.min(offset + PAGE_SIZE, all.size()))));
            return reply;
        });
    }
}
