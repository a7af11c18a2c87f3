package com.jallenex.audiotool.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Settings of the translators: the permissions the floating translators need, each with its
 * state and a button that opens the system setting for it. The states are read again whenever
 * the page comes back from the settings.
 */
@Page
public class PowerFragment extends BaseFragment {
    private TextView tvOverlayState;
    private TextView tvAccessibilityState;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_power;
    }

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener left) {
        return super.initTitle(getResources().getString(R.string.power_head_title), left);
    }

    @Override
    protected void initViews() {
        View root = getRootView();
        tvOverlayState = root.findViewById(R.id.power_overlay_state);
        tvAccessibilityState = root.findViewById(R.id.power_accessibility_state);
        root.findViewById(R.id.power_overlay_open).setOnClickListener(v -> startActivity(
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()))));
        root.findViewById(R.id.power_accessibility_open).setOnClickListener(v -> startActivity(
                new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)));
        refreshState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    private void refreshState() {
        if (tvOverlayState == null) {
            return;
        }
        tvOverlayState.setText(Settings.canDrawOverlays(getContext()) ? R.string.power_state_on : R.string.power_state_off);
        tvAccessibilityState.setText(isAccessibilityOn(getContext()) ? R.string.power_state_on : R.string.power_state_off);
    }

    /**
     * True when accessibility is on and one of this app's services is among the enabled ones
     * ("package/service" entries separated by ':').
     */
    static boolean isAccessibilityOn(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        for (String service : services.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }
}
