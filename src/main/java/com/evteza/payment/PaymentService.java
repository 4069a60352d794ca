/*
 * Sends billing requests as XML bodies to the billing server and keeps the strategy from the last
 * successful entry request. andClientEntry must succeed first: the prompt, allow-status and
 * card-info methods only read that saved strategy, and andClientExit clears it. Each request runs
 * on its own new thread, and the Icallback is called there, not on the caller's thread.
 */
package com.evteza.payment;

import com.evteza.payment.client.data.ClientCardInfo;
import com.evteza.payment.client.data.ClientCardInputInfo;
import com.evteza.payment.client.data.ClientFeeInfo;
import com.evteza.payment.client.data.ClientPostBillStrategyData;
import com.evteza.payment.client.data.ClientPostCardBill;
import com.evteza.payment.client.data.ClientPostSp;
import com.evteza.payment.client.data.ClientPromptContent;
import com.evteza.payment.client.data.ClientResponseData;
import com.evteza.payment.client.data.ClientResponseHander;
import com.evteza.payment.imp.IBill;
import com.evteza.payment.imp.Icallback;
import com.evteza.payment.util.ConfigInfo;
import com.evteza.payment.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 计费客户端
 * 
 * Posts the Base64 XML requests of client.data to the billing server (system property
 * douwan.billing) and parses the &lt;rsp&gt; reply with ClientResponseHander. Icallback is called on
 * the worker thread: success(result, result_str) when result is 0, otherwise fail(result,
 * result_str); fail(-1, ...) when the server cannot be reached or sends no &lt;rsp&gt;.
 */
public class PaymentService implements IBill {

	private static final String TAG = "PaymentService";
	private static final String NO_SERVICE = "Billing service unavailable";

	// 计费策略 andClientEntry成功后保存（卡种列表、许可状态）
	private volatile ClientResponseData strategy;

	public void andClientEntry(int gameId, int channelId,
			ConfigInfo.EnumProductType producttype, Icallback callback) {
		// 类型 0：取卡类计费策略
		ClientPostBillStrategyData req = new ClientPostBillStrategyData();
		req.setType("0");
		req.setProjectid(gameId);
		req.setProductid(channelId);
		// Only this request passes true, so only entry replies replace the saved strategy.
		send(req.toXmlByte(), true, callback);
	}

	public ClientPromptContent andClientPromptContent(int userId) {
		// 第一个资费项的提示
		ClientResponseData data = strategy;
		// Returns null before entry, after exit, or when the strategy lists no fee items.
		if (data == null || data.getFeeitems() == null || data.getFeeitems().isEmpty()) {
			return null;
		}
		ClientFeeInfo fee = data.getFeeitems().get(0);
		return new ClientPromptContent(fee.getIswindow(), fee.getWindowcontent());
	}

	public ConfigInfo.ENUM_NOTIFY_CODE andClientGetSpBillingAllowStatus() {
		ClientResponseData data = strategy;
		// 未取得策略
		if (data == null) {
			return ConfigInfo.ENUM_NOTIFY_CODE.AND_CLIENT_USING_ERROR;
		}
		// isblack 1黑名单 2白名单
		if (data.getIsblack() == 1) {
			return ConfigInfo.ENUM_NOTIFY_CODE.AND_CLIENT_IS_BLACK_LIST;
		}
		if (data.getIsblack() == 2) {
			return ConfigInfo.ENUM_NOTIFY_CODE.AND_CLIENT_IS_WHITE_LIST;
		}
		// 不收小额费用
		if (data.getIsspfee() != 1) {
			return ConfigInfo.ENUM_NOTIFY_CODE.AND_CLIENT_USING_FREE;
		}
		// 产品或小额限额已到
		if (data.getProductlimit() != 0 || data.getSpfeelimit() != 0) {
			return ConfigInfo.ENUM_NOTIFY_CODE.AND_CLIENT_USING_ERROR;
		}
		return ConfigInfo.ENUM_NOTIFY_CODE.AND_CLIENT_USING_ALLOW;
	}

