/*
 * Shows the logged-in user's nickname, mobile, remaining balance and VIP state, or only a login
 * button when Constants.loginUser is null. initViews binds the views, wires the login and recharge
 * buttons and paints once. onResume calls synchronizeVipmm and repaints when its callback arrives,
 * so the page follows the global user each time it comes to the front.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.CommonCore;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 我的: 登录用户、剩余时长和 VIP 到期日; 未登录时可登录. 每次显示时上报未上报的秒数并刷新用户.
 */
@Page
public class MineFragment extends BaseFragment {

    private TextView tvUser;
    private TextView tvMinutes;
    private TextView tvVipTime;
    private Button btnLogin;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener listener) {
        return super.initTitle(getString(R.string.mine_title), listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        View root = getRootView();
        tvUser = root.findViewById(R.id.tv_mine_user);
        tvMinutes = root.findViewById(R.id.tv_mine_minutes);
        tvVipTime = root.findViewById(R.id.tv_mine_viptime);
        btnLogin = root.findViewById(R.id.btn_mine_login);
        btnLogin.setOnClickListener(v -> openLogin());
        root.findViewById(R.id.btn_mine_recharge).setOnClickListener(v -> openRecharge());
        // The first paint happens here, so the views hold a state before the first onResume
        // callback arrives; the four views must already be bound, as showUser dereferences all of
        // them.
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronizeVipmm(vipMM -> {
            // The callback can arrive after the page has left the screen; without this check
            // showUser would touch views that are gone or call getString on a detached fragment.
            if (isAdded() && getView() != null) {
                showUser();
            }
        });
    }

    /**
     * Reads Constants.loginUser on every call, so it always reflects the current global user. Each
     * branch sets the visibility of all three toggled views, so switching between logged in and
     * out leaves no stale state.
     */
    private void showUser() {
        UserInfo user = Constants.loginUser;
        if (user == null) {
            tvUser.setText(R.string.mine_not_login);
            tvMinutes.setVisibility(View.GONE);
            tvVipTime.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            return;
        }
        tvUser.setText(getString(R.string.mine_user, user.getNickName(), user.getMobile()));
        // The balance is split into whole minutes and the seconds left over: 125 becomes 2 and 5.
        tvMinutes.setText(getString(R.string.mine_minutes, user.getVipMM() / 60, user.getVipMM() % 60));
        // The expiry date is shown only while CommonCore.checkVip is true; otherwise the not-VIP
        // text replaces it.
        tvVipTime.setText(CommonCore.checkVip() ? getString(R.string.mine_vip_until, user.getVipTime()) : getString(R.string.mine_not_vip));
        tvMinutes.setVisibility(View.VISIBLE);
        tvVipTime.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
    }
}
