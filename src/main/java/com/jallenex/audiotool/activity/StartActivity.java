/*
 * Shows a half-second splash image and then sends the user to the main page. The privacy-consent
 * flag must equal 1 before the app goes on; otherwise a privacy dialog is shown first, and its
 * accept button stores the flag and continues. Before opening the main page, the server's base
 * config is requested, and the main page opens from inside that callback. Some key presses are
 * kept from the default Activity handling.
 */
package com.jallenex.audiotool.activity;

import android.view.KeyEvent;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.widget.activity.BaseSplashActivity;
import com.xuexiang.xutil.app.ActivityUtils;

import me.jessyan.autosize.internal.CancelAdapt;

public class StartActivity extends BaseSplashActivity implements CancelAdapt {
    @Override
    protected void onCreateActivity() {
        initSplashView(R.drawable.start_bg_splash);
        // The splash must be initialised before it is started; the duration comes from
        // getSplashDurationMillis below.
        startSplash(false);
    }

    @Override
    protected long getSplashDurationMillis() {
        return 500;
    }

    @Override
    protected void onSplashFinished() {
        // Only the value 1 counts as agreement, so any other stored value shows the dialog again
        // on every launch.
        if(SettingUtils.isAgreePrivacy() == 1){
            loginOrGoMainPage();
        }else {
            Utils.showPrivacyDialog(StartActivity.this, (dialog, which) -> {
                // The flag is saved before navigation, so the next launch skips the dialog.
                dialog.dismiss();
                SettingUtils.setIsAgreePrivacy(1);
                loginOrGoMainPage();
            });
        }
    }

    private void loginOrGoMainPage() {
        // The server's config (banners, report kinds) is loaded once here; the main page opens
        // whether or not the server answered.
        ApiService.getBaseConfig(2, 0, (code, userInfo) -> {
            ActivityUtils.startActivity(MainActivity.class);
            // Finishing removes the splash from the back stack, so going back from the main page
            // does not return here.
            finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only keys accepted by this check reach the default handling; any other key returns false
        // without calling super.
        if (KeyboardUtils.onDisableBackKeyDown(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
