/*
 * Stand-in for the outside billing server that PaymentService talks to. The real server is not part
 * of this project and is not rebuilt here; this one only answers the three requests the app sends,
 * and it answers unpaid: every charge (SMS or card) is refused unless a test calls
 * setAcceptCharges(true).
 *
 * Wire format: the app POSTs the Base64 text of an XML <req>...</req> (one element per field).
 * - <req> with <cardno> or <cardtype>: card charge (ClientPostCardBill).
 * - <req> with <type>1</type>: SMS charge (ClientPostSp).
 * - <req> with <type>0</type>: billing strategy (ClientPostBillStrategyData); needs <projectid>.
 * The reply is plain UTF-8 XML <rsp> with <result> (0 ok, 1 refused/error) and <result_str>; the
 * strategy reply also carries the allow/limit flags and the card list.
 */
package com.evteza.stubs.billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public final class BillingServer {

    private static final String PATH = "/billing";

    // Card list of the strategy reply: type, face values in fen, name.
    private static final String[][] CARDS = {
            {"1", "1000,3000,5000", "Mobile card"},
            {"2", "2000,5000", "Unicom card"}};

    private final HttpServer server;
    private volatile boolean acceptCharges;
    // the SMS pay flags of the strategy reply: isblack (1 black list, 2 white list), isspfee, spfeelimit
    private volatile int[] smsFlags = {0, 1, 0};

    private BillingServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static BillingServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BillingServer billing = new BillingServer(http);
        http.createContext(PATH, billing::handle);
        http.start();
        return billing;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests only: makes the stand-in accept charges (it refuses them otherwise). */
    public void setAcceptCharges(boolean accept) {
        acceptCharges = accept;
    }

    /** For tests only: the SMS flags the strategy reply carries (0, 1, 0 otherwise). */
    public void setSmsFlags(int isblack, int isspfee, int spfeelimit) {
        smsFlags = new int[] {isblack, isspfee, spfeelimit};
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Map<String, String> req;
            try (InputStream in = exchange.getRequestBody()) {
                req = parse(Base64.getMimeDecoder().decode(in.readAllBytes()));
            } catch (Exception e) {
                req = null;
            }
            byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer(req))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    // The leaves of <req> by name.
    private static Map<String, String> parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Node root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml))
                .getDocumentElement();
        if (!"req".equals(root.getNodeName())) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                fields.put(n.getNodeName(), n.getTextContent().trim());
            }
        }
        return fields;
    }

    private String answer(Map<String, String> req) {
        if (req == null) {
            return reply(null, 1, "bad request: no Base64 <req> document");
        }
        String type = req.get("type");
        if (req.containsKey("cardno") || req.containsKey("cardtype")) {
            return charge(req, type, "card", req.get("cardamount"),
                    "cardtype", "cardno", "cardpassword", "cardamount");
        }
        if ("1".equals(type)) {
            return charge(req, type, "SMS", req.get("feeamount"), "feeamount");
        }
        if ("0".equals(type)) {
            if (!req.containsKey("projectid")) {
                return reply(type, 1, "strategy request without projectid");
            }
            return strategy(smsFlags);
        }
        return reply(type, 1, "unknown request type: " + type);
    }

    private String charge(Map<String, String> req, String type, String kind, String amount,
            String... required) {
        for (String name : required) {
            if (req.get(name) == null || req.get(name).isEmpty()) {
                return reply(type, 1, kind + " charge without " + name);
            }
        }
        if (!acceptCharges) {
            return reply(type, 1, "Unpaid: the " + kind + " charge was refused");
        }
        return reply(type, 0, "Paid: " + kind + " charge of " + amount + " fen");
    }

    private static String strategy(int[] sms) {
        StringBuilder sb = new StringBuilder("<rsp><type>0</type><result>0</result>")
                .append("<result_str>strategy loaded</result_str>")
                .append("<productlimit>0</productlimit><spfeelimit>").append(sms[2])
                .append("</spfeelimit><isblack>").append(sms[0]).append("</isblack><isspfee>")
                .append(sms[1]).append("</isspfee><iscardfee>1</iscardfee>")
                .append("<carditems>").append(CARDS.length).append("</carditems><carditemlist>");
        for (String[] card : CARDS) {
            sb.append("<carditem><cardtype>").append(card[0]).append("</cardtype><cardamount>")
                    .append(card[1]).append("</cardamount><cardname>").append(card[2])
                    .append("</cardname></carditem>");
        }
        return sb.append("</carditemlist></rsp>").toString();
    }

    private static String reply(String type, int result, String text) {
        return "<rsp>" + (type == null ? "" : "<type>" + escape(type) + "</type>") + "<result>"
                + result + "</result><result_str>" + escape(text) + "</result_str></rsp>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(start(port).getUrl());
    }
}
