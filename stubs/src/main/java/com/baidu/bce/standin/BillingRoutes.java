package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.YearMonth;

/**
 * Part of the console back-end stand-in: the billing endpoints that read or change state. Seed
 * keys: "myAccount" (balances and the balance alarm), "monthlyConsumption" (month totals, newest
 * first: the months the account has statistics for), "financeAccount" (the exclusive transfer
 * account: qualified, exclusiveAccountId, mobile, and the SMS code the console would send),
 * "rechargeOrders" (online charge orders made). The month bill is canned in "answers".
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

    private static JsonObject totalRow(String time, JsonElement price) {
        JsonObject row = new JsonObject();
        row.addProperty("mergeTime", time);
        row.addProperty("serviceType", "TOTAL");
        row.add("price", price);
        return row;
    }
}
