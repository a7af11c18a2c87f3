/*
 * Lists two permissions, drawing over other apps and the TranslateAccessibilityService
 * accessibility service, each with an on/off label and a button to its system page. initViews only
 * binds the views and click handlers. refreshState fills the labels from onResume, which also runs
 * on first show, so no separate initial read is needed.
 */
package com.jallenex.audiotool.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.TranslateAccessibilityService;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.OpenAccessibilitySettingHelper;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Settings of the translators: the permissions the floating translators need, each with its
 * state and a button that opens the system setting for it. The states are read on every resume,
 * so they change when the page comes back from the settings.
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
        // The accessibility page is opened through OpenAccessibilitySettingHelper, not through an
        // Intent built here.
        root.findViewById(R.id.power_accessibility_open).setOnClickListener(v -> OpenAccessibilitySettingHelper.jumpToSettingPage(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    private void refreshState() {
        // Settings.canDrawOverlays gives the live overlay grant. The accessibility state is looked
        // up by the service's full class name, so renaming that class changes what is checked.
        tvOverlayState.setText(Settings.canDrawOverlays(getContext()) ? R.string.power_state_on : R.string.power_state_off);
        tvAccessibilityState.setText(OpenAccessibilitySettingHelper.isAccessibilitySettingsOn(getContext(), TranslateAccessibilityService.class.getName()) ? R.string.power_state_on : R.string.power_state_off);
    }
}
