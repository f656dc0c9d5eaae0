package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.Map;

/**
 * Part of the console back-end stand-in: the billing endpoints that read or change state. Seed
 * keys: "myAccount" (balances and the balance alarm), "monthlyConsumption" (month totals, newest
 * first: the months the account has statistics for), "financeAccount" (the exclusive transfer
 * account: qualified, exclusiveAccountId, mobile, and the SMS code the console would send),
 * "rechargeOrders" (online charge orders made). The month bill comes from each month's "products"
 * (serviceType, originPrice, cash, couponPrice; their cash sums to the month's postpay + prepay).
 * "orders" (uuid, status, create_time) give the orders list by status; "resources" (serviceType,
 * region, expireTime, autoRenew) the count expiring within the days asked and the auto-renew list.
 */
public class BillingRoutes implements ConsoleServer.Area {
    static final long MAX_ALARM = 10000000L;

    @Override
    public void register(ConsoleServer s) {
        s.route("/api/account/get_myaccount", call -> Reply.ok(s.obj("myAccount")));
        s.route("/api/account/modify_account_alarm", call -> {
            JsonObject body = call.json();
            // the console's rule for the balance alarm threshold
            if (body.has("alarmValue") && (body.get("alarmValue").getAsLong() < 0
                    || body.get("alarmValue").getAsLong() > MAX_ALARM)) {
                return Reply.fail("预警阈值需在 0 到 " + MAX_ALARM + " 元之间");
            }
            for (String key : new String[]{"alarmValue", "isBalanceAlarm"}) {
                if (body.has(key)) {
                    s.obj("myAccount").add(key, body.get(key));
                }
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            return Reply.json(200, ok);
        });
        s.route("/api/coupon/count", call -> {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("count", s.list("coupons").size());
            return Reply.ok(coupon);
        });
        s.route("/api/account/stat/consumption_v2", call -> Reply.ok(recentConsumption(s, call.json())));
        s.route("/api/account/product/summary", call -> {
            JsonArray products = monthProducts(s, call.json());
            return Reply.page(products, 1, Math.max(products.size(), 1));
        });
        // the month's totals: each product field summed
        s.route("/api/account/consume/summary", call -> {
            JsonObject sum = new JsonObject();
            for (JsonElement product : monthProducts(s, call.json())) {
                for (Map.Entry<String, JsonElement> e : product.getAsJsonObject().entrySet()) {
                    if (e.getValue().getAsJsonPrimitive().isNumber()) {
                        sum.addProperty(e.getKey(), new BigDecimal(e.getValue().getAsString())
                                .add(sum.has(e.getKey()) ? sum.get(e.getKey()).getAsBigDecimal() : BigDecimal.ZERO));
                    }
                }
            }
            return Reply.ok(sum);
        });
        s.route("/api/order/list", call -> {
            JsonObject body = call.json();
            JsonArray orders = new JsonArray();
            for (JsonElement order : s.list("orders")) {
                if (body.has("status") && body.getAsJsonArray("status").contains(order.getAsJsonObject().get("status"))) {
                    orders.add(order);
                }
            }
            return Reply.page(orders, AccountRoutes.intOf(body, "pageNo", 1), AccountRoutes.intOf(body, "pageSize", 10));
        });
        // {service: {region: count}} of the resources that expire within expireInDays from now
        s.route("/api/resource/countByExpireInDays", call -> {
            Instant until = Instant.now().plus(Duration.ofDays(AccountRoutes.intOf(call.json(), "expireInDays", 0)));
            JsonObject counts = new JsonObject();
            for (JsonElement e : s.list("resources")) {
                JsonObject resource = e.getAsJsonObject();
                if (!Instant.parse(resource.get("expireTime").getAsString()).isAfter(until)) {
                    String type = resource.get("serviceType").getAsString();
                    String region = resource.get("region").getAsString();
                    if (!counts.has(type)) {
                        counts.add(type, new JsonObject());
                    }
                    JsonObject regions = counts.getAsJsonObject(type);
                    regions.addProperty(region, regions.has(region) ? regions.get(region).getAsInt() + 1 : 1);
                }
            }
            return Reply.ok(counts);
        });
        s.route("/api/bcc/instance/autorenew/list", call -> Reply.page(
                ConsoleServer.filter(ConsoleServer.filter(s.list("resources"), "serviceType", "BCC"), "autoRenew", "true"),
                AccountRoutes.intOf(call.json(), "pageNo", 1), AccountRoutes.intOf(call.json(), "pageSize", 10)));
        s.route("/api/finance/account/getExclusiveAccount", call -> {
            JsonObject account = s.obj("financeAccount");
            JsonObject result = new JsonObject();
            result.add("qualified", account.get("qualified"));
            result.add("exclusiveAccountId", account.get("exclusiveAccountId"));
            result.add("userId", s.obj("account").get("accountId"));
            return Reply.ok(result);
        });
        s.route("/api/finance/account/telephone", call -> {
            JsonObject mobile = new JsonObject();
            mobile.add("mobile", s.obj("financeAccount").get("mobile"));
            return Reply.ok(mobile);
        });
        s.route("/api/finance/account/authCode", call -> {
            // the console texts the code to the account's phone; here the seed holds it
            s.obj("financeAccount").addProperty("codeSent", true);
            return Reply.ok(AccountRoutes.YES);
        });
        s.route("/api/finance/account/applyExclusiveAccount", call -> {
            JsonObject account = s.obj("financeAccount");
            JsonObject body = call.json();
            if (!account.has("codeSent") || !body.has("authCode")
                    || !body.get("authCode").getAsString().equals(account.get("authCode").getAsString())) {
                return Reply.fail("验证码错误");
            }
            if (!account.get("qualified").getAsBoolean()) {
                return Reply.fail("请先完成实名认证");
            }
            account.addProperty("exclusiveAccountId", "8120" + Math.abs(s.obj("account").get("accountId").getAsString().hashCode()));
            account.remove("codeSent");
            return Reply.ok(AccountRoutes.YES);
        });
        s.route("/api/finance/app/recharge", call -> {
            JsonObject body = call.json();
            BigDecimal amount;
            try {
                amount = new BigDecimal(body.get("amount").getAsString());
            } catch (RuntimeException e) {
                return Reply.fail("充值金额不正确");
            }
            if (amount.signum() <= 0 || amount.scale() > 2 || !"ALIPAY".equals(body.get("channelType").getAsString())) {
                return Reply.fail("充值金额不正确");
            }
            JsonArray orders = s.list("rechargeOrders");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", "R" + (orders.size() + 1));
            order.addProperty("amount", amount.toPlainString());
            order.add("token", body.get("token"));
            order.addProperty("status", "WAIT_BUYER_PAY");
            orders.add(order);
            // the order string the payment SDK is handed; payment itself happens there, not here
            JsonObject result = new JsonObject();
            result.addProperty("request_content", "out_trade_no=" + order.get("orderId").getAsString()
                    + "&total_amount=" + amount.toPlainString() + "&subject=charge");
            return Reply.ok(result);
        });
    }

    /**
     * Month totals (postpay and prepay, "TOTAL" rows) for each month of [startTime, endTime] the
     * account has statistics for, newest first (the app sorts them), each stamped with its first day.
     */
    static JsonObject recentConsumption(ConsoleServer s, JsonObject body) {
        YearMonth first = YearMonth.parse(body.get("startTime").getAsString().substring(0, 7));
        YearMonth month = YearMonth.parse(body.get("endTime").getAsString().substring(0, 7));
        JsonArray totals = s.list("monthlyConsumption");
        JsonArray timestamps = new JsonArray();
        JsonArray postpay = new JsonArray();
        JsonArray prepay = new JsonArray();
        for (int back = 0; back < totals.size() && !month.isBefore(first); back++, month = month.minusMonths(1)) {
            String time = month + "-01T00:00:00Z";
            JsonObject total = totals.get(back).getAsJsonObject();
            timestamps.add(time);
            postpay.add(totalRow(time, total.get("postpay")));
            prepay.add(totalRow(time, total.get("prepay")));
        }
        JsonObject result = new JsonObject();
        result.add("timestampList", timestamps);
        result.add("postpayStats", postpay);
        result.add("prepayStats", prepay);
        return result;
    }

    /**
     * The products of the months asked: each month (monthlyConsumption, this month first) whose
     * middle lies in [startTime, endTime), stamped with its month (mergeTime).
     */
    static JsonArray monthProducts(ConsoleServer s, JsonObject body) {
        Instant start = Instant.parse(body.get("startTime").getAsString());
        Instant end = Instant.parse(body.get("endTime").getAsString());
        JsonArray months = s.list("monthlyConsumption");
        JsonArray products = new JsonArray();
        YearMonth month = YearMonth.now();
        for (int back = 0; back < months.size(); back++, month = month.minusMonths(1)) {
            Instant middle = month.atDay(15).atStartOfDay().toInstant(ZoneOffset.UTC);
            JsonObject total = months.get(back).getAsJsonObject();
            if (!middle.isBefore(start) && middle.isBefore(end) && total.has("products")) {
                for (JsonElement e : total.getAsJsonArray("products")) {
                    JsonObject product = e.getAsJsonObject().deepCopy();
                    product.addProperty("mergeTime", month.toString());
                    products.add(product);
                }
            }
        }
        return products;
    }

    private static JsonObject totalRow(String time, JsonElement price) {
        JsonObject row = new JsonObject();
        row.addProperty("mergeTime", time);
        row.addProperty("serviceType", "TOTAL");
        row.add("price", price);
        return row;
    }
}
