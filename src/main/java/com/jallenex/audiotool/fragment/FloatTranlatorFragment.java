/*
 * Turns two floating tools on and off, and each button relabels itself to match. The screen
 * translator is shown only when the overlay permission is held and the accessibility service is
 * on. Otherwise the page sends the user to the missing setting and leaves its flag unchanged. The
 * recorder passes through a chain of steps: an Android version check, the overlay permission, the
 * microphone permission (a grant re-enters toggleRecorder), then a screen capture consent whose
 * result in onActivityResult finally shows the ball. The two flags are the page's only record of
 * what it has put up, and they decide the button labels.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.TranslateAccessibilityService;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.OpenAccessibilitySettingHelper;
import com.jallenex.audiotool.floatview.FloatRecordManager;
import com.jallenex.audiotool.floatview.FloatViewIdle;
import com.jallenex.audiotool.fragment.other.DragGuideFragment;
import com.jallenex.audiotool.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Page 1 of the home screen: starts and closes the two floating tools. The screen text translator
 * (FloatViewIdle) needs the overlay permission and the accessibility service; the floating
 * recorder (FloatRecordManager) needs the overlay permission, the microphone permission and the
 * user's consent to capture the screen, whose result it records through. A missing permission
 * sends the user to its settings page.
 */
@Page
public class FloatTranlatorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the screen capture consent, matched in onActivityResult.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 20030;
    /**
     * Request code for the microphone prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO = 20031;

    private Button btnScreen;
    private Button btnRecord;
    /**
     * Whether this page has put each ball up. The managers are singletons made on first use (the
     * screen translator reads its languages then), so the page does not make them just to ask.
     */
    private boolean isScreenShown = false;
    private boolean isRecordShown = false;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener listener) {
        // This page has no title bar.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_float_tranlator;
    }

    @Override
    protected void initViews() {
        View root = getRootView();
        btnScreen = root.findViewById(R.id.float_btn_screen);
        btnRecord = root.findViewById(R.id.float_btn_record);
        btnScreen.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        // The guide text uses the same onClick as the buttons and opens DragGuideFragment.
        root.findViewById(R.id.float_tv_guide).setOnClickListener(this);
        // Both flags are false on a new page, so both buttons start with the start label.
        refreshButtons();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.float_btn_screen) {
            toggleScreenTranslator();
        } else if (id == R.id.float_btn_record) {
            toggleRecorder();
        } else if (id == R.id.float_tv_guide) {
            openNewPage(DragGuideFragment.class);
        }
    }

    private void toggleScreenTranslator() {
        if (isScreenShown) {
            // Closing needs no permission check; only the flag and the labels change.
            FloatViewIdle.getInstance(getContext()).hide();
            isScreenShown = false;
        } else if (canDrawOverlays()) {
            // The overlay permission alone is not enough. Without the accessibility service the
            // page shows a tip and opens its settings, and isScreenShown stays false, so the next
            // tap checks again.
            if (OpenAccessibilitySettingHelper.isAccessibilitySettingsOn(getContext(), TranslateAccessibilityService.class.getName())) {
                FloatViewIdle.getInstance(getContext()).show();
                isScreenShown = true;
            } else {
                XToastUtils.toast(getString(R.string.floattranslator_accessibility_tip));
                OpenAccessibilitySettingHelper.jumpToSettingPage(getContext());
            }
        }
        // Runs on every branch, including the ones that only opened a settings page; there the
        // labels stay as they were.
        refreshButtons();
    }

    private void toggleRecorder() {
        if (isRecordShown) {
            FloatRecordManager.getInstance(getContext()).closeFloatBall();
            isRecordShown = false;
            refreshButtons();
            return;
        }
        // Capturing what other apps play exists from Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            XToastUtils.toast(getString(R.string.floattranslator_record_unsupported));
            return;
        }
        // When canDrawOverlays answers false it has already shown a tip and opened the settings
        // page, so this branch only stops.
        if (!canDrawOverlays()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes to onRequestPermissionsResult, which calls toggleRecorder again.
            // isRecordShown is still false then, so the version and overlay checks run again
            // before capture consent is asked.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Consent is asked on every start, and the ball only appears once onActivityResult
        // receives an accepted result.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
    }

    /**
     * Without the overlay permission this opens its settings page for this app and answers false.
     */
    private boolean canDrawOverlays() {
        if (Settings.canDrawOverlays(getContext())) {
            return true;
        }
        XToastUtils.toast(getString(R.string.floattranslator_overlay_tip));
        // The package: URI opens this app's own entry on the overlay settings screen.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName())));
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An empty grantResults array counts as a denial, as does a refusal, and both only
            // show the tip.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleRecorder();
            } else {
                XToastUtils.toast(getString(R.string.floattranslator_record_audio_tip));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // The result code and Intent go to FloatRecordManager to capture with. A cancel or a
            // null Intent leaves isRecordShown false and only shows a toast.
            if (resultCode == Activity.RESULT_OK && data != null) {
                FloatRecordManager.getInstance(getContext()).showFloatBall(resultCode, data);
                isRecordShown = true;
                refreshButtons();
            } else {
                XToastUtils.toast(getString(R.string.floattranslator_record_refused));
            }
        }
    }

    private void refreshButtons() {
        // Guards against a call before initViews has found the buttons.
        if (btnScreen == null) {
            return;
        }
        // Both buttons use the same pair of strings, picked by their own flag.
        btnScreen.setText(isScreenShown ? R.string.floattranslator_close : R.string.floattranslator_start);
        btnRecord.setText(isRecordShown ? R.string.floattranslator_close : R.string.floattranslator_start);
    }
}
