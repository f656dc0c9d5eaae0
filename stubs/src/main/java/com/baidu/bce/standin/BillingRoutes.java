package com.baidu.bce.standin;

import com.baidu.bce.standin.ConsoleServer.Reply;
import com.google.gson.JsonObject;

/**
 * Part of the console back-end stand-in: the billing endpoints that read or change state (seed
 * key "myAccount": balances and the balance alarm). The rest of billing is canned in "answers".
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
    }
}
