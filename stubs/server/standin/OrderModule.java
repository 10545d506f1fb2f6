/*
 * Part of the server stand-in: the "order" module (venue reservations). create books slots of a day
 * (PlaceModule's placeReserve records) while enough are left and stores the order UNPAID (status 1)
 * with one detail per slot; pay only gives a WeChat prepay answer, so the order stays unpaid.
 * getMyOrder type 2 lists the orders whose details are all used (status 3), any other type the rest.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class OrderModule {
	static void register(StandInServer s) {
		s.on("order/create", c -> {
			JSONArray pdts = c.req.getJSONArray("orderPdts");
			if (pdts == null || pdts.isEmpty()) {
				throw new StandInServer.Fail("没有预定场馆");
			}
			List<JSONObject> slots = new ArrayList<>();
			double total = 0;
			int count = 0;
			for (int i = 0; i < pdts.size(); i++) {
				JSONObject slot = c.found("placeReserve", pdts.getJSONObject(i).getLongValue("reserveId"));
				int nums = Math.max(1, pdts.getJSONObject(i).getIntValue("pdtCount"));
				if (PlaceModule.reserve(c.db, slot).getIntValue("surplusNum") < nums) {
					throw new StandInServer.Fail("该场次不可预订");
				}
				slot.put("_nums", nums);
				slots.add(slot);
				total += nums * slot.getDoubleValue("price");
				count += nums;
			}
			JSONObject order = new JSONObject();
			order.put("_place", slots.get(0).getLongValue("_place"));
			order.put("totalPrice", total);
			order.put("pdtNum", count);
			order.put("status", 1);
			c.create("placeOrder", order).put("orderNumber", CommodityModule.orderNumber(order));
			for (JSONObject slot : slots) {
				JSONObject d = new JSONObject();
				d.put("_order", order.getLongValue("id"));
				d.put("_reserve", slot.getLongValue("id"));
				d.put("nums", slot.remove("_nums"));
				d.put("price", slot.getDoubleValue("price"));
				d.put("orderNum", order.getString("orderNumber"));
				d.put("status", 1);
				c.create("placeOrderDetail", d);
			}
			return view(c.db, order);
		});
		s.on("order/pay", c -> {
			JSONObject order = mine(c, "placeOrder", c.id());
			if (order.getIntValue("status") != 1) {
				throw new StandInServer.Fail("订单已支付");
			}
			return CommodityModule.prepay(c, order.getString("orderNumber"), Math.round(order.getDoubleValue("totalPrice") * 100));
		});
		s.on("order/getMyOrder", c -> {
			long me = c.myId();
			boolean used = c.req.getIntValue("type") == 2;
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject order : c.db.where("placeOrder", o -> o.getLongValue("creatorId") == me)) {
				if (used == details(c.db, order).stream().allMatch(d -> d.getIntValue("status") == 3)) {
					out.add(view(c.db, order));
				}
			}
			return c.page(out);
		});
		s.on("order/view", c -> view(c.db, mine(c, "placeOrder", c.id())));
		s.on("order/viewDetail", c -> {
			JSONObject d = c.found("placeOrderDetail", c.id());
			mine(c, "placeOrder", d.getLongValue("_order"));
			return detail(c.db, d);
		});
	}

	private static JSONObject mine(Call c, String table, long id) {
		JSONObject r = c.found(table, id);
		if (r.getLongValue("creatorId") != c.myId()) {
			throw new StandInServer.Fail("记录不存在");
		}
		return r;
	}

	private static List<JSONObject> details(Store db, JSONObject order) {
		List<JSONObject> found = db.where("placeOrderDetail", d -> d.getLongValue("_order") == order.getLongValue("id"));
		found.sort((a, b) -> Long.compare(a.getLongValue("id"), b.getLongValue("id")));
		return found;
	}

	/** An order (SportsPlaceOrderEntity) with its venue and details. */
	private static JSONObject view(Store db, JSONObject order) {
		JSONObject o = Store.open(order);
		o.put("sportsPlace", Store.open(db.get("sportsPlace", order.getLongValue("_place"))));
		List<JSONObject> details = new ArrayList<>();
		for (JSONObject d : details(db, order)) {
			details.add(detail(db, d));
		}
		o.put("sportsPlaceOrderDetailsEntities", details);
		return o;
	}

	/** A detail of an order (SportsPlaceOrderDetailsEntity) with its slot. */
	private static JSONObject detail(Store db, JSONObject d) {
		JSONObject o = Store.open(d);
		o.put("sportsPlaceReserve", PlaceModule.reserve(db, db.get("placeReserve", d.getLongValue("_reserve"))));
		return o;
	}
}
