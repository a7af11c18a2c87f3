/*
 * Checks XUpdateInit.checkUpdate against StandInBackend. The first check finds the app's own
 * version and shows nothing. The backend is then given a newer version, and the second check must
 * show a dialog naming both versions and the update text. checkAndWait makes each check blocking:
 * it waits until XHttp's OkHttp dispatcher has no running calls, then idles the main looper where
 * the answer is delivered.
 */
package com.jallenex.audiotool.utils.sdkinit;

import android.app.Dialog;
import android.os.Looper;

import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XUpdateInitTest {

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    private void checkAndWait(BaseActivity activity) {
        XUpdateInit.checkUpdate(activity, false);
        // Waits for the request to complete, so idling the looper afterwards handles its answer.
        StandInBackend.waitFor(() -> XHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle(); // the answer, posted to the main thread
    }

    @Test
    public void newerVersionOnTheServerIsAnnouncedAndTheSameIsNot() throws Exception {
        // A plain BaseActivity with no page extra, used as the context for the check.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        checkAndWait(activity); // the server has the app's own 1.0.0
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());

        // Test endpoint that sets the server's newest version to 1.0.10, with "Faster" as its
        // content.
        StandInBackend.call("/api/test/setNewVersion?versionName=1.0.10&updateContent=Faster", null);
        checkAndWait(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String content = ((MaterialDialog) dialog).getContentView().getText().toString();
        // The dialog text doubles as the failure message, so a missing version or content shows
        // what was there instead.
        assertTrue(content, content.contains("1.0.10") && content.contains("1.0.0") && content.contains("Faster"));
    }

}
