/*
 * Follows picture to text end to end. MainActivity's tools page opens ScanTextPopupWindow, whose
 * album or camera choice relays through EasyPhotosActivity for a result. MainActivity then starts
 * ScanTextFragment in BaseActivity with the picture's path as its url argument. Pictures are drawn
 * with java.awt and written as PNG, giving the page real text or, in the camera case, a blank
 * image; StandInBackend serves the translation. setUp builds MainActivity for each test and drains
 * its startup activity starts, so each getNextStartedActivity below returns only what the test
 * caused.
 */
package com.jallenex.audiotool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.activity.MainActivity;
import com.jallenex.audiotool.activity.TestMedia;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.view.ScanTextPopupWindow;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Picture to text (issue 9): Tools → popup → album/camera → MainActivity → ScanTextFragment. */
@RunWith(RobolectricTestRunner.class)
public class ScanTextTest {

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        SettingUtils.setIsAgreePrivacy(1);
        app = RuntimeEnvironment.getApplication();
        // Camera and storage are granted up front, so both popup choices go ahead without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onWindowFocusChanged(true);
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the test starts is looked at
        }
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    @Test
    public void albumPictureIsReadAndTranslated() throws Exception {
        File png = png("note.png", "Hello picture", "Second line here");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        main.findViewById(R.id.index_tool_btn_pictotext).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.scan_popup_album).performClick();

        // The first start for a result from MainActivity is the EasyPhotosActivity relay, and its
        // request code is pinned here.
        ShadowActivity.IntentForResult relay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20021, relay.requestCode);
        // Building the picker from the relay intent lets it start its own pick, which is read
        // next.
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, relay.intent).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Feeds the picker a file Uri as the pick result. The next line forwards the picker's
        // result code and data to MainActivity, as if the picker had finished.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(main).receiveResult(relay.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        BaseActivity scan = openedScanPage(png);
        TextView result = scan.findViewById(R.id.scan_text_result);
        TextView translation = scan.findViewById(R.id.scan_text_translation);
        StandInBackend.waitFor(() -> translation.getText().length() > 0);
        String text = result.getText().toString();
        assertTrue(text, text.contains("Hello picture") && text.contains("Second line here"));
        // The translation must be the recognised text prefixed with the first target language in
        // brackets.
        assertEquals("[" + AppDevice.getPicTanslanguage()[0] + "] " + text, translation.getText().toString());
    }

    @Test
    public void mainActivityOpensTheReturnedPictureAndIgnoresACancel() throws Exception {
        // A cancelled result must start nothing.
        main.onActivityResult(20020, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // the camera path: the camera app writes the picture where it was asked to
        new ScanTextPopupWindow(main).getContentView().findViewById(R.id.scan_popup_camera).performClick();
        ShadowActivity.IntentForResult relay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20020, relay.requestCode);
        EasyPhotosActivity camera = Robolectric.buildActivity(EasyPhotosActivity.class, relay.intent).setup().get();
        Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture under the name the capture intent's EXTRA_OUTPUT asked for, as a
        // camera app would.
        File photo = new File(EasyPhotos.cameraDir(app), output.getLastPathSegment());
        ImageIO.write(image(), "png", photo);
        // No data is returned; the picture is found by its path alone.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
        shadowOf(main).receiveResult(relay.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // a blank picture: the page says that it has no text
        BaseActivity scan = openedScanPage(photo);
        TextView status = scan.findViewById(R.id.scan_text_status);
        String empty = app.getString(R.string.scan_text_empty);
        // A blank picture gives the empty-text status and an empty result field.
        StandInBackend.waitFor(() -> empty.equals(status.getText().toString()));
        assertEquals("", ((TextView) scan.findViewById(R.id.scan_text_result)).getText().toString());
    }

    private BaseActivity openedScanPage(File picture) {
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanTextFragment.class.getName(), page.getStringExtra(XPageActivity.KEY_PAGE_CLASS));
        // The url argument must be the picture's absolute path.
        assertEquals(picture.getAbsolutePath(), page.getBundleExtra(XPageActivity.KEY_PAGE_ARGS).getString("url"));
        return Robolectric.buildActivity(BaseActivity.class, page).setup().get();
    }

    /** A white picture with the lines in black (none: blank). */
    private static BufferedImage image(String... lines) {
        // The height allows 80 px per line plus 80 px; baselines fall at 80, 160 and so on, so two
        // lines make a 240 px picture with 80 px below the last baseline.
        BufferedImage img = new BufferedImage(640, 80 + 80 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 44));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 30, 80 + 80 * i);
        }
        g.dispose();
        return img;
    }

    private File png(String name, String... lines) throws Exception {
        File file = new File(app.getExternalCacheDir(), name);
        // The external cache directory may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        ImageIO.write(image(lines), "png", file);
        return file;
    }

    private static void idle() {
        // Advances the main looper's clock by 400 ms, running every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