	public List<ClientCardInfo> andClientGetCardInfo() {
		// null：不支持卡类
		ClientResponseData data = strategy;
		// Returns null when there is no strategy or card fees are not enabled (iscardfee other
		// than 1).
		if (data == null || data.getIscardfee() != 1) {
			return null;
		}
		return data.getCarditems();
	}

	/**
	 * 小额（短信）计费. The callers pass (account id, game id, product id, fee id, amount in fen).
	 */
	public void andClientExecuteBilling(String serviceCode, int index,
			int userId, int feeId, int feeamount, Icallback billCallback) {
		ClientPostSp req = new ClientPostSp();
		req.setType("1");
		req.setUid(serviceCode);
		req.setProjectid(index);
		req.setProductid(userId);
		req.setFeeid(feeId);
		req.setFeemount(feeamount);
		send(req.toXmlByte(), false, billCallback);
	}

	/**
	 * 卡类计费. The callers pass (account id, game id, product id, fee id, card).
	 */
	public void andBillingCard(String cardname, int feeid, int feeamount,
			int extoffer, ClientCardInputInfo ClientInputInfo,
			Icallback andBillCallback) {
		ClientPostCardBill req = new ClientPostCardBill();
		req.setType("0");
		req.setUid(cardname);
		req.setProjectid(feeid);
		req.setProductid(feeamount);
		req.setFeeid(extoffer);
		req.setCardtype(ClientInputInfo.getCardType());
		req.setCardno(ClientInputInfo.getCardNo());
		req.setCardpassword(ClientInputInfo.getPassword());
		req.setCardamount(ClientInputInfo.getCardAmount());
		byte[] body;
		try {
			body = req.toXmlByte();
		} catch (IOException e) {
			// This failure is reported on the calling thread, before any worker thread starts.
			andBillCallback.fail(-1, NO_SERVICE);
			return;
		}
		send(body, false, andBillCallback);
	}

	public void andClientExit() {
		// Afterwards, allow status reports USING_ERROR and card info returns null until the next
		// successful entry.
		strategy = null;
	}

	// 在工作线程上发送并回调
	private void send(final byte[] body, final boolean keepStrategy, final Icallback callback) {
		new Thread() {
			@Override
			public void run() {
				ClientResponseData rsp;
				try {
					rsp = post(body);
				} catch (Exception e) {
					LogUtil.log(TAG, "计费请求失败: " + e);
					callback.fail(-1, NO_SERVICE);
					return;
				}
				// A non-zero server result is passed through unchanged with the server's text, and
				// the saved strategy is kept.
				if (rsp.getResult() != 0) {
					callback.fail(rsp.getResult(), rsp.getResult_str());
					return;
				}
				if (keepStrategy) {
					strategy = rsp;
				}
				callback.success(0, rsp.getResult_str());
			}
		}.start();
	}

	private static ClientResponseData post(byte[] body) throws Exception {
		// The system property "douwan.billing" picks the endpoint, and the built-in default is
		// used when it is unset.
		URL url = new URL(System.getProperty("douwan.billing", "http://billing.example/billing"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// A status other than 200 becomes an exception, so the caller reports fail(-1) and not
			// the HTTP status.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// ClientResponseHander 按 localName 取元素，需要命名空间解析
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			ClientResponseHander handler = new ClientResponseHander();
			InputStream in = conn.getInputStream();
			try {
				factory.newSAXParser().parse(in, handler);
			} finally {
				in.close();
			}
			ClientResponseData rsp = handler.getClientResponseBillStrategyData();
			// A reply that parses but has no rsp element is treated like a connection failure.
			if (rsp == null) {
				throw new IOException("no rsp");
			}
			return rsp;
		} finally {
			// Runs in the finally block, so the connection is released on every path, including
			// exceptions.
			conn.disconnect();
		}
	}
}
