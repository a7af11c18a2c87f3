/*
 * Walks the login page through SMS-code login and the privacy prompt. setUp starts StandInBackend
 * and marks privacy as agreed, so the first test meets no dialog; the code sent is read back from
 * the backend's test endpoint, and every tap goes through click so main-looper work runs before
 * the checks. After login both user fields are cleared and TokenUtils.init must restore the
 * account, as on a fresh start.
 */
package com.jallenex.audiotool.fragment;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.utils.TokenUtils;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private static final String MOBILE = "13800138000";

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        // Agreement is recorded here so the login test sees no privacy dialog; the dialog test
        // sets it back to 0.
        SettingUtils.setIsAgreePrivacy(1);
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    private static void click(BaseActivity activity, int id) {
        activity.findViewById(id).performClick();
        StandInBackend.waitFor(() -> true); // runs the main looper (ButterKnife re-enables clicks there)
    }

    @Test
    public void smsCodeLoginOpensTheAccountPageWithTheFreeSeconds() throws Exception {
        AudioToolApp app = AudioToolApp.getInstance();
        Intent intent = new Intent(app, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, LoginFragment.class.getName());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        MaterialEditText phone = activity.findViewById(R.id.et_phone_number);
        MaterialEditText code = activity.findViewById(R.id.et_verify_code);
        CheckBox agree = activity.findViewById(R.id.cb_protocol);

        click(activity, R.id.btn_get_verify_code);
        assertNotNull(phone.getError()); // empty number

        phone.setText("12345"); // malformed: the field's pattern refuses it before any request
        click(activity, R.id.btn_get_verify_code);
        assertEquals(app.getString(R.string.login_phone_error), String.valueOf(phone.getError()));

        phone.setText(MOBILE);
        click(activity, R.id.btn_get_verify_code);
        StandInBackend.waitFor(() -> app.getString(R.string.action_send_verify_code).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The test endpoint returns the last code issued to the number, so the test can type it
        // back.
        String sent = StandInBackend.call("/api/test/lastCode?mobile=" + MOBILE, null).getString("verifyCode");

        code.setText(sent);
        click(activity, R.id.btn_login); // agreement not ticked
        // Even with the correct code, login is refused until the agreement box is ticked.
        assertEquals(app.getString(R.string.action_unagree_protocol), ShadowToast.getTextOfLatestToast());

        agree.setChecked(true);
        // Picks a code sure to differ from the sent one: "111111" when the sent code is "000000",
        // otherwise "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_login);
        StandInBackend.waitFor(() -> "Wrong verify code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A rejected code leaves no user logged in.
        assertNull(Constants.loginUser);

        code.setText(sent);
        click(activity, R.id.btn_login);
        StandInBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MineFragment") != null);
        // 300 free seconds show as 5 minutes and 0 seconds on the account page, since 300 = 5 × 60
        // + 0.
        assertEquals(300, Constants.loginUser.getVipMM());
        TextView minutes = activity.findViewById(R.id.tv_mine_minutes);
        StandInBackend.waitFor(() -> minutes.getText().toString().equals(app.getString(R.string.mine_minutes, 5, 0)));

        // The app started again is still logged in.
        Constants.loginUser = null;
        Constants.user = null;
        // Clearing both user fields and running TokenUtils.init as at startup must restore the
        // same account, with user and loginUser the same object.
        TokenUtils.init(app);
        assertEquals(MOBILE, Constants.loginUser.getMobile());
        assertTrue(Constants.user == Constants.loginUser);
    }

    @Test
    public void notYetAgreedGetsThePrivacyDialog() {
        SettingUtils.setIsAgreePrivacy(0);
        Intent intent = new Intent(AudioToolApp.getInstance(), BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, LoginFragment.class.getName());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // button1 is the dialog's positive button; tapping it records agreement as 1 and ticks the
        // page's protocol box, while the page stays open.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(1, SettingUtils.isAgreePrivacy());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_protocol)).isChecked());
    }
}
