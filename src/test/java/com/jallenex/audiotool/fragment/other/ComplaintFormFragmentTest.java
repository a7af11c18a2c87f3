/*
 * Runs the complaint flow against StandInBackend. setUp starts the backend and waits for
 * ApiService.getBaseConfig to answer, because the complaint kinds on the list page come from that
 * config. openForm opens ComplaintFragment, taps the second kind and builds the activity that tap
 * started. It keeps that activity's controller in formController, so a test can tear the form down
 * early. Tests fill the phone and text fields, submit, and check both the toast and the reports
 * the backend returns from its test endpoint.
 */
package com.jallenex.audiotool.fragment.other;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintFormFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        // The complaint kinds come with the server's config.
        boolean[] done = {false};
        // The callback only sets a flag, and the wait below holds the test until the config has
        // arrived.
        ApiService.getBaseConfig(2, 0, (code, user) -> done[0] = true);
        StandInBackend.waitFor(() -> done[0]);
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    /** Opens the complaint list by its page name's class, taps the second kind and returns the form. */
    private BaseActivity openForm() {
        AudioToolApp app = AudioToolApp.getInstance();
        Intent page = new Intent(app, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, ComplaintFragment.class.getName());
        BaseActivity list = Robolectric.buildActivity(BaseActivity.class, page).setup().get();
        ListView listView = list.findViewById(R.id.complaint_listview);
        // One list item per complaint kind.
        assertEquals(Constants.ComplaintModelList.size(), listView.getAdapter().getCount());
        // getView with a null convertView builds a fresh item view for position 1. Clicking it
        // starts the form activity, which Robolectric records instead of launching.
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.id_complaint_layout).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        // The recorded intent is built into a live activity of its own, so its views can be used.
        formController = Robolectric.buildActivity(BaseActivity.class, form).setup();
        return formController.get();
    }

    /**
     * Set by openForm, so leavingBeforeTheReplyIsSafe can drive the form through pause, stop and
     * destroy.
     */
    private ActivityController<BaseActivity> formController;

    private void submit(BaseActivity form) {
        form.findViewById(R.id.feedback_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced button take the next click
    }

    private int reportsOnServer() throws Exception {
        // Reads the reports array of the JSON object the test endpoint returns.
        return StandInBackend.call("/api/test/feedback", null).getJSONArray("reports").length();
    }

    @Test
    public void formRefusesABadPhoneAndAShortText() throws Exception {
        BaseActivity form = openForm();
        EditText phone = form.findViewById(R.id.et_phone_number);
        EditText content = form.findViewById(R.id.feedback_et_content);

        content.setText("0123456789 long enough");
        // A 10-digit number is refused with the phone toast.
        phone.setText("1380013800"); // 10 digits
        submit(form);
        assertEquals("请填写联系手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800138000");
        // With a valid phone, a 9-character text fails the length check.
        content.setText("123456789"); // 9 characters
        submit(form);
        assertEquals("举报理由必须大于10个字符", ShadowToast.getTextOfLatestToast());

        // An empty text gets a different toast from a short one.
        content.setText("");
        submit(form);
        assertEquals("请详细描述举报理由", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server.
        assertEquals(0, reportsOnServer());
    }

    @Test
    public void goodReportIsPostedAndKeptByTheServer() throws Exception {
        BaseActivity form = openForm();
        TextView kind = form.findViewById(R.id.id_complaint_form_case);
        assertEquals(Constants.ComplaintModelList.get(1).getTitle(), kind.getText().toString());
        // A picked label's row, reused for another label, shows that label unpicked.
        RecyclerView labels = form.findViewById(R.id.complaint_lable_recycler_view);
        // Cast to RecyclerViewHolder to reach its findViewById.
        RecyclerViewHolder row = (RecyclerViewHolder) labels.findViewHolderForAdapterPosition(0);
        row.findViewById(R.id.complaint_lable_layout).performClick();
        // Rebinds the picked holder to position 1, whose background must then be the unpicked
        // drawable.
        labels.getAdapter().bindViewHolder(row, 1);
        assertEquals(R.drawable.bg_adapter_complaint_lable_item, shadowOf(row.findViewById(R.id.complaint_lable_layout).getBackground()).getCreatedFromResId());

        ((EditText) form.findViewById(R.id.et_phone_number)).setText("13800138000");
        ((EditText) form.findViewById(R.id.feedback_et_content)).setText("1234567890"); // 10 characters
        submit(form);

        // The form finishes after a successful reply, so waiting on isFinishing waits out the
        // whole round trip.
        StandInBackend.waitFor(form::isFinishing);
        assertEquals("提交成功，请等待反馈", ShadowToast.getTextOfLatestToast());
        JSONArray reports = StandInBackend.call("/api/test/feedback", null).getJSONArray("reports");
        assertEquals(1, reports.length());
        JSONObject report = reports.getJSONObject(0);
        assertEquals("13800138000", report.getString("contacts"));
        assertEquals("1234567890", report.getString("data"));
        // After the reply, the submit button is enabled again.
        assertTrue(form.findViewById(R.id.feedback_submit).isEnabled());
    }

    @Test
    public void leavingBeforeTheReplyIsSafe() throws Exception {
        BaseActivity form = openForm();
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("13800138000");
        ((EditText) form.findViewById(R.id.feedback_et_content)).setText("1234567890");
        // Clicked directly instead of through submit, so the main looper is not idled before the
        // page is torn down.
        form.findViewById(R.id.feedback_submit).performClick();
        // Destroys the form while its request is still in flight.
        formController.pause().stop().destroy();
        // A fixed second of wall time gives the reply room to arrive.
        long replied = System.currentTimeMillis() + 1000;
        StandInBackend.waitFor(() -> System.currentTimeMillis() > replied); // the reply arrives after the page is gone
        // The server still kept the report.
        assertEquals(1, reportsOnServer());
    }
}
