/*
 * Checks the recharge screen against StandInBackend. It covers the package list and a price, the
 * prompts shown when no package or pay way is chosen, and an order being created for each pay way.
 * It also covers a paid answer refreshing the user's minutes and opening the account page, plus
 * the logged-out and offline cases. setUp starts the backend and sets privacy as agreed. tearDown
 * stops the backend and sets PayTask's test answer back to unpaid, so a paid answer cannot carry
 * into the next test. Orders are counted through the backend's test orders call.
 */
package com.jallenex.audiotool.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.fragment.LoginFragment;
import com.jallenex.audiotool.fragment.MineFragment;
import com.jallenex.audiotool.utils.SettingUtils;
import com.xuexiang.xpage.base.XPageActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private final AudioToolApp app = AudioToolApp.getInstance();

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        SettingUtils.setIsAgreePrivacy(1);
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
        PayTask.answerPaidForTest(false);
    }

    /**
     * Clicks a view, then runs the main looper once so the click's posted work has run before any
     * check.
     */
    private void tap(RechargeActivity activity, int id) {
        activity.findViewById(id).performClick();
        StandInBackend.waitFor(() -> true);
    }

    private int orders() throws Exception {
        // How many orders the backend has recorded so far, from its test orders call.
        return StandInBackend.call("/api/test/orders", null).getJSONArray("orders").length();
    }

    @Test
    public void packagesThenEachWayEndsWithAnUnpaidOrder() throws Exception {
        // The minutes before any payment, compared after the unpaid attempt to show they did not
        // change.
        int minutes = StandInBackend.login("13700137000").getVipMM();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.buy_recycler_view);
        // Waits for all three packages and for the first row to be laid out, since clicks need a
        // view holder.
        StandInBackend.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        TextView price = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buy_packages_discountPrice);
        // The second package's price text is the money tip string followed by "48".
        assertEquals(app.getString(R.string.recharge_moneytips) + "48", price.getText().toString());

        tap(activity, R.id.buy_btn_pay);
        assertEquals(app.getString(R.string.recharge_select_package), ShadowToast.getTextOfLatestToast());

        // Choosing a package first moves the blocking prompt on to the pay way.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(activity, R.id.buy_btn_pay);
        assertEquals(app.getString(R.string.recharge_select_payway), ShadowToast.getTextOfLatestToast());

        // WeChat: the order is made, then the OpenSDK says WeChat is not installed.
        tap(activity, R.id.pay_layout_wx);
        tap(activity, R.id.buy_btn_pay);
        StandInBackend.waitFor(() -> app.getString(R.string.recharge_nowx).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, orders());

        // Alipay: the order is made, the gateway hands PayTask its order string, which answers
        // unpaid; the loading view closes and the minutes stay.
        tap(activity, R.id.pay_rb_ali);
        tap(activity, R.id.buy_btn_pay);
        // The failure toast here is literal text rather than a string resource, so it is matched
        // as written.
        StandInBackend.waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, orders());
        assertEquals(minutes, Constants.loginUser.getVipMM());
        JSONArray all = StandInBackend.call("/api/test/orders", null).getJSONArray("orders");
        // Orders come back in creation order: payWayId 1 for the first attempt, 2 for the second,
        // which stays unpaid.
        assertEquals(1, all.getJSONObject(0).getInt("payWayId"));
        assertEquals(2, all.getJSONObject(1).getInt("payWayId"));
        assertEquals("unpaid", all.getJSONObject(1).getString("status"));
    }

    @Test
    public void aPaidAnswerRefreshesTheUserAndOpensTheAccountPage() throws Exception {
        StandInBackend.login("13700137002");
        // After payment the refreshed user must read 3900 minutes, the value set here.
        StandInBackend.call("/api/test/setVipmm?mobile=13700137002&seconds=3900", null); // the paid hour
        PayTask.answerPaidForTest(true);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.buy_recycler_view);
        StandInBackend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(activity, R.id.pay_rb_ali);
        tap(activity, R.id.buy_btn_pay);
        // Waits until the screen has queued an activity start, which is the account page opened
        // after the refresh.
        StandInBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MineFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra(XPageActivity.KEY_PAGE_CLASS));
        assertEquals(3900, Constants.loginUser.getVipMM());
    }

    @Test
    public void loggedOutOpensLoginAndOfflineSaysSo() {
        // No user is logged in here, so paying shows the not-logged-in toast and opens the login
        // page.
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        tap(activity, R.id.buy_btn_pay);
        assertEquals(app.getString(R.string.recharge_nologin), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra(XPageActivity.KEY_PAGE_CLASS));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next screen see no connection; it shows the network tip
        // but stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        RechargeActivity offline = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals(app.getString(R.string.public_network_connect_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
    }
}
