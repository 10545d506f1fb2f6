/*
 * Part of the server stand-in: the "commodity" module (points shop). Goods come from
 * seed-commodity.json. An exchange takes its points from the person's score at once; goods sent by
 * post (the request carries the WeChat fields totalFee/body for the freight) get a WeChat prepay
 * answer instead and stay UNPAID: a pay result with status 1 ("payment") pays them only where the
 * stand-in's payments are confirmed (StandInServer.paymentsConfirmed, set by tests alone).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

class CommodityModule {
	static void register(StandInServer s) {
		s.db.seed(StandInServer.class.getResourceAsStream("seed-commodity.json"));
		s.on("commodity/pageList", c -> c.page(PlaceModule.open(c.db.all("commodity"))));
		s.on("commodity/details", c -> {
			JSONObject g = Store.open(c.found("commodity", c.id()));
			Set<Long> buyers = new LinkedHashSet<>();
			for (JSONObject e : c.db.where("exchange", e -> e.getLongValue("_commodity") == c.id() && paid(e))) {
				buyers.add(e.getLongValue("creatorId"));
			}
			g.put("exchangePersonList", PlaceModule.persons(c.db, buyers));
			return g;
		});
		s.on("commodity/exchange", c -> {
			JSONObject me = c.mustMe();
			long id = c.id() != 0 ? c.id() : c.req.getLongValue("commodityId");
			JSONObject g = c.found("commodity", id);
			int quantity = Math.max(1, c.req.getIntValue("exchangeQuantity"));
			JSONObject address = new JSONObject();
			UserModule.copy(c.req, address, "area", "zipcode", "deliveryAddress:address", "consignee", "contactNumber:phone");
			JSONObject e = new JSONObject();
			UserModule.copy(g, e, "name", "commodityImages", "freight");
			e.put("_commodity", id);
			e.put("commodity", Store.open(g));
			e.put("exchangeQuantity", quantity);
			e.put("exchangeScore", quantity * g.getIntValue("exchangeScore"));
			e.put("contactNumber", c.str("contactNumber"));
			e.put("deliveryAddress", address);
			e.put("addressManagement", address);
			e.put("orderStatus", "UNPAID");
			e.put("_totalFee", c.req.getIntValue("totalFee"));
			enough(me, e);
			c.create("exchange", e).put("orderNumber", orderNumber(e));
			if (c.req.getIntValue("totalFee") <= 0 && c.str("body") == null) {
				pay(c.db, me, e);
				c.msg = "兑换成功";
				return view(c.db, e);
			}
			return withPrepay(c, e);
		});
		s.on("commodity/payment", c -> {
			JSONObject me = c.mustMe();
			for (JSONObject e : c.db.where("exchange", e -> e.getLongValue("creatorId") == me.getLongValue("id")
					&& Objects.equals(e.getString("orderNumber"), c.str("outTradeNo")))) {
				if (c.req.getIntValue("status") != 1 || !StandInServer.paymentsConfirmed) {
					return withPrepay(c, e);
				}
				if (!paid(e)) {
					pay(c.db, me, e);
				}
				return view(c.db, e);
			}
			throw new StandInServer.Fail("订单不存在");
		});
		s.on("commodity/myCommodity", c -> {
			long me = c.myId();
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject e : c.db.where("exchange", e -> e.getLongValue("creatorId") == me && paid(e))) {
				mine.add(view(c.db, e));
			}
			return c.page(mine);
		});
		s.on("commodity/myCommodityDetails", c -> {
			JSONObject e = c.found("exchange", c.id());
			if (e.getLongValue("creatorId") != c.myId()) {
				throw new StandInServer.Fail("记录不存在");
			}
			return view(c.db, e);
		});
	}

	/** An exchange record, serving both ExchangeDetailesEntity and MyCommodityDetailsEntity. */
	private static JSONObject view(Store db, JSONObject e) {
		JSONObject o = Store.open(e);
		o.put("exchangePerson", db.person(e.getLongValue("creatorId")));
		return o;
	}

	static boolean paid(JSONObject e) {
		return "PAID".equals(e.getString("orderStatus"));
	}

	private static void enough(JSONObject me, JSONObject e) {
		int lack = e.getIntValue("exchangeScore") - me.getIntValue("score");
		if (lack > 0) {
			throw new StandInServer.Fail("积分不足，还差" + lack + "积分");
		}
	}

	/** Takes the exchange's points from the person's score (a score flow named after the goods) and marks it paid. */
	private static void pay(Store db, JSONObject me, JSONObject e) {
		enough(me, e);
		ScoreModule.change(db, me.getLongValue("id"), -e.getIntValue("exchangeScore"), e.getString("name"));
		e.put("orderStatus", "PAID");
	}

	private static JSONObject withPrepay(Call c, JSONObject e) {
		JSONObject r = view(c.db, e);
		r.put("weChatPay", prepay(c, e.getString("orderNumber"), e.getIntValue("_totalFee")));
		return r;
	}

	/** An order number from the record's creation time and id. */
	static String orderNumber(JSONObject record) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(record.getLongValue("createTime")))
				+ String.format("%04d", record.getLongValue("id"));
	}

	/** A WeChat prepay answer (WeChatPayEntity fields) for the order; it marks nothing paid. */
	static JSONObject prepay(Call c, String outTradeNo, long totalFee) {
		JSONObject config = c.db.all("payConfig").get(0);
		JSONObject p = new JSONObject();
		p.put("appId", config.getString("appId"));
		p.put("partnerId", config.getString("partnerId"));
		p.put("prepayId", "wx" + System.currentTimeMillis() + outTradeNo);
		p.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
		p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		p.put("wxPayPackage", "Sign=WXPay");
		p.put("outTradeNo", outTradeNo);
		p.put("totalFee", totalFee);
		String text = "appid=" + p.get("appId") + "&noncestr=" + p.get("nonceStr") + "&package=" + p.get("wxPayPackage")
				+ "&partnerid=" + p.get("partnerId") + "&prepayid=" + p.get("prepayId") + "&timestamp="
				+ p.get("timestamp") + "&key=" + config.getString("key");
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			p.put("sign", String.format("%032X", new BigInteger(1, md5)));
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		return p;
	}
}
