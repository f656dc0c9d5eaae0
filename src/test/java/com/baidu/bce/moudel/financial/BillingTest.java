package com.baidu.bce.moudel.financial;

import static com.baidu.bce.testing.ConsoleStandIn.CONSOLE;
import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.common.customview.BcePieView;
import com.baidu.bce.common.customview.PieData;
import com.baidu.bce.customview.VerifyCodeView;
import com.baidu.bce.moudel.consume.ConsumeActivity;
import com.baidu.bce.moudel.financial.ui.ChargeActivity;
import com.baidu.bce.moudel.financial.ui.ConsumeCenterActivity;
import com.baidu.bce.moudel.financial.ui.FinancialInfoActivity;
import com.baidu.bce.moudel.financial.ui.MonthConsumeActivity;
import com.baidu.bce.standin.ConsoleServer;
import com.baidu.bce.standin.ConsoleServer.Reply;
import com.baidu.bce.testing.ConsoleStandIn;
import com.baidu.bce.utils.common.CookieUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.List;

/** The billing screens (account, charge, consumption centre, month bill, consumption) against the back-end stand-in, signed in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();
    /**
     * Set in signIn after the rule has started the server. Tests change its seed JSON in place, so
     * edits made before an activity is built are what that activity loads.
     */
    private ConsoleServer server;

    @Before
    public void signIn() {
        server = standIn.server();
        standIn.signIn();
        // The cookie value is quoted; the charge test expects the same value without quotes as the
        // order token.
        CookieUtil.setCookie(CONSOLE, "bce-user-info=\"a1b2c3d4e5f6\"");
    }

    @Test
    public void accountShowsBalanceAndCoupons() throws Exception {
        FinancialInfoActivity activity = Robolectric.buildActivity(FinancialInfoActivity.class).setup().get();
        TextView coupon = activity.findViewById(R.id.tv_coupon);
        // Both values are awaited together so that no assertion runs before its reply has been
        // drawn.
        await(() -> "2".equals(coupon.getText().toString()) && "128.50".equals(text(activity, R.id.tv_cash)));
        assertEquals("0.00", text(activity, R.id.tv_debt));
        assertEquals("50", text(activity, R.id.tv_threshold));

        coupon.performClick();
        // For the coupon page, only that some activity starts is checked; the charge button must
        // start ChargeActivity specifically.
        assertNotNull("the coupon page opens", shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_charge).performClick();
        assertEquals(ChargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmThresholdIsSavedAndAnEmptyOneRefused() throws Exception {
        FinancialInfoActivity activity = Robolectric.buildActivity(FinancialInfoActivity.class).setup().get();
        await(() -> "50".equals(text(activity, R.id.tv_threshold)));

        // An empty input is refused on the client: a toast appears, the dialog stays open, and
        // cancel leaves the alarm switch as it was.
        Dialog dialog = openThresholdDialog(activity);
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertTrue("the dialog stays for an input", dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue("cancel leaves the alarm on", ((Switch) activity.findViewById(R.id.sw_notify)).isChecked());

        // each answer reloads the account, which writes the balance again
        TextView cash = activity.findViewById(R.id.tv_cash);
        dialog = openThresholdDialog(activity);
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("99999999999999999999");
        // Clearing tv_cash before confirming gives a signal: it is filled again only when the
        // account reloads after the answer.
        cash.setText("");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A twenty-digit threshold is refused with a toast, yet the account still reloads, as the
        // await on cash shows.
        assertEquals("请输入正确的预警阈值", ShadowToast.getTextOfLatestToast());
        await(() -> cash.length() > 0);

        dialog = openThresholdDialog(activity);
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("200");
        cash.setText("");
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> "预警阈值修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted value 200 is stored in the server's myAccount, with the balance alarm
        // turned on.
        assertEquals(200, server.obj("myAccount").get("alarmValue").getAsInt());
        assertTrue(server.obj("myAccount").get("isBalanceAlarm").getAsBoolean());
        await(() -> cash.length() > 0 && "200".equals(text(activity, R.id.tv_threshold)));

        Switch alarm = activity.findViewById(R.id.sw_notify);
        // Turning the switch off sends a request that clears isBalanceAlarm while alarmValue stays
        // 200. The threshold row hides once the reload shows the alarm off.
        alarm.performClick();
        await(() -> !server.obj("myAccount").get("isBalanceAlarm").getAsBoolean());
        // the reload that follows shows the server's state again
        await(() -> activity.findViewById(R.id.rl_threshold).getVisibility() == View.GONE);
        assertEquals(200, server.obj("myAccount").get("alarmValue").getAsInt());
    }

    @Test
    public void onlineChargeReachesTheUnpaidAnswer() throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        EditText cash = activity.findViewById(R.id.ed_cash);
        // 0 is refused locally with a toast before any order is sent.
        cash.setText("0");
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        cash.setText("10.5");
        activity.findViewById(R.id.btn_pay).performClick();
        await(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = server.list("rechargeOrders");
        assertEquals(1, orders.size());
        // The amount is kept as typed ("10.5"), and the token is the cookie value without its
        // quotes.
        assertEquals("10.5", orders.get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals("a1b2c3d4e5f6", orders.get(0).getAsJsonObject().get("token").getAsString());
        assertFalse("an unpaid charge keeps the screen", activity.isFinishing());
    }

    @Test
    public void offlineTransferAccountIsAppliedForWithTheSmsCode() throws Exception {
        // the first account answer fails, so the button is tapped before an account is known
        int[] calls = {0};
        // The counter is an array so the lambda can change it. The first call fails with a busy
        // message, and every later call returns the seeded financeAccount.
        server.route("/api/finance/account/getExclusiveAccount", call -> ++calls[0] == 1
                ? Reply.fail("系统繁忙") : Reply.ok(server.obj("financeAccount")));
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the second tab shows the offline transfer panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offline_container).getVisibility());
        // Once the failed first answer has arrived, no account is known yet, so the button answers
        // only with a retry toast.
        await(() -> calls[0] == 1);
        Button getAccount = activity.findViewById(R.id.btn_get_account);
        getAccount.performClick();
        assertEquals("正在获取账号信息，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The activity fetches the account again without any further tap. Its private fields are
        // read by reflection to tell when both the account reply and the mobile number have
        // arrived.
        await(() -> ReflectionHelpers.getField(activity, "exclusiveAccountResponse") != null
                && ReflectionHelpers.getField(activity, "financeAccountMobile") != null);

        getAccount.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证手机号：138****0000", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        Button getCode = dialog.findViewById(R.id.btn_get_code);
        // After a successful send the code button stays disabled. Idling the looper for 61 s runs
        // the 60 s countdown to its end and enables it again.
        getCode.performClick();
        await(() -> "发送成功，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("the code can be asked again after 60 s", getCode.isEnabled());

        ((VerifyCodeView) dialog.findViewById(R.id.verify_code)).setText("135790");
        // Entering the six-digit code submits it. The account number then fills tv_num and the
        // get-account button is hidden.
        TextView number = activity.findViewById(R.id.tv_num);
        await(() -> number.getText().length() > 0);
        String account = server.obj("financeAccount").get("exclusiveAccountId").getAsString();
        assertEquals(account, number.getText().toString());
        assertEquals(View.GONE, getAccount.getVisibility());
        // Tapping the number copies exactly that number to the clipboard.
        number.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(account, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void centreShowsTheChartAndTheLastThreeMonths() throws Exception {
        // an account with exactly three months of statistics (the old loop listed two of them)
        ConsumeCenterActivity activity = centreWithMonths(3);
        RecyclerView rows = activity.findViewById(R.id.rv_month_consume);
        // Both the adapter count and the laid-out child count are awaited, because getChildAt
        // below needs the rows to be drawn.
        await(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3);
        assertEquals("128.50", text(activity, R.id.tv_cash));
        // The chart runs oldest to newest while the list runs newest first. So point 2 (35.2)
        // matches row 0 and point 1 (127.6) matches row 1.
        List<Entry> points = ((LineChart) activity.findViewById(R.id.chart)).getData().getDataSets().get(0).getEntries();
        assertEquals(3, points.size());
        assertEquals(35.2f, points.get(2).getY(), 0.001f);
        assertEquals(127.6f, points.get(1).getY(), 0.001f);
        // newest first, one month apart
        YearMonth newest = YearMonth.parse(((TextView) rows.getChildAt(0).findViewById(R.id.tv_month)).getText()
                .toString().replace("年", "-").replace("月", ""));
        // Row 2 must be two months before row 0, written as year, 年, month number without zero
        // padding, and 月.
        assertEquals(newest.minusMonths(2).getYear() + "年" + newest.minusMonths(2).getMonthValue() + "月",
                ((TextView) rows.getChildAt(2).findViewById(R.id.tv_month)).getText().toString());
        // Row prices are shown with two decimals, so 35.2 appears as "35.20".
        assertEquals("35.20", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("127.60", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent month = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthConsumeActivity.class.getName(), month.getComponent().getClassName());
        assertEquals(newest.minusMonths(1).getYear(), month.getIntExtra(MonthConsumeActivity.YEAR, 0));
        // The MONTH extra is zero-based like Calendar.MONTH, hence the minus one; for example,
        // March travels as 2.
        assertEquals(newest.minusMonths(1).getMonthValue() - 1, month.getIntExtra(MonthConsumeActivity.MONTH, -1));

        // charge, then the centre asks again on return
        activity.findViewById(R.id.btn_charge).performClick();
        ShadowActivity.IntentForResult charge = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChargeActivity.class.getName(), charge.intent.getComponent().getClassName());
        // Raising the seeded balance before returning shows whether the centre reloads on the
        // result: 138.5 must appear as "138.50".
        server.obj("myAccount").addProperty("cashBalance", 138.5);
        shadowOf(activity).receiveResult(charge.intent, Activity.RESULT_OK, null);
        await(() -> "138.50".equals(text(activity, R.id.tv_cash)));

        RecyclerView questions = activity.findViewById(R.id.rv_questions);
        // Tapping the third FAQ row must start some activity; which one is not checked.
        questions.getChildAt(2).performClick();
        assertNotNull("a FAQ page opens", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void centreListsEveryMonthWhenThereAreFewerThanThree() throws Exception {
        // With only two months seeded, both are listed and the newest comes first.
        ConsumeCenterActivity activity = centreWithMonths(2);
        RecyclerView rows = activity.findViewById(R.id.rv_month_consume);
        await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        assertEquals("35.20", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void monthBillShowsItsProductsAndThePickerReloadsIt() throws Exception {
        MonthConsumeActivity activity = thisMonthsBill();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> rv.getChildCount() == 2);
        // The total of 40.00 is 35.20 paid in cash plus 4.80 in coupons. The first product costs
        // 30.00, so its slice is 30 / 40 = 75%.
        assertEquals("￥40.00", text(activity, R.id.tv_month_total));
        assertEquals("￥35.20", text(activity, R.id.tv_cash_pay));
        assertEquals("￥4.80", text(activity, R.id.tv_coupon_pay));
        assertEquals("云服务器 BCC", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥30.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("对象存储 BOS", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        List<PieData> slices = slices(activity.findViewById(R.id.pie_view));
        assertEquals(2, slices.size());
        assertEquals(75f, slices.get(0).getRatio(), 0.001f);

        // the month before: its own products (the seed's second month)
        YearMonth earlier = YearMonth.now().minusMonths(1);
        // pick opens the month picker, sets both wheels and confirms; the screen then loads that
        // month's bill.
        pick(activity, earlier);
        await(() -> (earlier.getYear() + "年" + earlier.getMonthValue() + "月").equals(text(activity, R.id.tv_month)));
        // The tag shows the month number alone, without the year.
        assertEquals(earlier.getMonthValue() + "月费用", text(activity, R.id.tv_month_tag));
        await(() -> "￥140.00".equals(text(activity, R.id.tv_month_total)));
        assertEquals("￥110.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // a month without consumption: no products
        pick(activity, YearMonth.now().minusMonths(4));
        // No seeded entry exists four months back, so the total reads "￥0.00" and the list is
        // empty.
        await(() -> "￥0.00".equals(text(activity, R.id.tv_month_total)) && rv.getChildCount() == 0);
    }

    @Test
    public void monthBillListsAProductWithoutAnOriginalPriceLast() throws Exception {
        // Removing originPrice from the first product (BCC) must move it to the end of the list.
        server.list("monthlyConsumption").get(0).getAsJsonObject().getAsJsonArray("products")
                .get(0).getAsJsonObject().remove("originPrice");
        MonthConsumeActivity activity = thisMonthsBill();
        RecyclerView rv = activity.findViewById(R.id.rv);
        await(() -> rv.getChildCount() == 2);
        assertEquals("对象存储 BOS", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("云服务器 BCC", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    /** The consumption centre of an account with statistics for its newest count months. */
    private ConsumeCenterActivity centreWithMonths(int count) {
        // Trims the seed list from its end, keeping the first count entries, before the activity
        // is built so that its first load sees only those. A count at or above the size leaves the
        // list unchanged.
        JsonArray months = server.list("monthlyConsumption");
        while (months.size() > count) {
            months.remove(months.size() - 1);
        }
        return Robolectric.buildActivity(ConsumeCenterActivity.class).setup().get();
    }

    private static MonthConsumeActivity thisMonthsBill() {
        // Calendar.MONTH is zero-based, matching what the MONTH extra carries.
        Calendar now = Calendar.getInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthConsumeActivity.class)
                .putExtra(MonthConsumeActivity.YEAR, now.get(Calendar.YEAR))
                .putExtra(MonthConsumeActivity.MONTH, now.get(Calendar.MONTH));
        return Robolectric.buildActivity(MonthConsumeActivity.class, intent).setup().get();
    }

    private static void pick(MonthConsumeActivity activity, YearMonth month) {
        activity.findViewById(R.id.tv_month).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Wheels come in view-tree order; the first is the year and the second the month, set to
        // 1–12.
        List<NumberPicker> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(month.getYear());
        wheels.get(1).setValue(month.getMonthValue());
        List<TextView> texts = find(picker.getWindow().getDecorView(), TextView.class);
        // The confirm button is found by its text. get() throws if no view carries it.
        texts.stream().filter(t -> "确定".contentEquals(t.getText())).findFirst().get().performClick();
    }

    @Test
    public void consumptionScreenShowsTheMonthAsAPie() throws Exception {
        ConsumeActivity activity = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // There are two data items but three children, so one child is not a product row; the
        // second product is therefore child 2.
        await(() -> adapter.getData().size() == 2 && rv.getChildCount() == 3);
        BcePieView pie = activity.findViewById(R.id.pie_view);
        List<PieData> slices = slices(pie);
        assertEquals(2, slices.size());
        assertEquals("BCC", slices.get(0).getName());
        assertEquals(30f, slices.get(0).getValue(), 0.001f);
        // centerText is private and holds the total on a second line below its label.
        assertEquals("总计\n￥40.00", ReflectionHelpers.getField(pie, "centerText"));
        // The label uses Calendar.MONTH + 1, so it shows the calendar month number.
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + " 月消费数据", text(activity, R.id.tv_consume_month));
        assertEquals("对象存储 BOS", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        // The empty-state text is hidden while there is data.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void productsOfEqualValueShareThePieEvenly() throws Exception {
        // Pricing both of this month's products at 20 makes each slice 20 / 40 = 50%.
        for (JsonElement product : server.list("monthlyConsumption").get(0).getAsJsonObject().getAsJsonArray("products")) {
            product.getAsJsonObject().addProperty("originPrice", 20.0);
        }
        ConsumeActivity activity = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
        await(() -> adapter.getData().size() == 2);
        List<PieData> slices = slices(activity.findViewById(R.id.pie_view));
        assertEquals(50f, slices.get(0).getRatio(), 0.001f);
        assertEquals(50f, slices.get(1).getRatio(), 0.001f);
    }

    @Test
    public void consumptionBeyondNineProductsEndsInOneOtherSlice() throws Exception {
        // a product without consumption first, then eleven with 1..11 yuan
        JsonArray products = new JsonArray();
        // Twelve products P0 to P11 are priced 0 to 11. P0 has no consumption, which leaves eleven
        // products with a value.
        for (int i = 0; i <= 11; i++) {
            JsonObject product = new JsonObject();
            product.addProperty("serviceType", "P" + i);
            product.addProperty("originPrice", i);
            products.add(product);
        }
        server.list("monthlyConsumption").get(0).getAsJsonObject().add("products", products);
        ConsumeActivity activity = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
        await(() -> adapter.getData().size() == 10);
        List<PieData> slices = slices(activity.findViewById(R.id.pie_view));
        assertEquals("P1", slices.get(0).getName());
        assertEquals("P9", slices.get(8).getName());
        assertEquals("其他", slices.get(9).getName());
        // P1 to P9 take the first nine slices, and the remaining P10 + P11 = 21 are merged into
        // the tenth slice.
        assertEquals(21f, slices.get(9).getValue(), 0.001f);
        // The first slice takes the pie's first colour.
        assertEquals(slices.get(0).getColor(), Color.parseColor("#108cee"));
    }

    private Dialog openThresholdDialog(FinancialInfoActivity activity) {
        activity.findViewById(R.id.tv_threshold).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static List<PieData> slices(BcePieView pie) {
        // dataList is private, so it is read by reflection; the list returned is whatever object
        // the field holds.
        return ReflectionHelpers.getField(pie, "dataList");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first and pre-order: the root comes before its children, and children come in index
     * order. So wheels.get(0) is the first NumberPicker met in the tree.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
